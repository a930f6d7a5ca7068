/*
 * Gathers the constants shared across the tsm service client package: one UTF-8 charset, numeric
 * interface ids, string keys, error and status codes, and version values. Every field is public
 * static final and the only constructor is private, so the class is never instantiated and holds
 * no mutable state. All int and String fields here are compile-time constants, which the Java
 * compiler copies into each class that reads them, so a changed value reaches a caller only after
 * that caller is recompiled. Several groups reuse the same numbers or strings, so a bare value
 * does not say which group it came from.
 */
package com.unionpay.tsmservice.mi.data;

import java.nio.charset.Charset;

public class Constant {
    /**
     * Being the only constructor and private, it stops other classes from creating an instance or
     * extending this class; members are reached through the class name alone.
     */
    private Constant() {
        // no-op
    }

    /**
     * Charset.forName runs once, when the class is initialised; UTF-8 must be supported by every
     * Java platform, so this lookup does not throw. Unlike the other fields it is an object, not a
     * compile-time constant, so callers read it at run time instead of getting a copied value.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");

    public static final String STRING_CONFIRM_BUTTON = "OK";
    public static final String STRING_DELETE_BUTTON = "Del";

    public static final String PREFIX = "passwordKeyBoard_";
    public static final String SUFFIX = ".jar";

    public static final int PLAIN_TEXT_MAX_LENGTH = 245;
    public static final int MAX_PASSWORD = 6;
    public static final int MAX_CVN2 = 3;
    /**
     * The three action types run 0, 1, 2 with ACTION_TYPE_DEFAULT at 0, which is also the value a
     * Java int field holds before anything is assigned, so an unset action type reads as the
     * default one.
     */
    public static final int ACTION_TYPE_DEFAULT = 0;
    public static final int ACTION_TYPE_PASSWORD = 1;
    public static final int ACTION_TYPE_TRANSACTION_AND_PASSWORD = 2;

    /**
     * These type codes fall into two bands, 1000–1001 and 2000–2002. TYPE_CLIENT and TYPE_KEYBOARD
     * share their numbers with INTERFACE_SHOW_SAFTY_KEYBOARD (1000) and
     * INTERFACE_CHECK_PHONE_NUMBER (1001), so an int on its own cannot tell which group it belongs
     * to.
     */
    public static final int TYPE_CLIENT = 1000;
    public static final int TYPE_KEYBOARD = 1001;
    public static final int TYPE_KB_PINBLOCK = 2000;
    public static final int TYPE_KB_CVN2 = 2001;
    public static final int TYPE_KB_UPPAY = 2002;

    /**
     * Both status values are two-character strings, not numbers: equals compares them by content,
     * so "00" matches only "00" and a value such as "0" does not match. MPAN_STATUS holds the same
     * string as TYPE_AUTO_UPDATE further down.
     */
    public static final String OP_STATUS = "00";
    public static final String MPAN_STATUS = "01";

    public static final String DISABLED = "disabled";
    public static final String ENABLED = "enabled";

    /**
     * The two counts fix the grid shape: 12 buttons over 3 columns gives 12 / 3 = 4 full rows. A
     * count that is not a multiple of the columns, such as 13, would no longer fill whole rows and
     * would leave one button in a fifth row.
     */
    public static final int COLUMNSOFKEYBOARD = 3;
    public static final int BOARD_BUTTON_COUNT = 12;

    public static final int DELETE_BUTTON_ITEM_ID = 20;
    public static final int CONFIRM_BUTTON_ITEM_ID = 10;

    public static final String ACCOUNT_NORMAL = "accountNormal";

    /**
     * String comparison with equals is case sensitive, so only the upper-case forms "CREDIT" and
     * "DEBIT" match these values.
     */
    public static final String CARD_TYPE_CREDIT = "CREDIT";
    public static final String CARD_TYPE_DEBIT = "DEBIT";

