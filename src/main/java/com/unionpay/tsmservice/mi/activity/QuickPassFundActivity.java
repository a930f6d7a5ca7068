/*
 * Shows one of three wallet web pages in a WebView, chosen by the "keyIndex" extra. onCreate reads
 * a cached, encrypted SE id and passes it to SeIdQueryTask. On a worker thread the task decrypts
 * that id, or queries and caches a new one, and returns two encrypted forms of it. Back on the UI
 * thread it stores both forms and calls initWebView, which sets up the header, the optional menu
 * and the WebView, then loads the URL from buildPageUrl. Each load is watched by an
 * SslCertificateChecker, and onDestroy stops the checker before it destroys the WebView.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;
import com.unionpay.tsm.data.param.UPAddonQuerySeIdParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiAddonEngine;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.SharedPrefs;
import com.unionpay.tsm.utils.UPTsmUtils;
import com.unionpay.tsm.utils.UrlConstants;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.AsyncTaskExecutor;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.SslCertificateChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuickPassFundActivity extends HeaderActivity {
   static final int[] seIdPageTypes;
   private WebView webView;
   /**
    * Replaced on every loadUrl call; it holds the checker for the most recent load so onDestroy
    * can stop it.
    */
   SslCertificateChecker webLoader;
   private static final String[] pageUrls;
   View errorView;
   /**
    * Page that reload(View) loads again; reload does nothing while this is null or empty.
    */
   String reloadUrl;
   boolean isLoaded;
   /**
    * Set to true by onBackPressed when it steps back in the WebView history instead of finishing.
    */
   boolean backNavigated;
   /**
    * Filled by SeIdQueryTask.onPostExecute from the "rsaEncryptSeId" result key, or null when the
    * task returns no bundle.
    */
   private String rsaEncryptSeId;
   private String sm2EncryptSeId;
   private View menuView;
   /**
    * Created on the first more() call and reused on later calls.
    */
   PopupWindow menuPopup;

   public QuickPassFundActivity() {
      this.reloadUrl = null;
      this.isLoaded = false;
      this.backNavigated = false;
      this.rsaEncryptSeId = null;
      this.sm2EncryptSeId = null;
   }

   /**
    * An empty URL ends the activity rather than showing a blank page.
    */
   private void loadUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         this.webLoader = new SslCertificateChecker(this.webView, new CertificateCallback(this));
         Logger.debug("webView loadUrl: " + url);
         this.webView.loadUrl(url);
         // Monitoring starts only after the load is issued, with a new checker per load.
         this.webLoader.startMonitoring();
      } else {
         this.finish();
      }
   }

   // Only the first two pages receive the encrypted SE id as query parameters.
   private String buildPageUrl(int type) {
      StringBuilder url = new StringBuilder();
      url.append(UrlConstants.walletServerUrl);
      url.append(pageUrls[type]);
      // The three conditions exclude each other, so at most one query string is added. For type 0
      // with rsa "A" and sm2 "B" the result is walletServerUrl + "...money.html?seid=A&seidNat=B";
      // with only "A" it ends in "?seid=A". Type 2 never gets parameters.
      if (type < 2 && !TextUtils.isEmpty(this.rsaEncryptSeId) && TextUtils.isEmpty(this.sm2EncryptSeId)) {
         url.append("?seid=");
         Logger.debug("rsaEncryptSeId: " + this.rsaEncryptSeId);
         url.append(this.rsaEncryptSeId);
      }

      if (type < 2 && !TextUtils.isEmpty(this.sm2EncryptSeId) && TextUtils.isEmpty(this.rsaEncryptSeId)) {
         url.append("?seidNat=");
         Logger.debug("sm2EncryptSeId: " + this.sm2EncryptSeId);
         url.append(this.sm2EncryptSeId);
      }

      if (type < 2 && !TextUtils.isEmpty(this.sm2EncryptSeId) && !TextUtils.isEmpty(this.rsaEncryptSeId)) {
         url.append("?seid=");
         Logger.debug("rsaEncryptSeId: " + this.rsaEncryptSeId);
         url.append(this.rsaEncryptSeId);
         url.append("&seidNat=");
         Logger.debug("sm2EncryptSeId: " + this.sm2EncryptSeId);
         url.append(this.sm2EncryptSeId);
      }

      return url.toString();
   }

   /**
    * Builds the popup menu content once. Each item object supplies the values stored under
    * "keyMenuIcon" and "keyMenuName", which SimpleAdapter binds to the icon and name views.
    */
   private void initMenu() {
      this.menuView = this.getLayoutInflater().inflate(R.layout.menu_list, null);
      ListView menuListView = (ListView)this.menuView.findViewById(R.id.lv_menu);
      if (menuListView != null) {
         menuListView.setOnItemClickListener(new FundMenuClickListener(this));
         List data = new ArrayList();
         data.add(new WithdrawalRecordMenu(this));
         data.add(new GuideMenu(this));
         SimpleAdapter adapter = new SimpleAdapter(this, (List)data, R.layout.menu_item, new String[]{"keyMenuIcon", "keyMenuName"}, new int[]{R.id.iv_menu_icon, R.id.tv_menu_name});
         menuListView.setAdapter(adapter);
      }

   }

   private void initWebView() {
      this.initHeaderWindow();
      this.webView = (WebView)this.findViewById(R.id.wv_quickpass);
      this.errorView = this.findViewById(R.id.ll_error);
      // The same value picks the header below and indexes pageUrls in buildPageUrl, so it must be
      // 0, 1 or 2; the default of 0 gives the main page.
      int type = this.getIntent().getIntExtra("keyIndex", 0);
      if (1 == type) {
         // 8 is View.GONE, so the sub-pages hide the "more" button; the main page uses 0
         // (View.VISIBLE) and builds the menu.
         this.setMoreVisibility(8);
         this.setHeaderTitleRes(R.string.withdrawal_record);
      } else if (2 == type) {
         this.setMoreVisibility(8);
         this.setHeaderTitleRes(R.string.activity_guide);
      } else {
         this.setMoreVisibility(0);
         this.setHeaderTitle("");
         this.initMenu();
      }

      this.webView.setWebViewClient(new FundWebViewClient(this));
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setAllowFileAccess(false);
      int version = Build.VERSION.SDK_INT;
      // Remove the JavaScript interfaces that older WebViews expose by default.
      if (version < 17 && version > 10) {
         this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
         this.webView.removeJavascriptInterface("accessibility");
         this.webView.removeJavascriptInterface("accessibilityTraversal");
      }

      // Runs only after SeIdQueryTask has set or cleared the encrypted ids, so the query string
      // reflects the task result.
      this.loadUrl(this.buildPageUrl(type));
   }

   @Override
   public void back(View view) {
      this.onBackPressed();
   }

   @Override
   public void more(View view) {
      int popWidth = this.getResources().getDimensionPixelSize(R.dimen.menu_width);
      int popHeight = this.getResources().getDimensionPixelSize(R.dimen.menu_height);
      View decorView = this.getHeaderView();
      int xIncrement = 0;
      int yIncrement = 0;
      // Needs menuView from initMenu, which is built only on the main page, where the "more"
      // button is visible.
      if (this.menuPopup == null) {
         this.menuPopup = this.createPopupWindow(this.menuView, popWidth, popHeight);
      }

      if (decorView != null) {
         // 8388661 is Gravity.TOP | Gravity.END, so the popup is shown in the top end corner over
         // the header with no offset.
         this.menuPopup.showAtLocation(decorView, 8388661, xIncrement, yIncrement);
      }

   }

   @Override
   public void onBackPressed() {
      if (this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         this.backNavigated = true;
      } else {
         this.finish();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_quickpassfund);
      UPTsmUtils.acquireWalletUrlConfigInfo();
      // Encrypted SE id cached by an earlier SeIdQueryTask run, or null if none was stored; it
      // reaches the task as params[0].
      String seId = SharedPrefs.getString2(this.getApplicationContext(), "seId", null);

      try {
         // If the task cannot be started the activity finishes without showing any page.
         AsyncTaskExecutor.executeTask(new SeIdQueryTask(), new Object[]{seId});
      } catch (IOException e) {
         e.printStackTrace();
         this.finish();
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The checker is stopped before the WebView it watches is destroyed.
      if (this.webLoader != null) {
         this.webLoader.stopMonitoring();
      }

      if (this.webView != null) {
         this.webView.destroy();
      }

   }

   public void reload(View view) {
      if (!TextUtils.isEmpty(this.reloadUrl)) {
         this.webView.loadUrl(this.reloadUrl);
      }

   }

   static {
      seIdPageTypes = new int[]{1, 2};
      // Paths relative to UrlConstants.walletServerUrl, indexed by page type: 0 is the main page,
      // 1 the withdrawal record and 2 the activity guide.
      pageUrls = new String[]{"webV3/activity/cloudQuickPay/html/money.html", "webV3/activity/cloudQuickPay/html/withdrawalRecord.html", "webV3/activity/cloudQuickPay/html/activities.html"};
   }

   private class SeIdQueryTask extends AsyncTask<Object, Void, Bundle> {
      @Override
      protected void onPostExecute(Bundle result) {
         // A null result clears both ids, so the page still loads, but without SE id parameters.
         if (result == null) {
            QuickPassFundActivity.this.rsaEncryptSeId = null;
            QuickPassFundActivity.this.sm2EncryptSeId = null;
         } else {
            QuickPassFundActivity.this.rsaEncryptSeId = result.getString("rsaEncryptSeId");
            QuickPassFundActivity.this.sm2EncryptSeId = result.getString("sm2EncryptSeId");
         }

         Logger.error("rsaEncryptSeId: " + QuickPassFundActivity.this.rsaEncryptSeId);
         Logger.error("sm2EncryptSeId: " + QuickPassFundActivity.this.sm2EncryptSeId);

         // Any exception during WebView setup, for example a missing view, finishes the activity.
         try {
            QuickPassFundActivity.this.initWebView();
         } catch (Exception e) {
            QuickPassFundActivity.this.finish();
         }

      }

      // Uses the cached encrypted SE id if present, otherwise queries it and caches it.
      @Override
      protected Bundle doInBackground(Object... params) {
         // On the TEE channel no SE id is looked up and the page loads without parameters.
         if (DeviceInfo.isTeeChannel()) {
            return null;
         } else {
            XiaomiTsmClient client = XiaomiTsmClient.getInstance(QuickPassFundActivity.this.getApplicationContext());
            String cplc = client.getCplc();
            // The CPLC keys both the decryption of the cached id and the cache write below, so
            // nothing can be done without it.
            if (TextUtils.isEmpty(cplc)) {
               return null;
            } else {
               String seId = null;
               if (!TextUtils.isEmpty((String)params[0])) {
                  // Cached path: the stored value is decrypted with the CPLC, and no network query
                  // is made.
                  seId = IJniInterface.dDWK(cplc, (String)params[0]);
               } else {
                  UPAddonQuerySeIdParam seIdParam = new UPAddonQuerySeIdParam();
                  seIdParam.setSeIdAlias(cplc);
                  XiaomiAddonEngine engine = XiaomiAddonEngine.getInstance(QuickPassFundActivity.this.getApplicationContext());
                  Bundle seIdResponse = engine.querySeId(seIdParam);
                  String respCode = seIdResponse.getString("resp");
                  // Only response code "0000" is read as success; any other code leaves seId null
                  // and the task returns null.
                  if ("0000".equals(respCode)) {
                     UPAddonSeIdResult seIdResult = (UPAddonSeIdResult)seIdResponse.getSerializable("msg");
                     if (seIdResult != null) {
                        seId = seIdResult.getSeId();
                     }

                     if (!TextUtils.isEmpty(seId)) {
                        // Encrypted with the same CPLC so that the next onCreate can decrypt it
                        // through dDWK.
                        String encryptedSeId = IJniInterface.eDWK(cplc, seId);
                        Context context = QuickPassFundActivity.this.getApplicationContext();
                        SharedPrefs.putString(context, "seId", encryptedSeId);
                     }
                  }
               }

               // The bundle always carries both encrypted forms, under the keys that onPostExecute
               // reads.
               if (!TextUtils.isEmpty(seId)) {
                  Bundle bundle = new Bundle();
                  String rsaEncryptSeId = IJniInterface.eS(seId);
                  bundle.putString("rsaEncryptSeId", rsaEncryptSeId);
                  String sm2EncryptSeId = IJniInterface.sM2ES(seId);
                  bundle.putString("sm2EncryptSeId", sm2EncryptSeId);
                  return bundle;
               } else {
                  return null;
               }
            }
         }
      }
   }
}
