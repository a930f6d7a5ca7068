/*
 * Drives the payment start-up screen. It reads the launch intent into payData, prepares the native
 * environment and network client, then runs a chain of requests: domain config, TSM config, init,
 * then cards or rules. Replies arrive in handleResponse or handleResultCode, keyed by PayMessage
 * code. Pay-engine callbacks advance the stage field and the pendingGetCard flag, and
 * checkCardStage reads both before it fetches SE cards. A 20-second timer armed in onCreateContent
 * reports 1003 unless a navigation cancels it first, and the finished flag set on that timeout
 * blocks later navigation.
 */
package com.unionpay.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.unionpay.mobile.android.base.BaseHandler;
import com.unionpay.mobile.android.interfc.ConfigCallback;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPConfigsResp;
import com.unionpay.mobile.android.model.gson.UPGetCardResp;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.mobile.android.model.gson.UPPayApp;
import com.unionpay.mobile.android.model.gson.UPPayInfo;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.model.gson.UPTsmConfResp;
import com.unionpay.mobile.android.net.NetClient;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.net.RequestParams;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.CashierEvents;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PrefUtils;
import com.unionpay.mobile.android.widgets.ConfigWidget;
import com.unionpay.uppay.PayActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UPInitView extends UPBaseView
{

    // Reports a timeout to the top view when initialisation does not finish in time.
    public static class TimeoutHandler extends BaseHandler
    {

        public TimeoutHandler(UPInitView upinitview, Looper looper)
        {
            super(upinitview, looper);
        }

        /**
         * Acts only on message 10000, the one onCreateContent posts. It builds PayMessage 1003
         * addressed to UPCashierDirectView and hands it to the current top view; 1003 is the code
         * handleResultCode turns into the timeout dialog.
         */
        @Override
        public void dispatchMessage(Object obj, Message message)
        {
            UPBaseView view = (UPInitView) obj;
            if (view != null && message != null && message.what == 10000)
            {
                UPBaseView topView = view.getTopView();
                if (topView != null)
                {
                    PayMessage timeoutMessage = new PayMessage(1003);
                    timeoutMessage.sourceName = UPInitView.class.getName();
                    timeoutMessage.setTargetName(UPCashierDirectView.class.getName());
                    topView.dispatchResult(timeoutMessage, 4);
                }
            }
        }
    }


    /**
     * Holds the first non-null card reply kept by showGuideForCard, so requestCardsOrRules can
     * reopen the guide without another getcard call.
     */
    public UPGetCardResp cachedCardResp;
    /**
     * Set only when the timeout result 1003 is handled. While true, hideLoading, popView,
     * pushView, returnToView, dismiss and showConfigFor do nothing.
     */
    public boolean finished;
    /**
     * Timer on the main looper; onShow releases it and sets it to null, so every use checks for
     * null first.
     */
    public TimeoutHandler handler;
    /**
     * Set by checkCardStage when cards are wanted before stage 2; a later 10006 callback clears it
     * and resumes the card step.
     */
    public boolean pendingGetCard;
    /**
     * Passed as refresh_id to UPCashierView: 10000 on the first pass, 10001 once onRequestTimeout
     * has run.
     */
    public int refreshId;
    /**
     * Is 0 before any engine reply and 1 after failWithCode has reported to an engine. It becomes
     * 2 on a 10006 or 10007 callback or an onPayBundle 10002, and checkCardStage fetches cards
     * only at 2.
     */
    public int stage;

    public UPInitView(Context context)
    {
        super(context, null);
        refreshId = 10000;
        pendingGetCard = false;
        finished = false;
        cachedCardResp = null;
        stage = 0;
        handler = new TimeoutHandler(this, Looper.getMainLooper());
    }

    /**
     * Below stage 2 it defers: at stage 0 it first reports 10006 through failWithCode, and in both
     * cases it sets pendingGetCard so the engine's 10006 reply can resume this work.
     */
    public final void checkCardStage()
    {
        int currentStage = stage;
        if (currentStage != 2)
        {
            if (currentStage != 1)
            {
                failWithCode(10006);
            }
            pendingGetCard = true;
            return;
        }
        // Shortcut: the default card is used as-is when its default pay info is enabled and its
        // token number equals the cardId of some entry in payData.cardList. In that case no
        // getcard request is made and the order view opens at once.
        UPInitResp initResp = payData.initResp;
        if (initResp != null)
        {
            boolean flag = false;
            UPCard upcard = initResp.getDefaultCard();
            List<CardInfo> cards = payData.cardList;
            if (upcard != null && cards != null && cards.size() > 0)
            {
                UPPayInfo payInfo = upcard.getDefPayInfo();
                String tokenNo = payInfo.getTokenNo();
                if (payInfo.isEnable() && tokenNo != null)
                {
                    Iterator<CardInfo> iterator = payData.cardList.iterator();
                    while (iterator.hasNext())
                    {
                        CardInfo cardinfo = iterator.next();
                        if (cardinfo != null && tokenNo.equals(cardinfo.cardId))
                        {
                            flag = true;
                            break;
                        }
                    }
                }
            }
            if (flag)
            {
                hideLoading();
                if (payData.initResp.getDefaultCard() != null)
                {
                    payData.initResp.getDefaultCard().setSelected(true);
                }
                payData.setSelectedCard(payData.initResp.getDefaultCard());
                popView(new UPOrderView(context));
                return;
            }
        }
        // Otherwise the server is asked for cards, sending the local card list with scene 1; the
        // reply comes back as code 1006.
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try
        {
            params.put("cards", NetUtils.buildCardsParam(payData.cardList, context));
            params.put("scene", "1");
        }
        catch (Exception exception) { }
        sendJsonDefault("getcard", params, 1006);
    }

    /**
     * Without an engine the message loops straight back into onPayBundle; for example, 10002 then
     * sets stage 2 and requests the TSM config locally.
     */
    public final void dispatchWithTn(PayMessage paymessage)
    {
        if (payEngine != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("tn", payData.tn);
            payEngine.dispatch(paymessage, bundle);
            return;
        } else
        {
            onPayBundle(paymessage, null);
            return;
        }
    }

    /**
     * Shows loading and reports the code, preferring engineView over listener. With an engine,
     * stage becomes 1 even when neither target is set and nothing is sent. Without one, the code
     * goes to onPayBundle, and that handler decides the stage.
     */
    public final void failWithCode(int i)
    {
        showLoadingDialog();
        PayMessage paymessage = new PayMessage(i);
        paymessage.sourceName = UPInitView.class.getName();
        if (payEngine != null)
        {
            stage = 1;
            if (payEngine.engineView != null)
            {
                payEngine.engineView.send(paymessage);
                return;
            }
            if (payEngine.listener != null)
            {
                payEngine.listener.onEvent(paymessage, null);
                return;
            }
        } else
        {
            onPayBundle(paymessage, null);
        }
    }

    /**
     * Any value other than "0", including null, turns analytics on, except for one TSM package,
     * which also needs the stored tsm_shence_data_flag to be "1". For example, s = "1" with a
     * different package gives enabled = true, while s = "0" gives false and returns early. The SDK
     * is set up only once, guarded by the static CashierEvents.initialized.
     */
    public final void initSensors(String s)
    {
        if (!"0".equals(s))
        {
            if (!"com.unionpay.tsmservice.mi".equals(AppUtils.getTsmPackage(context)))
            {
                CashierEvents.enabled = true;
            } else
            {
                CashierEvents.enabled = "1".equals(PrefUtils.getString(context, "tsm_shence_data_flag"));
            }
        } else
        {
            CashierEvents.enabled = false;
        }
        if (!CashierEvents.enabled)
        {
            return;
        }
        Context context1 = context;
        if (CashierEvents.enabled && !CashierEvents.initialized)
        {
            try
            {
                // If any call here throws, initialized stays false, so the next call with
                // analytics on tries the setup again.
                SensorsDataAPI.sharedInstance(context1, CashierEvents.serverUrl, CashierEvents.configureUrl, SensorsDataAPI.DebugMode.DEBUG_OFF);
                JSONObject properties = new JSONObject();
                properties.put("productid", "p202103170320");
                properties.put("os", "android");
                properties.put("package_version", "4.4.1");
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
                CashierEvents.initialized = true;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Every navigation method calls this, so the 20-second timer cannot report a timeout after the
     * view has moved on.
     */
    public void cancelTimeout()
    {
        if (handler != null)
        {
            handler.removeMessages(10000);
        }
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }

    @Override
    public String getPageName()
    {
        return "init";
    }

    @Override
    public boolean handleBack()
    {
        return true;
    }

    /**
     * Routes successful replies by request code and ignores unknown codes. A reply that fails to
     * parse breaks out of the switch and is passed on with dispatchResult(paymessage, 2).
     */
    @Override
    public void handleResponse(PayMessage paymessage, String s)
    {
        if (paymessage == null)
        {
            return;
        }
        switch (paymessage.code)
        {
        default:
            return;

        case 1006:
        {
            // Reply to the getcard in checkCardStage: cards are stored, the first enabled card is
            // selected, and the order view replaces this view.
            UPGetCardResp resp = JsonUtils.fromJson(s, UPGetCardResp.class);
            if (resp == null)
            {
                break;
            }
            payData.setCardResp(resp);
            if (payData.cardResp != null)
            {
                payData.cardResp.setFirstEnabledCardSelected();
            }
            hideLoading();
            popView(new UPOrderView(context));
            return;
        }

        case 1007:
        {
            // Reply to requestCardsOrRules when a union user has no default card; it opens the
            // card list view.
            UPGetCardResp resp = JsonUtils.fromJson(s, UPGetCardResp.class);
            if (resp == null)
            {
                break;
            }
            payData.setCardResp(resp);
            hideLoading();
            popView(new UPUnionCardListView(context));
            return;
        }

        case 1008:
        {
            // Reply to the fallback getcard; the guide opens with the reply's add-card scene.
            UPGetCardResp resp = JsonUtils.fromJson(s, UPGetCardResp.class);
            if (resp == null)
            {
                break;
            }
            showGuideForCard(resp);
            return;
        }

        case 1002:
        {
            UPTsmConfResp resp = JsonUtils.fromJson(s, UPTsmConfResp.class);
            if (resp == null)
            {
                break;
            }
            String s1 = resp.getSignature();
            String s2 = resp.getSupGm();
            String s3 = resp.getTimeout();
            // Only store the TSM configuration when its signature matches.
            if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3)
                    && s1.equals(AppUtils.digest(s3 + "&" + s2 + "&20210308")))
            {
                PrefUtils.putString(context, "sup_gm", s2);
                PrefUtils.putString(context, "tsm_conf_timeout", s3);
            }
            // Init follows either way, so a rejected or partial config only means sup_gm and
            // tsm_conf_timeout keep their previous stored values.
            requestInit();
            return;
        }

        case 1017:
        {
            // The selected card is re-marked as selected before the rules are attached to it, and
            // then the union order view opens.
            UPRulesResp resp = JsonUtils.fromJson(s, UPRulesResp.class);
            if (resp == null)
            {
                break;
            }
            UPCard card = payData.getSelectedCard();
            if (card != null)
            {
                card.setSelected(true);
            }
            payData.setSelectedCard(card);
            payData.setRules(resp, card);
            hideLoading();
            popView(new UPUnionOrderView(context));
            return;
        }

        case 1004:
        {
            UPInitResp resp = JsonUtils.fromJson(s, UPInitResp.class);
            // The Success event is logged before the null check, so an unparsable init reply still
            // logs Success and then falls to dispatchResult.
            sendSingleParam("InitResponse", "event_label", "Success");
            if (resp == null)
            {
                break;
            }
            // Stores the analytics switch for the next onViewReady and also applies it right away.
            PrefUtils.putString(context, "shence_data_flag", resp.getScSwitch());
            initSensors(resp.getScSwitch());
            payData.initResp = resp;
            // The session id and secret from the reply become the client's credentials and are
            // saved with the native handle for later requests.
            networkClient.sid = resp.getSid();
            networkClient.secret = resp.getSecret();
            NetClient netclient = networkClient;
            String secret = resp.getSecret();
            resp.getSecSign();
            NetUtils.saveSession(netclient.getSessionId(), netclient.nativeHandle, secret);
            // Routing order: feature 25 wins over union mode, union mode over cashier, and cashier
            // over direct app; anything else gets the unsupported message.
            if (payData.hasFeature("25"))
            {
                hideLoading();
                popView(new UPMiView(context));
                return;
            }
            if (payData.isUnionMode())
            {
                // Union mode starts the card-or-rules step and also sends a silent getsource
                // request (code 1005) with the converted carrier type; the base class handles its
                // reply.
                requestCardsOrRules();
                JSONObject params = new JSONObject();
                try
                {
                    params.put("carrier_tp", AppUtils.convertCarrierType(payData.carrierCode));
                }
                catch (Exception exception) { }
                PayMessage paymessage1 = new PayMessage(1005);
                paymessage1.silent = true;
                sendJsonWithConfig("getsource", params, paymessage1);
                return;
            }
            if (resp.isCashier())
            {
                UPBaseView cashierView = new UPCashierView(context);
                Bundle bundle = new Bundle();
                bundle.putInt("refresh_id", refreshId);
                cashierView.setArguments(bundle);
                pushView(cashierView);
                return;
            }
            if (resp.isDirectApp())
            {
                // This view is pushed through the activity, not this class's pushView, so no timer
                // cancel or anPayLoad event happens on this path.
                UPCashierDirectView directView = new UPCashierDirectView(context);
                if (context instanceof PayActivity)
                {
                    ((PayActivity) context).pushView(directView);
                }
                return;
            }
            LanguageStrings strings = LanguageStrings.current;
            showMessage(1002, strings.unsupportedMessage, strings.confirmButton);
            return;
        }

        case 1005:
            super.handleResponse(paymessage, s);
            return;

        case 1001:
        {
            UPConfigsResp resp = JsonUtils.fromJson(s, UPConfigsResp.class);
            if (resp == null)
            {
                break;
            }
            // The domain config is cached only when valid for the current domain mode and tn, and
            // it is stored together with the mode and tn it was checked against.
            if (resp.isValid(payData.domainMode, payData.tn))
            {
                PrefUtils.putString(context, "pref_domain_info", JsonUtils.toJson(resp));
                PrefUtils.putString(context, "pref_domain_mode", String.valueOf(payData.domainMode));
                PrefUtils.putString(context, "pref_domain_tn", payData.tn);
            }
            return;
        }
        }
        dispatchResult(paymessage, 2);
    }

    /**
     * Unlisted codes, and 1004 after its failure text is logged, end in a generic error dialog
     * built from the result code and message.
     */
    @Override
    public void handleResultCode(PayMessage paymessage, int i, String s, String s1)
    {
        if (paymessage == null)
        {
            return;
        }
        switch (paymessage.code)
        {
        default:
            break;

        case 1008:
            // A failed fallback getcard still shows the guide, using the default scene 03 from
            // showGuideForCard.
            showGuideForCard(null);
            return;

        case 1017:
            // A rules failure still opens the union order view, just without rules attached.
            hideLoading();
            popView(new UPUnionOrderView(context));
            return;

        case 1002:
            // A TSM config failure does not block start-up; init goes ahead with whatever config
            // is already stored.
            requestInit();
            return;

        case 1003:
        {
            // Timeout path from TimeoutHandler: once the dialog is up, finished is set, so later
            // replies can no longer navigate away or hide loading.
            sendSingleParam("InitResponse", "event_label", "Fail");
            LanguageStrings strings = LanguageStrings.current;
            showMessageWithButton(1002, strings.timeoutTitle, strings.timeoutMessage, strings.confirmButton, null);
            finished = true;
            return;
        }

        case 1004:
            sendSingleParam("InitResponse", "event_label", NetUtils.describeError(i, s, null));
            break;

        case 1005:
            super.handleResultCode(paymessage, i, s, s1);
            return;

        case 1001:
            // Domain config errors are dropped without any dialog.
            return;
        }
        showMessageWithButton(1002, LanguageStrings.current.errorTitle, NetUtils.describeError(i, s, null), LanguageStrings.current.confirmButton, null);
    }

    @Override
    public void hideLoading()
    {
        if (!finished)
        {
            super.hideLoading();
        }
    }

    @Override
    public void onCreateContent()
    {
        boolean flag1 = false;
        long l1;
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            try
            {
                // parseIntent fills payData from the launch intent; an exception leaves flag1
                // false, which leads to error text 11 below.
                flag1 = NetUtils.parseIntent(activity, intent, payData);
            }
            catch (Exception exception) { }
            String version;
            if (payData.hasFeature("25"))
            {
                version = "mi";
            } else
            {
                version = "5.5";
            }
            // A handle of 0 or -1 counts as failure below. A non-Activity context skips native
            // setup and always reaches the error dialog.
            l1 = IJniInterface.initJNIEnv((Activity) context, 1, payData.domainMode, version, payData.envType, AppUtils.encodeTn(payData.tn));
        } else
        {
            l1 = 0L;
        }
        // The locale is defaulted only when the intent gave none, and the language strings are
        // switched to match.
        if (TextUtils.isEmpty(payData.locale))
        {
            payData.locale = AppUtils.defaultLocale(payData.isUnionMode());
            LanguageStrings.setLocale(payData.locale);
        }
        showLoadingDialog();
        JSONObject obj = new JSONObject();
        try
        {
            // The domain request carries the encrypted tn to its own signed URL, and it is sent
            // even when intent parsing failed.
            String s = IJniInterface.sm2EncryptMsg(payData.domainMode, AppUtils.encodeTn(payData.tn));
            if (payData.hasFeature("25"))
            {
                obj.put("v", "mi");
            } else
            {
                obj.put("v", "5.5");
            }
            obj.put("tn", s);
            obj.put("os_name", "android");
            obj.put("terminal_version", "4.4.1");
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
        PayMessage domainMessage = new PayMessage(1001);
        domainMessage.url = IJniInterface.getDomainUrl(payData.domainMode);
        domainMessage.needSign = true;
        sendJsonWithConfig("domain", obj, domainMessage);
        // Both a parsed intent and a usable native handle are required before the client is set up
        // and the engine is asked for status.
        if (flag1 && l1 != 0L && l1 != -1L)
        {
            if (networkClient != null)
            {
                String s1;
                // A custom server base overrides the server URL supplied by the native layer.
                if (!TextUtils.isEmpty(networkClient.payData.customServerBase))
                {
                    s1 = networkClient.payData.customServerBase + "/app/mobile/json";
                } else
                {
                    s1 = IJniInterface.getServerUrl(1, networkClient.payData.domainMode, networkClient.payData.envType);
                }
                networkClient.serverUrl = s1;
                networkClient.nativeHandle = l1;
                networkClient.sessionKey = payData.sessionKey;
            }
            PayMessage statusMessage;
            // Union mode asks the engine for 10002. Other modes fetch the TSM config at once and
            // send 10004 addressed to the cashier view.
            if (payData.isUnionMode())
            {
                statusMessage = new PayMessage(10002);
                statusMessage.sourceName = UPInitView.class.getName();
            } else
            {
                requestTsmConf();
                sendEvent("AndroidPayStatusRequest");
                statusMessage = new PayMessage(10004);
                statusMessage.sourceName = UPInitView.class.getName();
                statusMessage.targetName = UPCashierView.class.getName();
            }
            dispatchWithTn(statusMessage);
        } else
        {
            LanguageStrings strings = LanguageStrings.current;
            int i;
            // Text 10 is used when the intent parsed but the native handle was unusable, and 11
            // when parsing itself failed.
            if (flag1)
            {
                i = 10;
            } else
            {
                i = 11;
            }
            showMessageWithButton(1002, strings.errorTitle, NetUtils.errorMessage(i), strings.confirmButton, null);
        }
        // The timer is armed even after an error dialog; 20000 ms later TimeoutHandler reports
        // 1003 unless a navigation cancels it first.
        if (handler != null)
        {
            handler.sendEmptyMessageDelayed(10000, 20000L);
        }
    }

    /**
     * Handles engine callbacks and the local loopback from dispatchWithTn and failWithCode. Here
     * 10004 only records a failed status.
     */
    @Override
    public void onPayBundle(PayMessage paymessage, Bundle bundle)
    {
        if (paymessage == null)
        {
            return;
        }
        switch (paymessage.code)
        {
        default:
            return;

        case 10002:
        case 10007:
            stage = 2;
            requestTsmConf();
            return;

        case 10006:
            stage = 2;
            // A waiting card step is resumed by opening the order view directly, with no getcard
            // request.
            if (pendingGetCard)
            {
                pendingGetCard = false;
                hideLoading();
                popView(new UPOrderView(context));
            }
            return;

        case 10004:
            sendSingleParam("AndroidPayStatusResponse", "event_label", "Fail");
            return;
        }
    }

    @Override
    public void onPayBundleAck(PayMessage paymessage, Bundle bundle)
    {
        if (paymessage == null)
        {
            return;
        }
        switch (paymessage.code)
        {
        default:
            return;

        // Acts only in union mode. Without feature 25, SE pay goes to routePayMode and everything
        // else to the guide with refresh_id 10002. With feature 25 it falls through to
        // requestTsmConf, the same as 10007.
        case 10002:
            if (!payData.isUnionMode())
            {
                return;
            }
            if (!payData.hasFeature("25"))
            {
                if (payData.isSePay())
                {
                    routePayMode();
                    return;
                }
                Bundle guideArgs = new Bundle();
                guideArgs.putInt("refresh_id", 10002);
                showGuide(guideArgs);
                return;
            }
            break;

        case 10007:
            stage = 2;
            break;

        case 10006:
            stage = 2;
            // Unlike onPayBundle, a pending card step here reruns checkCardStage, which now passes
            // its stage-2 test.
            if (pendingGetCard)
            {
                pendingGetCard = false;
                checkCardStage();
            }
            return;

        case 10004:
            sendParams("AndroidPayStatusResponse", new String[] {
                "event_label", "androidpayDetail"
            }, new String[] {
                "Success", payData.androidPayDetail
            });
            return;
        }
        requestTsmConf();
    }

    @Override
    public void onPayEvent(PayMessage paymessage)
    {
        // Events are not handled by this view.
    }

    @Override
    public void onPayFail(PayMessage paymessage)
    {
        if (paymessage != null)
        {
            super.onPayFail(paymessage);
        }
    }

    /**
     * The i values match refresh_id values this class puts into guide bundles. 10002 (routePayMode
     * and onPayBundleAck guides) reruns routePayMode, and 10003 (showGuideForCard) reruns
     * requestCardsOrRules. Any other value rebuilds the native environment and repeats init.
     */
    @Override
    public void onRequestTimeout(int i)
    {
        refreshId = 10001;
        if (i == 10002)
        {
            routePayMode();
            return;
        }
        if (i == 10003)
        {
            requestCardsOrRules();
            return;
        }
        LanguageStrings.setLocale(payData.locale);
        showLoadingDialog();
        // Requires an Activity context, since the cast throws otherwise.
        Activity activity = (Activity) context;
        int domainMode = payData.domainMode;
        String s1;
        if (payData.hasFeature("25"))
        {
            s1 = "mi";
        } else
        {
            s1 = "5.5";
        }
        long l = IJniInterface.initJNIEnv(activity, 1, domainMode, s1, payData.envType, AppUtils.encodeTn(payData.tn));
        if (l == 0L || l == -1L)
        {
            LanguageStrings strings = LanguageStrings.current;
            showMessageWithButton(1002, strings.errorTitle, NetUtils.errorMessage(10), strings.confirmButton, null);
            return;
        } else
        {
            // Only the native handle is replaced; the server URL and session key set in
            // onCreateContent stay as they were.
            networkClient.nativeHandle = l;
            requestInit();
            return;
        }
    }

    @Override
    public void onShow()
    {
        // Drops the timer for good; after this, cancelTimeout and onCreateContent skip it.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler.release();
            handler = null;
        }
    }

    @Override
    public void onViewReady(View view)
    {
        // Uses the flag stored by the previous init reply, so analytics can start before this
        // launch's init returns. The AnPayDur timer begins only once the SDK is initialised.
        initSensors(PrefUtils.getString(context, "shence_data_flag"));
        if (CashierEvents.enabled && CashierEvents.initialized)
        {
            SensorsDataAPI.sharedInstance().trackTimerBegin("AnPayDur");
        }
    }

    @Override
    public void popView(UPBaseView upbaseview)
    {
        // Cancels the timer and records anPayLoad before replacing this view; only a PayActivity
        // context actually navigates.
        if (finished)
        {
            return;
        }
        cancelTimeout();
        CashierEvents.trackEvent("anPayLoad");
        if (context instanceof PayActivity)
        {
            ((PayActivity) context).popView(upbaseview);
        }
    }

    @Override
    public void pushView(UPBaseView upbaseview)
    {
        if (finished)
        {
            return;
        }
        // Same finished guard, timer cancel and event as popView; the pushed view is registered
        // under UPInitView.class.
        cancelTimeout();
        CashierEvents.trackEvent("anPayLoad");
        if (context instanceof PayActivity)
        {
            ((PayActivity) context).pushViewWithClass(upbaseview, UPInitView.class, false);
        }
    }

    @Override
    public void returnToView(Class<?> viewClass, boolean flag)
    {
        if (!finished)
        {
            cancelTimeout();
            super.returnToView(viewClass, flag);
        }
    }

    @Override
    public void dismiss()
    {
        if (!finished)
        {
            cancelTimeout();
            super.dismiss();
        }
    }

    @Override
    public void showConfigFor(PayMessage paymessage, ConfigWidget.ConfigItem item, ConfigCallback callback)
    {
        if (finished)
        {
            return;
        }
        cancelTimeout();
        if (context instanceof PayActivity)
        {
            ((PayActivity) context).showConfigFor(paymessage, item, callback);
        }
    }

    public final void showGuideForCard(UPGetCardResp cardResp)
    {
        // Only the first non-null reply is cached. A null reply uses scene 03, and refresh_id
        // 10003 makes a retry land in requestCardsOrRules.
        if (cachedCardResp == null)
        {
            cachedCardResp = cardResp;
        }
        String scene = cardResp != null ? cardResp.getAddCardScene() : "03";
        Bundle bundle = new Bundle();
        bundle.putInt("refresh_id", 10003);
        bundle.putString("type", scene);
        showGuide(bundle);
    }

    public final void showGuide(Bundle bundle)
    {
        hideLoading();
        UPBaseView view;
        // useUnionGuide chooses between the union guide and the plain guide, and the chosen view
        // is pushed with the given arguments.
        if (useUnionGuide())
        {
            view = new UPUnionGuideView(context);
        } else
        {
            view = new UPGuideView(context);
        }
        view.setArguments(bundle);
        pushView(view);
    }

    public final void requestInit()
    {
        // supportGm reads the sup_gm pref that a verified TSM config reply may have just saved, so
        // calling init after that reply lets it see the new value.
        payData.supportGm = "1".equals(PrefUtils.getString(context, "sup_gm"));
        // When this string is non-empty it is sent as default_card instead of the card list below.
        String defaultCard = NetUtils.buildDefaultCard(PrefUtils.getString(context, "last_pay_se_card_mode"),
                PrefUtils.getString(context, "last_pay_se_token"), "1", null);
        PayMessage initMessage = new PayMessage(1004);
        initMessage.sourceName = UPInitView.class.getName();
        Context context1 = context;
        String tn = payData.tn;
        List<CardInfo> cardList = payData.cardList;
        String carrierCode = payData.carrierCode;
        String locale = payData.locale;
        boolean hasCellUserInfo = payData.hasCellUserInfo();
        String cellUserId = payData.cellUserId;
        String seId = payData.seId;
        String signature = payData.signature;
        String signCertId = payData.signCertId;
        boolean supportTsmAddCard = payData.supportTsmAddCard;
        JSONObject params = new JSONObject();
        try
        {
            params.put("tn", tn);
            params.put("locale", locale);
            params.put("terminal_version", "4.4.1");
            params.put("terminal_resolution", NetUtils.getResolution(context1));
            params.put("os_name", "android");
            params.put("os_version", Build.VERSION.RELEASE.trim());
            params.put("device_model", AppUtils.encodeParam(NetUtils.getDeviceModel()));
            params.put("terminal_type", "1");
            // Each optional device field has its own try, so one failure does not stop the rest. A
            // failure outside these stops filling params, but the partial body is still sent.
            try
            {
                params.put("time_zone", AppUtils.encodeParam(NetUtils.getTimeZone()));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            try
            {
                params.put("network_mode", NetUtils.getNetworkMode(context1));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            try
            {
                params.put("baseband_version", AppUtils.encodeParam(NetUtils.getBasebandVersion()));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            try
            {
                params.put("support_map", NetUtils.getSupportMap(context1, "000"));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            params.put("se_map", "000");
            params.put("root", NetUtils.isRooted() ? "1" : "0");
            params.put("country", AppUtils.encodeParam(Locale.getDefault().getCountry()));
            String packageName;
            if (context1 instanceof Activity)
            {
                Activity activity = (Activity) context1;
                try
                {
                    packageName = activity.getPackageName();
                    if (packageName == null)
                    {
                        packageName = "";
                    }
                }
                catch (Exception exception)
                {
                    packageName = "";
                }
            } else
            {
                packageName = "";
            }
            params.put("package", AppUtils.encodeParam(packageName));
            // Location is fetched separately for latitude and longitude; a null location sends an
            // empty string.
            Location location = NetUtils.getLocation(context1);
            params.put("latitude", AppUtils.encodeParam(location != null
                    ? Double.valueOf(location.getLatitude()).toString() : ""));
            Location location1 = NetUtils.getLocation(context1);
            params.put("longitude", AppUtils.encodeParam(location1 != null
                    ? Double.valueOf(location1.getLongitude()).toString() : ""));
            TelephonyManager telephonyManager = (TelephonyManager) context1.getSystemService("phone");
            String phoneNumber = "";
            try
            {
                phoneNumber = telephonyManager.getLine1Number();
            }
            catch (Exception exception) { }
            params.put("tel", AppUtils.encodeParam(phoneNumber));
            // With no carrier code, only the stored default app is described. With one, card data,
            // cell-user credentials when present, the TSM add-card flag and the SE type limit are
            // added.
            if (TextUtils.isEmpty(carrierCode))
            {
                UPPayApp app = JsonUtils.fromJson(PrefUtils.getDefaultApp(context1), UPPayApp.class);
                if (app != null)
                {
                    params.put("default_app_id", app.getIssChnlId());
                    params.put("default_app_show_type", app.getShowType());
                }
            } else
            {
                if (TextUtils.isEmpty(defaultCard))
                {
                    String cards = NetUtils.buildCardsParam(cardList, context1);
                    if (!TextUtils.isEmpty(cards))
                    {
                        params.put("cards", cards);
                    }
                } else
                {
                    params.put("default_card", defaultCard);
                }
                if (hasCellUserInfo)
                {
                    params.put("cell_user_id", cellUserId);
                    params.put("seid", seId);
                    params.put("signature", signature);
                    params.put("sign_cert_id", signCertId);
                }
                params.put("isSupportTsmAddCard", supportTsmAddCard ? "1" : "0");
                params.put("limitSeType", AppUtils.convertCarrierType(carrierCode));
            }
            params.put("phone_model", NetUtils.getPhoneModel(context1));
            params.put("packageId", "3");
            params.put("mchntAppInfo", AppUtils.getMerchantAppInfo(context1));
            params.put("business_version", "1111");
            String callingPackage = AppUtils.getCallingPackage(context1);
            // Calling mode is "1" when the payment was started from a URI scheme.
            boolean fromScheme = false;
            if (context1 instanceof Activity)
            {
                Intent intent = ((Activity) context1).getIntent();
                if (intent != null)
                {
                    Uri data = intent.getData();
                    fromScheme = data != null && data.getScheme() != null;
                }
            }
            params.put("calling_mode", fromScheme ? "1" : "0");
            params.put("calling_pkg_name", callingPackage);
            params.put("calling_pkg_sign", AppUtils.getPackageSignature(context1, callingPackage));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        String body = JsonUtils.toJson(params);
        if (networkClient != null)
        {
            sendEvent("InitRequest");
            networkClient.post(initMessage, body);
        } else
        {
            // Without a network client the init message goes straight to dispatchResult with 5,
            // and no InitRequest event is logged.
            dispatchResult(initMessage, 5);
        }
    }

    public final void requestTsmConf()
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("tn", IJniInterface.forWap(payData.domainMode, AppUtils.encodeTn(payData.tn)));
        }
        catch (Exception exception) { }
        // A custom server base takes priority over the conf URL supplied by the native layer.
        String url = !TextUtils.isEmpty(payData.customServerBase)
                ? payData.customServerBase + "/app/mobile/tsm/conf" : IJniInterface.getConfUrl(payData.domainMode);
        PayMessage confMessage = new PayMessage(1002);
        confMessage.needSign = true;
        confMessage.url = url;
        // The request timeout comes from tsm_conf_timeout, saved by an earlier verified reply, and
        // AppUtils.parseInt falls back to 300.
        int timeout = AppUtils.parseInt(PrefUtils.getString(context, "tsm_conf_timeout"), 300);
        RequestParams requestParams = new RequestParams();
        requestParams.put("req_timeout", timeout);
        confMessage.params = requestParams;
        sendJsonWithConfig("gettsmconf", params, confMessage);
    }

    /**
     * A union user with a union account and at least one card gets getcard 1007 when there is no
     * default card, and otherwise rules 1017 for the default card's bind id. With no init reply,
     * or when the user is not marked as union, SE card mode goes through checkCardStage. All other
     * cases reuse cachedCardResp for the guide or fetch getcard 1008.
     */
    public final void requestCardsOrRules()
    {
        UPInitResp initResp = payData.initResp;
        if (initResp != null && initResp.isUnionUser())
        {
            if (payData.hasUnionAccount() && payData.unionCardCount > 0)
            {
                UPInitResp initResp1 = payData.initResp;
                if (initResp1 != null && initResp1.getDefaultCard() == null)
                {
                    showLoadingDialog();
                    sendJsonDefault("getcard", null, 1007);
                    return;
                }
                showLoadingDialog();
                JSONObject params = new JSONObject();
                try
                {
                    UPInitResp initResp2 = payData.initResp;
                    UPCard defaultCard;
                    if (initResp2 != null)
                    {
                        defaultCard = initResp2.getDefaultCard();
                    } else
                    {
                        defaultCard = null;
                    }
                    String bindId = defaultCard != null ? defaultCard.getBindId() : null;
                    params.put("first_pay_flag", "1");
                    params.put("card", bindId);
                    params.put("pay_type", "1");
                    params.put("pay_mode", "2");
                    params.put("carrier_tp", AppUtils.convertCarrierType(payData.androidPayDetail));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                sendJsonDefault("rules", params, 1017);
                return;
            }
        } else if (payData.isSeCardMode())
        {
            checkCardStage();
            return;
        }
        // Reusing the cached reply avoids another getcard when the guide's retry comes back here.
        if (cachedCardResp != null)
        {
            showGuideForCard(cachedCardResp);
            return;
        }
        showLoadingDialog();
        sendJsonDefault("getcard", null, 1008);
    }

    /**
     * For SE pay, the stored last card mode and token together, or cell-user info, lead to a TSM
     * config fetch. SE card mode then also reports 10006; for example, stored mode and token in SE
     * card mode run requestTsmConf and then failWithCode(10006), leaving stage 1 when an engine
     * exists. Without them, SE card mode reports 10007 and other modes only fetch the config.
     * Non-SE pay shows the guide with refresh_id 10002.
     */
    public final void routePayMode()
    {
        if (payData.isSePay())
        {
            String cardMode = PrefUtils.getString(context, "last_pay_se_card_mode");
            String token = PrefUtils.getString(context, "last_pay_se_token");
            int code;
            if (!TextUtils.isEmpty(cardMode) && !TextUtils.isEmpty(token) || payData.hasCellUserInfo())
            {
                requestTsmConf();
                if (!payData.isSeCardMode())
                {
                    return;
                }
                code = 10006;
            } else
            {
                if (!payData.isSeCardMode())
                {
                    requestTsmConf();
                    return;
                }
                code = 10007;
            }
            failWithCode(code);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("refresh_id", 10002);
            showGuide(bundle);
        }
    }
}