    // tsm interface flag
    public static final int INTERFACE_DEFAULT = -1;
    /**
     * INTERFACE_DEFAULT sits at -1, just outside the run of ids from INTERFACE_INIT (0) upwards,
     * so it never equals any of the tsm ids 0 to 18.
     */
    public static final int INTERFACE_INIT = 0;
    public static final int INTERFACE_ENCRYPT_DATA = 1;
    public static final int INTERFACE_GET_ENCRYPT_DATA = 2;
    public static final int INTERFACE_SET_SAFETYKEYBOARD_BITMAP = 3;
    public static final int INTERFACE_CLEAR_ENCRYPTDATA = 4;
    public static final int INTERFACE_HIDE_KEYBOARD = 5;
    public static final int INTERFACE_ACQUIRE_SE_APP_LIST = 6;
    public static final int INTERFACE_CARDLIST_STATUS_CHANGED = 7;
    public static final int INTERFACE_QUERY_VENDOR_PAY_STATUS = 8;
    public static final int INTERFACE_GET_VENDOR_PAY_STATUS = 9;
    public static final int INTERFACE_ONLINE_PAYMENT_VERIFY = 10;
    public static final int INTERFACE_PIN_REQUEST = 11;
    public static final int INTERFACE_PAY_RESULT_NOTIFY = 12;
    public static final int INTERFACE_CANCEL_PAY = 13;
    public static final int INTERFACE_GET_VENDOR_PAY_STATUS_FOR_BANK_APP = 14;
    public static final int INTERFACE_GET_SE_ID = 15;
    public static final int INTERFACE_ADD_CARD_TO_VENDOR_PAY = 16;

    /**
     * These two carry on the sequence without a gap: 16, 17, 18. Keeping the run contiguous is
     * what lets NUM_TSM_INTERFACE below match the number of ids.
     */
    public static final int INTERFACE_GET_TRANSACTION_DETAILS = 17;
    public static final int INTERFACE_GET_MESSAGE_DETAILS = 18;

    // jar interface flag
    public static final int INTERFACE_COMMON = 111;
    /**
     * NUM_TSM_INTERFACE is 19, which equals the count of ids from INTERFACE_INIT (0) to
     * INTERFACE_GET_MESSAGE_DETAILS (18); adding an id 19 means raising it to 20 to keep that
     * match. INTERFACE_COMMON, at 111, lies outside both this run and the third-party band from
     * 1000, so it collides with neither.
     */
    public static final int NUM_TSM_INTERFACE = 19;

    /**
     * Each third-party id is this base plus a fixed offset, giving 1000 to 1005; for example
     * INTERFACE_GET_CPLC_OR_TEEID is 1000 + 5 = 1005. Changing the base moves all six together,
     * and because the sums use only constants they remain compile-time constants.
     */
    public static final int INTERFACE_THIRD_PARTY_START = 1000;

    public static final int INTERFACE_SHOW_SAFTY_KEYBOARD = INTERFACE_THIRD_PARTY_START;
    public static final int INTERFACE_CHECK_PHONE_NUMBER = INTERFACE_THIRD_PARTY_START + 1;
    public static final int INTERFACE_QUERY_PROMOTION = INTERFACE_THIRD_PARTY_START + 2;
    public static final int INTERFACE_START_REAL_NAME = INTERFACE_THIRD_PARTY_START + 3;
    public static final int INTERFACE_QUERY_VENDOR_PAY_STATUS_FOR_ADDING_CARD
            = INTERFACE_THIRD_PARTY_START + 4;
    public static final int INTERFACE_GET_CPLC_OR_TEEID
            = INTERFACE_THIRD_PARTY_START + 5;

