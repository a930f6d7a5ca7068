/*
 * Wraps the first trust manager of a TrustManagerFactory built over the given key store and adds a
 * subject check for server chains only. checkServerTrusted runs the delegate's path validation
 * first, then matches the leaf certificate's subject name against the pattern as a whole. Client
 * checks and accepted issuers go straight to the delegate.
 */
package com.unionpay.tsm.io;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server chain only when the platform (or the given key store) trusts it and the leaf
 * certificate's subject matches the TSM subject regex from the URL config.
 */
public class TsmTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;
    private final Pattern subjectPattern;

    public TsmTrustManager(KeyStore keyStore, String subjectRegex) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default trust store.
        tmf.init(keyStore);
        TrustManager[] tms = tmf.getTrustManagers();
        if (tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        delegate = (X509TrustManager) tms[0];
        // With a null regex the pattern stays null, and every server chain is then rejected.
        subjectPattern = subjectRegex == null ? null : Pattern.compile(subjectRegex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Path validation runs first. A chain the delegate rejects throws before its subject is
        // looked at.
        delegate.checkServerTrusted(chain, authType);
        String subject = chain[0].getSubjectX500Principal().getName();
        // matches needs the whole RFC 2253 name to fit, ignoring case. Example:
        // "CN=a.test,O=B,C=X" fits "cn=.*,o=b,.*" but not "O=B".
        if (subjectPattern == null || !subjectPattern.matcher(subject).matches()) {
            throw new CertificateException("untrusted subject: " + subject);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
