/*
 * Base for guide pages that send the user to an external activation screen and then resume the
 * payment flow. launchActivation builds an ACTION_VIEW intent for a uptsm URI carrying the
 * subclass's scene and starts it with request code 106. handleActivityResult takes that result
 * and, when the returned resultCode is "0000", shows loading and dispatches a NetResponse with
 * code 10003 through the pay engine. For 10003, onStarted hides loading and shows an error
 * message, while onFinished either moves to an init view for add-card guides or redraws the page.
 * onActivityState sets the button, note and hint texts from isAddCard and payData.skipBind.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.network.model.NetResponse;

/**
 * 引导页面基类
 */
public abstract class UPGuideBaseView extends UPBaseView {

    /**
     * 主按钮
     */
    public Button nextButton;

    /**
     * 主按钮提示文字
     */
    public TextView noteText;

    /**
     * 底部提示文字
     */
    public TextView hintText;

    /**
     * 引导页图片
     */
    public ImageView guideImage;

    /**
     * 按钮点击监听器
     */
    public View.OnClickListener nextClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Every debounced click launches the activation page; no view id is checked.
            launchActivation();
        }
    };

    /**
     * Constructor
     *
     * @param context Context
     */
    public UPGuideBaseView(Context context) {
        super(context, null);
    }

    @Override
    public void onStarted(NetResponse response, Bundle bundle) {
        // Only code 10003 is acted on; null responses and all other codes are ignored.
        if (response != null) {
            switch (response.code) {
                // Hides the loading that handleActivityResult showed before showing the message
                // built by getErrorMessage(bundle).
                case 10003:
                    // 隐藏loading
                    hideLoading();
                    // 显示错误消息
                    showMessage(1001, getErrorMessage(bundle),
                            LanguageStrings.current.cardNumberLabel);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 106, the code launchActivation passes, is consumed;
        // any other combination returns false.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            // A null data intent throws inside the try, the exception is printed, and the method
            // still returns true.
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null && "0000".equals(bundle.getString("resultCode"))) {
                    // 显示loading
                    showLoadingDialog();
                    // onStarted and onFinished both branch on code 10003, so this synthetic
                    // response drives those paths.
                    NetResponse resp = new NetResponse(10003);
                    resp.requestId = getClass().getName();
                    dispatchResult(resp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True is returned even when resultCode is not "0000", so that result is consumed
            // without further action.
            return true;
        }
        return false;
    }

    @Override
    public void onFinished(NetResponse response, Bundle bundle) {
        if (response != null) {
            switch (response.code) {
                case 10003:
                    if (isAddCard()) {
                        // refresh_id defaults to 10002 both when there are no arguments and when
                        // the key is absent.
                        int refreshId = getArguments() != null ? getArguments().getInt("refresh_id", 10002) : 10002;
                        // If no existing UPInitView can be activated with that id, a new one
                        // replaces this view.
                        if (!activateView(UPInitView.class, refreshId)) {
                            replaceView(new UPInitView(context));
                        }
                    } else {
                        // For activation guides the page stays, is redrawn with state 10000, and
                        // loading is hidden.
                        onActivityState(10000);
                        hideLoading();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void setupContent(View parent) {
        // 初始化主按钮
        nextButton = parent.findViewById(R.id.bt_guide_next);

        // 初始化主按钮提示文字
        noteText = parent.findViewById(R.id.tv_guide_note);

        // 初始化底部提示文字
        hintText = parent.findViewById(R.id.tv_guide_hint);

        // 初始化引导页图片
        guideImage = parent.findViewById(R.id.iv_guide);

        // Draws the initial texts right after the lookups; onActivityState skips any view that was
        // not found.
        onActivityState(10000);
    }

    /**
     * 分发激活结果，无处理者时直接按失败处理
     *
     * @param response 结果
     */
    public void dispatchResult(NetResponse response) {
        // The bundle carries payData.df65 under "tn". Without a pay engine, the response goes
        // straight to onStarted with a null bundle, which for 10003 shows the error message.
        if (payEngine != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tn", payData.df65);
            payEngine.connectAndRequest(response, bundle);
        } else {
            onStarted(response, (Bundle) null);
        }
    }

    @Override
    public void onActivityState(int state) {
        // 设置主按钮
        if (nextButton != null) {
            // With skipBind, the button shows the add-card text or an open-pay label formatted
            // with the amount. Without skipBind it is hidden in both modes, and this method never
            // makes it visible again.
            if (isAddCard()) {
                if (payData.skipBind) {
                    nextButton.setText(LanguageStrings.current.addCardButtonText);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            } else {
                if (payData.skipBind) {
                    nextButton.setText(String.format(LanguageStrings.current.openPayButtonFormat,
                            payData.getAmountText()));
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }
        }

        // 设置主按钮提示文字
        if (noteText != null) {
            if (isAddCard()) {
                noteText.setText(payData.skipBind ? LanguageStrings.current.addBankCardPayMsg
                        : LanguageStrings.current.goWalletAddCardMsg);
            } else {
                noteText.setText(payData.skipBind
                        ? String.format(LanguageStrings.current.openPayFormat, payData.getAmountText())
                        : String.format(LanguageStrings.current.goWalletOpenPayMsg,
                        payData.getAmountText()));
            }
        }

        // 设置底部提示文字
        if (hintText != null) {
            // Add-card guides format the amount into the hint; activation guides show fixed
            // service text.
            hintText.setText(isAddCard()
                    ? String.format(LanguageStrings.current.unionAndSecureMsg, payData.getAmountText())
                    : LanguageStrings.current.mobilePayServiceText);
        }
    }

    @Override
    public int getLayoutId() {
        // Returns 0; subclasses such as UPGuideView supply the real layout.
        return 0;
    }

    /**
     * 返回页面名称
     *
     * @return 页面名称
     */
    @Override
    public String getPageName() {
        return "guide";
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // 初始化主按钮点击跳转
        if (nextButton != null)
            nextButton.setOnClickListener(nextClickListener);
    }

    /**
     * 是否绑卡引导
     *
     * @return 是否绑卡引导
     */
    public abstract boolean isAddCard();

    /**
     * 拉起激活页面
     */
    public void launchActivation() {
        Intent intent = new Intent();
        // The intent is restricted to the package in payData.pendingCode only when that value is
        // non-empty; otherwise any handler of the URI can resolve it.
        if (!TextUtils.isEmpty(payData.pendingCode)) {
            intent.setPackage(payData.pendingCode);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("uptsm://tsmservice.unionpay.com/activateVendorPayPage"));
        intent.putExtra("scene", getScene());
        // supportCardType is added only for scenes "02" and "04". Its value is the "type"
        // argument, or "03" when there are no arguments or no key.
        if ("02".equals(getScene()) || "04".equals(getScene())) {
            String type = getArguments() != null ? getArguments().getString("type", "03") : "03";
            intent.putExtra("supportCardType", type);
        }
        // If startActivityIntent reports failure, the same error message as the 10003 path is
        // shown, with a null bundle.
        if (!startActivityIntent(intent, 106)) {
            showMessage(1001, getErrorMessage((Bundle) null),
                    LanguageStrings.current.cardNumberLabel);
        }
    }

    /**
     * 请求场景
     *
     * @return 场景
     */
    public abstract String getScene();
}