    // KEY start
    public static final String KEY_KEYBOARD_BG_COLOR = "keyboardBgColor";
    /**
     * Style keys come in sets per keyboard part (keyboard, number key, delete key, done key,
     * title): a color key, a bitmap key and a nine-patch key for the background, plus foreground
     * bitmap keys for some parts. The string, not the field name, is what is stored, so renaming a
     * field is harmless while changing a string is not.
     */
    public static final String KEY_KEYBOARD_BG_BITMAP = "keyboardBgBitmap";
    public static final String KEY_KEYBOARD_BG_NINE_PATCH = "keyboardBgNinePatch";
    public static final String KEY_NUM_BG_COLOR = "numBgColor";
    public static final String KEY_NUM_BG_BITMAP = "numBgBitmap";
    public static final String KEY_NUM_BG_NINE_PATCH = "numBgNinePatch";
    public static final String KEY_DEL_BG_COLOR = "delBgColor";
    public static final String KEY_DEL_BG_BITMAP = "delBgBitmap";
    public static final String KEY_DEL_BG_NINE_PATCH = "delBgNinePatch";
    public static final String KEY_DONE_BG_COLOR = "doneBgColor";
    public static final String KEY_DONE_BG_BITMAP = "doneBgBitmap";
    public static final String KEY_DONE_BG_NINE_PATCH = "doneBgNinePatch";
    public static final String KEY_TITLE_BG_COLOR = "titleBgColor";
    public static final String KEY_TITLE_BG_BITMAP = "titleBgBitmap";
    public static final String KEY_TITLE_BG_NINE_PATCH = "titleBgNinePatch";
    public static final String KEY_TITLE_DROP_BITMAP = "titleDropBitmap";
    public static final String KEY_TITLE_ICON_BITMAP = "titleIconBitmap";
    public static final String KEY_NUM_FORE_BITMAPS = "numForeBitmaps";
    public static final String KEY_DEL_FORE_BITMAP = "delForeBitmap";
    public static final String KEY_DONE_FORE_BITMAP = "doneForeBitmap";

    public static final String KEY_WINDOW_SIZE = "windowSize";
    public static final String KEY_TITLE_FONT = "titleFont";
    public static final String KEY_TITLE_SIZE = "titleSize";
    public static final String KEY_TITLE_COLOR = "titleColor";
    public static final String KEY_OUT_LEFT = "outPaddingLeft";
    public static final String KEY_OUT_TOP = "outPaddingTop";
    public static final String KEY_OUT_RIGHT = "outPaddingRight";
    public static final String KEY_OUT_BOTTOM = "outPaddingBottom";
    public static final String KEY_INNER_LEFT = "innerPaddingLeft";
    public static final String KEY_INNER_TOP = "innerPaadingTop";
    public static final String KEY_INNER_RIGHT = "innerPaddingRight";
    public static final String KEY_INNER_BOTTOM = "innerPaddingBottom";
    public static final String KEY_DONE_RIGHT = "doneRight";
    public static final String KEY_NUM_SIZE = "numSize";
    public static final String KEY_NUMBER_KEYCOLOR = "numberKeyColor";
    public static final String KEY_TITLE_HEIGHT = "titleHeight";
    public static final String KEY_TITLE_DRAWABLE_PADDING = "titleDrawablePadding";
    public static final String KEY_SECURE_WIDTH = "secureWidth";
    public static final String KEY_SECURE_HEIGHT = "secureHeight";

    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_IS_NFC_MODEL = "isNFCModel";
    public static final String KEY_ENABLE_LIGHT_STATUS_BAR = "enableLightStatusBar";
    public static final String KEY_BOARD = "_keyboard";
    public static final String KEY_CARDLIST_STATUS = "_cardListStatus";
    public static final String KEY_CARDLIST_STATUS_NEW_DATABASE_VERSION_2 =
            "_cardListStatusNewDataBaseVersion2";
    public static final String KEY_PROGRESS_CALLBACK_FLAG = "progressCallbackFlag";
    public static final String KEY_COL = "col";
    public static final String KEY_ROW = "row";
    public static final String KEY_ENCRYPT_DATA = "encryptData";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_DESC = "errorDesc";
    public static final String KEY_UNSUPPORTED_DESC = "unsupportedDesc";
    public static final String KEY_APK_PACKAGE_NAME = "apkPackageName";
    public static final String KEY_APK_NAME = "apkName";
    public static final String KEY_APK_DOWNLOAD_URL = "apkDownloadUrl";
    public static final String KEY_APK_SIGN = "apkSign";
    public static final String KEY_APK_ICON = "apkIcon";

