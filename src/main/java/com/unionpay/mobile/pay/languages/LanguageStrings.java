/*
 * Holds the display text for the payment screens as public string fields, with one shared instance
 * in the static field current. The two static methods pick a subclass by language: setLanguage
 * matches an explicit code and otherwise falls back to loadDeviceLocale, which reads the device
 * locale prefix. Callers must run one of them before reading current, because it stays null until
 * then. Fields given text here are defaults that a subclass can keep or overwrite, and empty ones
 * stay empty unless a subclass assigns them.
 */
package com.unionpay.mobile.pay.languages;

import android.text.TextUtils;

import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.Locale;

public class LanguageStrings {

    /**
     * Each language change replaces this instance, so a reference taken before a switch keeps the
     * old language's text.
     */
    public static LanguageStrings current;

    public String loadingText = "";
    public String cancelText = "";
    public String confirmText = "";
    public String pleaseUseAppHint = "请使用云闪付APP或者手机Pay支付";
    public String networkErrorText = "";
    public String cardNumberLabel = "";
    public String amountLabel = "";
    public String phoneLabel = "";
    public String certLabel = "";
    public String nextStepText = "";
    public String okText = "";
    public String backText = "";
    public String submitText = "";
    public String retryText = "";
    public String cancelPayText = "";
    public String payTitle = "";
    public String orderLabel = "";
    public String dateLabel = "";
    public String timeLabel = "";
    public String statusLabel = "";
    public String noticeText = "";
    public String tipText = "";
    public String sureText = "";
    public String inputHint = "";
    public String bankHint = "";
    public String contactText = "";
    public String agreeText = "";
    public String addCardText = "";
    public String openText = "";
    public String addBankCardHint = "";
    public String openWalletHint = "";
    public String resultText = "";
    public String payMethodText = "";
    public String addNewCardText = "";
    public String addDepositCardHint = "";
    public String notUsedText = "不使用";
    public String addCreditCardHint = "";
    public String addBankCardText = "";
    public String openPayText = "";
    public String smsCodeHint = "";
    public String resendText = "";
    public String payDetailText = "";
    public String continuePayText = "";
    public String spareText = "";
    public String installmentWayText = "";
    public String moreLabel = "";
    public String footerText = "";
    public String headerText = "";
    public String bottomText = "";
    public String unionPayText = "";
    public String chineseName = "简体中文";
    public String englishName = "English";


    /**
     * Fields with a %s placeholder are format templates that take one argument. In the bracketed
     * ones, passing X to String.format puts [X] at the end of the message.
     */
    public String verifyFailMsg = "验证失败，请重新支付[%s]";
    public String deviceVerifyFailMsg = "设备验证失败[%s]";
    public String deviceVerifyExceptionMsg = "设备验证异常[%s]";
    public String deviceVerifyLimitMsg = "设备验证错误次数超限[%s]";
    public String walletNotInstalledMsg = "手机钱包未安装或版本过低，请到应用市场下载或更新[%s]";
    public String deviceVerifyRetryMsg = "设备验证异常，请稍后再试[%s]";
    public String interfaceFailMsg = "接口失败，请重新尝试";
    public String interfaceFailDetailMsg = "接口失败，请重新尝试[%s]";
    public String payExceptionMsg = "支付异常，请稍后再试";
    public String networkPoorMsg = "当前网络环境较差，可尝试更换联网方式";

    public String noInstallmentText = "不分期";
    public String knowItText = "我知道了";
    public String clickViewText = "点击查看";
    public String rateExplainTitle = "1、利率说明";
    public String installIntroTitle = "2、分期介绍";
    public String rateNoticeText = "利率及测算金额仅供参考,实际以银行出账为准";
    /**
     * Formatting with an argument of 12 puts 12 in front of the period suffix.
     */
    public String periodFormat = "%s期";
    public String periodCountLabel = "期数";
    public String periodRateLabel = "每期利率";
    public String compoundRateLabel = "折合年化利率";
    public String compoundRateNoteText = "折合年化利率采用单利法计算";
    public String discountInstallmentOnlyMsg = "当前优惠仅限分期使用，请更换分期方式或优惠活动";

    public String supportInstallmentText = "支持分期";
    public String installmentExclusiveText = "分期专享";

    public String addBankCardPayMsg = "请添加银行卡付款";
    public String unionAndSecureMsg = "银联和%s全面保护您的个人信息和银行卡数据";
    public String openPayFormat = "请开通 %s 支付";
    public String mobilePayServiceText = "开启安全便捷的移动支付服务";
    public String addCardButtonText = "添加银行卡";
    public String openPayButtonFormat = "开通 %s 支付";
    public String goWalletAddCardMsg = "请去钱包添加银行卡付款";
    public String goWalletOpenPayMsg = "请去钱包开通 %s 支付";
    public String payResultText = "付款结果";
    public String payWayLabel = "付款方式";
    public String addNewCardButton = "添加新卡";
    public String addDepositMsg = "请添加储蓄卡付款";
    public String addCreditMsg = "请添加信用卡付款";
    public String addBankCardMsg = "请添加银行卡";
    public String openPayButton = "开通支付";
    public String smsInputHint = "输入短信验证码";
    public String resendCodeText = "重新获取";
    public String payDetailsText = "付款详情";
    public String continuePayButton = "继续支付";
    public String pageLoadFailMsg = "网页加载失败，请重试";
    public String installmentWayLabel = "分期方式";
    public String moreButtonText = "更多";
    public String installmentWayTitle = "分期方式";

        public String defaultExtraText = "";

        public String trailingText = "";


    /**
     * Chooses by the prefix of AppUtils.getLocaleString(true). A value starting with zh selects
     * Chinese and also sets the JVM default locale to Simplified Chinese. A value starting with ru
     * selects Russian without touching the default locale. Null, empty or any other value selects
     * English. For example, zh_TW still matches the zh prefix and gets Simplified Chinese.
     */
    public static void loadDeviceLocale() {
        String locale = AppUtils.getLocaleString(true);
        if (!TextUtils.isEmpty(locale) && locale.startsWith("zh")) {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            current = new ChineseStrings();
        } else if (!TextUtils.isEmpty(locale) && locale.startsWith("ru")) {
            current = new RussianStrings();
        } else {
            current = new EnglishStrings();
        }
    }

    /**
     * Matches only the exact codes zh_CN, ru_RU and en_US, with the constant on the left so a null
     * code is allowed. Any other value, such as a bare zh or null, defers to the device locale.
     * Only the Chinese branch calls Locale.setDefault, so a later switch to Russian or English
     * leaves the default locale as Simplified Chinese.
     */
    public static void setLanguage(String code) {
        if ("zh_CN".equals(code)) {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            current = new ChineseStrings();
        } else if ("ru_RU".equals(code)) {
            current = new RussianStrings();
        } else if ("en_US".equals(code)) {
            current = new EnglishStrings();
        } else {
            loadDeviceLocale();
        }
    }
}
