/*
 * Sends one HTTP or HTTPS request described by a NetRequest, synchronously on the calling thread,
 * and reports the outcome in a Bundle. For HTTPS it installs a TLS socket factory whose only trust
 * manager is a DomainTrustManager over the default trust store, using the domain pattern passed
 * in. The method, timeouts, headers and an optional UTF-8 body come from the request. "key_status"
 * is 0 on success, 6 for HTTP 401, 7 for a TLS handshake failure and 1 for everything else.
 * "key_response" is present only when the status is 0.
 */
package com.unionpay.mobile.pay.net;

import android.os.Bundle;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class HttpSender {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	public static volatile HttpSender instance;
	
	/**
	 * The lock is taken only while the instance is still null, so after first use the call costs
	 * one volatile read.
	 */
	public static HttpSender getInstance(){
		if (instance == null){
			synchronized(HttpSender.class){
				if (instance == null){
					instance = new HttpSender();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 发送HTTP请求
	 * 
	 * @param request	HTTP请求参数
	 * @return	请求状态和内容 key_status表示请求状态, key_response表示返回内容
	 */
	public Bundle sendRequest(NetRequest request, int nReadTimeout, int nConnectTimeout, String domainRegex) {
		
		String logTag = "";

		// 返回参数
		int nStatus = 1;
		Bundle bundle = new Bundle();

		// A null request returns status 1 with no response and opens no connection.
		if (request == null) {
			nStatus = 1;
			bundle.putInt("key_status", nStatus);
			return bundle;
		}
		
		
		HttpURLConnection conn = null;

		try {
			// buildUrl returns null for a malformed URL. The getProtocol call then throws, which
			// the generic catch reports as status 1.
			URL url = request.buildUrl();
			if ("https".equals(url.getProtocol().toLowerCase())) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) url
						.openConnection();
				
				try {
					SSLContext sslc = SSLContext.getInstance("TLS");
					// A new SSLContext per call, so each HTTPS request checks the server subject
					// against the domainRegex passed in this call.
					sslc.init(null, new TrustManager[] { new DomainTrustManager(null, domainRegex) }, null);
					SSLSocketFactory sf = sslc.getSocketFactory();
					httpsConn.setSSLSocketFactory(sf);
				} catch (Exception e) {
					// Setup errors become IOException, so they are reported as status 1.
					throw new IOException(e.getMessage());
				}
				
				conn = httpsConn;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// 设置以POST方式或GET方式传送数据
			conn.setRequestMethod(request.method == 1 ? "POST" : "GET");
			
			// 读取服务器端超时时间
			conn.setReadTimeout(nReadTimeout);
			// 请求服务器端超时时间
			conn.setConnectTimeout(nConnectTimeout);
			
			// 设置重定向
			conn.setInstanceFollowRedirects(true);
			// 不使用缓存
			conn.setUseCaches(false);
			
			HashMap<String, String> header = request.headers;
			if (header != null) {
				for (String key : header.keySet()) {
					conn.setRequestProperty(key, header.get(key));
				}
			}

			// Only method 1 writes a body. Method 0, and any other value, send none. A null
			// postData makes the writer throw, which ends as status 1.
			switch (request.method) {
			case 0:
				break;
			case 1:
				conn.setDoOutput(true);    

				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream(), "UTF-8");
				out.write(request.postData);
				out.flush();
				// 结束请求：
				out.close();
				break;
			}
			
			// getOutputStream has already connected for POST. In that case connect() has no
			// further effect.
			conn.connect();

			int code = conn.getResponseCode();
			// Only 200 counts as success. Other 2xx codes and redirects that are not followed fall
			// to the last branch and keep status 1.
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				if (is != null) {
					String resp = NoCardUtils.readStream(is, "UTF-8");
					// Status 0 is set only after the body was read, so a read error still reports
					// 1.
					nStatus = 0;
					// 结果
					bundle.putString("key_response", resp);
				}
				
			} else if( code ==  401 ){
				// HTTP 401 gets its own status 6 and carries no body.
				nStatus = 6;
			} else {
				logTag = "http status code:" + conn.getResponseCode();
			}
		} catch (SSLHandshakeException e2) {
			// SSLHandshakeException is an IOException subclass, so it must be caught first. This
			// branch also covers certificates rejected by DomainTrustManager.
			nStatus = 7;
			logTag = "e0: " + e2;
		} catch (IOException e1) {
			logTag = "e1: " + e1;
		} catch (IllegalStateException e2) {
			logTag = "e2: " + e2;
		} catch (Exception e3) {
			logTag = "e3: " + e3;
		}
		// The status is always stored. The response key is stored only on the success path.
		bundle.putInt("key_status", nStatus);
		return bundle;
	}
}
