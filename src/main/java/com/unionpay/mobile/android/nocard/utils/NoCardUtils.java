/*
 * Gathers the static helpers a card-less payment flow uses to read its launch request, describe
 * the device and pick cards, filling a shared PayData as it goes. parseIntent is the entry point:
 * it sets a launch type, reads domain settings from SecurePrefs and either reads Intent extras or
 * hands a URI query to parseSchemeUri and parseTokenPayData. Both paths fill the SE branding
 * fields through applyTitleImage, applyDefaultTitleColor and applyDefaultCancelColor. The native
 * message wrappers all lock one class monitor, so at most one IJniInterface call runs at a time.
 * The remaining helpers report device, network, screen and NFC details, or mark one card in a list
 * as selected.
 */
package com.unionpay.mobile.android.nocard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPConfigsResp;
import com.unionpay.mobile.pay.model.UPDomain;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPSeUiConf;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;
import com.unionpay.mobile.pay.utils.SystemPropertiesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.TimeZone;

public class NoCardUtils {

  /**
   * Builds one '|'-separated bind record with a comma-separated payInfo_ tail; if mpan or mode is
   * empty it returns an empty string. Only actived, tokenNo, isDefault and mode carry caller data,
   * and every other field gets pmSeed.
   */
  public static String buildBindInfo(String mode, String mpan, String activated, String defaultTokens) {
    String pmSeed = "";
    StringBuffer sb = new StringBuffer();
    if (!TextUtils.isEmpty(mpan) && !TextUtils.isEmpty(mode)) {
      sb.append("bindId:");
      sb.append(pmSeed);
      sb.append("|pan:");
      sb.append(pmSeed);
      sb.append("|name:");
      sb.append(pmSeed);
      sb.append("|issuerCode:");
      sb.append(pmSeed);
      sb.append("|isDefault:");
      sb.append(pmSeed);
      sb.append("|enable:");
      sb.append(pmSeed);
      sb.append("|actived:");
      sb.append(activated);
      sb.append("|payInfo_");
      sb.append("tokenNo:");
      sb.append(mpan);
      sb.append(",isDefault:");
      // This is a substring test, so with defaultTokens "T1;T2" and mpan "T1" isDefault becomes
      // "1"; an mpan that appears anywhere inside defaultTokens counts as a default too.
      if (!TextUtils.isEmpty(defaultTokens) && defaultTokens.contains(mpan)) {
        sb.append("1");
      } else {
        sb.append(pmSeed);
      }
      sb.append(",mode:");
      sb.append(mode);
      sb.append(",name:");
      sb.append(pmSeed);
      sb.append(",action:");
      sb.append(pmSeed);
    }
    return sb.toString();
  }

  /**
   * Joins one buildBindInfo record per card with ';', checking every card against the "def_tokens"
   * value stored in SecurePrefs; a null or empty list gives an empty string.
   */
  public static String buildTokenList(List<CardAttribute> list, Context context) {
    String secureValue = SecurePrefs.getSecureValue(context, "def_tokens");
    StringBuffer sb = new StringBuffer();
    for (int i = 0; list != null && i < list.size(); i++) {
      CardAttribute cardAttribute = list.get(i);
      sb.append(
          buildBindInfo(
              cardAttribute.getMode(),
              cardAttribute.getMpan(),
              cardAttribute.getActivated(),
              secureValue));
      // The separator goes in even when a record is empty, so three cards with a blank middle
      // record give "A;;C".
      if (i != list.size() - 1) {
        sb.append(";");
      }
    }
    return sb.toString();
  }

  /**
   * Puts the cancel-button colour in bankCount, which parseIntent also fills from
   * Color.parseColor, so it holds a packed ARGB int; a null payData is ignored.
   */
  public static void applyDefaultCancelColor(PayData payData) {
    if (payData != null) {
      // Starts from a fallback that any bindId without its own branch below keeps; several
      // branches assign this same value again.
      payData.bankCount = -16777216;
      if (payData.matchesBindId("02")) {
        payData.bankCount = -328966;
      } else if (payData.matchesBindId("04")) {
        payData.bankCount = -16744977;
      } else if (payData.matchesBindId("27")) {
        payData.bankCount = -15102483;
      } else if (payData.matchesBindId("29")) {
        payData.bankCount = -16777216;
      } else if (payData.matchesBindId("33")) {
        payData.bankCount = -12226561;
      } else if (payData.matchesBindId("35")) {
        payData.bankCount = -16777216;
      } else if (payData.matchesBindId("36")) {
        payData.bankCount = -16777216;
      } else if (payData.matchesBindId("38")) {
        payData.bankCount = -16744977;
      }
    }
  }

