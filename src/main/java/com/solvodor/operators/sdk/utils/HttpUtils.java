/*
 * Sends JSON bodies by HTTP POST on one shared background thread. HTTPS connections use an SSL
 * context that each instance builds once, from a PKCS12 client key store and a BKS trust store
 * read from the app's assets. Each HTTPS post attaches that context's socket factory, plus a
 * hostname check against a fixed list. One post variant writes the body and never reads the reply.
 * The other reads the whole reply through streamToString and passes it, or a JSON error string, to
 * a Callback. Because the executor is static and has one thread, posts from all instances run one
 * at a time, in the order they were submitted.
 */
package com.solvodor.operators.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvodor.operators.sdk.OperatorsSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
	public final static String BaseUrl = "https://api.payments.example/usp/tx";
	private final static String TAG = "HttpUtils";
	/**
	 * Hostnames accepted by the verifier on each HTTPS connection; List.contains does an exact,
	 * case-sensitive match, so a subdomain or different letter case is rejected.
	 */
	private static final String[] VERIFY_HOST_NAME_ARRAY = new String[]{"api.payments.example"};
	private SSLContext sslContext;
	private static final int CONNECT_TIME = 30 * 1000;
	private static final int READ_TIME = 30 * 1000;
	/**
	 * Shared by every instance; with one worker thread, a slow request, bounded by its connect and
	 * read timeouts, delays every post queued after it.
	 */
	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public HttpUtils(Context context) {
		sslContext = getSSLContext(context);
	}

	/**
	 * Returns the stored context if one is set; otherwise it loads both stores with passwords read
	 * from the OperatorsSDKManager singleton, so that singleton must hold them before an instance
	 * is created. The finally block closes whichever streams were opened, on every path.
	 */
	private SSLContext getSSLContext(Context context) {
		// FORMAT_PKCS12
		InputStream keyStream = null;
		InputStream trustStream = null;
		Log.i(TAG, "getSSLContext: sslContext  " + sslContext);
		if (sslContext == null) {
			try {
				KeyStore clientKeyStore = null;
				KeyStore serverTrustStore = null;
				keyStream = context.getApplicationContext().getAssets().open("client.p12");
				trustStream = context.getApplicationContext().getAssets().open("server.bks");
				if (keyStream != null && trustStream != null) {
					try {
						clientKeyStore = KeyStore.getInstance("PKCS12");
						// The same password opens the file and the private keys inside it, since
						// it is passed again to the key manager factory.
						clientKeyStore.load(keyStream, OperatorsSDKManager.getInstance().keyStorePassword.toCharArray());

						KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
						keyManagerFactory.init(clientKeyStore, OperatorsSDKManager.getInstance().keyStorePassword.toCharArray());
						KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

						serverTrustStore = KeyStore.getInstance("BKS");
						serverTrustStore.load(trustStream, OperatorsSDKManager.getInstance().trustStorePassword.toCharArray());
						TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
						trustManagerFactory.init(serverTrustStore);
						TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

						sslContext = SSLContext.getInstance("TLS");
						sslContext.init(keyManagers, trustManagers, null);
					} catch (Exception e) {
						// a broken key or trust store falls back to the default context, as a missing one does
						throw e;
					}
				} else {
					// This context gets no client key and a trust manager that only checks the
					// date range of the first certificate in the chain.
					TrustManager[] trustManagers = new TrustManager[]{
							new X509TrustManager() {
								@Override
								public void checkClientTrusted(X509Certificate[] arg0, String arg1) {

								}

								@Override
								public void checkServerTrusted(X509Certificate[] chain,
															   String authType) throws CertificateExpiredException, CertificateNotYetValidException {
									// A null or empty chain, or a null auth type, returns without
									// any check.
									if (chain != null && chain.length > 0 && authType != null) {
										// 执行证书有效性的检查。如果验证不通过，将抛出 CertificateNotYetValidException 或 CertificateExpiredException
										chain[0].checkValidity();
									}
								}

								@Override
								public X509Certificate[] getAcceptedIssuers() {
									return new X509Certificate[]{};
								}
							}
					};

					sslContext = SSLContext.getInstance("TLS");
					sslContext.init(null, trustManagers, new SecureRandom());
				}
			} catch (Exception e) {
				TrustManager[] trustManagers = new TrustManager[]{
						new X509TrustManager() {
							@Override
							public void checkClientTrusted(X509Certificate[] arg0, String arg1) {

							}

							@Override
							public void checkServerTrusted(X509Certificate[] chain,
														   String authType) throws CertificateExpiredException, CertificateNotYetValidException {
								if (chain != null && chain.length > 0 && authType != null) {
									// 执行证书有效性的检查。如果验证不通过，将抛出 CertificateNotYetValidException 或 CertificateExpiredException
									chain[0].checkValidity();
								}
							}

							@Override
							public X509Certificate[] getAcceptedIssuers() {
								return new X509Certificate[]{};
							}
						}
				};

				// A TLS context initialised with null key and trust managers uses the platform's
				// default managers.
				try {
					sslContext = SSLContext.getInstance("TLS");
					sslContext.init(null, null, new SecureRandom());
				} catch (Exception e1) {
					// no usable context could be built; the current one is returned
				}
			} finally {
				try {
					if (keyStream != null) {
						keyStream.close();
					}
					if (trustStream != null) {
						trustStream.close();
					}
				} catch (Exception e) {
					// closing failures are ignored
				}
			}
		}

		return sslContext;
	}

	/**
	 * Queues the post and returns at once. The body is encoded with the platform default charset,
	 * the response is never read, and any exception, such as from a null urlStr or params, is
	 * swallowed.
	 */
	public void httpPostJson(final String urlStr, final String params) {


		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					Log.d(TAG, params);
					byte[] buf = params.getBytes();
					URL url = new URL(urlStr);
					// Only the https scheme gets the custom socket factory and hostname check; any
					// other scheme opens a connection with the platform defaults.
					if (url.getProtocol().equals("https")) {
						HttpsURLConnection httpsConnection = (HttpsURLConnection) url
								.openConnection();
						httpsConnection.setHostnameVerifier(new HostnameVerifier() {

							@Override
							public boolean verify(String hostname, SSLSession session) {
								if (TextUtils.isEmpty(hostname)) {
									return false;
								}
								return Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname);
							}

						});
						httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
						con = httpsConnection;
					} else {
						con = (HttpURLConnection) url.openConnection();
					}

					con.setConnectTimeout(CONNECT_TIME);// 连接时间
					con.setReadTimeout(READ_TIME);
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setInstanceFollowRedirects(true);
					con.setRequestProperty("Content-Type", "application/json");
					con.connect();
					DataOutputStream os = new DataOutputStream(con.getOutputStream());
					os.write(buf);
					os.flush();
					os.close();

				} catch (Exception e) {
					// fire-and-forget request: failures are ignored

				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Same request as the two-argument form, but with a 10-second connect timeout; the outcome is
	 * reported on the executor thread, not the caller's.
	 */
	public void httpPostJson(final String urlStr, final String params, final Callback callback) {


		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					Log.d(TAG, params);
					byte[] buf = params.getBytes();
					URL url = new URL(urlStr);
					if (url.getProtocol().equals("https")) {
						HttpsURLConnection httpsConnection = (HttpsURLConnection) url
								.openConnection();
						httpsConnection.setHostnameVerifier(new HostnameVerifier() {

							@Override
							public boolean verify(String hostname, SSLSession session) {
								if (TextUtils.isEmpty(hostname)) {
									return false;
								}
								return Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname);
							}

						});
						httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
						con = httpsConnection;
					} else {
						con = (HttpURLConnection) url.openConnection();
					}

					con.setConnectTimeout(10000);// 连接时间
					con.setReadTimeout(READ_TIME);
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setInstanceFollowRedirects(true);
					con.setRequestProperty("Content-Type", "application/json");
					con.connect();
					DataOutputStream os = new DataOutputStream(con.getOutputStream());
					os.write(buf);
					os.flush();
					os.close();
					// Codes up to and including 300 count as success and are read from
					// getInputStream. For example, 204 passes an empty string to complete, while
					// 404 or 500 goes to failure with the error body.
					if (con.getResponseCode() <= 300) {

						String str = streamToString(con.getInputStream());

						// callback is not null-checked here, so a null callback throws inside the
						// try and reaches the catch, where the null check skips reporting.
						callback.complete(str);
					} else {
						String errorStr = streamToString(con.getErrorStream());
						// If getErrorStream returns null, streamToString catches the resulting
						// exception and returns null, so respMsg ends with the text null.
						callback.failure("{\"respCode\":151119, \"operatorType\":\"\", \"respMsg\":\"通讯异常:" + errorStr + "\",\"data\":{}}");
					}

				} catch (Exception e) {
					if (callback != null){
						// getMessage can return null, which is likewise joined in as the text
						// null.
						callback.failure("{\"respCode\":151119, \"operatorType\":\"\", \"respMsg\":\"通讯异常:" +e.getMessage() + "\",\"data\":{}}");
					}
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Both methods run on the executor thread. If complete throws, the catch in httpPostJson then
	 * calls failure for the same request.
	 */
	public interface Callback {
		void complete(String result);

		void failure(String error);
	}

	/**
	 * Reads in 1024-byte chunks until end of stream, closes the given stream and decodes with the
	 * platform default charset. On any error, including a null stream, it logs and returns null,
	 * and the stream is then left unclosed.
	 */
	public String streamToString(InputStream is) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 字节数组
			byte[] bytes = new byte[1024];
			// 一次读取的字节个数
			int i;
			while ((i = is.read(bytes)) != -1) {
				baos.write(bytes, 0, i);
			}
			baos.close();
			is.close();
			byte[] bytesResult = baos.toByteArray();
			return new String(bytesResult);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}
}
