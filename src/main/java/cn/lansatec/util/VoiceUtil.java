/*
 * Keeps one static MediaPlayer, and each play releases the previous one first. Both methods lock
 * on the class, so overlapping calls can't leak a player.
 */
package cn.lansatec.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音提示：同一时间只播放一条
 */
public class VoiceUtil {
    private static MediaPlayer player;

    public static synchronized void playVoice(Context context, int rawRes) {
        stopVoice();
        if (context == null) {
            return;
        }
        // create returns null when the resource can't be played, which leaves nothing for
        // stopVoice to release.
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.start();
        }
    }

    public static synchronized void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