  /**
   * Puts the title colour in payType: a fallback for every bindId, with one code overriding it.
   */
  public static void applyDefaultTitleColor(PayData payData) {
    if (payData != null) {
      payData.payType = -1;
      if (payData.matchesBindId("02")) {
        payData.payType = -12562834;
      }
    }
  }

  /**
   * Stores a drawable resource id in cardCount for the known bindId codes; a null context or
   * payData leaves it unchanged.
   */
  public static void applyTitleImage(Context context, PayData payData) {
    if (payData != null && context != null) {
      int titleImage;
      if (payData.matchesBindId("02")) {
        titleImage = R.drawable.upmp_sp_02_title;
      } else if (payData.matchesBindId("04")) {
        titleImage = R.drawable.upmp_sp_04_title;
      } else if (payData.matchesBindId("27")) {
        titleImage = R.drawable.upmp_sp_27_title;
      } else if (payData.matchesBindId("29")) {
        titleImage = R.drawable.upmp_sp_29_title;
      } else if (payData.matchesBindId("33")) {
        titleImage = R.drawable.upmp_sp_33_title;
      } else if (payData.matchesBindId("35")) {
        titleImage = R.drawable.upmp_sp_35_title;
      } else if (payData.matchesBindId("36")) {
        titleImage = R.drawable.upmp_sp_36_title;
      } else {
        // Unknown SE types keep their current title image
        if (!payData.matchesBindId("38")) {
          return;
        }
        titleImage = R.drawable.upmp_sp_38_title;
      }
      payData.cardCount = titleImage;
    }
  }

  /**
   * Scales by the display density and adds 0.5 before the int cast, so positive results round to
   * the nearest pixel: 11 at density 1.5 gives 16.5 + 0.5 = 17.
   */
  public static int dipToPx(Context context, float f) {
    return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
  }

  /**
   * The method and the block lock the same NoCardUtils.class monitor (the second lock is
   * reentrant), so this call and the other native wrappers below never overlap.
   */
  public static synchronized String encryptMessage(long handle, String message) {
    String encryptMessageSM;
    synchronized (NoCardUtils.class) {
      encryptMessageSM = IJniInterface.encryptMessageSM(handle, message);
    }
    return encryptMessageSM;
  }

  public static synchronized String decryptResponseMessage(long handle, String response) {
    String decryptResponseSM;
    synchronized (NoCardUtils.class) {
      decryptResponseSM = IJniInterface.decryptResponseSM(handle, response);
    }
    return decryptResponseSM;
  }

  public static synchronized String desEncryptMessage(long handle, String message, String key) {
    String desEncryptMessageSM;
    synchronized (NoCardUtils.class) {
      desEncryptMessageSM = IJniInterface.desEncryptMessageSM(handle, message, key);
    }
    return desEncryptMessageSM;
  }

  public static synchronized String rsaPrivateEncryptMessage(long handle, String message) {
    String rsaPrivateEncryptMessageSM;
    synchronized (NoCardUtils.class) {
      rsaPrivateEncryptMessageSM = IJniInterface.rsaPrivateEncryptMessageSM(handle, message);
    }
    return rsaPrivateEncryptMessageSM;
  }

  public static synchronized String commonMessage(long handle, String first, String second, String third) {
    String commonMessageSM;
    synchronized (NoCardUtils.class) {
      commonMessageSM = IJniInterface.commonMessageSM(handle, first, second, third);
    }
    return commonMessageSM;
  }

  public static synchronized String getMsgExtra(long handle, String message) {
    String msgExtraSM;
    synchronized (NoCardUtils.class) {
      msgExtraSM = IJniInterface.getMsgExtraSM(handle, message);
    }
    return msgExtraSM;
  }

