/*
 * Hosts one caller's safety keyboard. show stores the caller's callback and lock in
 * KeyboardResourceCache and launches this activity. onCreate loads the launch extras, the cached
 * callback and the cached bitmaps into a UPSaftyKeyboardView, and a posted runnable puts that view
 * in a PopupWindow once the content view has a window token. Every key event comes back through
 * inject, which reports the digit count to the caller and, for type 2002 at six digits, returns
 * the encrypted result and closes. Closing ends in onKeyboardDismissed and finishKeyboard, which
 * also clear this activity from the cache.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.ResultCallback;
import com.unionpay.tsmservice.mi.utils.WindowManagerWrapper;

import java.util.ArrayList;

/**
 * The screen that shows the safety keyboard for a caller: a see-through activity whose
 * UPSaftyKeyboardView sits in a PopupWindow at the bottom. Digits go into the native PIN buffer
 * under caller + keyboard type; the caller hears about it through its OnSafetyKeyboardCallback.
 */
public class KeyboardActivity extends Activity implements KeyEventCallback {
    /**
     * Created only once showKeyboard finds a window token, and stays null if the activity finishes
     * first; closeKeyboard and onDestroy both check for that.
     */
    PopupWindow popupWindow;
    View contentView;
    UPSaftyKeyboardView keyboardView;
    /**
     * Overwritten in onCreate from the "alignBottom" extra, whose default is also true.
     */
    boolean alignBottom = true;
    /**
     * Set in onCreate from whether this window's flags include FLAG_FULLSCREEN.
     */
    boolean fullScreen;
    int popupX;
    int popupY;
    /**
     * Screen height in pixels minus keyboard height, so a popup placed there from the top-left has
     * its lower edge on the screen's bottom; for example, 2400 minus 800 gives 1600. popupY starts
     * equal to it.
     */
    int baseY;

    /**
     * Every cache lookup in this class keys on this value, and inject appends keyboardType to it
     * to form the counter key and the key passed to eUPPB.
     */
    private String callerId;
    private int keyboardType;
    private int bottomOffset;
    private String pan;
    /**
     * Fetched from the cache in onCreate and may be null, so every call on it is guarded.
     */
    private OnSafetyKeyboardCallback keyboardCallback;

    /** Starts the keyboard for the caller; the callback waits in the cache until the screen is up. */
    public static void show(Context context, String callerId, Bundle params, int type, OnSafetyKeyboardCallback callback) {
        KeyboardResourceCache cache = KeyboardResourceCache.getInstance(context);
        // onCreate reads the callback back from the cache under callerId, so it must be stored
        // before startActivity.
        cache.putKeyboardCallback(callerId, callback);
        cache.lockKey(callerId);
        Intent intent = new Intent(context, KeyboardActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", callerId);
        intent.putExtra("keyboardType", type);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        callerId = intent.getStringExtra("packageName");
        // 2000 is used when the extra is missing; only 2002 leads inject to finish on its own.
        keyboardType = intent.getIntExtra("keyboardType", 2000);
        Bundle params = intent.getBundleExtra("params");
        // A missing Bundle becomes empty, so every lookup below falls back to its default instead
        // of failing on null.
        if (params == null) {
            params = new Bundle();
        }
        KeyboardResourceCache cache = KeyboardResourceCache.getInstance(this);
        // Registering this instance lets finishKeyboard and onDestroy tell whether the cache still
        // points at it.
        cache.putActivity(callerId, this);
        keyboardCallback = cache.getKeyboardCallback(callerId);
        alignBottom = params.getBoolean("alignBottom", true);
        bottomOffset = params.getInt("bottomOffset", 0);
        pan = params.getString("pan");
        fullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

        contentView = new FrameLayout(this);
        setContentView(contentView);
        keyboardView = new UPSaftyKeyboardView(this);
        keyboardView.setPanInfo(keyboardType, callerId);
        keyboardView.setMPan(pan);
        // The view gets both this activity, whose inject handles key events, and the caller's
        // callback, which may be null.
        keyboardView.setKeyboardCallback(this);
        keyboardView.setOnSafetyKeyboardCallback(keyboardCallback);
        keyboardView.setTitleText(params.getString("title"));
        keyboardView.setDoneKeyRightMode(params.getBoolean("doneKeyRightMode", false));
        keyboardView.setIsVibrate(params.getBoolean("vibrate", false));
        keyboardView.setKeyboardAudio(params.getBoolean("audio", false));
        applyBitmaps(cache);
        // KeyboardLayoutListener is told of every global layout of the content view and is given
        // this activity.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // Posted rather than called directly, because a PopupWindow needs the content view's
        // window token, which exists only after the view is attached; showKeyboard still checks
        // for it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
    }

    /** The keyboard pictures the caller gave with setSafetyKeyboardBitmap. */
    private void applyBitmaps(KeyboardResourceCache cache) {
        ArrayList<Bitmap> numbers = cache.getBitmapList(callerId);
        // Number key pictures are applied only when at least ten are cached, and then only the
        // first ten; a shorter list keeps the default keys, and a null entry stays null in the
        // array.
        if (numbers != null && numbers.size() >= 10) {
            Drawable[] drawables = new Drawable[10];
            for (int i = 0; i < 10; i++) {
                drawables[i] = numbers.get(i) == null ? null : new BitmapDrawable(getResources(), numbers.get(i));
            }
            keyboardView.setNumberKeyDrawableSelector(drawables);
        }
        // Each custom picture is applied only when the cache holds one. The done and delete
        // pictures are looked up under callerId followed by "done" or "delete", and the second
        // drawable is passed as null.
        if (cache.getKeyBackground(callerId) != null) {
            keyboardView.setKeyboardBackground(new BitmapDrawable(getResources(), cache.getKeyBackground(callerId)));
        }
        if (cache.getKeyBitmap(callerId + "done") != null) {
            keyboardView.setDoneKeyDrawables(new BitmapDrawable(getResources(), cache.getKeyBitmap(callerId + "done")), null);
        }
        if (cache.getKeyBitmap(callerId + "delete") != null) {
            keyboardView.setDeleteKeyDrawables(new BitmapDrawable(getResources(), cache.getKeyBitmap(callerId + "delete")), null);
        }
    }

    private void showKeyboard() {
        // The posted runnable may run after finish() or before attachment; either case returns
        // without a popup, which leaves popupWindow null.
        if (isFinishing() || contentView.getWindowToken() == null) {
            return;
        }
        popupWindow = new PopupWindow(keyboardView, keyboardView.getKeyboardWidth(), keyboardView.getKeyboardHeight());
        popupWindow.setOutsideTouchable(true);
        // onDestroy clears the dismiss listener before its own dismiss, so that listener fires
        // only for dismissals while the activity is alive.
        popupWindow.setTouchInterceptor(new TouchListener(this, true));
        popupWindow.setOnDismissListener(new DismissListener(this));
        popupX = 0;
        baseY = getResources().getDisplayMetrics().heightPixels - keyboardView.getKeyboardHeight();
        popupY = baseY;
        // With LEFT|TOP gravity the offsets count from the top-left corner, so x 0 and y baseY put
        // the keyboard flush with the bottom edge.
        popupWindow.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, popupX, popupY);
        // Called only after the popup is showing; onKeyboardDismissed makes the matching
        // notifyHide call.
        keyboardView.notifyShow();
    }

