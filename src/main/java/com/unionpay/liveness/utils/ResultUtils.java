/*
 * Keeps the report-only flag in AuthStateManager's authorized state instead of a field of its own,
 * and gets result strings and error messages from AuthStateManager and CwLiveCode.
 */
package com.unionpay.liveness.utils;

import cn.lansatec.libproject.code.CwLiveCode;

/**
 * 旧版活体结果：是否只上报（失败或取消已上报后，迟到的成功应答被丢弃）及结果串
 */
public class ResultUtils {
    private static final ResultUtils INSTANCE = new ResultUtils();

    public static ResultUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Reads and writes the same flag AuthStateManager calls authorized, so setting either changes
     * both.
     */
    public boolean isReportOnly() {
        return AuthStateManager.getInstance().getAuthorized();
    }

    public void setReportOnly(boolean reportOnly) {
        AuthStateManager.getInstance().setAuthorized(reportOnly);
    }

    public static String formatAuthResults(StringBuffer authResults) {
        return AuthStateManager.getAuthResult(authResults);
    }

    /**
     * 未进行任何动作时没有检测结果
     */
    public static String formatFeedBack(StringBuffer authResults, int actionCount) {
        // With zero actions the result is the empty string, and AuthStateManager is not consulted.
        return actionCount == 0 ? "" : AuthStateManager.getAuthResult(authResults);
    }

    public static String getErrorMessage(int code) {
        return CwLiveCode.getMessageByCode(code);
    }
}