  public static synchronized void setSessionKey(long handle, String sessionKey) {
    synchronized (NoCardUtils.class) {
      IJniInterface.setSessionKeySM(handle, sessionKey);
    }
    return;
  }

  /**
   * Strips every space, so a model "A B 1" is reported as "AB1".
   */
  public static String getDeviceModel() {
    String model = Build.MODEL.trim();
    if (model != null) {
      model = model.replace(" ", "");
    }
    return model;
  }

  public static String getRadioVersion() {
    String version = "";
    try {
      version = Build.getRadioVersion();
      return version;
    } catch (Exception e) {
      return version;
    }
  }

  /**
   * Returns "disConnect" when no network is active or available, otherwise a label from
   * ConnectivityManager's type constants: 0 is mobile and 1 is wifi.
   */
  public static String getNetworkType(Context context) {
    NetworkInfo activeNetworkInfo =
        ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    if (activeNetworkInfo == null) {
      return "disConnect";
    }
    if (!activeNetworkInfo.isAvailable()) {
      return "disConnect";
    }
    if (activeNetworkInfo.getType() == 0) {
      if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
        // Only a connected mobile network appends getExtraInfo, which can be null and then shows
        // as the text "null".
        return "mobile:" + activeNetworkInfo.getExtraInfo();
      }
      return "mobile";
    } else if (activeNetworkInfo.getType() == 1) {
      return "wifi";
    } else {
      return "other";
    }
  }

  /**
   * Short standard-time name of the default zone; daylight saving is ignored because the first
   * argument is false.
   */
  public static String getTimeZoneName() {
    return TimeZone.getDefault().getDisplayName(false, 0);
  }

  /**
   * Checks only whether that single file exists.
   */
  public static boolean isRooted() {
    return new File("/system/bin/su").exists();
  }

  /**
   * Returns the screen's long side in portrait terms: heightPixels in portrait, widthPixels in
   * landscape. A null context, missing metrics or an exception give 0.
   */
  public static int getScreenHeight(Context context) {
    if (isPortrait(context)) {
      if (context == null) {
        return 0;
      }
      try {
        Resources resources = context.getResources();
        if (resources != null) {
          DisplayMetrics displayMetrics = resources.getDisplayMetrics();
          if (displayMetrics != null) {
            return displayMetrics.heightPixels;
          }
        }
        return 0;
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    } else {
      try {
        if (context != null) {
          Resources resources = context.getResources();
          if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
              return displayMetrics.widthPixels;
            }
          }
        }
        return 0;
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    }
  }

  /**
   * Mirror of getScreenHeight: widthPixels in portrait, heightPixels in landscape, so both methods
   * report portrait dimensions whatever the current orientation.
   */
  public static int getScreenWidth(Context context) {
    if (isPortrait(context)) {
      if (context == null) {
        return 0;
      }
      try {
        Resources resources = context.getResources();
        if (resources != null) {
          DisplayMetrics displayMetrics = resources.getDisplayMetrics();
          if (displayMetrics != null) {
            return displayMetrics.widthPixels;
          }
        }
        return 0;
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    } else {
      try {
        if (context != null) {
          Resources resources = context.getResources();
          if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
              return displayMetrics.heightPixels;
            }
          }
        }
        return 0;
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    }
  }

  /**
   * Width then height joined by '*', for example "1080*1920"; both parts come from the
   * portrait-normalised getters and can be 0.
   */
  public static String getScreenSize(Context context) {
    return (getScreenWidth(context) + "*" + getScreenHeight(context)).trim();
  }

  /**
   * Any orientation other than Configuration's landscape value 2 counts as portrait, including an
   * undefined one; a null context, missing configuration or exception gives false.
   */
  public static boolean isPortrait(Context context) {
    boolean portrait = false;
    if (context == null) {
      return false;
    }
    try {
      Resources resources = context.getResources();
      if (resources != null) {
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
          if (configuration.orientation != 2) {
            portrait = true;
          }
          return portrait;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Prefers the last GPS fix and uses the network provider when GPS is disabled or has no fix; no
   * fix gives null, as does any exception, such as a missing location service or permission.
   */
  public static Location getLocation(Context context) {
    LocationManager locationManager =
        (LocationManager) context.getSystemService("location");
    Location lastKnownLocation = null;
    try {
      if (locationManager.isProviderEnabled("gps")) {
        lastKnownLocation = locationManager.getLastKnownLocation("gps");
        if (lastKnownLocation == null && locationManager.isProviderEnabled("network")) {
          return locationManager.getLastKnownLocation("network");
        }
      } else if (locationManager.isProviderEnabled("network")) {
        lastKnownLocation = locationManager.getLastKnownLocation("network");
      }
      return lastKnownLocation;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Reads 2048-byte chunks into memory until read returns 0 or less and decodes them with
   * charsetName; the caller must close the stream.
   */
  public static String readStream(InputStream inputStream, String charsetName) {
    if (inputStream == null) {
      return null;
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[2048];
    while (true) {
      try {
        int read = inputStream.read(buffer);
        if (read <= 0) {
          return byteArrayOutputStream.toString(charsetName);
        }
        byteArrayOutputStream.write(buffer, 0, read);
      } catch (Throwable e) {
        return null;
      }
    }
  }

  /**
   * "12" gives 12; null, an empty string or anything parseInt rejects, such as "abc", gives
   * defaultValue.
   */
  public static int parseIntOrDefault(String value, int defaultValue) {
    if (!TextUtils.isEmpty(value)) {
      try {
        defaultValue = Integer.parseInt(value);
      } catch (Exception e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /**
   * Reads the launch Intent into payData and returns true only when a transaction value ends up in
   * df65. attemptCount records the launch type: 0 when the extras carry "reqOriginalId", 1000 for
   * a data string starting "uppow", 1001 for any other data string. With no such key and no data
   * string it returns false without changing payData.
   */
  public static boolean parseIntent(Context context, Intent intent, PayData payData) {
    if (intent == null) {
      return false;
    }
    String intentInfo = " ===>" + intent.toString();
    boolean result = false;
    Bundle extras = intent.getExtras();
    String dataString = intent.getDataString();
    if (extras != null && extras.containsKey("reqOriginalId")) {
      payData.attemptCount = 0;
    } else if (dataString == null || dataString.length() <= 0) {
      return false;
    } else if (dataString.startsWith("uppow")) {
      payData.attemptCount = 1000;
    } else {
      payData.attemptCount = 1001;
    }
    if (extras != null) {
      String urlIndex = extras.getString("url_index");
      if (!TextUtils.isEmpty(urlIndex)) {
        // errorCode takes the "url_index" extra as an int; AppUtils.toIntOrZero converts it.
        payData.errorCode = AppUtils.toIntOrZero(urlIndex);
      }
      try {
        // The stored domain config applies only when configsResp.isValid accepts the stored mode
        // and tn, and only when both server and domainRegular are non-empty; any failure here is
        // swallowed and leaves dfKey and tradeNo as they were.
        String domainInfo = SecurePrefs.getSecureValue(context, "pref_domain_info");
        int domainMode =
            AppUtils.toIntOrZero(SecurePrefs.getSecureValue(context, "pref_domain_mode"));
        String domainTn = SecurePrefs.getSecureValue(context, "pref_domain_tn");
        UPConfigsResp configsResp = JsonUtils.fromJson(domainInfo, UPConfigsResp.class);
        if (configsResp != null && configsResp.isValid(domainMode, domainTn)) {
          UPDomain domain = configsResp.getObj(UPDomain.class);
          if (domain != null) {
            String server = domain.getServer();
            String domainRegular = domain.getDomainRegular();
            if (!TextUtils.isEmpty(server)
                && !TextUtils.isEmpty(domainRegular)) {
              payData.dfKey = server;
              payData.tradeNo = domainRegular;
            }
          }
        }
      } catch (Exception e) {
      }
      // The "server" extra is a fallback: it fills dfKey only when the stored domain config has
      // not.
      String serverExtra = extras.getString("server");
      if (serverExtra != null
          && !TextUtils.isEmpty(serverExtra)
          && TextUtils.isEmpty(payData.dfKey)) {
        payData.dfKey = serverExtra;
      }
    }
    int launchType = payData.attemptCount;
    if (launchType != 0) {
      // URI launches take the query after '?' and parse it with parseSchemeUri, which carries the
      // result back.
      if (launchType == 1000 || launchType == 1001) {
        return parseSchemeUri(context, dataString, payData);
      }
      return false;
    } else if (extras != null) {
      String exModeKey = "ex_mode";
      // retryCount takes "ex_mode" as an int; a missing or non-numeric value gives whatever
      // AppUtils.toIntOrZero returns.
      payData.retryCount = AppUtils.toIntOrZero(extras.getString(exModeKey));
      String payDataValue = null;
      String payDataKey = "paydata";
      // "paydata" wins over "tn"; with neither, df65 becomes empty and the method returns false.
      if (extras.containsKey(payDataKey)) {
        payDataValue = extras.getString(payDataKey);
      } else {
        String tnKey = "tn";
        if (extras.containsKey(tnKey)) {
          payDataValue = extras.getString(tnKey);
        }
      }
      payData.df65 = payDataValue == null ? "" : payDataValue;
      String defaultSource = "0";
      // amount comes from "calling_source" when present; "0" is used only when neither
      // "calling_source" nor "extra" exists.
      if (extras.containsKey("calling_source")) {
        payData.amount = extras.getString("calling_source");
      } else if (extras.containsKey("extra")) {
        String extra = extras.getString("extra");
        if (extra != null) {
          // "extra" is a comma-separated list of key=value pairs, and only "merchantMode=01"
          // (case-insensitive) changes anything, setting amount to "1"; with no match amount keeps
          // its earlier value.
          String[] entries = extra.split(",");
          int length = entries.length;
          int index = 0;
          while (index < length) {
            String[] keyValue = entries[index].split("=");
            if (keyValue.length >= 2
                && !TextUtils.isEmpty(keyValue[0])
                && !TextUtils.isEmpty(keyValue[1])
                && "merchantMode".equalsIgnoreCase(keyValue[0])
                && "01".equalsIgnoreCase(keyValue[1])) {
              payData.amount = "1";
            }
            index++;
          }
        }
      } else {
        payData.amount = defaultSource;
      }
      // One particular "source" value forces bindId "02"; otherwise "se_type" supplies it, and
      // with neither bindId keeps its earlier value.
      if ("samsung_out".equals(extras.getString("source"))) {
        payData.bindId = "02";
      } else if (extras.containsKey("se_type")) {
        payData.bindId = extras.getString("se_type");
      }
      // With an SE type, branding comes from extras where present: the logo names, then colour
      // strings through Color.parseColor, where an unparsable string falls back to the per-type
      // default.
      if (!TextUtils.isEmpty(payData.bindId)) {
        payData.merchantId = extras.getString("se_loading_logo");
        payData.orderToken = extras.getString("se_title_logo");
        applyTitleImage(context, payData);
        if (extras.containsKey("se_title_bg_color")) {
          try {
            payData.payType =
                Color.parseColor(extras.getString("se_title_bg_color"));
          } catch (Exception e) {
            applyDefaultTitleColor(payData);
          }
        } else {
          applyDefaultTitleColor(payData);
        }
        if (extras.containsKey("se_cancel_bg_color")) {
          try {
            payData.bankCount =
                Color.parseColor(extras.getString("se_cancel_bg_color"));
          } catch (Exception e) {
            applyDefaultCancelColor(payData);
          }
        } else {
          applyDefaultCancelColor(payData);
        }
      } else {
        // Without an SE type the title colour is set to the same value applyDefaultTitleColor
        // starts from.
        payData.payType = -1;
      }
      if (!TextUtils.isEmpty(payData.df65)) {
        result = true;
      }
      return result;
    } else {
      return false;
    }
  }

  /**
   * Marks only the card at index as selected, clears the flag on every other non-null card and
   * returns the chosen one. An index out of range, or one holding null, clears them all and
   * returns null.
   */
  public static UPCard selectCardByIndex(UPGetCardResp cardResp, int index) {
    UPCard selected = null;
    if (cardResp != null) {
      List<UPCard> cards = cardResp.getCards();
      if (cards != null && cards.size() > 0) {
        for (int i = 0; i < cards.size(); i++) {
          UPCard card = cards.get(i);
          if (card != null) {
            card.setSelected(i == index);
            if (i == index) {
              selected = card;
            }
          }
        }
      }
    }
    return selected;
  }

  /**
   * Selects every card whose pan equals target's and clears the rest. If several share that pan
   * all stay selected and the last one is returned; a null target pan clears all and returns null.
   */
  public static UPCard selectCard(UPGetCardResp cardResp, UPCard target) {
    UPCard selected = null;
    if (!(cardResp == null || target == null)) {
      List<UPCard> cards = cardResp.getCards();
      String pan = target.getPan();
      if (cards != null && cards.size() > 0) {
        for (int i = 0; i < cards.size(); i++) {
          UPCard card = cards.get(i);
          if (card != null) {
            if (pan != null && pan.equals(card.getPan())) {
              card.setSelected(true);
              selected = card;
            } else {
              card.setSelected(false);
            }
          }
        }
      }
    }
    return selected;
  }

  /**
   * Returns the first card in list order whose pan ends with suffix, for example "1234"; an empty
   * suffix or list, or no match, gives null.
   */
  public static UPCard findCardByPanSuffix(List<UPCard> list, String suffix) {
    if (!TextUtils.isEmpty(suffix) && list != null && list.size() > 0) {
      for (UPCard card : list) {
        if (card != null) {
          String pan = card.getPan();
          if (pan != null) {
            if (pan.endsWith(suffix)) {
              return card;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Finds a vendor label: first the system property, then a settings entry with the ".online"
   * name, read from Settings.Global on API 17 and up and from Settings.System before that. Only
   * the part before the first '|' is kept, Build.MANUFACTURER is the fallback, and the result is
   * upper-cased.
   */
  public static String getTsmVendor(Context context) {
    String empty = "";
    String vendor = SystemPropertiesUtils.getProperty("ro.product.cuptsm", null);
    if (TextUtils.isEmpty(vendor)) {
      if (context != null && !TextUtils.isEmpty("ro.product.cuptsm.online")) {
        try {
          if (Build.VERSION.SDK_INT >= 17) {
            vendor =
                Settings.Global.getString(
                    context.getContentResolver(), "ro.product.cuptsm.online");
          } else {
            vendor =
                Settings.System.getString(
                    context.getContentResolver(), "ro.product.cuptsm.online");
          }
        } catch (Exception e) {
          e.printStackTrace();
          vendor = empty;
        }
      } else {
        vendor = empty;
      }
    }
    try {
      if (!TextUtils.isEmpty(vendor)) {
        // "abc|x" becomes "abc", and "ABC" after upper-casing.
        vendor = vendor.split("\\|")[0];
      }
    } catch (Exception e) {
    }
    if (TextUtils.isEmpty(vendor)) {
      vendor = Build.MANUFACTURER;
    }
    // An empty result is returned as is, because there is nothing to upper-case.
    if (TextUtils.isEmpty(vendor)) {
      return vendor;
    }
    return vendor.toUpperCase();
  }

  // Three status digits: NFC enabled (1) or disabled (2), HCE support, SE flag
  @SuppressLint({"NewApi"})
  public static String getNfcStatus(Context context, String seFlag) {
    // The SE digit is set whenever seFlag is anything but "000", null included. Before API 10, or
    // with no NFC adapter, only that digit can be set, so the result is "000" or "001". For
    // example, enabled NFC with HCE and seFlag "010" gives "111".
    StringBuffer stringBuffer = new StringBuffer("000");
    if (!"000".equals(seFlag)) {
      stringBuffer.setCharAt(2, '1');
    }
    if (Build.VERSION.SDK_INT < 10) {
      return stringBuffer.toString();
    }
    NfcAdapter defaultAdapter =
        ((NfcManager) context.getSystemService("nfc")).getDefaultAdapter();
    if (defaultAdapter == null) {
      return stringBuffer.toString();
    }
    if (defaultAdapter.isEnabled()) {
      stringBuffer.setCharAt(0, '1');
    } else {
      stringBuffer.setCharAt(0, '2');
    }
    // The HCE digit needs API 19 and the host card emulation system feature; a disabled adapter
    // can still report it.
    if (Build.VERSION.SDK_INT >= 19
        && context.getPackageManager().hasSystemFeature("android.hardware.nfc.hce")) {
      stringBuffer.setCharAt(1, '1');
    }
    return stringBuffer.toString();
  }

  public static boolean parseSchemeUri(Context context, String uri, PayData payData) {
    if (uri != null) {
      String[] parts = uri.split("\\?", 2);
      if (parts.length >= 2) {
        return parseTokenPayData(context, parts[1], payData);
      }
    }
    return false;
  }

  /**
   * Parses the query, then decodes paydata in three steps: URL decoding, Base64 decoding with the
   * default flags, and UTF-8 text. The text is a comma-separated name=value list that fills
   * payData. Returns true only when df65 ends up non-empty.
   */
  public static boolean parseTokenPayData(
      Context context, String query, PayData payData) {
    String decoded;
    String bgColor;
    byte[] bytes;
    String[] pairs = query.split("&");
    String style = null;
    String encodedPayData = null;
    boolean result = false;
    // Keys match case-insensitively and a later duplicate replaces an earlier one; pairs without
    // '=' are skipped, and values may themselves contain '='.
    for (String pair : pairs) {
      String[] keyValue = pair.split("=", 2);
      if (keyValue.length >= 2) {
        String key = keyValue[0];
        if (key.equalsIgnoreCase("style")) {
          style = keyValue[1];
        } else if (key.equalsIgnoreCase("paydata")) {
          encodedPayData = keyValue[1];
        }
      }
    }
    // The query is used only when style is "token" and paydata is present.
    if (style == null || !style.equalsIgnoreCase("token") || encodedPayData == null) {
      return false;
    }
    String payDataInfo = "paydata=" + encodedPayData;
    try {
      decoded = URLDecoder.decode(encodedPayData, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      decoded = null;
    }
    String decodeInfo = "url deocode result:" + decoded;
    // If any decoding step fails, decoded ends up null, the field loop is skipped and the result
    // is false.
    if (decoded != null) {
      try {
        bytes = Base64.decode(decoded, 0);
      } catch (Exception e) {
        e.printStackTrace();
        bytes = null;
      }
    } else {
      bytes = null;
    }
    String textColor = null;
    if (bytes != null) {
      try {
        decoded = new String(bytes, "UTF-8");
      } catch (Exception e) {
        e.printStackTrace();
        decoded = null;
      }
    } else {
      decoded = null;
    }
    String orderInfo = "order info:" + decoded + "\n";
    if (!TextUtils.isEmpty(decoded)) {
      // retryCount is reset before the loop, so without a usetestmode field it stays 0; "true",
      // "test" and "inner" map to 1, 2 and 98, and any other value leaves it 0.
      payData.retryCount = 0;
      for (String entry :
          decoded.split(",")) {
        String[] fields = entry.trim().split("=", 2);
        String testModeKey = "usetestmode";
        String testValue = "test";
        // Fields with an empty name or value are skipped; names match case-insensitively, and a
        // later field with the same name overwrites an earlier one.
        if (fields.length >= 2
            && !TextUtils.isEmpty(fields[0])
            && !TextUtils.isEmpty(fields[1])) {
          String name = fields[0].trim();
          String value = fields[1].trim();
          if (name.equalsIgnoreCase("tn")) {
            payData.df65 = value;
          } else if (testModeKey.equalsIgnoreCase(name)) {
            if ("true".equalsIgnoreCase(value)) {
              payData.retryCount = 1;
            } else if (testValue.equalsIgnoreCase(value)) {
              payData.retryCount = 2;
            } else if ("inner".equalsIgnoreCase(value)) {
              payData.retryCount = 98;
            }
          } else if ("ResultURL".equalsIgnoreCase(name)) {
            try {
              // ResultURL is URL-decoded a second time; if that fails, errorMsg keeps its earlier
              // value.
              payData.errorMsg = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else if ("scheme".equalsIgnoreCase(name)) {
            payData.sessionKey = value;
          } else if ("packageName".equalsIgnoreCase(name)) {
            payData.sessionToken = value;
          } else if ("seType".equalsIgnoreCase(name)) {
            payData.bindId = value;
          }
        }
      }
      // bindId may come from seType here or be left from an earlier value; either way it selects
      // the SecurePrefs entry named "se_ui_conf" plus the bindId, for example "se_ui_conf02".
      if (!TextUtils.isEmpty(payData.bindId)) {
        String confKey = "se_ui_conf" + payData.bindId;
        String confJson = SecurePrefs.getSecureValue(context, confKey);
        try {
          UPSeUiConf seUiConf = JsonUtils.fromJson(confJson, UPSeUiConf.class);
          String titleLogo = seUiConf != null ? seUiConf.getTitleLogo() : null;
          String loadingLogo = seUiConf != null ? seUiConf.getLoadingLogo() : null;
          if (seUiConf != null) {
            bgColor = seUiConf.getBgColor();
          } else {
            bgColor = textColor;
          }
          if (seUiConf != null) {
            textColor = seUiConf.getTextColor();
          }
          // Logo names replace the current ones only when the stored config gives a non-empty
          // value.
          if (!TextUtils.isEmpty(titleLogo)) {
            payData.orderToken = titleLogo;
          }
          if (!TextUtils.isEmpty(loadingLogo)) {
            payData.merchantId = loadingLogo;
          }
          // A missing or unparsable colour makes parseColor throw, so the per-type default is
          // applied instead.
          try {
            payData.payType = Color.parseColor(bgColor);
          } catch (Exception e) {
            applyDefaultTitleColor(payData);
          }
          try {
            payData.bankCount = Color.parseColor(textColor);
          } catch (Exception e) {
            applyDefaultCancelColor(payData);
          }
          applyTitleImage(context, payData);
        } catch (Exception e) {
          applyTitleImage(context, payData);
          applyDefaultTitleColor(payData);
          applyDefaultCancelColor(payData);
        }
      }
      if (!TextUtils.isEmpty(payData.df65)) {
        result = true;
      }
    }
    return result;
  }

  /**
   * The built-in string for code, with no format argument.
   */
  public static String getDefaultText(int code) {
    return resolveText(code, null, null);
  }

  /**
   * An explicit text always wins. Otherwise code picks a LanguageStrings.current field: 2 ok, 6
   * retry, 7 next step, 9 pay title, 10 back, 11 submit, 12 cancel pay, 13 sure, 14 input hint, 15
   * tip, 16 contact, 17 agree, 18 add card, 19 bank hint, and any other code confirmText.
   */
  public static String resolveText(int code, String text, String arg) {
    if (TextUtils.isEmpty(text)) {
      if (code != 2) {
        if (code != 6) {
          if (code != 7) {
            if (code == 9) {
              text = LanguageStrings.current.payTitle;
            } else if (code != 10) {
              if (code != 11) {
                if (code != 12) {
                  if (code != 13) {
                    if (code != 14) {
                      if (code != 15) {
                        if (code != 16) {
                          if (code != 17) {
                            if (code != 18) {
                              if (code != 19) {
                                text = LanguageStrings.current.confirmText;
                              } else {
                                text = LanguageStrings.current.bankHint;
                              }
                            } else {
                              text = LanguageStrings.current.addCardText;
                            }
                          } else {
                            text = LanguageStrings.current.agreeText;
                          }
                        } else {
                          text = LanguageStrings.current.contactText;
                        }
                      } else {
                        text = LanguageStrings.current.tipText;
                      }
                    } else {
                      text = LanguageStrings.current.inputHint;
                    }
                  } else {
                    text = LanguageStrings.current.sureText;
                  }
                } else {
                  text = LanguageStrings.current.cancelPayText;
                }
              } else {
                text = LanguageStrings.current.submitText;
              }
            } else {
              text = LanguageStrings.current.backText;
            }
          } else {
            text = LanguageStrings.current.nextStepText;
          }
        } else {
          text = LanguageStrings.current.retryText;
        }
      } else {
        text = LanguageStrings.current.okText;
      }
    }
    // arg is used only when both strings are non-empty: resolveText(99, "Pay %s", "10.00") gives
    // "Pay 10.00", while a null arg returns the text unformatted.
    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(arg)) {
      return text;
    }
    return String.format(text, new Object[]{arg});
  }
}