    // 传输安全控件名称
    public static final String KEY_SRC_PACKAGE_NAME = "srcPackageName";

    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String KEY_QUOTA = "quota";
    /**
     * KEY_RESULT and KEY_RESULT_SUCCESS_DATA hold the same string "result", so in one Bundle or
     * Map the second put replaces the first; the two cannot carry separate values side by side.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_MPAN = "mpan";
    public static final String KEY_TOKEN_ID = "tokenId";
    public static final String KEY_MPAN_STATUS = "mpanStatus";
    public static final String KEY_OP_STATUS = "opStatus";
    public static final String KEY_PASSWORD_FOR_PAY_STATUS = "passwordForPayStatus";
    public static final String KEY_PAY_WITH_NFC_STATUS = "payWithNFCStatus";
    public static final String KEY_LAST_DIGITS = "lastDigits";
    public static final String KEY_CARD_NUMBER = "cardNumber";
    public static final String KEY_CARD_NUMBER_FROM_VENDOR = "cardNumberFromVendor";
    public static final String KEY_ISSUER_NAME = "issuerName";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_WEBSITE = "website";
    public static final String KEY_CALL_CENTER_NUMBER = "callCenterNumber";
    public static final String KEY_MAC_KEY_INDEX = "macKeyIndex";
    public static final String KEY_SIGN_KEY_INDEX = "signKeyIndex";
    public static final String KEY_MAC = "mac";
    public static final String KEY_SIGNATURE = "signature";

    public static final String KEY_PARAMS = "params";

    /**
     * KEY_REQUEST_INTERFACE_ID further down holds this same "interfaceId" string, so both names
     * address one entry.
     */
    public static final String KEY_INTERFACE_ID = "interfaceId";
    // for key encrypt method
    public static final String KEY_SEID = "seId";
    public static final String RSA_ENCRYPT_SEID = "rsaEncryptSeId";
    public static final String SM2_ENCRYPT_SEID = "sm2EncryptSeId";
    public static final String KEY_TAG = "tag";

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_CARD_STATUS = "cardStatus";
    public static final String KEY_NFC_STATUS = "nfcStatus";
    public static final String KEY_EXPIRATION_DATE = "expirationDate";
    public static final String KEY_APP_AID = "appAid";
    public static final String KEY_CARD_INFO = "cardInfo";
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_CURRENCY_CODE = "currencyCode";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_DISCOUNT_AMOUNT = "discountAmount";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_PAY_AMOUNT = "payAmount";
    public static final String KEY_ORDER_NUMBER = "orderNumber";
    public static final String KEY_ORDER_AMOUNT = "orderAmount";
    public static final String KEY_VENDOR_PAY_NAME = "vendorPayName";
    public static final String KEY_CARD_CAPABILITY = "cardCapability";
    public static final String KEY_ICC_DATA = "iccData";
    public static final String KEY_SIGNED_DATA = "signedData";
    public static final String KEY_LOGIN_STATUS = "loginStatus";
    public static final String KEY_ACCOUNT_STATUS = "accountStatus";
    public static final String KEY_ACTION_TYPE = "actionType";
    /**
     * The promotion keys mix styles: "discount_value" and "rel_value" use underscores while the
     * rest are single words or camelCase, and readers must use each string exactly as written.
     */
    public static final String KEY_PROMOTION_AVAILABLE = "available";
    public static final String KEY_PROMOTION_LABEL = "label";
    public static final String KEY_PROMOTION_VALUE = "value";
    public static final String KEY_PROMOTION_DISCOUNT_VALUE = "discount_value";
    public static final String KEY_PROMOTION_REL_VALUE = "rel_value";
    public static final String KEY_PROMOTION_ID = "promotionId";
    /**
     * KEY_RESULT_PHONE_NUMBER and KEY_REQUEST_PHONE_NUMBER are both "phoneNumber"; only the field
     * names differ, so either name reaches the same entry.
     */
    public static final String KEY_RESULT_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_RESULT_SUCCESS_DATA = "result";
    public static final String KEY_REQUEST_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_REQUEST_INTERFACE_ID = "interfaceId";
    public static final String KEY_RESULT_VERIFY_STATUS = "verifyStatus";
    public static final String KEY_RESULT_VERIFY_MSG = "verifyMsg";
    public static final String KEY_QUERY_ID = "queryId";
    public static final String KEY_VENDOR_PAY_STATUS = "vendorPayStatus";
    public static final String KEY_VENDOR_PAY_STATUS_FOR_BANK_APP = "vendorPayStatusForBankApp";
    public static final String KEY_CALLBACK_FLAG = "callbackFlag";
    public static final String KEY_START_ACTIVITY_FLAG = "startActivityFlag";
    public static final String KEY_START_ACTIVITY = "startActivity";
    public static final String KEY_IS_DEFAULTPOSITION = "isDefaultPosition";
    public static final String KEY_STARTPOSITION_X = "startX";
    public static final String KEY_STARTPOSITION_Y = "startY";
    public static final String KEY_TRANS_ID = "transId";

