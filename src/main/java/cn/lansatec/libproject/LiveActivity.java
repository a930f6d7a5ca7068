/*
 * Shows the liveness fragment named by the current session config once Builder has built its
 * presenter, and sends the back key to that fragment. A missing config or any failure while
 * instantiating closes the page at once.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.util.LoggerUtil;

/**
 * 活体页面：承载配置中指定的活体Fragment及其Presenter
 */
public class LiveActivity extends Activity {
    private CwBaseLiveFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CwLiveConfig config = Builder.getCwLiveConfig();
        if (config == null || config.getFragmentClass() == null) {
            finish();
            return;
        }
        try {
            // The fragment class needs a public no-argument constructor for newInstance. The
            // presenter is created before the fragment is added to the screen.
            fragment = (CwBaseLiveFragment) config.getFragmentClass().newInstance();
            Builder.createPresenter(this, config, fragment);
        } catch (Exception e) {
            LoggerUtil.e("LiveActivity: " + e);
            finish();
            return;
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // Runs the commit immediately, so the fragment is attached before onCreate returns rather
        // than on a later main-loop pass.
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
