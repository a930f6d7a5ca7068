/*
 * Launches external payment channels for the cashier and keeps the order data needed to query the
 * result afterwards. payByApp picks one channel per app description: another app's pay activity,
 * the SDK's SE activity, a bank scheme fetched with a "bankapppay" request, or an H5 page. Each
 * path ends in startPayIntent or, when it cannot proceed, in the onPayAppFallback hook. A
 * successful launch triggers onAppPayStart and a "cashierdeskcallingapp" report, whose 1012 reply
 * and errors are ignored. orderQn and orderType, set by the launch paths, feed retryQuery, which
 * subclasses call to poll the result once the external page returns.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPBankAppPayResp;
import com.unionpay.mobile.android.model.gson.UPPayApp;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PayAppUtils;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.UPPayWapActivity;

import org.json.JSONObject;

public abstract class UPCashierBaseView
  extends UPBaseView
{
  /**
   * Query number sent by retryQuery: payData.tn for app and SE launches, and the server's value
   * for bank app launches.
   */
  public String orderQn = null;
  /**
   * Query type paired with orderQn: "16" for app and SE launches, the server's type for bank app
   * launches, and null until a launch path sets it.
   */
  public String orderType = null;

  public UPCashierBaseView(Context paramContext)
  {
    super(paramContext, null);
  }

  public UPCashierBaseView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public UPCashierBaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Builds the intent for the SDK's wap activity, with the page URL in "wapurl". The URL type
   * selects the payload. "1" opens the URL with no "paydata". "2" sends an encoded JSON of tn,
   * locale and os. Any other value, including null, sends the encoded tn. Both encoded forms also
   * pass through IJniInterface.forWap with payData.wapMode.
   */
  public Intent buildWapIntent(String paramString1, String paramString2)
  {
    Object localObject = getBundle();
    if (localObject == null) {
      localObject = new Bundle();
    }
    ((Bundle)localObject).putString("wapurl", paramString1);
    ((Bundle)localObject).putString("magic_data", "949A1CC");
    if ("1".equals(paramString2))
    {
      ((Bundle)localObject).putString("waptype", "direct_open");
    }
    else if ("2".equals(paramString2))
    {
      String localPayData = null;
      try
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("tn", this.payData.tn);
        localJSONObject.put("locale", this.payData.locale);
        localJSONObject.put("os", "android");
        localPayData = localJSONObject.toString();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // If building the JSON fails, the intent is still returned, only without "paydata".
      if (localPayData != null) {
        ((Bundle)localObject).putString("paydata", IJniInterface.forWap(this.payData.wapMode, AppUtils.encodeData(localPayData)));
      }
    }
    else
    {
      ((Bundle)localObject).putString("paydata", IJniInterface.forWap(this.payData.wapMode, AppUtils.encodeData(this.payData.tn)));
    }
    Intent localIntent = new Intent();
    localIntent.putExtras((Bundle)localObject);
    localIntent.setClass(this.context, UPPayWapActivity.class);
    return localIntent;
  }

  @Override
  public void retryQuery()
  {
    // Each call spends one retry, so the interval is chosen from the count after decrementing.
    this.retryCount -= 1;
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("qn", this.orderQn);
      localJSONObject.put("type", this.orderType);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Query interval depends on how many retries are left
    float f;
    // For example, with retryCount set to 20 before the first call, the first three queries use
    // 0.5, the fourth 1.0, the fifth 2.0, and every later one 3.0 until the caller stops. Case 20
    // is reached only when the count started at 21.
    switch (this.retryCount)
    {
    case 15:
      f = 2.0F;
      break;
    case 16:
      f = 1.0F;
      break;
    case 17:
    case 18:
    case 19:
    case 20:
      f = 0.5F;
      break;
    default:
      f = 3.0F;
      break;
    }
    // The outcome comes back under code 1011 to the subclass's result handling.
    sendJsonWithTimeout("query", localJSONObject, f, 1011, -1);
  }

  @Override
  public boolean handleBack()
  {
    // Always reports the back key as handled.
    return true;
  }

  @Override
  public void handleResultCode(PayMessage paramPayMessage, int paramInt, String paramString1, String paramString2)
  {
    // Results for 1012, the calling-app report, are dropped so that a failed report never shows an
    // error.
    if ((paramPayMessage != null) && (paramPayMessage.msgCode != 1012)) {
      super.handleResultCode(paramPayMessage, paramInt, paramString1, paramString2);
    }
  }

  @Override
  public void handleResponse(PayMessage paramPayMessage, String paramString)
  {
    if (paramPayMessage != null)
    {
      int i = paramPayMessage.msgCode;
      if (i != 1012)
      {
        if (i != 1013)
        {
          super.handleResponse(paramPayMessage, paramString);
        }
        else
        {
          // 1013 answers the "bankapppay" request. The reply supplies the query number and type
          // for later polling plus the scheme URL to open, and the bank app from the request
          // message is passed on to launchByUrl.
          hideLoading();
          UPBankAppPayResp localResp = JsonUtils.fromJson(paramString, UPBankAppPayResp.class);
          if (localResp != null)
          {
            UPPayApp paramPayMessage2 = paramPayMessage.getData(UPPayApp.class);
            this.orderQn = localResp.getQn();
            this.orderType = localResp.getType();
            launchByUrl(paramPayMessage2, localResp.getScheme());
          }
          else
          {
            dispatchResult(paramPayMessage, 2);
          }
        }
      }
    }
  }

  /**
   * Opens the scheme URL under request 103, limited to the app's package when the app names one.
   * An empty URL goes straight to the fallback hook.
   */
  public void launchByUrl(UPPayApp paramUPPayApp, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(paramString));
      if (paramUPPayApp != null)
      {
        paramString = paramUPPayApp.getAppPackage();
        if (!TextUtils.isEmpty(paramString)) {
          localIntent.setPackage(paramString);
        }
      }
      startPayIntent(paramUPPayApp, localIntent, 103);
      return;
    }
    onPayAppFallback(paramUPPayApp);
  }

  /**
   * Hook called after an external payment page starts; it is empty here.
   */
  public void onAppPayStart(UPPayApp paramUPPayApp)
  {
  }

  /**
   * Hook for a channel that cannot be used or started; it is empty here, so nothing happens unless
   * a subclass overrides it.
   */
  public void onPayAppFallback(UPPayApp paramUPPayApp)
  {
  }

  /**
   * The checks run in a fixed order, so an app that matches several kinds takes the first: package
   * app, then SE, then bank, then H5. Only the bank path waits on the network, and its reply
   * continues in handleResponse under 1013.
   */
  public void payByApp(UPPayApp paramUPPayApp)
  {
    if (PayAppUtils.isAppPay(paramUPPayApp))
    {
      payByAppPackage(paramUPPayApp);
    }
    else if (PayAppUtils.isSePay(paramUPPayApp))
    {
      payBySe(paramUPPayApp);
    }
    else if ((paramUPPayApp != null) && (paramUPPayApp.isBankPay()))
    {
      showLoadingDialog();
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("iss_chnl_id", paramUPPayApp.getIssChnlId());
        localJSONObject.put("os", "android");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      PayMessage localPayMessage = new PayMessage(1013);
      localPayMessage.data = paramUPPayApp;
      sendJsonWithConfig("bankapppay", localJSONObject, localPayMessage);
    }
    else if ((paramUPPayApp != null) && (paramUPPayApp.isH5Pay()))
    {
      payByH5(paramUPPayApp);
    }
    else
    {
      onPayAppFallback(paramUPPayApp);
    }
  }

  /**
   * Starts the pay activity class inside the given app's package under request 101, with this
   * page's bundle as extras. An app with no package goes to the fallback hook.
   */
  public void payByAppPackage(UPPayApp paramUPPayApp)
  {
    if ((paramUPPayApp != null) && (!TextUtils.isEmpty(paramUPPayApp.getAppPackage())))
    {
      this.orderQn = this.payData.tn;
      this.orderType = "16";
      Bundle localBundle = getBundle();
      String str = paramUPPayApp.getAppPackage();
      Intent localIntent = new Intent();
      if (localBundle != null) {
        localIntent.putExtras(localBundle);
      }
      localIntent.setClassName(str, "com.unionpay.uppay.PayActivity");
      startPayIntent(paramUPPayApp, localIntent, 101);
      return;
    }
    onPayAppFallback(paramUPPayApp);
  }

  /**
   * Opens the app's H5 URL through buildWapIntent with the app's URL type, under request 104.
   */
  public void payByH5(UPPayApp paramUPPayApp)
  {
    if ((paramUPPayApp != null) && (!TextUtils.isEmpty(paramUPPayApp.getH5Url())))
    {
      startPayIntent(paramUPPayApp, buildWapIntent(paramUPPayApp.getH5Url(), paramUPPayApp.getUrlType()), 104);
      return;
    }
    onPayAppFallback(paramUPPayApp);
  }

  /**
   * Starts this SDK's PayActivity with the SE type and the app's logos and colors under request
   * 102, but only while payData reports SE as enabled.
   */
  public void payBySe(UPPayApp paramUPPayApp)
  {
    if (this.payData.isSeEnabled())
    {
      this.orderQn = this.payData.tn;
      this.orderType = "16";
      Bundle localBundle1 = getBundle();
      Bundle localBundle2 = localBundle1;
      if (localBundle1 == null) {
        localBundle2 = new Bundle();
      }
      localBundle2.putString("se_type", this.payData.seType);
      if (paramUPPayApp != null)
      {
        localBundle2.putString("se_title_logo", paramUPPayApp.getTitleLogo());
        localBundle2.putString("se_loading_logo", paramUPPayApp.getLoadingLogo());
        localBundle2.putString("se_title_bg_color", paramUPPayApp.getBackgroundColor());
        localBundle2.putString("se_cancel_bg_color", paramUPPayApp.getTextColor());
      }
      Intent localIntent = new Intent();
      localIntent.putExtras(localBundle2);
      localIntent.setClass(this.context, PayActivity.class);
      startPayIntent(paramUPPayApp, localIntent, 102);
      return;
    }
    onPayAppFallback(paramUPPayApp);
  }

  /**
   * Reports which channel was launched. JSON errors are only printed, so the partial object is
   * still sent under 1012.
   */
  public void reportCallingApp(UPPayApp paramUPPayApp)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("tn", this.payData.tn);
      localJSONObject.put("terminal_version", "4.4.1");
      localJSONObject.put("os_name", "android");
      if (paramUPPayApp != null)
      {
        localJSONObject.put("calling_mode", paramUPPayApp.getCallingMode());
        localJSONObject.put("iss_chnl_id", paramUPPayApp.getIssChnlId());
        localJSONObject.put("app_name", paramUPPayApp.getAppName());
        localJSONObject.put("app_version", AppUtils.getAppVersion(this.context, paramUPPayApp.getAppPackage()));
      }
      localJSONObject.put("os_version", Build.VERSION.RELEASE.trim());
      localJSONObject.put("device_model", AppUtils.getDeviceModel(NetUtils.getNetInfo()));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    sendJsonDefault("cashierdeskcallingapp", localJSONObject, 1012);
  }

  /**
   * Marks each intent with "calling_source" "1" before starting it. onAppPayStart and the report
   * run only after a successful start; a failed start goes to the fallback hook.
   */
  public void startPayIntent(UPPayApp paramUPPayApp, Intent paramIntent, int paramInt)
  {
    if (paramIntent != null) {
      paramIntent.putExtra("calling_source", "1");
    }
    if (startIntent(paramIntent, paramInt))
    {
      onAppPayStart(paramUPPayApp);
      reportCallingApp(paramUPPayApp);
      return;
    }
    onPayAppFallback(paramUPPayApp);
  }

  /**
   * Wap pay starts directly under request 105, so it gets no "calling_source", no report and no
   * fallback when the start fails.
   */
  public void startWapPay(String paramString1, String paramString2)
  {
    startIntent(buildWapIntent(paramString1, paramString2), 105);
  }
}