    public static final String KEY_EXTRA_INFO = "extraInfo";
    /**
     * KEY_MERCHANT_ID shares the string "merchantId" with KEY_REAL_NAME_MERCHANT_ID below.
     */
    public static final String KEY_MERCHANT_ID = "merchantId";

    public static final String KEY_ISSUER_ID = "issuerId";
    public static final String KEY_MERCHANT_NAME = "merchantName";

    public static final String KEY_TRANS_TYPE = "transType";
    public static final String KEY_TRANS_DATE = "transDate";

    public static final String KEY_LAST4_FPAN = "fpan";
    public static final String KEY_LAST4_DPAN = "dpan";
    public static final String KEY_MESSAGE_DATE = "messageDate";
    public static final String KEY_MESSAGE_PRIORITY = "messagePriority";
    public static final String KEY_CARD_TYPE = "cardType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_GET_CPLC_OR_TEEID = "getCPLCOrTeeId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_GUIDE_TYPE = "guideType";
    public static final String KEY_VENDOR_PAY_ALIAS_TYPE = "vendorPayAliasType";
    public static final String KEY_IS_QR_CARD = "isQRCard";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_INFO = "info";

    public static final String KEY_HOST_HASH = "hostHash";
    public static final String KEY_HOST_PACKAGE_NAME = "hostPackageName";
    public static final String KEY_ACTIVITY_PACKAGE_NAME = "activityPackageName";
    public static final String KEY_ACTIVITY_PATH = "activityPath";
    public static final String KEY_GET_CARD_INFO_CHANNELS = "getCardInfoChannels";
    public static final String KEY_INNER_INTERFACE_FLAG = "innerInterfaceFlag";
    /**
     * Unlike its neighbours this is an int, not a string key. Its value -1 also equals
     * INTERFACE_DEFAULT and ERROR_TSM_NOT_CONNECTED, so a -1 alone cannot tell these apart.
     */
    public static final int KEY_NO_ADDITIONAL_FLAG = -1;
    public static final String KEY_START_IN_FOREGROUND = "isStartInForeground";
    public static final String KEY_APPEAL_URL = "appealUrl";
    public static final String KEY_ACTIVITY_NAME_TO_APPEAL_PAGE
            = "activityNameToAppealPage";
    public static final String APPEAL_BACK_URL = "backurl://realnameauthactivity";

