/*
 * Holds one status code with its readable description, and defines the string codes that responses
 * and local failures carry. A status is built either with a description the caller supplies, or
 * from the code alone, in which case getLocalErrorMsg looks the text up through TsmErrorCodes and
 * AppContext. UPResponseBody compares the stored code with CONTINUE, SUCCESS and SUCCESS_TASK to
 * answer its is-checks. Codes are strings compared with equals, so leading zeros and length
 * matter.
 */
package com.unionpay.tsm.data.io;

import com.unionpay.tsm.TsmErrorCodes;
import com.unionpay.tsm.utils.AppContext;

import java.io.Serializable;

public class UPTsmStatus implements Serializable {

    private static final long serialVersionUID = 8986407313430498674L;

    // AppCenter Error
    public final static String ERROR_APP_NOT_EXIST = "1301";
    public final static String ERROR_APP_DOWNLOAD_APPLY_NOT_APPROVED = "1302";
    public final static String ERROR_APP_UPDATE_APPLY_NOT_APPROVED = "1303";
    public final static String ERROR_APP_LOCK_APPLY_NOT_APPROVED = "1304";
    public final static String ERROR_APP_UNLOCK_APPLY_NOT_APPROVED = "1305";
    public final static String ERROR_APP_DELETE_APPLY_NOT_APPROVED = "1306";
    public final static String ERROR_APP_DOWNLOAD_APPLY_NOT_EXIST = "1307";
    public final static String ERROR_APP_DOWNLOAD_APPLY_APPROVING = "1308";
    public final static String ERROR_APP_DOWNLOAD_APPLY_MAX_SUFFIX_EXCEED = "1309";
    public final static String ERROR_APP_DOWNLOAD_DUPLICATED = "1312";
    public final static String ERROR_APP_LOCK_DUPLICATED = "1313";
    public final static String ERROR_APP_UNLOCK_DUPLICATED = "1314";
    public final static String ERROR_APP_DELETE_DUPLICATED = "1315";
    public final static String ERROR_APP_UPDATE_DUPLICATED = "1316";
    public final static String ERROR_APP_DOWNLOAD_APPLY_DUPLICATED = "1317";
    public final static String ERROR_APP_NOT_INSTALLED = "1318";
    public final static String ERROR_APP_PRE_HANDLE_DUPLICATED = "1319";

    public final static String ERROR_NOT_SUPPORT_RELATE_ACCOUNT = "1608";

	/**
	 * UPResponseBody.isContinue tests for this code, and neither isSuccess nor isTaskSuccess is
	 * true for it.
	 */
	public final static String CONTINUE = "0099";

    // 成功
    public final static String SUCCESS = "0000";
    /**
     * Kept apart from SUCCESS: for this code isTaskSuccess is true and isSuccess is false, so a
     * caller testing only one check will not see the other.
     */
    public final static String SUCCESS_TASK = "0090";

    /**
     * From here most codes have five digits, while the groups above have four; "10001" and "1001"
     * are different codes because the whole string is compared.
     */
    public final static String ERROR_NETWORK = "10001";
    public final static String ERROR_ENCRYPTION_KEY_TIMEOUT = "10004";
    public final static String ERROR_DECRYPT_SESSION_KEY_FAIL = "10005";
    public final static String ERROR_ENCRYPTION_KEY_MISSING = "10006";
    public static final String ERROR_HTTPS_TIME_SETTINGS = "10010";
    public final static String ERROR_JSON_PARSE_FAILED = "10016";
    public final static String ERROR_NOT_SUPPORT = "10017";
    public final static String ERROR_REMOTE_AGENT = "10018";
    public final static String ERROR_AGENT_NOT_INSTALLED = "10019";
    public final static String ERROR_WRITE_SE = "10020";
    public final static String ERROR_SERVICE_CONNECTION = "10021";
    public final static String ERROR_AGENT_NEED_UPDATE = "10022";
    public final static String ERROR_AGENT_MUST_UPDATE = "10023";
    public final static String ERROR_NFC_NOT_ENABLE = "10024";
    public final static String ERROR_AID_NOT_FOUND = "10025";
    public final static String ERROR_TSM_NOT_INITED = "10026";
    public final static String ERROR_VENDOR_STATUS_NOT_READY = "10029";
    public final static String ERROR_VENDOR_STATUS_NOT_SUPPORT = "10030";
    public final static String ERROR_VENDOR_STATUS_NOT_INSTALL = "10031";
    public final static String ERROR_VENDOR_STATUS_OTHER_FAIL = "10032";
    public final static String ERROR_ADD_MIPAY_CARD_UNSUPPORT = "10037";

