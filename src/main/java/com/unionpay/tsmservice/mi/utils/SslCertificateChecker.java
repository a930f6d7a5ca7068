/*
 * Polls a WebView's current SSL certificate every 100 ms and tells a listener when the issuer or
 * subject fails the allowed patterns. A Timer thread only posts message 1 to a Handler, so the
 * WebView is read and the listener is called on the thread whose Looper the Handler bound to at
 * construction. startMonitoring and stopMonitoring share the timer field. The last checked issuer
 * and subject are remembered between ticks.
 */
package com.unionpay.tsmservice.mi.utils;

import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.WalletUrlConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 定时检查 crt 的有效性
 */
public class SslCertificateChecker {
    private Timer timer;
    private WebView webView;
    private String lastIssuer;
    private String lastSubject;
    private CertificateCheckHandler handler;
    private InvalidCertificateListener listener;

    public SslCertificateChecker(WebView webView, InvalidCertificateListener listener) {
        this.webView = webView;
        this.listener = listener;
        // Built without a Looper argument, so the constructor must run on a thread that has a
        // Looper, normally the thread that owns the WebView.
        handler = new CertificateCheckHandler();
    }

    /**
     * 证书是否有效
     */
    private boolean isTrustedCertificate(SslCertificate cert) {

        String lastIssuer = cert.getIssuedBy().getOName();
        String lastSubject = cert.getIssuedTo().getCName();

        if (lastIssuer.equals(this.lastIssuer) && lastSubject.equals(this.lastSubject)) {
            // 与上次检查的证书一致，不用往下检查了
            return true;
        }

        // 先设置为最近一次访问的证书属性
        this.lastIssuer = lastIssuer;
        this.lastSubject = lastSubject;

        // 检查签发机构是否可信
        Pattern pattern = Pattern.compile(".*(GeoTrust|VeriSign|Symantec|GlobalSign|CFCA|Entrust|Thawte|DigiCert).*");
        Matcher matcher = pattern.matcher(lastIssuer);
        if (!matcher.matches()) {
            return false;
        }

        // 检查 subjectCName 是否合法
        String regString = WalletUrlConfig.subjectRegex;
        // Keeps only the text after the first "=". With no "=", indexOf gives -1 and the whole
        // string is used; for example, "a=b.*" yields "b.*".
        regString = regString.substring(regString.indexOf("=") + 1);
        Logger.debug("web view subjectRegex " + regString);
        matcher = Pattern.compile(regString).matcher(lastSubject);

        return matcher.matches();
    }

    /**
     * 定时检查证书是否合法
     */
    public void startMonitoring() {
        if (timer == null) {
            timer = new Timer();
        }
        // Delay 0 and period 100 ms. Each call adds one more task to the same timer.
        timer.schedule(new CertificateCheckTask(), 0, 100);
    }

    /**
     * 停止定时检查
     */
    public void stopMonitoring() {
        if (timer != null) {
            timer.cancel();
        }
        // Nulling the field lets a later startMonitoring create a fresh Timer, since a cancelled
        // Timer accepts no new tasks.
        timer = null;
    }

    /**
     * 不合法证书回调通知
     */
    public interface InvalidCertificateListener {
        void onInvalidCertificate(SslCertificate cert);
    }

    /**
     * 定时检查任务
     */
    private class CertificateCheckTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    private class CertificateCheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SslCertificate cert = webView.getCertificate();
                if (cert != null && !isTrustedCertificate(cert)) {
                    Logger.debug(webView.getUrl() + " 网站不合法！");
                    if (listener != null) {
                        listener.onInvalidCertificate(cert);
                    }
                }
            }
        }
    }
}