    public static final String KEY_REAL_NAME_MERCHANT_ID = "merchantId";
    public static final String KEY_REAL_NAME_ROOT_FLAG = "rootFlag";
    public static final String KEY_REAL_NAME_SCENE = "scene";
    public static final String KEY_REAL_NAME_SESSION_ID = "sessionId";
    public static final String KEY_REAL_NAME_SIM_NO = "simNo";
    public static final String KEY_REAL_NAME_SIM_NO2 = "simNo2";
    public static final String KEY_REAL_NAME_SIM_NUM = "simNum";
    public static final String KEY_REAL_NAME_USER_ID_CARD = "userIDCard";
    public static final String KEY_REAL_NAME_USER_NAME = "userName";
    public static final String KEY_REAL_NAME_USER_REAL_NAME = "userRealName";
    public static final String KEY_REAL_NAME_WALLET_PHONE_NO = "walletPhoneNo";

    public static final String KEY_ENABLE_DISMISS_ON_OUTSIDE_TOUCH
            = "enableDismissOnOutsideTouch";
    public static final String KEY_ENABLE_DISMISS_ON_CONFIRM_CLICK
            = "enableDismissOnConfirmClick";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_ICON = "appIcon";
    public static final String KEY_ENABLE_OKBTN = "enableOKBtn";
    public static final String KEY_APPLY_DATE = "applyDate";
    public static final String KEY_MPAN_ID = "mpanId";

    public static final String KEY_SECRET_KEY = "secretKey";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_EXT_PARAMS = "extParams";
    public static final String KEY_IS_VIBRATE = "isVibrate";
    public static final String KEY_CONFIRMBTN_HEIGHT = "confirmBtnHeight";
    public static final String KEY_CONFIRMBTN_WIDTH = "confirmBtnWidth";
    public static final String KEY_CONFIRMBTN_RIGHT = "confirmBtnOutPaddingRight";
    public static final String KEY_VERIFY_METHOD = "verifyMethod";
    public static final String KEY_OTP_EXPIRATION_DATE = "otpExpirationDate";
    public static final String KEY_IS_AUDIO = "isAudio";
    public static final String KEY_SUPPORT_CARD_ATTR = "supportCardAttr";

    // KEY end


    public static final int ERROR_TSM_NOT_CONNECTED = -1;
    /**
     * The error codes run from -1 down to -8 without gaps, with success at 0, so within this set
     * any negative value is an error; for example ERROR_NOT_SUPPORT is -6. A new error would take
     * -9 to keep the run unbroken.
     */
    public static final int ERROR_SESSION_KEY_INVALID = -2;
    public static final int ERROR_PARAMS_INVALID = -3;
    public static final int ERROR_TSM_NOT_INIT = -4;
    public static final int ERROR_GET_CALLER_FAILED = -5;
    public static final int ERROR_NOT_SUPPORT = -6;
    public static final int ERROR_REPEATED_CALLS = -7;
    public static final int ERROR_VERSION_INCOMPATIBLE = -8;

    /**
     * SUCCESS_TSM_CONNECTED is 0, the same number as ERROR_CALLER, INTERFACE_INIT,
     * VENDOR_PAY_READY and TSM_UPDATE_NOT_START, so an int compared against it must already be
     * known to be a tsm connection result.
     */
    public static final int SUCCESS_TSM_CONNECTED = 0;

    // caller type
    public static final int ERROR_CALLER = 0;
    /**
     * ERROR_CALLER is 0, the default of an unassigned int field, so a caller type that was never
     * set reads as ERROR_CALLER rather than APP_CALLER or UPPAY_CALLER.
     */
    public static final int APP_CALLER = 1;
    public static final int UPPAY_CALLER = 2;

    public static final String EMPTY_TAG = "0000000000000000000000";

    public static final int CARD_INFO_CHANNEL_NFC = 1;
    public static final int CARD_INFO_CHANNEL_CAMERA = 2;

