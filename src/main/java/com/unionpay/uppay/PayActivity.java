/*
 * Runs a payment flow as a stack of UPBaseView pages inside one activity, with the last page
 * pushed shown as the content view. onCreate builds PayData, NetManager and PaymentEngine and
 * registers networkCallback and engineCallback, so asynchronous results come back to pages by the
 * class names held in each NetResponse. Pages move with pushView, replaceView, switchView and
 * unwindTo, while one ConfirmDialog at a time reports the user's choice through dialogListener.
 * finishPayment either returns a result to the caller with setResult or launches an external
 * target and closes the task. onDestroy drops the network and engine references so late callbacks
 * find nothing to reach.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.engine.base.TsmPayEngine;
import com.unionpay.mobile.pay.engine.mi.MiPayEngine;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.interfc.PayErrorListener;
import com.unionpay.mobile.pay.interfc.PayStateListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.mobile.pay.view.UPBaseView;
import com.unionpay.mobile.pay.view.UPInitView;
import com.unionpay.mobile.pay.widget.ConfirmDialog;
import com.unionpay.network.model.NetResponse;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PayStateListener so that dialog actions shown without a caller-supplied listener fall
 * back to notifyStarted and notifyFinished here.
 */
public class PayActivity extends Activity implements PayStateListener {


