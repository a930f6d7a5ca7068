/*
 * Fills the inherited LanguageStrings fields with English text in the constructor, so an instance
 * is complete once created. Each field holds the translation of the same field in ChineseStrings
 * and RussianStrings, whatever its name suggests, and the trailing comments show the matching
 * Chinese text. A field that LanguageStrings gains but this constructor never assigns keeps
 * whatever value LanguageStrings itself gives it.
 */
package com.unionpay.mobile.pay.languages;

/**
 * English UI strings for the SDK.
 */
public final class EnglishStrings
        extends LanguageStrings {

    public EnglishStrings() {
        loadingText = "Please wait...";// 请稍候
        cancelText = "Prompt";
        confirmText = "Network error. Please retry.";// 网络错误，请重试
        networkErrorText = "Next";//下一步
        // Pairs with cardNumberLabel in the other languages, where it is 确定 and Подтвердить, so
        // look a translation up by field rather than by what the name implies.
        cardNumberLabel = "Confirm";// 确定
        amountLabel = "Cancel";// 取消
        cancelText = "Prompt";
        phoneLabel = "The transaction is not completed yet. Are you sure you want to cancel it?";// 交易尚未完成，确定取消？
        // Adjacent literals joined with + are combined at compile time; the space before each
        // closing quote keeps the words apart once joined.
        certLabel = "You haven't set a transaction password for your bank card. " +
                "Please inquire your issuer bank and set a password";
        nextStepText="Network connection failed possibly because your phone time is incorrect. " +
                "Please check your phone time.";
        okText = "System error. Please retry.";// 系统错误，请重试。
        backText = "Software error. Please check the source.";// 软件异常，请核实来源。
        submitText = "Order error. Please contact the merchant.";// 订单错误，请联系商户
        retryText = "You do not perform any operation for a long time. Please log out and retry.";// 由于您长时间未操作,请退出重试。
        cancelPayText = "Digital signature verification failed. Please check your network security.";// 数字签名验证不通过，请核实网络的安全性。
        payTitle = "Payment timeout. Please contact the merchant to confirm the payment result."; // 支付超时,请联系商户确认支付结果。
        orderLabel = "SMS code";// 验证码
        dateLabel = "Not supported";// 暂不支持
        timeLabel = "Finished";
        statusLabel = "No discount available";
        noticeText = "Not use discount";// 暂不使用优惠
        // tipText, sureText, inputHint and bankHint each carry exactly one %s, so any caller
        // formatting them supplies a single string argument that replaces it.
        tipText = "Please install %s and add a bank card";

        sureText = "This device does not support %s";
        inputHint = "Please activate %s and add a bank card";
        bankHint = "Please add a bank card in %s";
        contactText = "Network error. Please check your network and retry";
        agreeText = "Please enable NFC and retry";
        addCardText = "Failed to obtain the card information";// 无法获取卡信息
        openText = "Confirm the payment";// 确认付款
        // Formatting %ss with the argument Card gives Cards: %s takes the argument and the literal
        // s follows it.
        addBankCardHint = "%ss";
        openWalletHint = "Paste";//粘贴
        resultText = "Discount";
        payMethodText = "Please enter the password of your bank card";// 请输入银行卡密码
        addNewCardText = "Change to another card or check whether the balance is sufficient and then retry";// 请换卡支付或确保余额充足后再试
        addDepositCardHint = "Think twice";// 再想想
        addCreditCardHint = "Are you sure you do not want to use any discount?";
        addBankCardText = "Limit reference";// 单笔限额参考 
        openPayText = "More";       
        smsCodeHint = "Bank";
        resendText = "Debit card";
        payDetailText = "Credit card";
        continuePayText = "The function is under development, please inquire issuing bank for quota";
        unionPayText = "UnionPay Payment";
        installmentWayText = "Confirm";// 确认
        moreLabel = "Pay";
        footerText = "The selected bank is not currently supported, please select again.";// 所选银行暂不支持，请重新选择
        headerText = "Are you sure you want to cancel the payment?";// 您确定要取消支付吗？
        bottomText = "More methods";
        installmentWayTitle = "Installment";
        defaultExtraText = "Payment method";
        trailingText = "Merchant name";
    }
}
