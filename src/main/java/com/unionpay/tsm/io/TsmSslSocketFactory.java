/*
 * Extends the Apache SSLSocketFactory but builds its sockets from its own TLS context, whose only
 * trust manager is a TsmTrustManager over the same key store. Layered sockets also pass the
 * parent's hostname verifier before they are returned.
 */
package com.unionpay.tsm.io;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS socket factory whose context trusts only servers that TsmTrustManager accepts for the given
 * subject regex.
 */
public class TsmSslSocketFactory extends SSLSocketFactory {
    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException, so the constructor declares it.
     * This field is initialized only after super(trustStore) returns.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public TsmSslSocketFactory(KeyStore trustStore, String subjectRegex) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        super(trustStore);
        // Null key managers and a null SecureRandom let the installed providers supply their
        // defaults. Only the trust manager is chosen here.
        sslContext.init(null, new TrustManager[]{new TsmTrustManager(trustStore, subjectRegex)}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            UnknownHostException {
        // Wraps an already connected socket, for example one through a proxy, in TLS using the
        // custom trust manager.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Checks the host name against the server's certificate. A mismatch throws an IOException
        // before the socket is handed back.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context, so it uses the same trust manager.
        return sslContext.getSocketFactory().createSocket();
    }

    public SSLContext getSslContext() {
        // Returns the context the sockets use, so anything built from it applies TsmTrustManager
        // too.
        return sslContext;
    }
}