    // 远程任务执行失败
    public final static String REMOTE_TASK_FAIL = "0001";

	public final static String SERVER_NOT_SUPPORT = "1207";

	public final static String ERROR_ONLINE_PAYMENT_CANCEL = "10034";
	public final static String ERROR_ONLINE_PAYMENT_TIMEOUT = "10035";
	public final static String ERROR_ONLINE_PAYMENT_OTHER_FAIL = "10036";
	public final static String ERROR_OPERATION_CANCEL = "10038";
	public static final String ERROR_IO_EXCEPTION = "10039";
	public static final String ERROR_EXECUTION_EXCEPTION = "10040";
	public static final String ERROR_PIN_REQUEST_FAIL = "10041";
	public final static String ERROR_TRANS_MESSAGE_NOT_MODIFIED = "10042";
	public static final String ERROR_PIN_REQUEST_BUNDLE_CANCEL = "10043";
	public final static String ERROR_PIN_REQUEST_BUNDLE_UNSUPPORT = "10044";
	/**
	 * Although listed among the five-digit codes, this one has four digits and matches only the
	 * exact string "0042".
	 */
	public static final String ERROR_VENDOR_NOT_GET_TEEID = "0042";

    /**
     * Set only by the constructors, with no setters, so a status does not change after it is
     * built; Java deserialization restores the fields directly.
     */
    private String statusCode;
    private String statusDescription;

    /**
     * Derives the description from the code through the local lookup, so a code with no branch
     * there gets the unrecognized message rather than null.
     */
    public UPTsmStatus(String statusCode) {
        this.statusCode = statusCode;

        statusDescription = getLocalErrorMsg(statusCode);
    }

    /**
     * Keeps the caller's description as given, with no lookup; UPResponseBody passes both of its
     * values through here.
     */
    public UPTsmStatus(String statusCode, String statusDescription) {
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
    }

    /**
     * Returns the resolved text itself, not a resource id.
     */
    public static String getLocalErrorMsg(String errorCode) {
        return getLocalErrorMsgId(errorCode);
    }

    /**
     * Maps only the eleven codes tested below to ids in TsmErrorCodes; every other code, including
     * SUCCESS, the AppCenter codes and null, falls through to error_unrecognized. For example,
     * "10022" gets error_agent_need_update, but ERROR_AGENT_MUST_UPDATE ("10023") has no branch
     * and gets error_unrecognized. Each test calls equals on the constant, so a null errorCode
     * raises no exception.
     */
    private static String getLocalErrorMsgId(String errorCode) {
        int msgId;
        if (ERROR_NETWORK.equals(errorCode)) {
            msgId = TsmErrorCodes.error_network;
        } else if (ERROR_ENCRYPTION_KEY_TIMEOUT.equals(errorCode)) {
            msgId = TsmErrorCodes.error_key_time_out;
        } else if (ERROR_HTTPS_TIME_SETTINGS.equals(errorCode)) {
            msgId = TsmErrorCodes.error_https_time;
        } else if (ERROR_JSON_PARSE_FAILED.equals(errorCode)) {
            msgId = TsmErrorCodes.error_json_parse_failed;
        } else if (ERROR_NOT_SUPPORT.equals(errorCode)) {
            msgId = TsmErrorCodes.error_not_support;
        } else if (ERROR_REMOTE_AGENT.equals(errorCode)) {
            msgId = TsmErrorCodes.error_remote_agent;
        } else if (ERROR_AGENT_NOT_INSTALLED.equals(errorCode)) {
            msgId = TsmErrorCodes.error_agent_not_installed;
        } else if (ERROR_WRITE_SE.equals(errorCode)) {
            msgId = TsmErrorCodes.error_write_se;
        } else if (ERROR_SERVICE_CONNECTION.equals(errorCode)) {
            msgId = TsmErrorCodes.error_service_connection;
        } else if (ERROR_AGENT_NEED_UPDATE.equals(errorCode)) {
            msgId = TsmErrorCodes.error_agent_need_update;
        } else if (ERROR_TSM_NOT_INITED.equals(errorCode)) {
            msgId = TsmErrorCodes.error_tsm_not_inited;
        } else {
            msgId = TsmErrorCodes.error_unrecognized;
        }

        // The text is resolved once, when the one-argument constructor runs, and stored;
        // getStatusDescription does not repeat the lookup.
        return AppContext.getString(msgId);

    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
