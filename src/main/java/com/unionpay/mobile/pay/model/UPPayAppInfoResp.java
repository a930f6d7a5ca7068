/*
 * Wraps the list of payment apps from a response and keeps per-app state across it. dealPromotion
 * copies discount text from a promotion response onto apps by channel id. getPromAppNumber and
 * getPromotionApps then count and name the apps that received a discount, so they reflect
 * promotions only after dealPromotion has run. setSelectedApp and setDefaultApp keep at most one
 * app flagged as selected, and getSelectedApp returns the first flagged one.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPPayAppInfoResp {
    /**
     * Filled from either the "app_info" or the "default_app_list" key.
     */
    @Option(true)
    @SerializedName(value = "app_info", alternate = "default_app_list")
    public List<UPPayApp> mPayApps;

    /**
     * For each app with a non-null issChnlId, the first promotion with an equal issChnlId sets its
     * discount and the inner loop stops; apps without a match keep their current discount, and any
     * null or empty input returns without changes.
     */
    public void dealPromotion(UPPayAppPromotionResp info) {
        if (mPayApps == null || mPayApps.isEmpty()) {
            return;
        }
        if (info == null) {
            return;
        }
        List<UPPayAppOption> pros = info.getPayAppOptions();
        if (pros == null || pros.isEmpty()) {
            return;
        }
        for (UPPayApp app : mPayApps) {
            if (app == null) {
                continue;
            }
            String issChnlId = app.getIssChnlId();
            if (issChnlId == null) {
                continue;
            }
            for (UPPayAppOption pro : pros) {
                if (pro == null) {
                    continue;
                }
                if (!issChnlId.equals(pro.getIssChnlId())) {
                    continue;
                }
                app.setDiscount(pro.getDiscount());
                break;
            }
        }
    }

    public List<UPPayApp> getPayApps() {
        return mPayApps;
    }

    /**
     * Counts apps whose discount is non-null, including empty strings; null entries are skipped.
     */
    public int getPromAppNumber() {
        int number = 0;
        if (mPayApps == null || mPayApps.isEmpty()) {
            return number;
        }
        for (UPPayApp app : mPayApps) {
            if (app == null) {
                continue;
            }
            if (app.getDiscount() == null) {
                continue;
            }
            number++;
        }
        return number;
    }

    /**
     * Joins the names of apps with a non-null discount using "&", adding the separator only after
     * the first name, so apps A and C with discounts give "A&C"; no such apps give an empty
     * string.
     */
    public String getPromotionApps() {
        if (mPayApps == null || mPayApps.isEmpty()) {
            return "";
        }
        StringBuffer strbuf = new StringBuffer();
        for (UPPayApp app : mPayApps) {
            if (null == app) {
                continue;
            }
            if (null != app.getDiscount()) {
                if (strbuf.length() != 0) {
                    strbuf.append("&");
                }
                strbuf.append(app.getAppName());
            }
        }
        return strbuf.toString();
    }

    public UPPayApp getSelectedApp() {
        if (mPayApps != null && mPayApps.size() > 0) {
            for (int i = 0; i < mPayApps.size(); i++) {
                UPPayApp app = mPayApps.get(i);
                if (app != null) {
                    if (app.isSelected()) {
                        return app;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans from index 0 and hands the first position the condition accepts to setSelectedApp,
     * returning its result; a null or empty list, or no accepted position, returns null without
     * touching any flags.
     */
    public UPPayApp setDefaultApp() {
        if (mPayApps != null && mPayApps.size() > 0) {
            for (int i = 0; i < mPayApps.size(); i++) {
                UPPayApp app = mPayApps.get(i);
                if (app == null || app.isAvailable()) {
                    return setSelectedApp(i);
                }
            }
        }
        return null;
    }

    /**
     * Rejects negative or out-of-range positions with null and no changes; otherwise sets every
     * non-null app's flag to whether its index equals position, so with three apps and position 1
     * only the second stays selected.
     */
    public UPPayApp setSelectedApp(int position) {
        UPPayApp selectedApp = null;
        if (position < 0) {
            return null;
        }
        if (mPayApps != null && mPayApps.size() > position) {
            for (int i = 0; i < mPayApps.size(); i++) {
                UPPayApp app = mPayApps.get(i);
                if (app != null) {
                    app.setSelected(position == i);
                    if (position == i) {
                        selectedApp = app;
                    }
                }
            }
        }
        return selectedApp;
    }

    public int size() {
        if (mPayApps != null) {
            return mPayApps.size();
        }
        return 0;
    }

}