    /**
     * The scene and scope codes are one-character strings. SCOPE_REAL_NAME and SCOPE_RISK_VERIFY
     * hold "0" and "1", the same strings as SCENE_REAL_NAME and SCENE_RISK_VERIFY.
     */
    public static final String SCENE_REAL_NAME = "0";
    public static final String SCENE_RISK_VERIFY = "1";
    public static final String SCENE_VENDOR_COLLECT = "2";
    public static final String SCENE_TSM_COLLECT = "3";

    public static final String NFC_WITH_SE = "nfcWithSE";
    public static final String NFC_WITHOUT_SE = "nfcWithoutSE";
    public static final String LOGGED_IN = "loggedIn";
    public static final String NOT_LOGGED_IN = "notLoggedIn";
    public static final String SETUP_COMPLETE = "setupComplete";
    public static final String SETUP_INCOMPLETE = "setupInComplete";

    public static final String SCOPE_REAL_NAME = "0";
    public static final String SCOPE_RISK_VERIFY = "1";

    public static final String ACCOUNT_ABNORMAL_NEED_GUIDE = "accountAbnormalNeedGuide";
    public static final String ACCOUNT_ABNORMAL_OTHER_REASON = "accountAbnormalOtherReason";

    public static final String NO_NFC = "noNfc";

    /**
     * Vendor-pay status codes run 0 to 4 without gaps, with VENDOR_PAY_READY at 0.
     */
    public static final int VENDOR_PAY_READY = 0;
    // 未自用手机号且没有添加卡
    public static final int VENDOR_PAY_NOT_READY = 1;
    // 内置或者厂商不支持
    public static final int VENDOR_PAY_NOT_SUPPORT = 2;
    public static final int VENDOR_PAY_NOT_INSTALL = 3;
    public static final int VENDOR_PAY_INTERNAL_ERROR = 4;

    public static final String GUIDE_TYPE_NONE = "guideTypeNone";
    public static final String GUIDE_TYPE_UNION_PAY = "guideTypeUnionPay";
    public static final String GUIDE_TYPE_VENDOR_PAY = "guideTypeVendorPay";

    public static final String DEVICE_WALLET_CCN_MI = "com.miui.tsmclient";
    public static final String DEVICE_XIAOMI = "Xiaomi";

    /**
     * JAR_VERSION_CODE is an int, while the APK versions below are dotted strings, so the two
     * kinds cannot be compared directly.
     */
    public static final int JAR_VERSION_CODE = 53;
    /**
     * Each APK version has fixed two-digit fields, so String.compareTo orders them the same way as
     * their numbers: "01.00.38" sorts before "01.00.40". They are declared out of order, with 38
     * and 31 after 65, so position in this list means nothing.
     */
    public static final String APK_VERSION_010002 = "01.00.02";
    public static final String APK_VERSION_010019 = "01.00.19";
    public static final String APK_VERSION_010040 = "01.00.40";
    public static final String APK_VERSION_010052 = "01.00.52";
    public static final String APK_VERSION_010065 = "01.00.65";
    public static final String APK_VERSION_010038 = "01.00.38";
    public static final String APK_VERSION_010031 = "01.00.31";

    /**
     * Update states run 0 to 3; TSM_UPDATE_NOT_START is 0, the value an unassigned int field
     * starts with.
     */
    public static final int TSM_UPDATE_NOT_START = 0;
    public static final int TSM_UPDATE_DOWNLOADING = 1;
    public static final int TSM_UPDATE_FINISH = 2;
    public static final int TSM_UPDATE_FAIL = 3;

    /**
     * KEY_JAR_VERSION is the string key "jarVersionCode"; it is not the same thing as the int
     * JAR_VERSION_CODE above.
     */
    public static final String KEY_JAR_VERSION = "jarVersionCode";

    public static final String TYPE_AUTO_UPDATE = "01";

    /**
     * VALUE_START_ACTIVITY is the int 1, while KEY_START_ACTIVITY and KEY_START_ACTIVITY_FLAG are
     * string keys.
     */
    public static final int VALUE_START_ACTIVITY = 1;
}
