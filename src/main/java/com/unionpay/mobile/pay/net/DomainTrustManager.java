/*
 * Validates server certificates in two stages. The first stage hands the chain to the platform's
 * default X509 trust manager, built from the given KeyStore. If that passes, the leaf
 * certificate's issuer name must match a fixed pattern of authority names, and its subject name
 * must match a domain pattern. Client checks and the accepted issuer list go straight to the
 * delegate.
 */
package com.unionpay.mobile.pay.net;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * 用来验证证书是否可信，并校验证书颁发机构和拥有者域名
 * 
 */
public class DomainTrustManager implements X509TrustManager {

	/**
	 * The first trust manager the factory returns. Every method of this class routes through it
	 * before any extra check.
	 */
	public X509TrustManager delegateTrustManager = null;
	/**
	 * The default subject pattern, matched case-insensitively against the leaf subject's full
	 * distinguished name with matches(), so the whole name must fit. After some "CN=" there must
	 * be a name ending in one of the listed suffixes, followed by a comma or the end of the
	 * string. For example, "CN=a<suffix>,O=B" passes, while a suffix followed by other characters
	 * fails.
	 */
	public String domainRegex = ".*CN=.*(\\.cup\\.com\\.cn|\\.95516\\.com|\\.chinaunionpay\\.com|\\.unionpay\\.com|\\.unionpaysecure\\.com|\\.95516\\.net)(,.*|$)";
	
	/**
	 * 创建证书信任列表
	 * @param localKeyStore	信任证书的KeyStore
	 * @param regex	证书拥有者的校验正则，为空时使用默认值
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 */
	public DomainTrustManager( KeyStore localKeyStore, String regex )
			throws NoSuchAlgorithmException, KeyStoreException{
		super();
		// Passing a null KeyStore to init, as HttpSender does, makes the factory use the
		// platform's default trust store.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(localKeyStore);
		TrustManager tms[] = tmf.getTrustManagers();
		// An empty trust manager array is reported as NoSuchAlgorithmException, so callers see the
		// same checked exception as for an unknown algorithm.
		if (tms.length == 0){
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		// Only the first entry is used. If that entry were not an X509TrustManager, the cast would
		// throw ClassCastException.
		this.delegateTrustManager = (X509TrustManager)tms[0];
		
		// A null or empty regex keeps the default domain pattern.
		if( !TextUtils.isEmpty( regex ) ){
			this.domainRegex = regex;
		}
	}
	
	//客户端证书交由默认信任管理器验证
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegateTrustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * 先由默认信任管理器验证，再校验颁发机构和拥有者
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// This call sits outside the try block, so the delegate's own CertificateException
		// (untrusted chain, expiry, and so on) propagates unchanged before any name check runs.
		delegateTrustManager.checkServerTrusted(chain, authType);
		
		try {
			// 验证证书颁发机构
			X500Principal issuer = chain[0].getIssuerX500Principal();
			
			List<String> issuerList = new ArrayList<String>(0);
			// A single pattern that accepts any issuer name containing one of the listed authority
			// names anywhere, ignoring case.
			issuerList.add(".*(GeoTrust|VeriSign|Symantec|GlobalSign|CFCA|Entrust|Thawte|DigiCert).*");
			boolean bIssuerOK = false;
			for(int nPos = 0; nPos < issuerList.size(); nPos++){
				Pattern pattern = Pattern.compile(issuerList.get(nPos), Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(issuer.getName());
				if(matcher.matches()){
					bIssuerOK = true;
					break;
				}
			}
			if(!bIssuerOK){
				throw new CertificateException();
			}
			// 验证证书拥有者
			X500Principal owner = chain[0].getSubjectX500Principal();
			
			List<String> ownerList = new ArrayList<String>(0);
			// The owner list holds just the configured domain pattern, so the loop makes at most
			// one comparison.
			ownerList.add(domainRegex);
			boolean bOwnerOK = false;
			for(int nPos = 0; nPos < ownerList.size(); nPos++){
				Pattern pattern = Pattern.compile(ownerList.get(nPos), Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(owner.getName());
				if(matcher.matches()){
					bOwnerOK = true;
					break;
				}
			}
			if(!bOwnerOK){
				throw new CertificateException();
			}
		} catch( Exception e ) {
			// Every failure inside the block, including the two explicit rejections, ends as a
			// CertificateException with no message.
			throw new CertificateException();
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegateTrustManager.getAcceptedIssuers();
	}
}
