/*
 * Runs a card payment over a channel opened through TsmPayEngine, then sends the result to a
 * server. One of the two pay methods selects the card application and exchanges APDUs to fill the
 * static tagValues map with tag values. It then packs those values into a signed and encrypted
 * field string and sends a JSON pay request through NetManager. findTlvValue and parseTagList
 * decode the hex TLV data and tag lists that the card returns. transmitApdu wraps each send with
 * status-word handling, and collectIccData packs a fixed set of tags under DCD. synchronized locks
 * only the instance, while tagValues, startDate and startTime are static and shared by every
 * instance.
 */
package com.unionpay.mobile.pay.engine;

import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.engine.base.TsmPayEngine;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PbocEngine {

    /**
     * Set when the class loads and replaced at the start of each card phase; startTime is always
     * derived from it right after.
     */
    public static Date startDate = new Date(System.currentTimeMillis());

    /**
     * The pattern gives 14 characters, so substring(2, 8) yields yyMMdd for tag 9A and
     * substring(8) yields HHmmss for tag 9F21.
     */
    public static String startTime = new SimpleDateFormat("yyyyMMddHHmmss").format(startDate); // 交易开始时间
    /**
     * Keys are hex tag names or internal keys such as PIN, TD2, ED, EDNEW, AN1, AMT and DCD.
     * Values are hex strings, and appendTlv and the pay methods take length/2 of a value as its
     * byte length.
     */
    public static HashMap<String, String> tagValues = new HashMap<String, String>();

    /**
     * Sent as the "v" field of the pay request; the constructor always overwrites this default.
     */
    public String version = "1.4";

    /**
     * ORed into byte 0 of every APDU in transmitApdu and passed to sendApdu; it is also the first
     * byte of the GET RESPONSE command. The non-TSM branch of selectApplication copies defaultKey
     * into it.
     */
    public byte cipherKey = 0x00;
    public byte defaultKey = 0x00;

    /**
     * Opens and closes channels and carries every APDU; each pay method closes its channels before
     * it returns.
     */
    public TsmPayEngine baseEngine;

    /**
     * Supplies extraInfo for the session key, digest, cryptoHandle for signing and encryption, and
     * sendMessage for the final request.
     */
    public NetManager netClient;

    public PbocEngine(TsmPayEngine baseEngine, NetManager netClient, String version) {
        this.version = version;
        this.baseEngine = baseEngine;
        this.netClient = netClient;
    }

    // 取白板TAG值的默认值
    public static void initTagDefaults() {
        // A new map replaces the old one, so any alias of tagValues must be taken after this call,
        // as the pay methods do with tData.
        tagValues = new HashMap<String, String>();

        /*
         * 用交易开始时间初始化交易日期、时间, 并生成随机数
         */
        String sTime = startTime.substring(2, 8);
        // Four random bytes become eight hex characters for the unpredictable number 9F37, which
        // also goes into the card command and DCD.
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        String strStan = CodecUtil.bytesToHexLen(unpredictable, unpredictable.length);
        // An empty value is a placeholder until a card response fills it. If it stays empty,
        // appendTlv encodes it with length 00.
        tagValues.put("9F26", ""); // ApplicationCryptogram
        tagValues.put("9F27", "80"); // CryptogramInformationData
        tagValues.put("9F10", ""); // IssuerApplicationData
        tagValues.put("9F37", strStan); // UnpredictableNumber
        tagValues.put("9F36", ""); // ApplicationTransactionCounter
        tagValues.put("95", "0000000800"); // TerminalVerificationResults
        // Uses startTime as last set, at class load or by an earlier transaction; both pay methods
        // overwrite 9A and 9F21 with a fresh time.
        tagValues.put("9A", sTime); // yyMMdd Terminal Transaction Date
        tagValues.put("9C", "45"); // 0x00:消费,0x20:查询余额,0x30:转账,0x40:预授权
        tagValues.put("9F02", "000000000000"); // AmountAuthorisedNumeric
        tagValues.put("5F2A", "0156"); // TransactionCurrencyCode
        tagValues.put("82", ""); // ApplicationInterchangeProfile,AIP
        tagValues.put("9F1A", "0156"); // TerminalCountryCode
        tagValues.put("9F03", "000000000000"); // AmountOtherNumeric
        tagValues.put("9F33", "A04000"); // Terminal Capabilities 终端能力
        tagValues.put("9F34", "420300"); // Cardholder Verification
        // Method (CVM) Result 持卡人验证方法结果
        tagValues.put("9F35", "34"); // Terminal Type 终端类型
        tagValues.put("9F1E", "3030303030303030"); // Interface Device (IFD)
        // Serial Number
        tagValues.put("84", ""); // Dedicated File (DF) Name 专用文件名称
        tagValues.put("9F09", "0001"); // Application Version Number
        tagValues.put("9F74", ""); // VLP Issuer Authorization Code
        tagValues.put("9F63", ""); // Card Product Identification Information
        tagValues.put("9F7A", "01"); // Electronic Cash Terminal Support
        tagValues.put("9F21", startTime.substring(8, startTime.length())); // Terminal
        // Transaction
        // Time
        tagValues.put("9F4E", "0000000000000000000000000000000000000000"); // Merchant
        // Name
        // and
        // Location
        tagValues.put("DF31", "0100000000"); // TERMINAL_RISK_MANAGEMENT_DATA
        tagValues.put("9F66", "36800000"); // TERMINAL QUALIFICATION
        tagValues.put("DF60", "00"); // is support EC or QVSDC.C-8
        tagValues.put("D4", "0001"); // CARD_APP_VERSION
    }

    /*
     * 动态令牌交易: 选择应用, 写入令牌, 取动态数据, 再组装并加密支付报文发送
     */
    public synchronized Bundle pbocDynamicPay(CardAttribute card, String pin,
            String carrierTp, UPF55 upf55, JSONObject carrierParams, String key, String auth_id) {
        // Each exit path reports its own analytics event, so the start and end events bracket only
        // a completed send.
        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocDynamicStart");

        // initTagDefaults replaces the map anyway, so the clear only empties the old map object.
        tagValues.clear();
        initTagDefaults();

        // PIN enters the map only when non-empty. The signed field string later appends "&pin="
        // whenever pin is non-null, even if it is empty.
        if (!TextUtils.isEmpty(pin)) {
            tagValues.put("PIN", pin);
        }
        // Amount, currency and transaction type come from upf55 and override the defaults. 9F35 is
        // set to "82" only on this path.
        tagValues.put("9F02", upf55.get9F02());
        tagValues.put("9F1A", "0156");
        tagValues.put("5F2A", upf55.get5F2A());
        tagValues.put("9C", upf55.get9C());
        tagValues.put("9F35", "82");

        // DF65 补齐为偶数长度, 长度限制在16到52之间
        String tmpDF65 = upf55.getDF65();
        if (!TextUtils.isEmpty(tmpDF65)) {
            // Worked example: an 11-character DF65 gives slen 12, which is raised to 16; a
            // 60-character value is cut to 52. fixLength receives that target length.
            int slen = tmpDF65.length() % 2 == 0 ? tmpDF65.length() : tmpDF65.length() + 1;
            int ilen = Math.max(Math.min(slen, 52), 16);
            tmpDF65 = CodecUtil.fixLength(tmpDF65, ilen);
            tagValues.put("DF65", tmpDF65);
        }

        Bundle result = null;

        // This path reads getTechAid, while hceDynamicPay reads getAid.
        String aidStr = card.getTechAid();
        // Only AIDs with this prefix go on to the card; any other AID, or an empty one, ends in
        // the else branch with code 10025.
        if (!TextUtils.isEmpty(aidStr) && aidStr.startsWith("A000000333")) {
            String token = card.getMpan();
            // The token is the value written to the card. Any length other than 16 or 19
            // characters stops the flow with code 10027 before a channel is used.
            if (TextUtils.isEmpty(token) || (token.length() != 16 && token.length() != 19)) {
                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocEmptyAid");
                baseEngine.closeChannels();
                result = newResultBundle();
                result.putString("action_resp_code", "10027");
                return result;
            }
            result = newResultBundle();
            // 获取起始日期和时间
            startDate = new Date(System.currentTimeMillis());
            startTime = new SimpleDateFormat("yyyyMMddHHmmss").format(startDate);
            String time = new String(startTime);
            tagValues.put("9A", startTime.substring(2, 8));
            tagValues.put("9F21", startTime.substring(8, startTime.length()));
            String selectAidLog = "DynamicToken selectAid: aid: " + aidStr;
            // An empty or null select response gives 10026; any non-empty response moves on to
            // writing the token.
            String selectAidResponse = selectApplication(aidStr);
            String selectAidResponseLog = "DynamicToken selectAid return: " + selectAidResponse;
            if (TextUtils.isEmpty(selectAidResponse)) {
                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocSelectPbocError");
                result.putString("action_resp_code", "10026");
            } else {
                String transmitApduTokenLog = "DynamicToken setDefToken: token: " + token;
                String transmitApduToken = "";
                StringBuffer buffer1 = new StringBuffer();
                StringBuffer buffer2 = new StringBuffer();
                // A 16-character token plus "00" is 18 hex characters, or 9 bytes. A 19-character
                // token gets "F" first so the byte count is whole: 22 hex characters, or 11 bytes.
                if (token.length() == 16) {
                    buffer2.append(token).append("00");
                } else if (token.length() == 19) {
                    buffer2.append(token).append("F").append("00");
                }
                // The command is the header, then Lc (buffer2 length / 2, so 09 or 0B), then the
                // data, then a trailing 00.
                buffer1.append("807E0000").append(CodecUtil.byteToHex(Integer.valueOf(buffer2.length() / 2).byteValue()))
                        .append(buffer2).append("00");
                byte[] apdu2 = CodecUtil.hexToBytes(buffer1.toString());
                transmitApduToken = transmitApdu(apdu2);
                String transmitApduTokenLogResult = "DynamicToken setDefToken return: " + transmitApduToken;
                // transmitApdu returns null on any status other than 9000, so an empty result here
                // means the card rejected the token (10028).
                if (TextUtils.isEmpty(transmitApduToken)) {
                    AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocSetTokenError");
                    result.putString("action_resp_code", "10028");
                } else {
                    StringBuffer buffer0 = new StringBuffer();
                    StringBuffer buffer = new StringBuffer();
                    // This list order fixes the layout of the data field. Each entry is the tag, a
                    // one-byte length of value length / 2, and the value. A tag with no map entry
                    // is skipped, which applies to DF65 when upf55 gave none.
                    List<String> tagList = new ArrayList<String>();
                    tagList.add("5F2A");
                    tagList.add("9F02");
                    tagList.add("9F37");
                    tagList.add("9A");
                    tagList.add("9F1A");
                    tagList.add("D4");
                    tagList.add("9F35");
                    tagList.add("9F03");
                    tagList.add("9C");
                    tagList.add("DF65");
                    if (tagList.size() > 0 && tagValues != null) {
                        for (String tag : tagList) {
                            String tagValue = tagValues.get(tag);
                            if (null != tagValue) {
                                String tagLeng = CodecUtil.byteToHex(Integer.valueOf(tagValue.length() / 2).byteValue());
                                buffer.append(tag);
                                buffer.append(tagLeng);
                                buffer.append(tagValue);
                            }
                        }
                    }
                    // Lc is the total byte count of the concatenated tag entries. For example, the
                    // entry 5F2A 02 0156 alone adds 5 bytes to it.
                    String s = buffer0.append("80780000")
                            .append(CodecUtil.byteToHex(Integer.valueOf(buffer.length() / 2).byteValue())).append(buffer)
                            .append("00").toString();
                    byte[] apdu4 = CodecUtil.hexToBytes(s);
                    String getDynamicData = transmitApdu(apdu4);
                    String getDynamicDataLog = "DynamicToken getDynamicData return: " + getDynamicData;
                    // A null or empty reply ends the card phase with 10029.
                    if (TextUtils.isEmpty(getDynamicData)) {
                        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocDynamicDataError");
                        result.putString("action_resp_code", "10029");

                    } else {// success
                        if (!TextUtils.isEmpty(getDynamicData)) {
                            String t86 = null;
                            if (!TextUtils.isEmpty(getDynamicData)) {
                                // The card's dynamic data sits inside tag 86. Each tag below is
                                // searched only within that value, and nothing is copied when 86
                                // is absent.
                                t86 = findTlvValue(getDynamicData, "86");
                                List<String> tagListDynamic = new ArrayList<String>();
                                tagListDynamic.add("5A");
                                tagListDynamic.add("5F34");
                                tagListDynamic.add("9F26");
                                tagListDynamic.add("9F36");
                                tagListDynamic.add("83");
                                if (tagListDynamic.size() > 0 && t86 != null) {
                                    for (String tag : tagListDynamic) {
                                        String tagValue = findTlvValue(t86, tag);
                                        // Tag 83 is a template: its inner tags 5F24, 9F27, 9F10,
                                        // 82 and 57 are copied into the map, while 83 itself is
                                        // never stored.
                                        if ("83".equalsIgnoreCase(tag)) {
                                            List<String> tagList83 = new ArrayList<String>();
                                            tagList83.add("5F24");
                                            tagList83.add("9F27");
                                            tagList83.add("9F10");
                                            tagList83.add("82");
                                            tagList83.add("57");
                                            // tData is the same map object as tagValues, so writes
                                            // through it are visible to the later steps.
                                            HashMap<String, String> tData = tagValues;
                                            if (tData != null && tagList83.size() > 0 && tagValue != null) {
                                                for (String tag83 : tagList83) {
                                                    String tagValue83 = findTlvValue(tagValue, tag83);
                                                    if (tagValue83 != null) {
                                                        tData.put(tag83, tagValue83);
                                                    }
                                                }
                                            }
                                        } else if ("5F34".equalsIgnoreCase(tag)) {
                                            // Worked example: a card value "01" is passed to
                                            // fixLength with length 3, so the card_seq_id field
                                            // always carries three characters.
                                            if (!TextUtils.isEmpty(tagValue)) {
                                                tagValue = CodecUtil.fixLength(tagValue, 3);
                                                tagValues.put("5F34", tagValue);
                                            }
                                        } else if (tagValue != null) {
                                            // Values found here, such as 9F26 and 9F36, replace
                                            // the empty defaults so that collectIccData encodes
                                            // real data.
                                            tagValues.put(tag, tagValue);
                                        }
                                    }
                                }
                            }
                            // On success the channels close here, before the network work. Every
                            // failure code instead closes them in the check just below.
                            baseEngine.closeChannels();
                        } else {
                            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocDynamicDataError");
                            result.putString("action_resp_code", "10029");
                        }
                    }
                }
            }
            // Any code other than the "0000" set by newResultBundle stops the flow before key
            // derivation or signing.
            if (!"0000".equals(result.getString("action_resp_code"))) {
                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocInitError");
                baseEngine.closeChannels();
                return result;
            }

            String conv_key = "";
            try {
                // The session key is the hex XOR of the caller's key and netClient.extraInfo. If
                // this throws, conv_key stays "" and is still passed to the encryption call.
                conv_key = CodecUtil.xorHex(key, netClient.extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String tdd = null;
            // Trailing F padding is stripped from track 2 to form TD2; for example, "12D34FF"
            // becomes "12D34".
            if (!TextUtils.isEmpty(tagValues.get("57"))) {
                tdd = tagValues.get("57");
                while (tdd != null && tdd.length() >= 1
                        && (tdd.substring(tdd.length() - 1).equalsIgnoreCase("f") || tdd
                                .substring(tdd.length() - 1).equalsIgnoreCase("F"))) {
                    tdd = tdd.substring(0, tdd.length() - 1);
                }
                tagValues.put("TD2", tdd);
            }

            // EDNEW is written only by the tag-77 branch of hceDynamicPay. Otherwise ED is the
            // first four characters of a six-character 5F24; for example, "991231" gives "9912".
            if (!TextUtils.isEmpty(tagValues.get("EDNEW"))) {
                tagValues.put("ED", tagValues.get("EDNEW"));
            } else {
                if (tagValues.get("5F24") != null && tagValues.get("5F24").length() == 6) {
                    String tmp5F24 = tagValues.get("5F24");
                    tmp5F24 = tmp5F24.substring(0, 4);
                    tagValues.put("ED", tmp5F24);
                }
            }
            // This must run after all card values are in the map, because it reads them into DCD,
            // and the signed field string below reads DCD.
            collectIccData();
            String pan = tagValues.get("5A");

            // AN1 is the PAN from 5A with trailing F padding removed, and it is used both in the
            // signed string and in the pan field.
            tagValues.put("AN1", CodecUtil.trimTrailingF(pan));
            // Fields are joined in a fixed order as name=value pairs, and any field whose value is
            // null is left out. Only the first field has no leading "&" before it.
            String mac = "";
            if (tagValues.get("AN1") != null) {
                mac += "pan=" + (String) tagValues.get("AN1");
            }
            if (pin != null) {
                mac += "&pin=" + pin;
            }
            if (tagValues.get("DCD") != null) {
                mac += "&icc_data=" + (String) tagValues.get("DCD");
            }
            if (tagValues.get("5F34") != null) {
                mac += "&card_seq_id=" + (String) tagValues.get("5F34");
            }
            if (auth_id != null) {
                mac += "&auth_id=" + auth_id;
            }
            String macLog = "mac:" + mac;
            // The string is digested, the digest is RSA-processed with netClient's crypto handle,
            // and the result is appended after "&". The whole string is then DES-encrypted with
            // conv_key.
            String digestMac = netClient.digest(mac);
            String digestMacLog = "digestMac:" + digestMac;
            String signature = NoCardUtils.rsaPrivateEncryptMessage(netClient.cryptoHandle, digestMac);
            String signatureLog = "signature:" + signature;
            String signedMac = mac + "&" + signature;
            String finalMac;

            finalMac = NoCardUtils.desEncryptMessage(netClient.cryptoHandle, signedMac, conv_key);
            String finalMacLog = "encryptMac result:" + finalMac;
            String encryptMac = finalMac;

            String transInit;
            try {
                // The request has the shape {"v", "cmd":"pay", "params":{...}}. The caller's
                // carrierParams object is changed in place: pin and pan are removed, and pan is
                // then re-added from AN1 when present.
                JSONObject j = new JSONObject();
                j.put("v", version);
                j.put("cmd", "pay");
                if (carrierParams == null) {
                    carrierParams = new JSONObject();
                } else {
                    carrierParams.remove("pin");
                    carrierParams.remove("pan");
                }
                // params is attached before it is filled. org.json keeps the object reference, so
                // the fields added afterwards still appear in transInit.
                j.put("params", carrierParams);
                carrierParams.put("pay_type", "2");
                carrierParams.put("pay_mode", "1");
                carrierParams.put("bind", "no");
                carrierParams.put("carrier_tp", carrierTp);
                carrierParams.put("card_seq_id", tagValues.get("5F34") != null ? (String) tagValues.get("5F34") : "");
                carrierParams.put("submit_time", startTime);
                carrierParams.put("sp_id", "8889");
                if (tagValues.get("AN1") != null)
                    carrierParams.put("pan", tagValues.get("AN1"));
                carrierParams.put("carrier_app_tp", "2");
                if (tagValues.get("ED") != null) {
                    carrierParams.put("expire", tagValues.get("ED"));
                }
                if (tagValues.get("TD2") != null)
                    carrierParams.put("track2_data", tagValues.get("TD2"));
                carrierParams.put("encrypt_pay_data", encryptMac);
                carrierParams.put("encrypt_mode", "2");

                transInit = j.toString();
            } catch (Exception e) {
                baseEngine.closeChannels();
                result.putString("action_resp_code", "10019");
                return result;
            }
            // action_resp_code stays "0000" here, and the server reply is returned under
            // action_resp_message without being checked.
            baseEngine.closeChannels();
            result.putString("action_resp_message", netClient.sendMessage(transInit));
        } else {

            // Reached for a missing AID or one without the accepted prefix.
            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocEmptyAid");
            baseEngine.closeChannels();
            result = newResultBundle();
            result.putString("action_resp_code", "10025");
            return result;
        }
        // After a completed send, tagValues returns to defaults. Early returns skip this, so their
        // card values remain until the next call resets the map.
        initTagDefaults();
        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocDynamicEnd");
        return result;
    }

    /*
     * HCE交易: 选择应用, GPO, 读记录及GAC, 再组装并加密支付报文发送
     */
    public synchronized Bundle hceDynamicPay(CardAttribute card, String pin,
            String carrierTp, UPF55 upf55, JSONObject carrierParams, String key, String auth_id) {

        // Unlike pbocDynamicPay, this path sets no DF65 and leaves 9F35 at its default before
        // talking to the card.
        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocHceStart");

        tagValues.clear();
        initTagDefaults();

        if (!TextUtils.isEmpty(pin)) {
            tagValues.put("PIN", pin);
        }

        tagValues.put("9F02", upf55.get9F02());
        tagValues.put("9F1A", "0156");
        tagValues.put("5F2A", upf55.get5F2A());
        tagValues.put("9C", upf55.get9C());

        Bundle result = null;

        // The AID comes from getAid, and the same prefix check as the dynamic path decides between
        // the card exchange and code 10025.
        String aidStr = card.getAid();
        if (!TextUtils.isEmpty(aidStr) && aidStr.startsWith("A000000333")) {

            result = newResultBundle();
            // 获取起始日期和时间
            startDate = new Date(System.currentTimeMillis());
            startTime = new SimpleDateFormat("yyyyMMddHHmmss").format(startDate);
            String time = new String(startTime);
            tagValues.put("9A", startTime.substring(2, 8));
            tagValues.put("9F21", startTime.substring(8, startTime.length()));
            String selectPboc = "selectPBOC: aid: " + aidStr;
            String selectPbocReturn = selectApplication(aidStr);
            String gpoLog = "selectPBOC return: " + selectPbocReturn;
            String transmitApdu = "";
            transmitApdu = "";

            // A null or empty select response ends the card phase with 10026.
            if (selectPbocReturn == null || selectPbocReturn.length() == 0) {
                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocSelectPbocError");
                result.putString("action_resp_code", "10026");
            } else {
                // 返回成功才执行
                if ("9000".equals(selectPbocReturn)) {
                    transmitApdu = null;
                    // Worked example: the list yields 9F7A, 9F02 and 5F2A, with default values of
                    // 1, 6 and 2 bytes. That makes 9 bytes, which matches 83 09 and Lc 0B (9 + 2)
                    // in this fixed header.
                    StringBuffer gpoBuffer = new StringBuffer("80A800000b8309");
                    List<String> tagList = parseTagList("9F7A019F02065F2A02");
                    if (tagList.size() > 0) {
                        for (String tag : tagList) {
                            // Map keys are matched to tags case-insensitively. Stored values are
                            // appended as they are, whatever length the list declares, and a tag
                            // with no entry adds nothing.
                            for (String key1 : tagValues.keySet()) {
                                if (tag.compareToIgnoreCase(key1) == 0) {
                                    gpoBuffer.append(tagValues.get(key1));
                                    break;
                                }
                            }
                        }
                    }
                    transmitApdu = transmitApdu(CodecUtil.hexToBytes(gpoBuffer.toString()));
                    if (TextUtils.isEmpty(transmitApdu)) {
                        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocGpoError_emptySelectResp");

                    }
                } else {
                    StringBuffer buffer = new StringBuffer("");
                    // When select returns data, the PDOL in 9F38 lists the terminal values the
                    // card wants in GPO.
                    String selectApplicationReturnTag9f38 = findTlvValue(selectPbocReturn, "9F38");
                    if (TextUtils.isEmpty(selectApplicationReturnTag9f38)) {
                        // Without a PDOL, GPO carries an empty 83 template: Lc 02, followed by 83
                        // 00.
                        ByteBuffer gpo = ByteBuffer.allocate(7);
                        gpo.put((byte) 0x80).put((byte) 0xA8).put((byte) 0x00).put((byte) 0x00).put((byte) 0x02)
                                .put((byte) 0x83).put((byte) 0x00);
                        transmitApdu = transmitApdu(gpo.array());
                        if (TextUtils.isEmpty(transmitApdu)) {
                            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocGpoError_empty9F38");
                        }
                    } else {
                        // With n bytes of PDOL values, Lc is n+2 and the 83 length is n; for
                        // example, 9 bytes give 0B and 09. The buffer size 7+n covers the 5 header
                        // bytes, the 2 template bytes and the data.
                        List<String> tagsList = parseTagList(selectApplicationReturnTag9f38);
                        if (tagsList.size() > 0) {
                            for (String tag : tagsList) {
                                for (String key1 : tagValues.keySet()) {
                                    if (tag.compareToIgnoreCase(key1) == 0) {
                                        buffer.append(tagValues.get(key1));
                                        break;
                                    }
                                }
                            }
                        }
                        byte[] tmpValue = CodecUtil.hexToBytes(buffer.toString());
                        ByteBuffer gpo = ByteBuffer.allocate(7 + tmpValue.length);
                        gpo.put((byte) 0x80).put((byte) 0xA8).put((byte) 0x00).put((byte) 0x00)
                                .put((byte) (tmpValue.length + 2)).put((byte) 0x83).put((byte) (tmpValue.length))
                                .put(tmpValue);

                        transmitApdu = transmitApdu(gpo.array());
                        if (TextUtils.isEmpty(transmitApdu)) {
                            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocGpoError_9F38Error");
                        }
                    }
                }
                gpoLog = "gpo return: " + transmitApdu;
                // Whichever GPO form was sent, an empty reply gives 10020.
                if (transmitApdu == null || transmitApdu.length() == 0) {
                    AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocGpoError");
                    result.putString("action_resp_code", "10020");
                } else {
                    String cDol1 = "";
                    // A reply with tag 80 holds the AIP in its first 2 bytes (4 hex characters),
                    // followed by the AFL. For example, "5C00" + "08010100" gives AIP 5C00 and a
                    // single AFL entry.
                    if (findTlvValue(transmitApdu, "80") != null) {
                        transmitApdu = findTlvValue(transmitApdu, "80");
                        if (transmitApdu == null) {
                            cDol1 = null;
                        } else {
                            tagValues.put("82", transmitApdu.substring(0, 4));
                            String tmpTransmitApdu = transmitApdu.substring(4);
                            byte[] p1 = CodecUtil.hexToBytes(tmpTransmitApdu);
                            List<String> tagListDynamic = new ArrayList<String>();
                            tagListDynamic.add("5A"); // Application Primary
                            // Account Number
                            // (PAN)
                            tagListDynamic.add("5F34"); // Application Primary
                            // Account Number
                            // (PAN) Sequence Number
                            tagListDynamic.add("9F1F"); // Track 1 Discretionary
                            // Data
                            tagListDynamic.add("57"); // Track 2 Equivalent
                            // Data
                            tagListDynamic.add("5F24"); // Application
                            // Expiration Date
                            tagListDynamic.add("9F10"); // Issuer Application
                            // Data
                            tagListDynamic.add("8C"); // CDOL1
                            tagListDynamic.add("8D"); // CDOL2
                            try {
                                int idx = 0;
                                // Each 4-byte AFL entry holds an SFI byte, a first record and a
                                // last record. Every record in that range is read, and matching
                                // tags overwrite earlier values.
                                while (idx < p1.length) {
                                    byte[] gtp = new byte[5];
                                    gtp[0] = 0x00;
                                    gtp[1] = (byte) 0xb2;
                                    gtp[2] = 0x00;
                                    gtp[3] = 0x00;
                                    gtp[4] = 0x00;

                                    // AFL每4字节一项: SFI, 起始记录, 结束记录, 脱机认证记录数
                                    byte[] p2 = new byte[4];
                                    // If the AFL length is not a multiple of 4, this copy throws.
                                    // The catch below then keeps the records read so far and skips
                                    // the 5F34 prefix step.
                                    System.arraycopy(p1, idx, p2, 0, 4);
                                    idx = idx + 4;

                                    for (byte k = p2[1]; k <= p2[2]; k++) {
                                        gtp[4] = 0x00;
                                        // The SFI sits in the top five bits of the entry's first
                                        // byte, and 04 marks P2 as an SFI reference; for example,
                                        // 0x08 gives P2 0x0C.
                                        gtp[3] = (byte) ((p2[0] & 0xf8) | 0x04);
                                        gtp[2] = (byte) k;
                                        String t1 = transmitApdu(gtp);
                                        if (t1 != null) {
                                            for (String tag : tagListDynamic) {
                                                String tagValue = "";
                                                tagValue = findTlvValue(t1, tag);
                                                if (tagValue != null) {
                                                    tagValues.put(tag, tagValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                // A "0" is prepared in front of 5F34, so "01" becomes "001". If
                                // 5F34 was never read, the StringBuffer constructor throws, and
                                // that is caught below.
                                tmpTransmitApdu = tagValues.get("5F34");
                                StringBuffer tmpBuffer = new StringBuffer(tmpTransmitApdu);
                                tmpBuffer.insert(0, "0");
                                tagValues.put("5F34", tmpBuffer.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // CDOL1 comes from the records read above. A missing or empty CDOL1
                            // gives 10021.
                            cDol1 = tagValues.get("8C");
                        }

                        String CDOL1Log = "CDOL1 return: " + cDol1;
                        if (cDol1 == null || cDol1.length() == 0) {
                            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocCdolError");
                            result.putString("action_resp_code", "10021");
                        } else {
                            transmitApdu = null;

                            // The header, including its length byte 34, is a fixed prefix, and the
                            // CDOL1 tag values are appended after it in list order.
                            StringBuffer gacBuffer = new StringBuffer("80AE800034");
                            List<String> tagList = parseTagList(cDol1);
                            if (tagList.size() > 0) {
                                for (String tag : tagList) {
                                    for (String key1 : tagValues.keySet()) {
                                        if (tag.compareToIgnoreCase(key1) == 0) {
                                            gacBuffer.append(tagValues.get(key1));
                                            break;
                                        }
                                    }
                                }
                            }
                            transmitApdu = transmitApdu(CodecUtil.hexToBytes(gacBuffer.toString()));

                            if (transmitApdu != null) {
                                // The reply is cut by position. After a 2-byte tag and length come
                                // 9F27 (1 byte, chars 4–6), 9F36 (2 bytes, chars 6–10), 9F26 (8
                                // bytes, chars 10–26), and then 9F10 as the rest.
                                tagValues.put("9F27", transmitApdu.substring(4, 6));
                                tagValues.put("9F36", transmitApdu.substring(6, 10));
                                tagValues.put("9F26", transmitApdu.substring(10, 26));
                                tagValues.put("9F10", transmitApdu.substring(26));
                            }
                            String gacTag1Log = "GAC1 return: " + transmitApdu;
                            // An empty GENERATE AC reply gives 10030; otherwise the channels are
                            // closed and the flow goes on to signing.
                            if (transmitApdu == null || transmitApdu.length() == 0) {
                                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocGacError");
                                result.putString("action_resp_code", "10030");
                            } else {

                                baseEngine.closeChannels();
                            }
                        }
                    } else {
                        // A tag-77 reply carries all values in one template. findTlvValue descends
                        // into it, so each tag is read directly from the GPO reply.
                        if (!TextUtils.isEmpty(findTlvValue(transmitApdu, "77"))) {
                            HashMap<String, String> tData = tagValues;
                            List<String> tagListDynamic = new ArrayList<String>();
                            tagListDynamic.add("82"); // Application Interchange
                            // Profile
                            tagListDynamic.add("9F36"); // Application
                            // Transaction Counter
                            tagListDynamic.add("9F10"); // Issuer Application
                            // Data
                            tagListDynamic.add("9F26");
                            tagListDynamic.add("5F34"); // Application Primary
                            // Account Number
                            // (PAN) Sequence Number
                            tagListDynamic.add("57");
                            tagListDynamic.add("9F63");
                            try {
                                for (int i = 0; i < tagListDynamic.size(); i++) {
                                    String tag = tagListDynamic.get(i);
                                    String tagVale = findTlvValue(transmitApdu, tag);
                                    if (tagVale != null) {
                                        tData.put(tag, tagVale);
                                    }
                                }
                                // If 5F34 or 57 is missing, the next steps throw, and the catch
                                // sets 10020.
                                StringBuffer tmpBuffer = new StringBuffer(tData.get("5F34"));
                                tmpBuffer.insert(0, "0");
                                tData.put("5F34", tmpBuffer.toString());
                                transmitApdu = tData.get("57");
                                HashMap<String, String> tmpMap = tData;

                                // Trailing F padding is stripped from track 2 before it is stored
                                // as TD2.
                                while (transmitApdu.substring(transmitApdu.length() - 1, transmitApdu.length())
                                        .equalsIgnoreCase("f")
                                        || transmitApdu
                                                .substring(transmitApdu.length() - 1, transmitApdu.length())
                                                .equalsIgnoreCase("F")) {
                                    transmitApdu = transmitApdu.substring(0, transmitApdu.length() - 1);
                                }
                                tmpMap.put("TD2", transmitApdu);
                                // The PAN is the text before the first 'D', without a trailing F.
                                // EDNEW is the four characters after the 'D'. For example,
                                // "123FD9912101" gives PAN "123" and EDNEW "9912".
                                int indexTag57 = transmitApdu.indexOf("D");
                                String substrTag57 = transmitApdu.substring(0, indexTag57);
                                if (substrTag57.endsWith("F") || substrTag57.endsWith("f")) {
                                    substrTag57 = substrTag57.substring(0, substrTag57.length() - 1);
                                }

                                tmpMap.put("AN1", substrTag57);
                                tmpMap.put("5A", substrTag57);
                                // tag57值D后面的前两个字符为失效期年,后两个字符为月
                                String substrTag_ED = transmitApdu.substring(indexTag57 + 1, indexTag57 + 5);
                                tmpMap.put("EDNEW", substrTag_ED);

                                // AMT copies the amount. Nothing later in this class reads it.
                                tmpMap.put("AMT", tmpMap.get("9F02"));

                                // When bits 0x30 of byte 4 of 9F10 equal 0x20, 9F27 is set to
                                // "80". If 9F10 is shorter than 5 bytes, this throws and the catch
                                // sets 10020.
                                if (tmpMap.containsKey("9F10")) {
                                    byte[] byte9F10 = CodecUtil.hexToBytes(tmpMap.get("9F10"));
                                    if ((byte) (byte9F10[4] & 0x30) == 0x20) {
                                        tmpMap.put("9F27", "80");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                result.putString("action_resp_code", "10020");
                            }
                        }
                        // The channels are closed after the tag-77 branch whether or not parsing
                        // succeeded, or when the reply held neither template.
                        baseEngine.closeChannels();
                    }
                }
            }

            if (result.getString("action_resp_code") != "0000") {
                AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocInitError");
                baseEngine.closeChannels();
                return result;
            }

            String conv_key = "";
            try {
                // The session key is derived here by the same XOR as on the dynamic path.
                conv_key = CodecUtil.xorHex(key, netClient.extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String tdd = null;
            // Unlike the dynamic path, this loop has no length guard, so it relies on 57 being
            // non-empty, which the isEmpty check above gives.
            if (!TextUtils.isEmpty(tagValues.get("57"))) {
                tdd = tagValues.get("57");
                while (tdd.substring(tdd.length() - 1, tdd.length()).equalsIgnoreCase("f")
                        || tdd.substring(tdd.length() - 1, tdd.length()).equalsIgnoreCase("F")) {
                    tdd = tdd.substring(0, tdd.length() - 1);
                }
                tagValues.put("TD2", tdd);
            }
            // For a tag-77 reply, EDNEW from track 2 supplies ED. For a tag-80 reply, ED falls
            // back to the first four characters of 5F24.
            if (!TextUtils.isEmpty(tagValues.get("EDNEW"))) {
                tagValues.put("ED", tagValues.get("EDNEW"));
            } else {
                if (tagValues.get("5F24") != null && tagValues.get("5F24").length() == 6) {
                    String tmp5F24 = tagValues.get("5F24");
                    tmp5F24 = tmp5F24.substring(0, 4);
                    tagValues.put("ED", tmp5F24);
                }
            }
            // As on the dynamic path, DCD is built from the final map before the signed string
            // reads it.
            collectIccData();
            String pan = tagValues.get("5A");

            tagValues.put("AN1", CodecUtil.trimTrailingF(pan));
            // The signed field string uses the same fields and order as on the dynamic path, so
            // the server sees one format for both.
            String mac = "";
            if (tagValues.get("AN1") != null) {
                mac += "pan=" + (String) tagValues.get("AN1");
            }
            if (pin != null) {
                mac += "&pin=" + pin;
            }
            if (tagValues.get("DCD") != null) {
                mac += "&icc_data=" + (String) tagValues.get("DCD");
            }
            if (tagValues.get("5F34") != null) {
                mac += "&card_seq_id=" + (String) tagValues.get("5F34");
            }
            if (auth_id != null) {
                mac += "&auth_id=" + auth_id;
            }
            String macLog = "mac:" + mac;
            String digestMac = netClient.digest(mac);
            String digestMacLog = "digestMac:" + digestMac;
            String signature = NoCardUtils.rsaPrivateEncryptMessage(netClient.cryptoHandle, digestMac);
            String signatureLog = "signature:" + signature;

            String signedMac = mac + "&" + signature;
            String finalMac;

            finalMac = NoCardUtils.desEncryptMessage(netClient.cryptoHandle, signedMac, conv_key);
            String finalMacLog = "encryptMac result:" + finalMac;
            String encryptMac = finalMac;

            String transInit;
            // The request body is built the same way as on the dynamic path, including the
            // in-place changes to the caller's carrierParams.
            try {
                JSONObject j = new JSONObject();
                j.put("v", version);
                j.put("cmd", "pay");
                if (carrierParams == null) {
                    carrierParams = new JSONObject();
                } else {
                    carrierParams.remove("pin");
                    carrierParams.remove("pan");
                }
                j.put("params", carrierParams);
                carrierParams.put("pay_type", "2");
                carrierParams.put("pay_mode", "1");
                carrierParams.put("bind", "no");
                carrierParams.put("carrier_tp", carrierTp);
                carrierParams.put("card_seq_id", tagValues.get("5F34") != null ? (String) tagValues.get("5F34") : "");
                carrierParams.put("submit_time", startTime);
                carrierParams.put("sp_id", "8889");
                if (tagValues.get("AN1") != null)
                    carrierParams.put("pan", tagValues.get("AN1"));
                carrierParams.put("carrier_app_tp", "2");
                if (tagValues.get("ED") != null) {
                    carrierParams.put("expire", tagValues.get("ED"));
                }
                if (tagValues.get("TD2") != null)
                    carrierParams.put("track2_data", tagValues.get("TD2"));
                carrierParams.put("encrypt_pay_data", encryptMac);
                carrierParams.put("encrypt_mode", "2");

                transInit = j.toString();
            } catch (Exception e) {
                baseEngine.closeChannels();
                result.putString("action_resp_code", "10019");
                return result;
            }
            baseEngine.closeChannels();
            // As on the dynamic path, the server reply is returned unchecked, and the code stays
            // "0000".
            result.putString("action_resp_message", netClient.sendMessage(transInit));
        } else {
            AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocEmptyAid");
            baseEngine.closeChannels();
            result = newResultBundle();
            result.putString("action_resp_code", "10025");
            return result;
        }
        // Success resets the shared map to defaults, matching the end of pbocDynamicPay.
        initTagDefaults();
        AnalyticsUtils.trackEvent("AppEvent", "event_id", "pbocHceEnd");
        return result;
    }

    // 收集IC数据,tagValues为TAGID为键，数值为值的map
    public final String collectIccData() {

        // Seventeen tags are encoded in a fixed order, each as tag, one length byte and value.
        // Every one of them is put by initTagDefaults, so appendTlv always finds a value. For
        // example, 9F27 "80" adds "9F270180".
        StringBuffer iccData = new StringBuffer();
        appendTlv("9F26", iccData);
        appendTlv("9F27", iccData);
        appendTlv("9F10", iccData);
        appendTlv("9F37", iccData);
        appendTlv("9F36", iccData);
        appendTlv("95", iccData);
        appendTlv("9A", iccData);
        appendTlv("9C", iccData);
        appendTlv("9F02", iccData);
        appendTlv("5F2A", iccData);
        appendTlv("82", iccData);
        appendTlv("9F1A", iccData);
        appendTlv("9F03", iccData);
        appendTlv("9F33", iccData);
        appendTlv("9F34", iccData);
        appendTlv("9F35", iccData);
        appendTlv("9F1E", iccData);
        String iccDataResult = iccData.toString();
        tagValues.put("DCD", iccDataResult);
        return iccDataResult;
    }

    // 输入一组TLV数据,返回需要的某个TAG的值
    public final String findTlvValue(String tlv, String expectTag) {
        if (tlv == null)
            return null;

        // The walk scans the data for the first element whose tag equals expectTag. It returns the
        // value as hex, or null for null input or when nothing matches.
        byte[] data = CodecUtil.hexToBytes(tlv);

        int i = 0;
        while (i < data.length) {
            // 长度暂时记为一个字节
            int lenBytes = 1;
            int tagLen;

            // 获取TAG的长度,一个或两个字节
            if ((byte) (data[i] & 0x1F) == 0x1F)
                tagLen = 2;
            else
                tagLen = 1;
            byte[] tag = new byte[tagLen];

            // 取TAG值
            System.arraycopy(data, i, tag, 0, tagLen);
            // The match is tested before the constructed check. Asking for a template such as 86,
            // 83, 77 or 80 therefore returns its whole content, and callers then search inside
            // that content.
            if (CodecUtil.bytesToHexLen(tag, tagLen).compareToIgnoreCase(expectTag) == 0) {
                int lenIdx = i + tagLen;
                int len;
                // 获取数据长度,如果第一字节最高位为1,则后续6至0bit标识长度占后续多少个字节
                if ((data[lenIdx] & 0x80) == 0) {
                    len = data[lenIdx] & 0xFF;
                } else {
                    // Long form: 81, 82 and 83 mean one, two or three following length bytes. Any
                    // other long-form length is read as 0.
                    lenBytes = 1 + (data[lenIdx] & 0x7F);
                    switch (lenBytes) {
                    case 2:
                        len = data[lenIdx + 1] & 0xFF;
                        break;
                    case 3:
                        len = ((data[lenIdx + 1] & 0xFF) << 8) | (data[lenIdx + 2] & 0xFF);
                        break;
                    case 4:
                        len = ((data[lenIdx + 1] & 0xFF) << 16) | ((data[lenIdx + 2] & 0xFF) << 8)
                                | (data[lenIdx + 3] & 0xFF);
                        break;
                    default:
                        len = 0;
                    }
                }

                // 拷贝数据
                byte[] value = new byte[len];
                System.arraycopy(data, lenIdx + lenBytes, value, 0, len);
                return CodecUtil.bytesToHexLen(value, len);
            }

            // 判断是否为构造数据,如果是则进入其内部继续查找
            if ((data[i] & 0x20) == 0x20) {
                int lenIdx = i + tagLen;
                if (lenIdx < data.length && (data[lenIdx] & 0x80) == 0x80)
                    lenBytes = 1 + (data[lenIdx] & 0x7F);
                i = lenIdx + lenBytes;
                continue;
            }

            // 跳过整个基本数据对象
            int lenIdx = i + tagLen;
            int len;
            // When the length byte lies past the end, lenBytes and len become 0, so i lands on
            // data.length and the loop ends without a match.
            if (lenIdx >= data.length || (data[lenIdx] & 0x80) != 0) {
                if (lenIdx < data.length)
                    lenBytes = (data[lenIdx] & 0x7F) + 1;
                else
                    lenBytes = 0;
                if (lenBytes == 2 && lenIdx + 1 < data.length)
                    len = data[lenIdx + 1] & 0xFF;
                else if (lenBytes == 3 && lenIdx + 2 < data.length)
                    len = ((data[lenIdx + 1] & 0xFF) << 8) | (data[lenIdx + 2] & 0xFF);
                else if (lenBytes == 4 && lenIdx + 2 < data.length)
                    len = ((data[lenIdx + 1] & 0xFF) << 16) | ((data[lenIdx + 2] & 0xFF) << 8)
                            | (data[lenIdx + 3] & 0xFF);
                else
                    len = 0;
            } else {
                len = data[lenIdx] & 0xFF;
            }
            // This skips the whole primitive element. For 9F27 01 80 at index 2, i moves to 2 + 2
            // + 1 + 1 = 6.
            i = lenIdx + lenBytes + len;
        }

        return null;
    }

    public String transmitApdu(byte[] apdu) { // 发APDU命令到TSM解析返回值

        byte[] apdu0 = null;
        // apdu0 is the caller's array, so OR-ing cipherKey into byte 0 changes the caller's
        // command as well.
        apdu0 = apdu;
        apdu0[0] |= cipherKey;
        byte[] response = null;
        int rv = 0;

        response = baseEngine.sendApdu(apdu0, cipherKey);
        rv = response != null ? response.length : 0;
        // Worked example: a reply ending 61 1A leads to GET RESPONSE with Le 1A, and that reply
        // replaces the first one.
        if (rv >= 2 && response[rv - 2] == 0x61) {
            // SW1=61: 用GET RESPONSE取回剩余数据, 长度为SW2
            rv -= 1;
            byte len = response[rv];
            byte[] getResponse = new byte[5];
            getResponse[0] = cipherKey;
            getResponse[1] = (byte) 0xC0;
            getResponse[2] = 0x00;
            getResponse[3] = 0x00;
            getResponse[4] = len;
            response = baseEngine.sendApdu(getResponse, cipherKey);
            rv = response != null ? response.length : 0;
        }
        // With 6Cxx, the last byte of the original command is replaced by SW2 before it is resent.
        // This assumes the command ends in Le, as the commands built in this class do.
        if (rv >= 2 && response[rv - 2] == 0x6C) {
            // SW1=6C: 以SW2作为Le重发上一命令
            rv -= 1;
            apdu[apdu.length - 1] = response[rv];
            response = baseEngine.sendApdu(apdu, cipherKey);
            rv = response != null ? response.length : 0;
        }

        // Data followed by 9000 returns only the data as hex, without the status word, which is
        // why callers parse the tags directly.
        if (rv > 2 && response[rv - 2] == (byte) 0x90 && response[rv - 1] == 0x00) {
            return CodecUtil.bytesToHexLen(response, rv - 2);
        }

        else {
            // A bare 9000 returns the string "9000". hceDynamicPay compares the select reply
            // against that string.
            if (rv == 2 && response[rv - 2] == (byte) 0x90 && response[rv - 1] == 0x00) {
                return CodecUtil.bytesToHexLen(response, 2);
            }

            else
                try {
                    // Any other status is reported to analytics as its last two bytes, or as the
                    // whole reply when it is shorter. An exception while reporting is ignored, and
                    // null is returned either way.
                    if (rv > 2) {
                        byte[] t10 = new byte[2];
                        System.arraycopy(response, rv - 2, t10, 0, t10.length);
                        String s10 = CodecUtil.bytesToHex(t10);
                        AnalyticsUtils.trackEvent("AnPayEvent", AnalyticsUtils.eventLabelKeys,
                                new String[] { "pbocApduError", s10 });
                    } else {
                        String s10 = CodecUtil.bytesToHex(response);
                        AnalyticsUtils.trackEvent("AnPayEvent", AnalyticsUtils.eventLabelKeys,
                                new String[] { "pbocApduError", s10 });
                    }
                } catch (Exception e) {
                }
        }

        return null;
    }

    // 解析TLV的TAG列表
    public List<String> parseTagList(String taglist) {
        // A DOL holds tag and length pairs. Only the tags are returned, in order, and each length
        // byte (or long-form group) is skipped. A null input gives an empty list.
        List<String> tagList = new ArrayList<String>();
        if (taglist == null)
            return tagList;

        int i = 0;
        byte[] taglist0 = CodecUtil.hexToBytes(taglist);
        for (i = 0; i < taglist0.length;) {
            int n = 1;
            int tagLen = 0;
            // Tags whose low five bits are all set take two bytes, as in findTlvValue; longer tags
            // are not supported.
            if ((byte) (taglist0[i] & 0x1F) == 0x1F)
                tagLen = 2;
            else
                tagLen = 1;
            byte[] tag = new byte[tagLen];
            System.arraycopy(taglist0, i, tag, 0, tag.length);
            i += tag.length;
            if (i < taglist0.length && (byte) (taglist0[i] & 0x80) == (byte) 0x80)
                n = 1 + (int) (taglist0[i] & 0x7F);
            // n is always at least 1, so i always advances and the loop ends. For example,
            // "9F7A019F02065F2A02" yields 9F7A, 9F02 and 5F2A.
            if (n != 0) {
                String tag0 = CodecUtil.bytesToHexLen(tag, tagLen);
                tagList.add(tag0);
                i += n;
            }
        }
        return tagList;
    }

    public void appendTlv(String tagName, StringBuffer iccData) {
        // The value must already be in the map; an absent tag gives null here, and length() then
        // throws. For example, "0156" under 5F2A produces "5F2A020156".
        String tagData = tagValues.get(tagName);
        byte[] tmp = { (byte) (tagData.length() / 2) };
        String tlvLength = CodecUtil.bytesToHexLen(tmp, tmp.length);
        iccData.append(tagName);
        iccData.append(tlvLength);
        iccData.append(tagData);
    }

    public final Bundle newResultBundle() {
        // "0000" marks success. The pay methods replace it with an error code on failure and check
        // it before signing.
        Bundle b = new Bundle();
        b.putString("action_resp_code", "0000");
        return b;
    }

    public String selectApplication(String AID) {
        String result = null;
        // The baseEngine field is typed TsmPayEngine, so a non-null engine always takes this
        // branch. openChannel's reply then serves as the select response.
        if (baseEngine instanceof TsmPayEngine) {
            result = baseEngine.openChannel(AID);
        } else {
            // This branch resets cipherKey and sends SELECT by name: 00A40400, then the AID length
            // in bytes, then the AID. A null AID returns null.
            cipherKey = defaultKey;
            result = null;
            if (AID == null)
                return null;
            StringBuffer b = new StringBuffer();
            b.append("00a40400").append(CodecUtil.bytesToHex(new byte[] { ((Integer) (AID.length() / 2)).byteValue() }))
                    .append(AID);
            result = transmitApdu(CodecUtil.hexToBytes(b.toString()));
        }
        return result;
    }

}
