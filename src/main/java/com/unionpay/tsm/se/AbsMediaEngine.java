/*
 * Base for secure-element engines that connect to the Open Mobile API SEService and exchange hex
 * APDU strings over logical channel slots. init creates the SEService and starts a
 * ConnectionTimeoutThread. serviceConnected, the timeout or a startup error then posts message 1
 * or 2 to a main-looper Handler, whose EngineHandlerCallback reports onConnected or
 * onConnectionFailed to the EngineCallback. writeApdu turns a SELECT into closeChannel plus
 * openChannel with the parsed AID, and sends other commands through channels[channel].transmit.
 * openChannel and closeChannel do nothing in this class.
 */
package com.unionpay.tsm.se;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unionpay.tsm.utils.Logger;

import java.io.IOException;
import java.util.Locale;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

/**
 * 安全元件的抽象类。
 */
public abstract class AbsMediaEngine implements MediaEngine, SEService.CallBack {

    protected EngineCallback callback;
    protected SEService seService = null;
    /**
     * Slots are indexed by the channel number callers pass; after close the array is null, and
     * writeApdu then returns null.
     */
    protected Channel[] channels = new Channel[3];
    protected Handler.Callback handlerCallback = new EngineHandlerCallback(this);
    /**
     * Bound to the main looper, so EngineCallback methods run on the main thread even when the
     * timeout thread posts the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(),
            handlerCallback);

    /**
     * 安全元件异常
     */
    public static class ApduException extends Exception {

        private static final long serialVersionUID = 4075205641361444532L;
    }

    /**
     * After close, handler stays null, so this engine can no longer report connection results even
     * if init is called again.
     */
    public void close() {
        closeChannels();
        if (seService != null && seService.isConnected()) {
            seService.shutdown();
        }
        seService = null;
        channels = null;
        callback = null;
        handlerCallback = null;
        handler = null;
    }

    public void closeChannel() {
    }

    /**
     * 关闭连接通道
     *
     * @param channel 通道序号
     */
    public void closeChannel(int channel) {
    }

    /**
     * 关闭全部连接
     */
    public void closeChannels() {
        // The null check covers calls made after close has already cleared the array.
        if (channels != null && channels.length > 0) {
            for (int i = 0; i < channels.length; i++) {
                closeChannel(i);
            }
        }
    }

