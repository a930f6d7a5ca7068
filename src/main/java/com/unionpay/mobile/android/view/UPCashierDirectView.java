/*
 * Runs the cashier with no list of choices: on creation it pays at once with the init response's
 * default app. If that app cannot be used, it opens the cashier wap page or shows an error.
 * Results from launched pages come back through handleActivityResult, where a success from an app
 * page starts polling with retryQuery. handleQueryResult and handleResultCode then choose between
 * more polling, success and failure. hasPaid, set once a 1003 result arrives, stops later dialogs
 * in showConfigFor.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.interfc.PayCallback;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPPayApp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.CashierEvents;
import com.unionpay.mobile.android.widgets.PayWidgets;
import com.unionpay.uppay.PayActivity;

public class UPCashierDirectView
  extends UPCashierBaseView
{
  /**
   * Set when a 1003 result reports success; from then on showConfigFor shows nothing.
   */
  public boolean hasPaid = false;

  public UPCashierDirectView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public void handleQueryResult(PayMessage paramPayMessage, UPQueryPayResp paramUPQueryPayResp)
  {
    if (paramUPQueryPayResp != null)
    {
      if (paramUPQueryPayResp.isSuccess())
      {
        hideLoading();
        notifyStatus("success", paramUPQueryPayResp.getReserved());
        return;
      }
      if (paramUPQueryPayResp.isFail())
      {
        hideLoading();
        showMessage(1002, paramUPQueryPayResp.getFailMsg(), LanguageStrings.current.confirmText);
        return;
      }
      // Polling continues only while retries remain. A "continue" status with none left, or a
      // status that is none of the three, ends as a failure.
      if ((paramUPQueryPayResp.isContinue()) && (this.retryCount > 0))
      {
        retryQuery();
        return;
      }
      hideLoading();
      notifyResult("fail");
    }
  }

  @Override
  public void handleResultCode(PayMessage paramPayMessage, int paramInt, String paramString1, String paramString2)
  {
    if (paramPayMessage != null)
    {
      int i = paramPayMessage.msgCode;
      switch (i)
      {
      // Any code other than the three cases below shows the formatted error. 1012 results, from
      // the calling-app report, leave the switch with no action.
      default:
        hideLoading();
        showDialog(1002, LanguageStrings.current.errorTitle, NetUtils.formatError(paramInt, paramString1, null), LanguageStrings.current.confirmText, null);
        return;
      case 1003:
        hideLoading();
        showDialog(1002, LanguageStrings.current.successTitle, LanguageStrings.current.successMsg, LanguageStrings.current.confirmText, null);
        this.hasPaid = true;
        return;
      // A failed query under 1011 is retried like a "continue" status and draws on the same
      // retryCount.
      case 1011:
        if (this.retryCount > 0)
        {
          retryQuery();
          return;
        }
        notifyResult("fail");
        return;
      case 1012:
      }
    }
  }

  @Override
  public void handleResponse(PayMessage paramPayMessage, String paramString)
  {
    if (paramPayMessage != null)
    {
      int i = paramPayMessage.msgCode;
      super.handleResponse(paramPayMessage, paramString);
    }
  }

  @Override
  public boolean handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt2 == -1) 
    {
      String paramIntent3 = null;
      String paramIntent1 = "fail";
      // Request codes 101 to 104 are the app, SE, bank scheme and H5 launches, and 105 is the wap
      // page. Results other than OK are not handled here.
      switch (paramInt1)
      {
      case 101:
      case 102:
      case 103:
      case 104:
        try
        {
          Bundle paramIntent2 = paramIntent.getExtras();
          if (paramIntent2 != null)
          {
            // "code" takes precedence over "pay_result" when both are present. Missing extras
            // leave the page with no result notified.
            if (paramIntent2.containsKey("code")) {
              paramIntent3 = paramIntent2.getString("code");
            } else if (paramIntent2.containsKey("pay_result")) {
              paramIntent3 = paramIntent2.getString("pay_result");
            }
            if ("success".equals(paramIntent3))
            {
              // Starting from twenty gives the interval sequence in retryQuery, beginning at 0.5.
              this.retryCount = 20;
              showLoadingDialog();
              retryQuery();
            }
            else if ("fail".equals(paramIntent3))
            {
              notifyResult("fail");
            }
            else
            {
              notifyResult("cancel");
            }
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          notifyResult("fail");
        }
        return true;
      case 105:
        try
        {
          Bundle paramIntent2 = paramIntent.getExtras();
          if (paramIntent2 != null)
          {
            paramIntent3 = paramIntent2.getString("result_data");
            // The wap page's own result is passed on as is, defaulting to "cancel" when absent.
            // With no extras at all, the status stays "fail".
            paramIntent1 = paramIntent2.getString("pay_result", "cancel");
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        notifyStatus(paramIntent1, paramIntent3);
        return true;
      default:
        break;
      }
    }
    return false;
  }

  @Override
  public int getLayoutId()
  {
    return 0;
  }

  @Override
  public String getPageName()
  {
    return "cashierDirect";
  }

  @Override
  public void onCreateContent()
  {
    Object localObject = null;
    if (this.payData.initResp != null) {
      localObject = this.payData.initResp.getDefaultApp();
    }
    if (localObject != null)
    {
      ((UPPayApp)localObject).setCallingMode("01");
      payByApp((UPPayApp)localObject);
      return;
    }
    onPayAppFallback(null);
  }

  @Override
  public void onPayAppFallback(UPPayApp paramUPPayApp)
  {
    // The fallback order is: the cashier wap page when the init response gives one, else the
    // server's error text, else the local default message.
    if ((this.payData.initResp != null) && (!TextUtils.isEmpty(this.payData.initResp.getCashierWap())))
    {
      startWapPay(this.payData.initResp.getCashierWap(), this.payData.initResp.getCashierWapType());
      return;
    }
    String paramUPPayApp2 = null;
    if (this.payData.initResp != null) {
      paramUPPayApp2 = this.payData.initResp.getCashierErrMsg();
    }
    if (TextUtils.isEmpty(paramUPPayApp2)) {
      paramUPPayApp2 = LanguageStrings.current.cashierErrorMsg;
    }
    showMessage(1002, paramUPPayApp2, LanguageStrings.current.confirmText);
  }

  @Override
  public void onViewReady(View paramView)
  {
  }

  @Override
  public void showConfigFor(PayMessage paramPayMessage, PayWidgets.DialogConfig paramDialogConfig, PayCallback paramPayCallback)
  {
    // After a successful payment no further dialog is shown; otherwise the init page's timeout is
    // cancelled before the activity shows the dialog.
    if (!this.hasPaid)
    {
      UPBaseView localView = findPage(UPInitView.class);
      if ((localView instanceof UPInitView)) {
        ((UPInitView)localView).cancelTimeout();
      }
      if ((this.context instanceof PayActivity)) {
        ((PayActivity)this.context).showConfigFor(paramPayMessage, paramDialogConfig, paramPayCallback);
      }
    }
  }

  @Override
  public void startPayIntent(UPPayApp paramUPPayApp, Intent paramIntent, int paramInt)
  {
    // Logs the direct pay event with the app name before each launch from this page.
    if (paramUPPayApp != null) {
      sendParams("CashierAppEvent", CashierEvents.directPayEvents, new String[] { "directPay", paramUPPayApp.getAppName() });
    }
    super.startPayIntent(paramUPPayApp, paramIntent, paramInt);
  }
}
