/*
 * Immutable descriptor that carries two flags, encrypt and token, plus a caller-chosen id and a
 * request Type. Instances come only from the four factories, one for each Type. All four set
 * needEncrypt, and only KEY_EXCHANGE leaves needToken false.
 */
package com.unionpay.bioidentifylib.network.base;

/**
 * 请求tag类
 */
public class RequestTag {
    private final boolean needEncrypt;
    private final boolean needToken;
    /**
     * Supplied by the caller and stored as given. The tag does not check it for uniqueness.
     */
    private final int id;
    private final Type type;

    private RequestTag(boolean needEncrypt, boolean needToken, int id, Type type) {
        this.needEncrypt = needEncrypt;
        this.needToken = needToken;
        this.id = id;
        this.type = type;
    }

    public static RequestTag ANTI_HACK(int id) {
        return new RequestTag(
                true, true, id, RequestTag.Type.ANTI_HACK
        );
    }

    public static RequestTag CHECK_VIDEO(int id) {
        return new RequestTag(
                true, true, id, RequestTag.Type.CHECK_VIDEO
        );
    }

    public static RequestTag KEY_EXCHANGE(int id) {
        return new RequestTag(
                true, false, id, RequestTag.Type.KEY_EXCHANGE
        );
    }

    public static RequestTag PARAM_DOWNLOAD(int id) {
        return new RequestTag(
                true, true, id, RequestTag.Type.PARAM_DOWNLOAD
        );
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    /**
     * 请求类型
     */
    public enum Type {
        /**
         * Each constant has exactly one factory above; adding a constant needs a matching factory
         * that chooses its two flags.
         */
        KEY_EXCHANGE, PARAM_DOWNLOAD, ANTI_HACK, CHECK_VIDEO
    }
}