    /**
     * 初始化安全元件中间业务。
     *
     * @param callback 连接结果回调
     * @param context
     */
    public void init(EngineCallback callback, Context context) {
        this.callback = callback;
        // When already connected, success is reported at once through message 1 without creating a
        // new service.
        if (seService != null && seService.isConnected()) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            return;
        }
        try {
            // The result arrives asynchronously through serviceConnected, or as failure from the
            // timeout thread after about 3 seconds; a constructor error posts failure immediately.
            seService = new SEService(context, this);
            new ConnectionTimeoutThread(this).start();
        } catch (Throwable e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 检测Apdu是否为SELECT指令。
     *
     * @param apdu 待检测的APDU指令。
     * @return 如果是SELECT指令，则返回true，否则返回false。
     */
    public boolean isApduSelect(String apdu) {
        // Matches SELECT by AID with class byte 00, 01 or 02; it expects uppercase hex, which
        // writeApdu supplies, and a null apdu throws.
        if (apdu.startsWith("00A40400") || apdu.startsWith("01A40400")
                || apdu.startsWith("02A40400")) {
            return true;
        }
        return false;
    }

    /**
     * 连接状态
     */
    public boolean isConnected() {
        return seService != null && seService.isConnected();
    }

    /**
     * 打开连接
     *
     * @param aid
     * @param channel
     * @return 打开通道的响应
     */
    public String openChannel(byte[] aid, int channel) {
        // Returns empty, so in this class every SELECT makes writeApdu throw ApduException.
        return "";
    }

    /**
     * 向安全元件发送APDU指令。
     *
     * @param apdu 需要发送的APDU指令。
     * @return 安全元件返回的结果。
     */
    public String sendApdu(String apdu, int channel) {
        // ApduException becomes an empty string, while a null result from writeApdu is passed
        // through unchanged.
        try {
            return writeApdu(apdu, channel);
        } catch (ApduException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 向安全元件发送APDU指令。
     *
     * @param apdu 需要发送的APDU指令。
     * @return 安全元件返回的结果。
     */
    public byte[] sendApdu(byte[] apdu, int channel) {
        // Starts as the shared EMPTY_BYTES constant, so a failed write returns an empty array.
        byte[] resp = HexUtils.EMPTY_BYTES;
        try {
            resp = HexUtils.hexToBytes(writeApdu(HexUtils.bytesToHex(apdu), channel));
        } catch (ApduException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * 安全元件服务连接成功时回调
     */
    public void serviceConnected(SEService service) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 向安全元件发送APDU指令。
     *
     * @param apdu 需要发送的APDU指令。
     * @return 安全元件返回的结果。
     * @throws ApduException
     */
    public String writeApdu(String apdu) throws ApduException {
        // Commands sent without a channel go to channel 0.
        return writeApdu(apdu, 0);
    }

    /**
     * 向安全元件发送APDU指令。
     *
     * @param apdu 需要发送的APDU指令。
     * @param channel 需要发送到的SE逻辑通道。
     * @return 安全元件返回的结果。
     * @throws ApduException
     */
    public synchronized String writeApdu(String apdu, int channel) throws ApduException {

        // Synchronized on the engine, the same monitor ConnectionTimeoutThread holds while
        // checking isConnected; a null apdu or a closed engine yields null.
        if (apdu == null || channels == null)
            return null;
        String upperApdu = apdu.toUpperCase(Locale.CHINA);
        channel = channel > channels.length ? 0 : channel;
        Logger.debug("apdu", "writeApdu:" + upperApdu);
        String resp = null;
        if (isApduSelect(upperApdu)) {
            // Whatever the slot held is closed first, so a SELECT replaces that channel with the
            // new AID.
            closeChannel(channel);
            // Lc字节给出AID长度
            int Nc = Integer.parseInt(upperApdu.substring(8, 9), 16);
            int Nb = Integer.parseInt(upperApdu.substring(9, 10), 16);
            int bits = Nc * 16 + Nb;
            String hex = upperApdu.substring(10, 10 + bits * 2);
            byte[] aid = HexUtils.hexToBytes(hex);
            resp = openChannel(aid, channel);
            Logger.debug("apdu", "resp:" + resp);
            // An empty answer from openChannel is treated as a failed SELECT.
            if (TextUtils.isEmpty(resp))
                throw new ApduException();
        } else {
            byte[] dats;
            try {
                dats = HexUtils.hexToBytes(upperApdu);
                if (dats != null) {
                    // An empty slot causes a NullPointerException here, which the Throwable catch
                    // below logs, leaving resp null.
                    resp = HexUtils.bytesToHex(channels[channel].transmit(dats));
                    Logger.debug("apdu", "resp:" + resp);
                }
            } catch (IOException e) {
                // Only IOException becomes ApduException; any other throwable is logged and null
                // is returned.
                e.printStackTrace();
                throw new ApduException();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    /**
     * 向安全元件发送APDU指令。
     *
     * @param apdu 需要发送的APDU指令。
     * @param channel 需要发送到的SE逻辑通道。
     * @return 安全元件返回的结果。
     * @throws ApduException
     */
    public byte[] writeApdu(byte[] apdu, int channel) throws ApduException {
        // A null string response comes back as the two zero bytes decoded from "0000" instead of
        // null.
        byte[] resp = HexUtils.hexToBytes("0000");
        String respHex = writeApdu(HexUtils.bytesToHex(apdu), channel);
        if (respHex != null) {
            resp = HexUtils.hexToBytes(respHex);
        }
        return resp;
    }
}
