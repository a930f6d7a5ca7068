/*
 * Collects device, locale, storage, network and secure-element facts through static lookups,
 * several of them backed by lazily filled static caches. The product name is looked up in a system
 * property, then in a settings value, then through the TSM client. Its second "|" field selects
 * the channel, and the channel decides whether getSeId returns the trust id or the CPLC.
 * getSplitFlowKey hashes that id with SHA-256 and keeps the result both in memory and in shared
 * preferences. setContext must run before any method that uses the stored context.
 */
package com.unionpay.tsm.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;

import java.util.Locale;

public class DeviceInfo
{
    /**
     * Second field of the product name once parsed; while it is empty, isTeeChannel parses again
     * on every call.
     */
    private static String cachedSeType = "";
    /**
     * The channel value that marks the TEE path; it is compared exactly, case included.
     */
    private static String teeType = "TEE";
    /**
     * Cached product name; when all three sources are empty it stays empty, and the lookup repeats
     * on the next call.
     */
    private static String productName = "";
    /**
     * In-memory copy of the split-flow key, filled by the first getSplitFlowKey call.
     */
    private static String splitFlowKey;
    private static Context appContext;
    private static String versionName;
    private static String customInfo ;

    static {
        customInfo = "";
    }

    @TargetApi(value=14)
    public static String getRadioVersion()
    {
        return android.os.Build.getRadioVersion();
    }

    private static String getSettingValue(Context context, String action)
    {
        // Returns empty when there is no context or no name; a setting that is absent comes back
        // as null from the settings provider.
        if (context != null && !TextUtils.isEmpty((CharSequence)action))
        {
            // API 17 and later read the global settings table; older releases read the system
            // table.
            if (Build.VERSION.SDK_INT >= 17)
                return Settings.Global.getString(context.getContentResolver(), action);
            return Settings.System.getString(context.getContentResolver(), action);
        }
        return "";
    }

    public static void setContext(Context context)
    {
        DeviceInfo.appContext = context;
    }

    public static void setCustomInfo(String customInfo) {
        DeviceInfo.customInfo = customInfo;
    }

    public static synchronized String getSeId() {
        // Synchronized together with getSplitFlowKey, which calls it to build the key; the TEE
        // channel uses the trust id, and any other channel uses the CPLC.
        if(isTeeChannel()){
            return XiaomiTsmClient.getInstance(appContext).getTrustId();
        }
        return XiaomiTsmClient.getInstance(appContext).getCplc();
    }

    // True when the value has a second "|"-separated part to read
    private static boolean isSplitValid(String str)
    {
        // For "NAME|TEE" the split gives two parts; "NAME|" gives only one, because split drops
        // trailing empty strings.
        return !TextUtils.isEmpty((CharSequence)str) && str.split("\\|").length >= 2;
    }

    public static String getVersionName()
    {
        // Computed once and then cached; after a NameNotFoundException the field stays null, so
        // the lookup is retried on the next call and an empty string is returned in the meantime.
        if (DeviceInfo.versionName == null)
            try
            {
                PackageInfo clientInfo = DeviceInfo.appContext.getPackageManager().getPackageInfo(DeviceInfo.appContext.getPackageName(), 0);
                DeviceInfo.versionName = String.valueOf(clientInfo.versionName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        return (DeviceInfo.versionName == null) ? "" : DeviceInfo.versionName;
    }

    public static String getLocale()
    {
        Locale locale;
        // API 24 and later take the first entry of the user's locale list; the result looks like
        // en_US, or en_ when no country is set.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }
        return (locale == null) ? "" : (locale.getLanguage() + '_' + locale.getCountry());
    }

    public static String getCustomInfo() {
        return customInfo;
    }

    public static String getManufacturerProduct()
    {
        return android.os.Build.MANUFACTURER + '_' + Build.PRODUCT;
    }

    public static synchronized String getSplitFlowKey()
    {
        String str = "";
        // Lookup order is memory, then the preference key keySplitFlow, then a fresh hash of the
        // SE id that is written back to preferences; later calls are then served from memory.
        if (!TextUtils.isEmpty((CharSequence)DeviceInfo.splitFlowKey))
        {
            Logger.info("get split flow key in memory is " + DeviceInfo.splitFlowKey);
            str = DeviceInfo.splitFlowKey;
        }
        else
        {
            str = SharedPrefs.getString2(appContext, "keySplitFlow", "");
            Logger.info("get split flow key sha256 from sp is " + str);
            if (TextUtils.isEmpty(str))
            {
                str = UPTsmUtils.getSha256String(getSeId());
                SharedPrefs.putString(appContext, "keySplitFlow", str);
                Logger.info("get split flow key sha256 from vendor is " + str);
            }
            DeviceInfo.splitFlowKey = str;
        }
        return str;
    }

    public static String getOsName()
    {
        return "android";
    }

    public static String getSdkVersion()
    {
        return android.os.Build.VERSION.SDK;
    }

    public static String getProductName() {
        String name ;
        // Each fallback runs only if every earlier source gave an empty value.
        if (TextUtils.isEmpty((CharSequence)productName))
        {
            name = getSeNameFromProp();
            productName = name;
        }
        if (TextUtils.isEmpty((CharSequence)productName))
        {
            name = getSeNameFromSettings();
            productName = name;
        }
        if (TextUtils.isEmpty((CharSequence)productName))
        {
            name = getXiaomiSeName();
            productName = name;
        }

        return productName;
    }

    public static int getAvailableDataMb()
    {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long)fs.getBlockSize();
        long availBlocks = (long)fs.getAvailableBlocks();
        // Bytes divided by 1024 twice gives MiB; for example, 4096-byte blocks times 262144
        // available blocks is 1073741824 bytes, which yields 1024.
        int availSize = (int)((blockSize * availBlocks) / 1024L / 1024L);
        return availSize;
    }

    public static int getTotalDataMb()
    {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long)fs.getBlockSize();
        long totalBlocks = (long)fs.getBlockCount();
        int totalSize = (int)((blockSize * totalBlocks) / 1024L / 1024L);
        return totalSize;
    }

    public static boolean isWifiConnected()
    {
        if (DeviceInfo.appContext == null)
            return false;
        ConnectivityManager connMgr = (ConnectivityManager)DeviceInfo.appContext.getSystemService("connectivity");
        if (connMgr == null)
            return false;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        // Type 1 is ConnectivityManager.TYPE_WIFI, so a mobile or other active network gives
        // false.
        return networkInfo.getType() == 1;
    }

    public static boolean isTeeChannel() {
        if (TextUtils.isEmpty(cachedSeType)) {
            cachedSeType = parseSeName();
        }
        return cachedSeType.equals(teeType);
    }

    private static String parseSeName() {
        String productName = getProductName();
        // For a product name like "ABC|TEE" this returns "TEE"; a name without a second field
        // gives empty, which leaves isTeeChannel false.
        if (isSplitValid(productName)) {
            return productName.split("\\|")[1];
        }
        return "";
    }

    private static String getXiaomiSeName() {
        return XiaomiTsmClient.getInstance(appContext).getDeviceModelAdditional();
    }

    private static String getSeNameFromProp() {
        // The system property is checked first; the default value keeps the result non-null.
        String cuptms = SystemPropertyReader.get("ro.product.cuptsm", "");
        if(cuptms != null && !TextUtils.isEmpty(cuptms)) {
            return cuptms;
        }
        return "";
    }

    private static String getSeNameFromSettings() {
        String settingCuptms = getSettingValue(appContext, "ro.product.cuptsm.online");
        if (TextUtils.isEmpty(settingCuptms)) {
            return "";
        }
        return settingCuptms;
    }
}
