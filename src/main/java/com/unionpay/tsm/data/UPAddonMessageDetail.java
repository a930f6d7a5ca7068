/*
 * Holds one message entry as Gson maps it from JSON: each SerializedName key fills the m-prefixed
 * field, and plain getters and setters expose them. Dates stay as the raw strings received;
 * nothing here parses or checks them.
 */
package com.unionpay.tsm.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UPAddonMessageDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible changes to
     * the class; changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -7126431552240105079L;

    /**
     * A key missing from the JSON leaves this int, like windowSize, at 0, since Gson builds the
     * object with the no-arg constructor and does not touch absent fields.
     */
    @SerializedName("msgPrior")
    private int mMessagePriority;

    @SerializedName("identifier")
    private String mIdentifier;

    @SerializedName("windowSize")
    private int mWindowSize;

    /**
     * 失效时间
     */
    @SerializedName("expirationDate")
    private String mExpirationDate;

    @SerializedName("content")
    private String mContent;

    @SerializedName("tokenId")
    private String mTokenId;

    /**
     * 消息时间
     */
    @SerializedName("messageDate")
    private String mMessageDate;

    public UPAddonMessageDetail() {

    }

    public String getContent() {
        return mContent;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getMessageDate() {
        return mMessageDate;
    }

    public int getMessagePriority() {
        return mMessagePriority;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public int getWindowSize() {
        return mWindowSize;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setExpirationDate(String expirationDate) {
        mExpirationDate = expirationDate;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public void setMessageDate(String messageDate) {
        mMessageDate = messageDate;
    }

    public void setMessagePriority(int messagePriority) {
        mMessagePriority = messagePriority;
    }

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setWindowSize(int windowSize) {
        mWindowSize = windowSize;
    }

}
