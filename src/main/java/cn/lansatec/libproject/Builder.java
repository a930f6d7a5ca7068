/*
 * Keeps one liveness session's config and optional presenter class in static fields, starts the
 * liveness activity, and later closes it when the host reports a result. startLiveActivity must
 * run first, because LiveActivity reads the config back through getCwLiveConfig and then calls
 * createPresenter. createPresenter records the activity so setFaceResult can finish it. Each start
 * overwrites the previous session's settings.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.live.LivePresenter;

import java.lang.ref.WeakReference;

/**
 * 活体页面的启动与结果：保存本次配置，打开活体页面，宿主给出结果后关闭页面
 */
public class Builder {
    /**
     * The startLiveActivty overloads pass a null presenter class, which makes createPresenter fall
     * back to LivePresenter.
     */
    private static CwLiveConfig sConfig;
    private static Class<?> sPresenterClass;
    /**
     * Weak so this static field does not keep a finished activity alive; get() returns null once
     * the activity is collected.
     */
    private static WeakReference<Activity> sLiveActivity;

    public static CwLiveConfig getCwLiveConfig() {
        return sConfig;
    }

    public static void startLiveActivty(Context from, CwLiveConfig config, Class<?> clz) {
        startLiveActivity(from, config, clz, null, null);
    }

    /**
     * @param isStartService 本应用的活体页面不使用后台服务
     */
    public static void startLiveActivty(Context from, CwLiveConfig config, Class<?> clz, boolean isStartService) {
        startLiveActivity(from, config, clz, null, null);
    }

    public static void startLiveActivity(Context from, CwLiveConfig config, Class liveActivity,
                                         Class livePresenter, Bundle params) {
        sConfig = config;
        sPresenterClass = livePresenter;
        Intent intent = new Intent(from, liveActivity);
        if (params != null) {
            intent.putExtras(params);
        }
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * 为活体页面创建Presenter：启动时指定的类（构造参数同LivePresenter），否则LivePresenter
     */
    static void createPresenter(Activity activity, CwLiveConfig config, CwBaseLiveFragment fragment) throws Exception {
        sLiveActivity = new WeakReference<>(activity);
        if (sPresenterClass == null) {
            new LivePresenter(activity, config, fragment);
        } else {
            // A custom class needs a public constructor taking exactly (Context, CwLiveConfig,
            // LiveContract.View2); otherwise NoSuchMethodException reaches LiveActivity, which
            // closes the page. The new instance is not stored here.
            sPresenterClass.getConstructor(Context.class, CwLiveConfig.class,
                    cn.lansatec.libproject.live.LiveContract.View2.class).newInstance(activity, config, fragment);
        }
    }

    /**
     * 宿主给出采集结果（1为流程结束），关闭活体页面
     */
    public static void setFaceResult(Context context, int result) {
        // Null when no presenter was created or the activity was collected. A finishing activity
        // is skipped, and finish is posted to the UI thread so callers on any thread can use this.
        final Activity activity = sLiveActivity == null ? null : sLiveActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
