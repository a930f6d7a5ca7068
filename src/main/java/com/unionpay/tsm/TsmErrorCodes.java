/*
 * Each value is an Android resource id, so it is passed to a Context or Resources lookup to get
 * the message text rather than being shown itself.
 */
package com.unionpay.tsm;

/**
 * String resource ids of TSM error messages.
 */
public final class TsmErrorCodes {
    /**
     * These are compile-time constants, so callers get the values inlined; changing one needs
     * every user recompiled, and each must still match the id in the app's generated resources.
     */
    public static final int error_agent_need_update = 2131427511;
    public static final int error_agent_not_installed = 2131427512;
    public static final int error_decrypt_session_key_fail = 2131427514;
    public static final int error_getting_tee_id_from_vendor = 2131427516;
    public static final int error_https_time = 2131427517;
    public static final int error_json_parse_failed = 2131427518;
    public static final int error_key_time_out = 2131427519;
    public static final int error_network = 2131427520;
    public static final int error_not_support = 2131427521;
    public static final int error_remote_agent = 2131427525;
    public static final int error_service_connection = 2131427526;
    public static final int error_sessionkey_area_is_missing = 2131427527;
    public static final int error_tsm_not_inited = 2131427529;
    public static final int error_unrecognized = 2131427530;
    public static final int error_write_se = 2131427531;
}
