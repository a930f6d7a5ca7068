/*
 * Decides which payment apps in a UPPayAppInfoResp are offered and which is selected.
 * filterPayApps prunes the response's app list in place, using isAppAvailable to check each app
 * against the device (installed package, signing certificate hash, version). It then removes H5
 * entries that an installed app supersedes. The remaining helpers select an app by position or by
 * issChnlId through the response itself, set the availability flag of the vendor-pay entry, and
 * map two-digit channel codes to icon drawables.
 */
package com.unionpay.mobile.pay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.model.UPPayAppInfoResp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PayAppUtils {

    /**
     * Icon resources keyed by two-digit channel code; each code maps to the pay_ drawable of the
     * same code, except 38, which maps to a loading drawable.
     */
    public static final HashMap<String, Integer> channelIconResIds = new HashMap<String, Integer>() {
        {
            put("02", R.drawable.pay_02);
            put("04", R.drawable.pay_04);
            put("25", R.drawable.pay_25);
            put("27", R.drawable.pay_27);
            put("29", R.drawable.pay_29);
            put("33", R.drawable.pay_33);
            put("35", R.drawable.pay_35);
            put("36", R.drawable.pay_36);
            put("38", R.drawable.upmp_sp_38_loading);
        }
    };

    /**
     * Walks the list from the end, so only the last vendor-pay app gets the flag, and returns its
     * index or -1. For apps A, V1, B, V2 it updates V2 and returns 3, leaving V1 unchanged.
     */
    public static int setVendorPayAvailable(UPPayAppInfoResp resp, boolean availableForWebView) {
        if (resp != null && resp.size() > 0) {
            try {
                List<UPPayApp> apps = resp.getPayApps();
                for (int i = apps.size() - 1; i >= 0; i--) {
                    UPPayApp app = apps.get(i);
                    if (isVendorPayApp(app)) {
                        app.setAvailable(availableForWebView);
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static UPPayApp getSelectedApp(UPPayAppInfoResp resp) {
        return resp != null ? resp.getSelectedApp() : null;
    }

    public static UPPayApp setSelectedApp(UPPayAppInfoResp resp, int position) {
        return resp != null ? resp.setSelectedApp(position) : null;
    }

    /**
     * Selects the first app whose issChnlId equals the given id exactly, through
     * resp.setSelectedApp, and returns what that call returns; returns null when nothing matches.
     */
    public static UPPayApp selectAppByIssChnlId(UPPayAppInfoResp resp, String issChnlId) {
        int position;
        if (resp == null || issChnlId == null) {
            return null;
        }
        List<UPPayApp> payApps = resp.getPayApps();
        if (payApps == null) {
            return null;
        }
        for (position = 0; position < payApps.size(); position++) {
            UPPayApp app = payApps.get(position);
            if (app != null && app.getIssChnlId() != null && issChnlId.equals(app.getIssChnlId())) {
                return resp.setSelectedApp(position);
            }
        }
        return null;
    }

    /**
     * Filters the list in place in two passes, because the second pass needs to know whether any
     * non-H5 app was usable in the first. An exception stops filtering and leaves the list as far
     * as it got.
     */
    public static void filterPayApps(Context context, UPPayAppInfoResp resp, boolean isAppPayAvailable, boolean availableForWebView) {
        if (resp != null) {
            List<UPPayApp> apps = resp.getPayApps();
            if (apps != null && apps.size() > 0) {
                Iterator<UPPayApp> it;
                try {
                    boolean hasUnionPay = false;
                    boolean hasAvailableApp = false;
                    it = apps.iterator();
                    while (it.hasNext()) {
                        UPPayApp app = it.next();
                        if (app != null) {
                            // An app is dropped when it is unavailable, or when it is a folded
                            // UnionPay app that comes after a UnionPay app already kept. Kept
                            // vendor-pay apps then take availableForWebView as their availability.
                            if (!(isUnionPayApp(app) && app.isFolded() && hasUnionPay) && isAppAvailable(context, app, isAppPayAvailable)) {
                                if (app.isVendorPay()) {
                                    app.setAvailable(availableForWebView);
                                } else if (app.isUnionPay()) {
                                    hasUnionPay = true;
                                }
                            } else {
                                it.remove();
                            }
                            // Evaluated for removed apps too
                            if (!app.isH5Pay() && isAppAvailable(context, app, availableForWebView)) {
                                // availableForWebView is passed here as the pay flag, so a
                                // vendor-pay app counts only when that flag is true.
                                hasAvailableApp = true;
                            }
                        }
                    }
                    // Drop H5 apps that are replaced by an available native app
                    it = apps.iterator();
                    while (it.hasNext()) {
                        UPPayApp app = it.next();
                        if (app != null && app.isH5Pay()) {
                            String h5Id;
                            // Alternative H5 apps are removed when any non-H5 app passed the
                            // first-pass check, and are kept otherwise.
                            if (app.isAlternativeApp()) {
                                if (!hasAvailableApp) {
                                    continue;
                                }
                                it.remove();
                            } else if (app.getRelateIssChnlId() != null) {
                                h5Id = app.getRelateIssChnlId();
                                Iterator<UPPayApp> iterator = apps.iterator();
                                while (iterator.hasNext()) {
                                    UPPayApp app2 = iterator.next();
                                    if (app2 != null && app2.getIssChnlId() != null && app2.getIssChnlId().equals(h5Id)) {
                                        it.remove();
                                        break;
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Vendor-pay apps follow isAppPayAvailable, and other H5 apps are available. Any other app
     * must be installed and pass both the signature check and the version check. A null app or
     * context gives false.
     */
    public static boolean isAppAvailable(Context context, UPPayApp app, boolean isAppPayAvailable) {
        boolean ret = false;
        if (!(app == null || context == null)) {
            if (app.isVendorPay()) {
                ret = isAppPayAvailable;
            } else if (app.isH5Pay()) {
                ret = true;
            } else if (AppUtils.isPackageInstalled(context, app.getAppPackage())) {
                boolean packageMatched = false;
                // A matching SHA1 hash is accepted only when the app asks for that check.
                // Otherwise, or on a mismatch, the stored sign must equal the SHA-256 signature,
                // compared ignoring case.
                if (app.isCheckSha1Sign()) {
                    String packageName = app.getAppPackage();
                    String sign = app.getAppSign();
                    packageMatched = !TextUtils.isEmpty(sign) && sign.equalsIgnoreCase(AppUtils.getSignatureHash(context, packageName, "SHA1"));
                }
                if (!packageMatched) {
                    String packageName = app.getAppPackage();
                    String sign = app.getAppSign();
                    if (TextUtils.isEmpty(sign) || !sign.equalsIgnoreCase(AppUtils.getSignatureSha256(context, packageName))) {
                        return false;
                    }
                }
                boolean versionNameMatched = false;
                if (app.isCheckVerName()) {
                    String packageName2 = app.getAppPackage();
                    String versionName = app.getVersionName();
                    if (!(TextUtils.isEmpty(packageName2) || TextUtils.isEmpty(versionName))) {
                        try {
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName2, 0);
                            // The configured version name is used as a regular expression, so a
                            // pattern such as 5\..* accepts an installed 5.2.1.
                            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName) && packageInfo.versionName.matches(versionName)) {
                                versionNameMatched = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Without a name match, the installed versionCode must be at least the configured
                // one; for example, 120 passes a required 100. A failed package lookup counts as
                // no match.
                if (!versionNameMatched) {
                    String packageName2 = app.getAppPackage();
                    int versionCode = app.getVersionCode();
                    boolean versionMatched = false;
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName2, 0);
                        if (packageInfo != null && packageInfo.versionCode >= versionCode) {
                            versionMatched = true;
                        }
                    } catch (Exception e2) {
                    }
                    if (!versionMatched) {
                        return false;
                    }
                }
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isVendorPayApp(UPPayApp app) {
        return app != null ? app.isVendorPay() : false;
    }

    public static boolean isUnionPayApp(UPPayApp app) {
        return app != null ? app.isUnionPay() : false;
    }
}
