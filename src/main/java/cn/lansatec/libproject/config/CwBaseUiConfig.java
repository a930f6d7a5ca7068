package cn.lansatec.libproject.config;

import android.graphics.Color;

import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.ui.CwLiveUiConfig;
import cn.lansatec.util.UiUtil;

/**
 * Holds the colors, sizes and margins for the live-detection screen. Every field has a default, so
 * a new instance works without any setter call.
 */
public class CwBaseUiConfig {
    /**
     * Colors are packed ARGB ints, so 0xFFFFFFFF is opaque white.
     */
    private int actionTipsTextColor=0xFFFFFFFF;
    private int actionTipsTextSize=20;
    private int timeoutBigTextSize=18;
    private int timeoutNormalTextSize=14;
    /**
     * An eight-digit string is read as #AARRGGBB, so the first two digits set alpha.
     */
    private int timeoutTextBigColor= Color.parseColor("#fffbc400");
    private int timeoutTextNormalColor=0xFFFFFFFF;
    /**
     * Computed once per instance by UiUtil.dip2px(30). A value passed to the setter is stored as
     * given.
     */
    private int timeoutTextMarginBottom=UiUtil.dip2px(30);

    private int liveBackgroundColor=0xff000000;


    /**
     * Read from VersionUtil once, when the instance is built, not on each use.
     */
    public boolean showActionbar = VersionUtil.isShanDongVersion();


    /**
     * 如果没有UICONFIG传进来，获取默认的
     */
    public static CwBaseUiConfig getDefaultUiConfig() {
        // Builds a CwLiveUiConfig through its no-argument constructor. Returns null when that
        // class cannot be accessed or instantiated, so callers must handle null.
        try {
            return  CwLiveUiConfig.class.newInstance();
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        }
    }



    public int getActionTipsTextColor() {
        return actionTipsTextColor;
    }

    public int getActionTipsTextSize() {
        return actionTipsTextSize;
    }

    public void setActionTipsTextColor(int actionTipsTextColor) {
        this.actionTipsTextColor = actionTipsTextColor;
    }

    public void setActionTipsTextSize(int actionTipsTextSize) {
        this.actionTipsTextSize = actionTipsTextSize;
    }

    public int getTimeoutBigTextSize() {
        return timeoutBigTextSize;
    }

    public int getTimeoutNormalTextSize() {
        return timeoutNormalTextSize;
    }

    public void setTimeoutBigTextSize(int timeoutBigTextSize) {
        this.timeoutBigTextSize = timeoutBigTextSize;
    }

    public void setTimeoutNormalTextSize(int timeoutNormalTextSize) {
        this.timeoutNormalTextSize = timeoutNormalTextSize;
    }

    public int getTimeoutTextBigColor() {
        return timeoutTextBigColor;
    }

    public void setTimeoutTextBigColor(int timeoutTextBigColor) {
        this.timeoutTextBigColor = timeoutTextBigColor;
    }

    public int getTimeoutTextNormalColor() {
        return timeoutTextNormalColor;
    }

    public void setTimeoutTextNormalColor(int timeoutTextNormalColor) {
        this.timeoutTextNormalColor = timeoutTextNormalColor;
    }

    public int getTimeoutTextMarginBottom() {
        return timeoutTextMarginBottom;
    }

    public void setTimeoutTextMarginBottom(int timeoutTextMarginBottom) {
        this.timeoutTextMarginBottom = timeoutTextMarginBottom;
    }

    public void setLiveBackgroundColor(int liveBackgroundColor) {
        this.liveBackgroundColor = liveBackgroundColor;
    }

    public int getLiveBackgroundColor() {
        return liveBackgroundColor;
    }
}
