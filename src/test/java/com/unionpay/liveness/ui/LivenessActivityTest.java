package com.unionpay.liveness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.os.Looper;

import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.UPDataEngine;
import com.unionpay.liveness.ui.view.UPArcHintBg;
import com.unionpay.liveness.ui.view.UPArcHintBgAged;
import com.unionpay.liveness.utils.UPBioManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {

    /** Opens the older face screen as its host would, with the listener in UPDataEngine. */
    public static ActivityController<LivenessActivity> open(int mode, String order, boolean uploadVideo,
                                                            UPBioManagerTest.Host host) {
        Application app = RuntimeEnvironment.getApplication();
        UPDataEngine.getInstance().setListener(host);
        Intent intent = new Intent(app, LivenessActivity.class)
                .putExtra("v_c", mode).putExtra("soundNotice", true).putExtra("max_retries", 2)
                .putExtra("trans_index", order).putExtra("is_upload_video", uploadVideo)
                .putExtra("warm_prompt", "请正对屏幕").putExtra("conf_env", 1);
        ActivityController<LivenessActivity> live = Robolectric.buildActivity(LivenessActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return live;
    }

    @Test
    public void theEngineRefusingItsLicenceEndsTheCollectionWith998() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        ActivityController<LivenessActivity> live = open(3, "L100", false, host);
        CommonFaceCollectFail fail = host.next(CommonFaceCollectFail.class);
        assertEquals("998", fail.getErrCode());
        assertEquals("初始化失败,授权码无效", fail.getErrMsg());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(live.get().isFinishing());
    }

    /** A colour given to the hint arc (the screen's, and the aged screen's) is the one it draws in. */
    @Test
    public void theHintArcDrawsInTheColourItIsGiven() throws Exception {
        LivenessActivity screen = open(3, "L101", false, new UPBioManagerTest.Host()).get();
        UPArcHintBg arc = (UPArcHintBg) ((ViewGroup) screen.findViewById(com.unionpay.liveness.R.id.layoutArcHint)).getChildAt(0);
        UPArcHintBgAged aged = new UPArcHintBgAged(screen);
        final int[] drawn = new int[1];
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                drawn[0] = paint.getColor();
            }
        };
        arc.setColor(Color.RED);
        arc.draw(canvas);
        assertEquals(Color.RED, drawn[0]);
        aged.setColor(Color.BLUE);
        aged.draw(canvas);
        assertEquals(Color.BLUE, drawn[0]);
    }
}