    /**
     * Created in onCreate; getPayData also creates it lazily if it is still null.
     */
    public PayData payData;
    public NetManager networkManager = null;
    public PaymentEngine payEngine = null;
    /**
     * Page stack whose last element is the top and visible page; created in onCreate and only
     * cleared, not nulled, in onDestroy.
     */
    public ArrayList<UPBaseView> views = null;
    /**
     * Holds the one dialog this activity tracks; showPayDialog replaces it, and dismissal sets it
     * back to null.
     */
    public ConfirmDialog dialog;
    /**
     * dialogModel and dialogCallback are stored by showPayDialog and consumed by dialogListener
     * when the user confirms or cancels.
     */
    public NetResponse dialogModel;
    public PayStateListener dialogCallback;
    /**
     * Each callback is routed to the view named by extra (the target), else to the one named by
     * requestId (the sender), else to the top view only if finished is set. If none matches, the result
     * is dropped. Exceptions from the view are logged and swallowed.
     */
    public final PayErrorListener networkCallback = new PayErrorListener() {
        @Override
        public void onError(NetResponse model, int nextAction, String status, String errCode,
                      String resJson) {
            // A null model has none of the routing keys, so there is nothing to deliver to.
            if (model == null) {
                return;
            }

            try {
                UPBaseView targetView1 = findViewByName(model.extra);
                if (targetView1 == null) {
                    targetView1 = findViewByName(model.requestId);
                }
                // The top view is a fallback only for finished responses; an unfinished one with
                // no named owner is dropped.
                if (targetView1 == null && model.finished) {
                    targetView1 = getTopView();
                }
                if (targetView1 != null) {
                    targetView1
                            .onError(model, nextAction, status, errCode, resJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(NetResponse model, String resJson) {
            if (model == null) {
                return;
            }
            try {
                UPBaseView targetView1 = findViewByName(model.extra);
                if (targetView1 == null) {
                    targetView1 = findViewByName(model.requestId);
                }
                if (targetView1 == null && model.finished) {
                    targetView1 = getTopView();
                }
                if (targetView1 != null) {
                    targetView1.onMessage(model, resJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Routes engine start and finish bundles to views with the same extra, requestId, then
     * top-if-finished lookup as networkCallback.
     */
    public final PayBundleListener engineCallback = new PayBundleListener() {
        @Override
        public void onFinished(final NetResponse model, final Bundle data) {
            if (model == null) {
                return;
            }
            try {
                UPBaseView targetView1 = findViewByName(model.extra);
                if (targetView1 == null) {
                    targetView1 = findViewByName(model.requestId);
                }
                if (targetView1 == null && model.finished) {
                    targetView1 = getTopView();
                }
                if (targetView1 != null) {
                    targetView1.onFinished(model, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStarted(final NetResponse model, final Bundle data) {
            if (model == null) {
                return;
            }

            try {
                UPBaseView targetView1 = findViewByName(model.extra);
                if (targetView1 == null) {
                    targetView1 = findViewByName(model.requestId);
                }
                if (targetView1 == null && model.finished) {
                    targetView1 = getTopView();
                }
                if (targetView1 != null) {
                    targetView1.onStarted(model, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * A click with dismiss false keeps the dialog open. Because dialogCallback is cleared before
     * it is invoked, the caller's listener fires at most once, and later clicks on the same dialog
     * fall through to this activity's own notifyStarted/notifyFinished.
     */
    public final ConfirmDialog.DialogCallback dialogListener = new ConfirmDialog.DialogCallback() {
        @Override
        public void onConfirm(boolean dismiss) {
            if (dialog == null) {
                return;
            }
            if (dismiss) {
                dialog.dismiss();
                dialog = null;
            }
            if (dialogCallback != null) {
                // The listener is copied and the field cleared before the call, so a new callback
                // stored by a showPayDialog made inside it is not wiped afterwards.
                PayStateListener callback = dialogCallback;
                dialogCallback = null;
                callback.notifyStarted(dialogModel);
            } else {
                notifyStarted(dialogModel);
            }
        }

        @Override
        public void onCancel(boolean dismiss) {
            if (dialog == null) {
                return;
            }
            if (dismiss) {
                dialog.dismiss();
                dialog = null;
            }
            if (dialogCallback != null) {
                PayStateListener callback = dialogCallback;
                dialogCallback = null;
                callback.notifyFinished(dialogModel);
            } else {
                notifyFinished(dialogModel);
            }
        }
    };

    /**
     * Lazily creates PayData, so callers get an instance even before onCreate has assigned one.
     */
    public PayData getPayData() {
        if (payData == null) {
            payData = new PayData(this);
        }
        return payData;
    }

    /**
     * Calls onPageShow only when the view was actually in the stack and got removed, and returns
     * the argument either way; it does not change the content view, so a pushView must follow to
     * show the new top.
     */
    public final UPBaseView removeView(UPBaseView view) {

        if (views != null && views.remove(view)) {
            if (view != null) {
                view.onPageShow();
            }
        }
        return view;
    }

    /**
     * Matches the exact fully qualified class name, scanning from the bottom of the stack, so the
     * lowest match wins and subclasses do not match; an empty name or empty stack returns null.
     */
    public UPBaseView findViewByName(String className) {
        if (views != null && !TextUtils.isEmpty(className) && views.size() > 0) {
            for (UPBaseView view : views) {
                if (view != null && className.equals(view.getClass().getName())) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Cancels the request with this id; it does nothing after onDestroy has nulled networkManager.
     */
    public void notifyNetworkStatus(int requestId) {
        if (networkManager != null) {
            networkManager.cancelRequest(requestId);
        }
    }

    /**
     * payData.attemptCount picks the exit path: 1000 and 1001 launch an external target and then
     * close the task, and any other value returns through setPayResult. For example, 1001 with
     * status "cancel" opens the URL with "1" appended and then finishes, and no setResult is made
     * on that path.
     */
    public void finishPayment(final String status, final String desc) {
        int requestType = 0;
        if (payData != null) {
            requestType = payData.attemptCount;
        }

        switch (requestType) {
            case 1000: {
                startTargetMiniProgram(status);
                break;
            }
            case 1001: {
                startTargetHTTPUrl(status);
                break;
            }
            default: {
                setPayResult(status, desc);
                return;
            }
        }

        // finishAndRemoveTask is used from API 21 on, and plain finish before that; any exception
        // from either is ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        } catch (final Exception e) {

        }
    }

    /**
     * Once networkManager is gone, the error is delivered at once through networkCallback with
     * nextAction 5 and null status, code and body, so the requesting view still gets an answer.
     */
    public void sendRequest(final String title, final String baseUrl, final float strength, final NetResponse model) {
        if (networkManager != null) {
            networkManager.postRequest(title, baseUrl, strength, model);
        } else {
            if (networkCallback != null) {
                networkCallback.onError(model, 5, null, null, null);
            }
        }
    }


    /**
     * Unwinds to nextViewCls if it is in the stack, then shows curView when given, pushing and
     * loading it if new, or else the view left on top. If both are null, the content view is left
     * as it was.
     */
    public void switchView(UPBaseView curView, Class<?> nextViewCls, boolean setReplace) {
        UPBaseView view = unwindTo(nextViewCls, setReplace);
        if (curView != null) {
            pushView(curView);
        } else if (view != null) {
            pushView(view);
        }
    }

    /**
     * With stack [A, B, C], class B and setReplace true, C is popped, then B, and A is shown again
     * without reloading, since pushView skips views already present. A class not in the stack
     * removes nothing and just reshows the top.
     */
    public void removeViewOfClass(Class<?> clazz, boolean setReplace) {
        UPBaseView view = unwindTo(clazz, setReplace);
        pushView(view);
    }

    /**
     * Does nothing while finishing. The model and callback are stored before dismissDialog, which
     * does not touch them, so a previous dialog's pending callback is replaced without being
     * invoked. The params' listener is always overwritten with dialogListener.
     */
    public void showPayDialog(NetResponse model, ConfirmDialog.DialogParams dialogType, PayStateListener callback) {
        if (isFinishing()) {
            return;
        }
        dialogModel = model;
        dialogCallback = callback;

        dismissDialog();

        dialogType.listener = dialogListener;
        dialog = new ConfirmDialog(this, dialogType);
        dialog.show();

    }

    /**
     * Sends base fields tn, merch_id and caller_ccn, then pairs eventIds[i] with eventValues[i].
     * Because JSONObject.put overwrites, an event id equal to a base key replaces it. The loop
     * length comes from eventIds, so a shorter eventValues throws inside the try, and the fields
     * added so far are still tracked.
     */
    public void logEvent(String alias, String[] eventIds, String[] eventValues) {
        JSONObject object = new JSONObject();
        try {

            if (payData != null) {
                if (!TextUtils.isEmpty(payData.df65)) {

                    object.put("tn", payData.df65);
                }
                if (payData.initResp != null) {
                    object.put("merch_id", payData.initResp.getMerId());
                }
                object.put("caller_ccn",
                        com.unionpay.mobile.pay.utils.AppUtils.getCallingPackageName(this));
            }
            if (eventIds != null && eventValues != null) {
                int len = eventIds.length;
                for (int i = 0; i < len; i++) {
                    object.put(eventIds[i], eventValues[i]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsUtils.trackEventJson(alias, object);
    }

    public boolean hasView(Class<?> clazz) {
        UPBaseView view = findViewByClass(clazz);
        return view != null;
    }

    /**
     * Treats payData.errorMsg as a URL prefix and appends "1" for fail or cancel and "0" for
     * anything else, so prefix P with status "success" opens P + "0". It skips an empty value or
     * "exit" in any case. The resolveActivity check starts the activity only if something can
     * handle it.
     */
    private void startTargetHTTPUrl(String status) {
        if (payData == null || TextUtils.isEmpty(payData.errorMsg) || "exit".equalsIgnoreCase(payData.errorMsg)) {
            return;
        }
        String isCancel = "0";
        if ("fail".equalsIgnoreCase(status) || "cancel".equalsIgnoreCase(status)) {
            isCancel = "1";
        }
        String mUrl = payData.errorMsg + isCancel;
        try {
            Uri mUri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (getPackageManager().
                    resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If sessionKey or sessionToken is empty, or no package named by sessionToken is installed, it
     * opens errorMsg when that starts with "http", without a pay_result extra. Otherwise it sends
     * an explicit VIEW intent to package sessionToken with sessionKey as its URI and the result
     * under pay_result.
     */
    private void startTargetMiniProgram(final String result) {
        if (payData == null) {
            return;
        }
        Intent intent = new Intent();
        if (TextUtils.isEmpty(payData.sessionKey) || TextUtils.isEmpty(payData.sessionToken)
                || !com.unionpay.mobile.pay.utils.AppUtils.isPackageInstalled(this, payData.sessionToken)) {
            if (!TextUtils.isEmpty(payData.errorMsg)
                    && payData.errorMsg.startsWith("http")) {
                try {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(payData.errorMsg));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().
                            resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payData.sessionKey));
            intent.setPackage(payData.sessionToken);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pay_result", result);
            if (getPackageManager().
                    resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NetManager getNetController() {
        return networkManager;
    }

    /**
     * A null class gives null rather than throwing, so hasView(null) is false.
     */
    public UPBaseView findViewByClass(Class<?> target) {
        if (target == null) {
            return null;
        }
        return findViewByName(target.getName());
    }

    /**
     * @param target 切换的目标target
     * @param setReplace  是否替换当前的view
     * @return 当前栈顶的view
     */
    public final UPBaseView unwindTo(Class<?> target, boolean setReplace) {
        // When the target is absent or null, the stack is left untouched and setReplace has no
        // effect.
        boolean existTarget = target != null && hasView(target);
        if (existTarget) {
            UPBaseView curView = getTopView();

            // Pops each view above the first view of exactly the target class, calling onPageShow
            // on each as it leaves.
            while (curView != null && !target.equals(curView.getClass())) {
                if (views != null && views.remove(curView)) {
                    if (curView != null) {
                        curView.onPageShow();
                    }
                }
                curView = getTopView();
            }

            // setReplace also pops the target itself, so the view below it becomes the top.
            if (setReplace) {
                removeView(getTopView());
            }
        }

        return getTopView();
    }

    /**
     * Dialog actions reach a view only when it is still on top and its class name equals the
     * model's requestId. Otherwise they are dropped.
     */
    @Override
    public void notifyStarted(NetResponse model) {
        if (model == null) {
            return;
        }
        try {
            // An empty requestId never matches, so models with no owner are ignored here.
            String ownerName = model.requestId;
            if (!TextUtils.isEmpty(ownerName)) {
                UPBaseView curView = getTopView();
                if (curView != null && ownerName.equals(curView.getClass().getName())) {
                    curView.notifyStarted(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyFinished(NetResponse model) {
        if (model == null) {
            return;
        }
        try {
            String ownerName = model.requestId;
            if (!TextUtils.isEmpty(ownerName)) {
                UPBaseView curView = getTopView();
                if (curView != null && ownerName.equals(curView.getClass().getName())) {
                    curView.notifyFinished(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always reports RESULT_OK; the outcome travels only in the pay_result extra, and
     * finishPayment passes its desc here as result_data.
     */
    public void setPayResult(String result, String errCode) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        intent.putExtra("result_data", errCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A null page shows an empty View. A page already in the stack is not added again and loadData
     * does not rerun, so only its first push loads data. The status bar colour is applied only on
     * API 23 and above. If views is null, the page is shown but not tracked.
     */
    public void pushView(UPBaseView curView) {
        View view = curView;
        if (curView == null) {
            view = new View(this);
        } else {
            if (views != null && !views.contains(curView)) {
                if (views != null) {
                    views.add(curView);
                }
                curView.loadData();
            }
            int statusBarColor = curView.getStatusBarColor();

            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //需要设置这个flag对才能设置状态栏颜色
                window.setStatusBarColor(statusBarColor);
            }
        }
        setContentView(view);
    }

    /**
     * Returns the type only while a dialog is visible and the activity is not finishing, otherwise
     * null.
     */
    public ConfirmDialog.DialogParams.DialogType getDialogStatus() {
        ConfirmDialog.DialogParams.DialogType dialogInfo = null;
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialogInfo = dialog.type;
        }

        return dialogInfo;
    }

    /**
     * Pops first, so passing the current top re-adds it and runs its loadData again.
     */
    public void replaceView(UPBaseView view) {
        //pop the top view
        removeView(getTopView());
        //move to the next view
        pushView(view);
    }

    /**
     * The last list element is the top, matching the order pushView appends in.
     */
    public UPBaseView getTopView() {
        if (views != null) {
            int cnt = views.size();
            if (cnt > 0) {
                return views.get(cnt - 1);
            }
        }
        return null;
    }

    public PaymentEngine getEngineController() {
        return payEngine;
    }

    /**
     * The reference is cleared even when the dialog was not showing, so later clicks on the old
     * dialog hit dialogListener's null check and are ignored.
     */
    public void dismissDialog() {
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Pops the top view, calling its onPageShow, and shows the one beneath it; with stack [A, B],
     * A is displayed, and an emptied stack shows a blank View.
     */
    public void refreshTopView() {
        UPBaseView curView = getTopView();
        removeView(curView);
        pushView(getTopView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Views are offered the result from the bottom of the stack up, and the first that returns
        // true stops the loop; super is called in every case.
        if (views != null && views.size() > 0) {
            for (final UPBaseView it : views) {
                if (it != null && it.handleActivityResult(requestCode, resultCode, data)) {
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 设置activity方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // The portrait lock is skipped only on API 26, and a failure while setting it is
            // ignored.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (final Exception e) {

            }
        }

        // PayData and NetManager must exist before PaymentEngine, which takes both; the check
        // below leaves networkManager.payInfo pointing at this payData.
        payData = new PayData(this);
        networkManager = new NetManager(this);
        if (networkManager.payInfo == null || networkManager.payInfo != payData) {
            networkManager.payInfo = payData;
        }
        networkManager.callback = networkCallback;
        payEngine = new PaymentEngine(this, payData, networkManager);
        payEngine.callback = engineCallback;
        // hand the engine callback to whichever engine implementation is active
        TsmPayEngine baseEngine = payEngine.tsmEngine;
        // If both engines exist, only tsmEngine receives the callback.
        if (baseEngine != null) {
            baseEngine.callback = payEngine.callback;
        } else {
            MiPayEngine miEngine = payEngine.miEngine;
            if (miEngine != null) {
                miEngine.payListener = payEngine.callback;
            }
        }
        // The stack must exist before the first pushView below, or UPInitView would be shown but
        // not tracked.
        views = new ArrayList<>();
        LanguageStrings.loadDeviceLocale();
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and pushView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            Window window = getWindow();
            if (window != null) {
                View view = window.getDecorView();
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Autofill exclusion exists only from API 26 onward.
                        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
                    }
                    view.setBackgroundColor(0x66000000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UPInitView is the first page, so it is added to the stack and loadData runs.
        pushView(new UPInitView(this));
    }

    @Override
    public void onDestroy() {
        // Each remaining page gets onPageShow before the stack is cleared.
        super.onDestroy();
        if (views != null) {
            for (final UPBaseView it : views) {
                if (it == null) {
                    continue;
                }
                it.onPageShow();
            }
            views.clear();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (networkManager != null) {
            // Pending messages are removed before the handler is nulled, so queued network results
            // cannot run against a torn-down activity.
            networkManager.handler.removeCallbacksAndMessages(null);
            networkManager.handler = null;
            networkManager.payInfo = null;
            networkManager = null;
        }
        if (payEngine != null) {
            TsmPayEngine baseEngine = payEngine.tsmEngine;
            if (baseEngine != null) {
                if (baseEngine.tsmService != null) {
                    // The unbind event is sent through the engine before the service disconnects
                    // and the reference is dropped.
                    baseEngine.callActivity("AppEvent", "event_id", "payUnbindService");
                    baseEngine.tsmService.disconnect();
                    baseEngine.tsmService = null;
                }
                Handler handler = baseEngine.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    baseEngine.handler.clearRef();
                    baseEngine.handler = null;
                }
                if (baseEngine.context != null) {
                    baseEngine.context = null;
                }
                if (baseEngine.callback != null) {
                    baseEngine.callback = null;
                }
                Map<NetResponse, PayBundleListener> callbacks = baseEngine.pendingCallbacks;
                if (callbacks != null) {
                    callbacks.clear();
                    baseEngine.pendingCallbacks = null;
                }
                if (baseEngine.payData != null) {
                    baseEngine.payData = null;
                }
                // Nulling the engine fields and their callback maps breaks the links back to this
                // activity.
                payEngine.tsmEngine = null;
            }
            MiPayEngine miEngine = payEngine.miEngine;
            if (miEngine != null) {
                if (miEngine.tsmAddon != null) {
                    miEngine.callActivity("AppEvent", "event_id", "payUnbindService");
                    miEngine.tsmAddon.unbind();
                    miEngine.tsmAddon = null;
                }
                Handler handler = miEngine.mainHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    miEngine.mainHandler.clearRef();
                    miEngine.mainHandler = null;
                }
                if (miEngine.context != null) {
                    miEngine.context = null;
                }
                if (miEngine.payListener != null) {
                    miEngine.payListener = null;
                }
                Map<NetResponse, PayBundleListener> callbacks = miEngine.listeners;
                if (callbacks != null) {
                    callbacks.clear();
                    miEngine.listeners = null;
                }
                if (miEngine.payData != null) {
                    miEngine.payData = null;
                }
                payEngine.miEngine = null;
            }
            if (payEngine.callback != null) {
                payEngine.callback = null;
            }
            if (payEngine.netClient != null) {
                payEngine.netClient = null;
            }
            payEngine = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top view's goBack decides what Back returns; finishPayment with "fail" runs only
        // when there is no view to ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (views != null && views.size() > 0) {
                final UPBaseView curView = getTopView();
                if (curView != null) {
                    return curView.goBack();
                }
            }
            finishPayment("fail", null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, the top page gets onPageHide.
        UPBaseView curView = getTopView();
        if (curView != null) {
            curView.onPageHide();
        }

    }

    static {
        // Both native libraries load once when the class is initialised, before any instance
        // exists; a missing library makes class loading fail.
        System.loadLibrary("entryexpro");
        System.loadLibrary("xdjacrypto");
    }
}
