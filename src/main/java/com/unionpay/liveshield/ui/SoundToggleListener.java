/*
 * Toggles voice prompts from the action-bar icon. It flips the sound flag in the fragment's
 * config, then swaps the icon and sets a content description naming what the next tap will do.
 * Turning sound on replays the prompt for the fragment's last voiceType, and turning it off stops
 * playback.
 */
package com.unionpay.liveshield.ui;

import android.view.View;
import android.widget.ImageView;

import cn.lansatec.util.VoiceUtil;

import com.unionpay.liveness.R;

/**
 * 切换语音播放开关，并更新图标和描述
 */
class SoundToggleListener implements View.OnClickListener {
    final UPLiveFragment fragment;
    final ImageView soundIcon;

    SoundToggleListener(UPLiveFragment fragment, ImageView soundIcon) {
        this.fragment = fragment;
        this.soundIcon = soundIcon;
    }

    @Override
    public void onClick(View v) {
        fragment.mConfig.playSound(!fragment.mConfig.isPlaySound());

        if (fragment.mConfig.isPlaySound()) {
            soundIcon.setImageResource(R.drawable.up_liveness_icon_voice);
            soundIcon.setContentDescription(
                    fragment.getResources().getString(R.string.close_sound));
            fragment.startTipsVoice(fragment.voiceType);
        } else {
            soundIcon.setImageResource(R.drawable.up_liveness_icon_novoice);
            soundIcon.setContentDescription(
                    fragment.getResources().getString(R.string.open_sound));
            VoiceUtil.stopVoice();
        }
    }
}
