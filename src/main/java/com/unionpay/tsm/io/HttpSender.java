/*
 * Sends one HTTP or HTTPS request and returns the response body as a String (typed as Object), or
 * null when SSL key setup fails. Each public entry builds an HttpURLConnection, sets headers,
 * writes a POST body (raw bytes decoded from hex, or text), then maps the status code. A 401
 * becomes UnauthorizedException, and other failing codes become an IOException. The form-encoded
 * path goes through sendMessageInternal and readResponseBytes; the JSON push path goes through
 * sendPushMessage and readResponseText. Every connection in the process shares the cookie handler
 * installed by the static initializer.
 */
package com.unionpay.tsm.io;

import android.os.Build;

import com.unionpay.tsm.se.HexUtils;
import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsm.utils.UPTsmUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpSender {

	/**
	 * Thrown by both senders on HTTP 401, so callers can tell an authorization failure apart from
	 * other IOExceptions.
	 */
	public static class UnauthorizedException extends Exception {
		private static final long serialVersionUID = -4767974075326533881L;
	}

	static{
		// HttpUrlConnection会自动使用cookie，拦截返回值
		if (Build.VERSION.SDK_INT >= 9) {
			// CookieManager only exists from API 9. It is installed once at class load as the
			// process-wide default, so every HttpURLConnection stores cookies and returns them
			// only to the server that set them. The null store selects the default in-memory
			// store.
			CookieHandler.setDefault(new CookieManager(null,
					CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		}
	}

	/**
	 * The String last parameter picks this overload. It takes the form-encoded path, and the
	 * caller's regex goes to TsmSslSocketFactory.
	 */
	public static final Object sendMessage(String url, String msg,
                                           String method, HashMap<String, String> header, boolean sendIsHex, String regex) throws SSLHandshakeException, IOException, UnauthorizedException {
		return sendMessageInternal(url, msg, method, header, true, true, true, sendIsHex, regex);
	}

	/**
	 * The boolean last parameter picks this overload. It goes to the JSON path, where the subject
	 * regex comes from UPTsmMessageFactory instead of the caller.
	 */
	public static final Object sendMessage(String url, String msg,
                                           String method, HashMap<String, String> header, boolean sendIsHex, boolean responseIsHex) throws IOException, UnauthorizedException{
		return sendPushMessage(url, msg, method, header, true, true, true, sendIsHex, responseIsHex);
	}

	private static final Object sendMessageInternal(String url, String msg,
			String method, HashMap<String, String> header, boolean gzip,
			boolean hasPage, boolean lang, boolean sendIsHex, String regex) throws SSLHandshakeException,
			IOException, UnauthorizedException {
		Logger.debug("sendMessage:" + url + ", " + method + ", " + msg);
		Logger.debug("sendMessage-header:" + (header != null ? header.toString() : ""));
		// Starts as "", so a 200 with no stream returns an empty string. Key setup failures reset
		// it to null.
		String response = "";
		HttpURLConnection conn = null;
		try {
			URL url2 = new URL(url);
			String protocol = url2.getProtocol();
			if ("https".equals(protocol.toLowerCase())) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) url2.openConnection();	
				conn = httpsConn;
				TsmSslSocketFactory tsmSslSocketFactory = new TsmSslSocketFactory(null, regex);
				tsmSslSocketFactory
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);// 也可以是STRICT_HOSTNAME_VERIFIER
				httpsConn.setSSLSocketFactory(tsmSslSocketFactory.getSslContext()
						.getSocketFactory());
			} else {
				conn = (HttpURLConnection) url2.openConnection();
			}

			// Must run before the connection opens. An unknown method name throws
			// ProtocolException, which is an IOException.
			conn.setRequestMethod(method);
			// 60 * 1000 = 60000 ms, applied separately to connect and to each read.
			conn.setReadTimeout(60 * 1000);
			conn.setConnectTimeout(60 * 1000);
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(false);
			String ctype = "application/x-www-form-urlencoded; charset=utf-8";
			conn.setRequestProperty("Content-Type", ctype);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("split-flow", DeviceInfo.getSplitFlowKey() );

			// Caller headers are applied after the defaults. setRequestProperty replaces a value,
			// so a caller can override Content-Type, accept or split-flow.
			if (null != header) {
				String keys[] = (String[]) header.keySet().toArray(
						new String[0]);
				for (String k : keys) {
					conn.setRequestProperty(k, (String) header.get(k));
				}
			}
			// Only the exact string "POST" writes a body. GET and any other method send none, and
			// the request goes out at getResponseCode.
			switch (method) {
			case "GET":
				break;

			case "POST":
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// getOutputStream opens the connection, so every request property must already be
				// set by this point.
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// Hex text becomes raw bytes, for example "0A1B" gives the two bytes 0x0A 0x1B.
				// writeBytes keeps only the low eight bits of each char.
				if (sendIsHex) {
					dos.write(HexUtils.hexToBytes(msg));
				} else {
					dos.writeBytes(msg);
				}
				dos.flush();
				dos.close();
				break;
			default:
				break;
			}

			int ret = conn.getResponseCode();
			Logger.error("http status code:" + conn.getResponseCode());
			switch (ret) {
			case HttpURLConnection.HTTP_OK:
				// The sendIsHex flag also picks the reader mode: when true the reply bytes come
				// back as hex, otherwise as joined text lines.
				InputStream in = conn.getInputStream();
				if (null != in) {
					response = readResponseBytes(in, sendIsHex);
				}
				Logger.debug("response:" + response);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new UnauthorizedException();
			default:
				Logger.error("HTTP connection failed:" +  ret);
				// Only the first line of the error body goes into the message. With no error
				// stream it reads "Error response code:500.null".
				BufferedReader errBr = conn.getErrorStream() == null ? null : new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				IOException ioException = new IOException("Error response code:" + ret + "." +  (errBr == null ? null : errBr.readLine()));
				// Reported to the tracker before it is rethrown to the caller.
				SensorsTracker.trackMessage("special_exception", UPTsmUtils.getErrorMsgFromException(ioException));
				throw ioException;
				
			}
		} catch (KeyManagementException e) {
			SensorsTracker.trackMessage("special_exception", UPTsmUtils.getErrorMsgFromException(e));
			e.printStackTrace();
			response = null;
		} catch (UnrecoverableKeyException e) {
			SensorsTracker.trackMessage("special_exception", UPTsmUtils.getErrorMsgFromException(e));
			e.printStackTrace();
			response = null;
		} catch (NoSuchAlgorithmException e) {
			SensorsTracker.trackMessage("special_exception", UPTsmUtils.getErrorMsgFromException(e));
			e.printStackTrace();
			response = null;
		} catch (KeyStoreException e) {
			SensorsTracker.trackMessage("special_exception", UPTsmUtils.getErrorMsgFromException(e));
			e.printStackTrace();
			response = null;
		} finally {
			// Closing the input stream can throw, for example after an error status. That
			// exception is printed and ignored so that disconnect still runs.
			if (null != conn) {
				try {
					conn.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Differs from the form path in these ways: JSON content type, no split-flow header, no
	 * tracker reports, and a 304 result.
	 */
	public static final Object sendPushMessage(String url, String msg,
			String method, HashMap<String, String> header, boolean gzip,
			boolean hasPage, boolean lang, boolean sendIsHex,
			boolean responseIsHex) throws SSLHandshakeException, IOException, UnauthorizedException{
		Logger.debug("sendPushMessage:" + url + ", " + method + ", " + msg);
		// Stays null unless a 200 or a POST 304 sets it. Swallowed key setup failures therefore
		// also yield null.
		String response = null;
		HttpURLConnection conn = null;
		try {
			URL url2 = new URL(url);
			String protocol = url2.getProtocol();
			if ("https".equals(protocol.toLowerCase())) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) url2.openConnection();	
				conn = httpsConn;
				TsmSslSocketFactory tsmSslSocketFactory = new TsmSslSocketFactory(null, UPTsmMessageFactory.getSubjectRegex());
				tsmSslSocketFactory
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);// 也可以是STRICT_HOSTNAME_VERIFIER
				httpsConn.setSSLSocketFactory(tsmSslSocketFactory.getSslContext()
						.getSocketFactory());
			} else {
				conn = (HttpURLConnection) url2.openConnection();
			}

			conn.setRequestMethod(method);
			conn.setReadTimeout(60 * 1000);
			conn.setConnectTimeout(60 * 1000);
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(false);
			String ctype = "application/json";
			conn.setRequestProperty("Content-Type", ctype);
			conn.setRequestProperty("accept", "*/*");

			if (null != header) {
				String keys[] = (String[]) header.keySet().toArray(
						new String[0]);
				for (String k : keys) {
					conn.setRequestProperty(k, (String) header.get(k));
				}
			}
			switch (method) {
			case "GET":
				break;

			case "POST":
				conn.setDoInput(true);
				conn.setDoOutput(true);
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				if (sendIsHex) {
					dos.write(HexUtils.hexToBytes(msg));
				} else {
					dos.writeBytes(msg);
				}
				dos.flush();
				dos.close();
				break;
			default:
				break;
			}

			int ret = conn.getResponseCode();
			Logger.error("http status code:" + conn.getResponseCode());
			switch (ret) {
			case HttpURLConnection.HTTP_OK:
				response = "";
				InputStream in = conn.getInputStream();
				if (null != in) {
					response = readResponseText(in, responseIsHex);
				}
				Logger.debug("response:" + response);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new UnauthorizedException();
			case HttpURLConnection.HTTP_NOT_MODIFIED:
				if("POST".equalsIgnoreCase(method)){
					// The literal "304" marks not-modified, so a caller can tell it apart from a
					// real body.
					response = "304";
					break;
				}
				// a 304 for any other method is reported as a failure
			default:
				Logger.error("HTTP connection failed:" +  ret);
				BufferedReader errBr = conn.getErrorStream() == null ? null : new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				throw new IOException("Error response code:" + ret + "." +  (errBr == null ? null : errBr.readLine()));
				
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
			response = null;
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
			response = null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			response = null;
		} catch (KeyStoreException e) {
			e.printStackTrace();
			response = null;
		} finally {
			if (null != conn) {
				try {
					conn.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * With the flag false, lines are joined without terminators, so "a\nb" gives "ab". With it
	 * true, all bytes are read, decoded as UTF-8 base64 text and converted to hex. An IOException
	 * mid-read returns whatever was already collected.
	 */
	private static String readResponseText(InputStream is, boolean needBase64Decode) {
		if (null == is)
			return null;
		StringBuffer response = new StringBuffer();
		try {
			if (!needBase64Decode) {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String line = "";
				while ((line = br.readLine()) != null) {
					response.append(line);
				}
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte buf[] = new byte[1024];
				int len;
				// Reads in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(buf, 0, 1024)) > 0) {
					baos.write(buf, 0, len);
				}
				response.append(HexUtils.base64ToHex(baos.toString("UTF-8")));
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return response.toString();
	}

	/**
	 * With the flag true, the raw bytes become hex, two characters per byte, so a 2-byte reply
	 * gives 4 characters. Otherwise the lines are joined using the default charset. A read failure
	 * returns the partial result.
	 */
	private static String readResponseBytes(InputStream is, boolean hasOrderKey) {
		if (null == is)
			return null;
		StringBuffer response = new StringBuffer();
		try {
			if (!hasOrderKey) {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String line = "";
				while ((line = br.readLine()) != null) {
					response.append(line);
				}
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte buf[] = new byte[1024];
				int len;
				while ((len = is.read(buf, 0, 1024)) > 0) {
					baos.write(buf, 0, len);
				}
				response.append(HexUtils.bytesToHex(baos.toByteArray()));
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return response.toString();
	}
}
