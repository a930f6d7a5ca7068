/*
 * Fills the inherited LanguageStrings fields with Simplified Chinese text in the constructor, so
 * each instance is ready once built. It assigns the same 50 fields as EnglishStrings and
 * RussianStrings, and translations match by field: cardNumberLabel is 确定 here and Confirm in
 * English.
 */
package com.unionpay.mobile.pay.languages;

/**
 * Simplified Chinese UI strings for the SDK.
 */
public final class ChineseStrings
        extends LanguageStrings {

    public ChineseStrings() {
        // Written as Unicode escapes, which Java reads exactly like the literal characters, so the
        // value is the same as typing them directly.
        loadingText = "\u8bf7\u7a0d\u5019...";// 请稍候
        cancelText = "提示";
        confirmText = "网络错误，请重试。";// 网络错误，请重试
        networkErrorText = "下一步";// 下一步
        cardNumberLabel = "确定";// 确定
        amountLabel = "取消";// 取消
        phoneLabel = "交易尚未完成，确定放弃？";
        certLabel = "若您的银行卡未设置交易密码，建议您先向发卡行咨询并设置";
        nextStepText = "网络连接失败，可能由于手机时间异常导致，请检查。";
        okText = "系统错误，请重试。";// 系统错误，请重试。
        backText = "软件异常，请核实来源。";// 软件异常，请核实来源。
        submitText = "订单错误，请联系商户。";// 订单错误，请联系商户
        retryText = "由于您长时间未操作,请退出重试。";// 由于您长时间未操作,请退出重试
        cancelPayText = "数字签名验证不通过，请核实网络的安全性。";// 数字签名验证不通过，请核实网络的安全性。
        payTitle = "支付超时,请联系商户确认支付结果。";// 支付超时,请联系商户确认支付结果。
        orderLabel = "验证码";// 验证码
        dateLabel = "暂不支持";// 暂不支持
        timeLabel = "完成";
        statusLabel = "暂无可用优惠";
        noticeText = "暂不使用优惠";// 暂不使用优惠
        // These four templates each keep one %s placeholder, as do the English and Russian
        // versions, so one argument fills every language.
        tipText = "请安装%s并添加银行卡";
        sureText = "本机不支持%s";
        inputHint = "请激活%s并添加银行卡";
        bankHint = "请在%s中添加银行卡";
        contactText = "网络异常，请检查后再行尝试";
        agreeText = "请打开NFC开关后再行尝试";
        addCardText = "无法获取卡信息";// 无法获取卡信息
        openText = "确认付款";// 确认付款
        // Holds only a placeholder followed by s, identical in all three languages.
        addBankCardHint = "%ss";
        openWalletHint = "粘贴";
        resultText = "优惠信息";// 优惠信息
        payMethodText = "请输入银行卡密码";// 请输入银行卡密码
        addNewCardText = "请换卡支付或确保余额充足后再试";// 请换卡支付或确保余额充足后再试
        addDepositCardHint = "再想想";// 再想想
        addCreditCardHint = "确认不使用优惠吗？";
        addBankCardText = "单笔限额参考";// 单笔限额参考  
        openPayText = "查看更多";       
        smsCodeHint = "银行";
        resendText = "借记卡";
        payDetailText = "贷记卡";
        continuePayText = "功能正在建设中，具体限额您可向发卡银行咨询";
        unionPayText = "银联支付";
        installmentWayText = "确认";// 确认
        moreLabel = "付给";
        footerText = "所选的银行暂不支持，请重新选择";// 所选的银行暂不支持，请重新选择
        headerText = "您确定要取消支付吗？";// 您确定要取消支付吗？
        bottomText = "更多支付方式";
        installmentWayTitle = "分期方式";
        defaultExtraText = "付款方式";
        trailingText = "商户名称";
    }
}