    /** The keyboard's popup window is added through this, so it is secure like the screen. */
    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        // Only an unwrapped WindowManager is wrapped, and a new wrapper is made on each call;
        // every other service is returned unchanged.
        if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager && !(service instanceof WindowManagerWrapper)) {
            return new WindowManagerWrapper((WindowManager) service);
        }
        return service;
    }

    /**
     * Comes from the "bottomOffset" extra in onCreate and is 0 when that extra is absent.
     */
    int getBottomOffset() {
        return bottomOffset;
    }

    @Override
    public void inject(int event) {
        // The view's count after this key, so the cache, the tracker and the caller all see the
        // same number.
        int length = keyboardView.pinRequestCount;
        // For example, caller "pkg" with type 2002 gives "pkg2002".
        String key = callerId + keyboardType;
        KeyboardResourceCache cache = KeyboardResourceCache.getInstance(this);
        cache.putCounter(key, length);
        SensorsTracker.trackTwoPairs("pwd_length_change", "caller_ccn", callerId, "currentPWDLength", length);
        // A RemoteException from the caller's process is only printed, so the steps below still
        // run.
        if (keyboardCallback != null) {
            try {
                keyboardCallback.onEditorChanged(length);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // For keyboard type 2002 the input is complete after six digits: encrypt it and close.
        if (keyboardType != 2002 || length != 6) {
            return;
        }
        ResultCallback resultCallback = cache.getResultCallback(callerId);
        Bundle resultBundle = cache.getResultBundle();
        // Without both a cached result callback and a cached bundle nothing is reported, but the
        // keyboard still closes below.
        if (resultCallback != null && resultBundle != null) {
            // With no pan there is nothing to pass to eUPPB, so encrypted stays null and the error
            // branch runs; an empty result from eUPPB lands there too.
            String encrypted = TextUtils.isEmpty(pan) ? null : IJniInterface.eUPPB(key, pan);
            if (TextUtils.isEmpty(encrypted)) {
                resultBundle.putString("errorCode", "0038");
            } else {
                resultBundle.putString("errorCode", "10000");
                resultBundle.putString("encryptData", encrypted);
            }
            // Reported before closeKeyboard, so the caller has the result before the screen goes
            // away.
            resultCallback.onResult(resultBundle);
        }
        closeKeyboard();
    }

    /** The done key or the title's confirm button: the caller hears onConfirmClicked, then the keyboard closes. */
    public void dismissKeyboard() {
        if (keyboardCallback != null) {
            try {
                keyboardCallback.onConfirmClicked();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        closeKeyboard();
    }

    public void closeKeyboard() {
        // If no popup is showing, for example because showKeyboard returned early, there is no
        // dismiss event, so the teardown runs directly here.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            onKeyboardDismissed();
        }
    }

    void onKeyboardDismissed() {
        // Runs even when the popup never showed.
        keyboardView.notifyHide();
        finishKeyboard(false);
    }

    /** fromCache: the cache already dropped this screen. */
    public boolean finishKeyboard(boolean fromCache) {
        // forceDismiss is called only while the cache still maps callerId to this instance; if a
        // later onCreate for the same caller replaced the entry, that newer screen is left alone.
        if (!fromCache && KeyboardResourceCache.getInstance(this).getActivity(callerId) == this) {
            KeyboardResourceCache.getInstance(this).forceDismiss(callerId);
        }
        // Returns false once finish has been requested, so a repeated call does nothing more.
        if (isFinishing()) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            // Clearing the listener first means this dismiss raises no dismiss callback while the
            // activity is being destroyed.
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Same identity check as in finishKeyboard, for a destruction that did not pass through
        // it, such as the system finishing the activity.
        if (KeyboardResourceCache.getInstance(this).getActivity(callerId) == this) {
            KeyboardResourceCache.getInstance(this).forceDismiss(callerId);
        }
        super.onDestroy();
    }
}
