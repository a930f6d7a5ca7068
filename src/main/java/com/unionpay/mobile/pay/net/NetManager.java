/*
 * Builds encrypted, signed requests for the pay flow, runs them, and delivers parsed results to a
 * PayErrorListener on the main thread. postRequest and initSecureChannel encrypt the body through
 * the native crypto handle, add headers and the signed query, then hand the request to
 * submitRequest. submitRequest runs a RequestTask that calls HttpSender and posts a NetResult back
 * as handler message 0. handleMessage decrypts the result, reads "resp", "msg", "msgStyle" and
 * "params", and calls onMessage or onError. sendMessage does the same round trip synchronously and
 * returns the decrypted text. sessionId, cryptoHandle, serverUrl and domainRegex are shared by all
 * of these and need to be set before sending.
 */
package com.unionpay.mobile.pay.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.interfc.PayErrorListener;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理HTTP请求和响应
 * 
 */
public class NetManager implements Handler.Callback {

	// 当前会话ID的缓存
	public String sessionId = null;
	public String extraInfo = null;
	
	// 当前消息处理回调
	public PayErrorListener callback = null;
	// 业务凭证
	public PayData payInfo = null;
	// 加解密句柄
	public long cryptoHandle = 0;
	// 服务器地址
	public String serverUrl = null;
	//校验域名
	public String domainRegex = "";
	// 本地消息处理
	public Handler handler = null;
	
	// 记录请求任务列表 <RequestID, RequestTask>
	public final Map<Integer, RequestTask> pendingRequests = 
			new HashMap<Integer, RequestTask>();
	/**
	 * 请求任务
	 * 
	 */
	public class RequestTask implements Runnable {
		/**
		 * Volatile because it is set by cancelRequest on one thread and read by the worker thread.
		 * Once it is set, the worker drops its result instead of posting it.
		 */
		public volatile boolean cancelled;
		// 请求参数
		public NetRequest request;
		// 回传参数
		public NetResponse options;

		/**
		 * 构造网络请求任务
		 */
		public RequestTask(NetRequest request, NetResponse callbackOptions) {
			this.request = request;
			this.options = callbackOptions;
			this.cancelled = false;
		}

		@Override
		public void run() {
			try {
				// Extra headers are added only when payInfo and a header map exist. An errorCode
				// from 1 to 5 selects the first magic_number value; 0, negatives and values above
				// 5 select the other.
				if( payInfo != null && request != null && request.headers != null ){
					if( payInfo.errorCode > 0 && payInfo.errorCode <= 5 ){
						request.headers.put("magic_number", "20150423");
					} else {
						request.headers.put("magic_number", "20131120");
					}
					request.headers.put("secretMode", "gm");
				}

				// 发送请求消息
				HttpSender sender = HttpSender.getInstance();

				// An optional "req_timeout" taken from the task, given as an Integer or as a
				// numeric String, is used for both the read and connect timeouts; "15000" gives
				// 15000 ms for each. When it is missing, unparsable or not positive, the defaults
				// are 60000 ms read and 30000 ms connect.
				int timeout = -1;
				if(options != null && options.netTask != null) {
					try {
						Object timeoutValue = options.netTask.get("req_timeout");
						if(timeoutValue instanceof Integer) {
							timeout = (Integer)timeoutValue;
						}
						else if(timeoutValue instanceof String) {
							timeout = Integer.parseInt(((String)timeoutValue));
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				Bundle bundle = null;
				if(timeout > 0) {
					bundle = sender.sendRequest(request, timeout, timeout, domainRegex);
				}
				else {
					bundle = sender.sendRequest(request, 60000, 30000, domainRegex);
				}
				int status = bundle.getInt("key_status");
				String response = bundle.getString("key_response");
				
				// 回传网路请求结果，状态码和返回内容
				NetResult result = new NetResult(status, response, options);
				// The HTTP call has already finished even when the task was cancelled;
				// cancellation only stops delivery. The result goes to the main-thread handler as
				// message 0.
				if (!cancelled) {
					if ( handler == null ) {
						return;
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 摘要接口
	public final String digest( String content ){
		// Returns the native SM3 digest of the content.
		return IJniInterface.sm3Digest(content); 
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public NetManager(Context context) {
		super();
		// The handler is bound to the main looper, so handleMessage and every listener callback
		// run on the main thread, whichever thread posts.
		this.handler = new Handler( Looper.getMainLooper(), this );
	}
	
	/**
	 * 取消当前网络请求
	 */
	public void cancelRequest( int requestId ){
		try{
			if( pendingRequests == null || pendingRequests.size() <= 0 ){
				return;
			}

			// Removes the task and flags it as cancelled. An unknown id has no effect. A task that
			// is already running still completes its HTTP call.
			RequestTask task = pendingRequests.remove( requestId );
			if( task != null ){
				task.cancelled = true;
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a plaintext result as message 3. handleMessage parses that message without decrypting
	 * it.
	 */
	public void sendResultMessage( int status, String respContent, NetResponse callbackOptions ){
		NetResult result = new NetResult(status, respContent, callbackOptions);

		if( handler != null ){
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = result;
			handler.sendMessage( msg );
		}
	}
	
	/**
	 * Tasks are tracked by the callback code only when the options carry an active netTask.
	 * Submitting code 5 twice cancels the first task, so its result is dropped, and stores the
	 * second. Each call runs its task on a newly created cached thread pool.
	 */
	public final void submitRequest( NetRequest request, NetResponse callbackOptions ){
		
		// 构造请求任务并发送请求
		RequestTask task = new RequestTask(request, callbackOptions);
		// 记录请求任务
		if (callbackOptions != null && callbackOptions.netTask != null && callbackOptions.netTask.isActive() ) {
			// 取消之前相同ID请求任务
			cancelRequest( callbackOptions.code );
			if( pendingRequests != null ){
				pendingRequests.put( callbackOptions.code, task );
			}
		}
		Executors.newCachedThreadPool().execute(task);
	}
	
	/**
	 * 对请求进行构造参数
	 * 
	 * @param request	请求任务
	 * @param cmd	请求命令
	 * @param traceInfo	请求时间
	 */
	public void signRequest( NetRequest request, String cmd,
				final String traceInfo ){
		// A null request is left untouched.
		if( request == null ){
			return;
		}
		
		// If cmd or traceInfo is empty, cmd becomes "uppay" and the fixed default sign is kept.
		// Otherwise the sign is payInfo.df65 (or "" when it is absent) followed by traceInfo.
		// buildQuery then puts a CRC64 hex of the sign into the query.
		boolean missingInput = TextUtils.isEmpty( cmd ) || TextUtils.isEmpty( traceInfo );

		if(missingInput){
			// 默认
			cmd = "uppay";
		}

		String sign = "1234567890";
		
		if(!missingInput) {
			StringBuilder signSource = new StringBuilder();
			signSource.append(payInfo != null && payInfo.df65 != null ? payInfo.df65 : "");

			signSource.append(traceInfo);

			sign = signSource.toString();
		}
		
		request.buildQuery(cmd, sign);
		
	}
	
	/**
	 * Sends the secure channel setup message. The native layer builds the body from the key and
	 * the current time and supplies the "secret" header. The request is signed with command "init"
	 * and, unlike postRequest, carries no "sid" header.
	 */
	public void initSecureChannel( NetResponse callbackOptions, String key ){
		String reqTime = AppUtils.getCurrentTime();
		String postData = IJniInterface.initMessageSM( cryptoHandle, key, reqTime);

		NetRequest request = new NetRequest(serverUrl, null, null);
		request.setPostData(postData);

		HashMap<String, String> headers = new HashMap<String, String>(1);
		headers.put("secret", IJniInterface.retrieveInitializeKeySM( cryptoHandle ));
		request.headers = headers;
		signRequest(request, "init", reqTime);

		submitRequest(request, callbackOptions);
	}
	
	/**
	 * 构造请求任务，添加请求参数并添加到任务列表中，构造延迟任务
	 * 
	 * @param cmd	请求命令
	 * @param postData	发送数据
	 * @param delay		延迟时间
	 * @param callbackOptions	回传内容
	 */
	public void postRequest( String cmd, String postData, float delay, NetResponse callbackOptions) {

		String log = "req is:" + postData;
		
		// 构造加密消息
		String reqTime = AppUtils.getCurrentTime();
		
		
		// When the options are flagged cancelled, the body is sent as given, not encrypted.
		// handleMessage later skips decryption for those same options.
		if( callbackOptions == null || !callbackOptions.cancelled ){
			postData = NoCardUtils.commonMessage(cryptoHandle, cmd, postData, reqTime);
		}
		
		String url = this.serverUrl;
		// A direct url replaces the server URL.
		if( callbackOptions != null && callbackOptions.directUrl && !TextUtils.isEmpty( callbackOptions.url ) ){
			url = callbackOptions.url;
		}
				
		NetRequest request = new NetRequest(url, null, null);
		request.setPostData(postData);

		postData = "---postdata : " + postData;

		HashMap<String, String> header = new HashMap<String, String>(1);
		header.put("sid", sessionId);
		request.headers = header;
		// 对请求进行构造参数
		signRequest(request, cmd, reqTime);

		// delay 为0的时候，直接请求
		if (delay <= 0) {
			submitRequest(request, callbackOptions);
		}
		else { // 延迟发送
			Message msg = handler.obtainMessage(1, new DelayedRequest(cmd, request, callbackOptions));
			// 延迟发送 请求
			handler.sendMessageDelayed(msg, (long) (delay * 1000));
		}
	}
	

	/**
	 * 发送消息
	 * 
	 * @param message
	 * @return
	 */
	public String sendMessage( String message ){
		
		// Runs on the calling thread and blocks until the HTTP call ends. It returns the decrypted
		// response, or null for a non-zero status or any exception.
		String reqTime = AppUtils.getCurrentTime();
		try{
			// "reqtm" is added only when the message parses as JSON. Any other text is encrypted
			// and sent unchanged.
			JSONObject msg = new JSONObject(message);
			msg.put("reqtm", reqTime);
			message = msg.toString();
		}catch( JSONException ignore ){
			
		}
		
		String log = "post message = " + message;
		
		String postData = NoCardUtils.encryptMessage(cryptoHandle, message );
		
		NetRequest request = new NetRequest(this.serverUrl, null, null);
		
		try {
			request.setPostData(postData);

			HashMap<String, String> header = new HashMap<String, String>();
			header.put("sid", sessionId);
			header.put("secretMode", "gm");
			
			request.headers = header;
			// 发送请求
			String cmd = null;
			try{
				JSONObject json = new JSONObject(message);
				// A missing "cmd" leaves cmd null, so signRequest falls back to its default
				// command and sign.
				cmd = json.getString("cmd");
			} catch( Exception e ){
				e.printStackTrace();
			}
			
			signRequest(request, cmd, reqTime);
			
			HttpSender sender = HttpSender.getInstance();
			Bundle bundle = sender.sendRequest(request, 60000, 30000, domainRegex);

			int status = bundle.getInt("key_status");
			String response = bundle.getString("key_response");

			if( status == 0 ){

				String resp = NoCardUtils.decryptResponseMessage(cryptoHandle, response);

				log = "[ response msg ] " + resp;

				return resp;
			}
		}catch (Exception ignore) {
			
		}
		
		return null;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Without a listener, every message is consumed and dropped.
		if ( callback == null || msg == null) {
			return true;
		}
		String message = null;
		String param = null;
		String msgStyle = null;
		switch (msg.what) {
		case 0:
			if (!(msg.obj instanceof NetResult)) {
				callback.onError( new NetResponse(1000), 1, null, null, null);
				return true;
			}
			
			NetResult netResult = (NetResult) msg.obj;
			// Status 1 from HttpSender reaches the listener as error id 1. Statuses other than 0
			// and 1, such as 6 and 7, are forwarded below as the error id.
			if (netResult.status == 1) { // 请求失败
				// 回调
				callback.onError(netResult.options, 1, null, null, null);
				return true;

			} else if (netResult.status == 0) {
				String plainMessage = null;
				// For options flagged cancelled, the raw response is used as it is. All other
				// responses go through native decryption.
				if( !TextUtils.isEmpty( netResult.response ) && netResult.options != null && netResult.options.cancelled ){

					plainMessage = netResult.response;
				} else if( !TextUtils.isEmpty( netResult.response ) ){
					plainMessage = NoCardUtils.decryptResponseMessage(cryptoHandle, netResult.response);
				}
				
				// 解密失败且返回码不为00时，直接使用原始返回内容
				if( TextUtils.isEmpty( plainMessage ) 
						&& !TextUtils.isEmpty( netResult.response ) ){
					try {
						JSONObject json = new JSONObject(netResult.response);
						String resp = JsonUtils.getJsonString(json, "resp");
						if( !"00".equals( resp ) ){
							plainMessage = netResult.response;
						}
					} catch (Exception e) {
					}
				}
				String log = "resp is:" + plainMessage;

				// The error id starts at 2. It stays 2 for an empty message or for any exception
				// during parsing. "resp" of "21" gives 8, any other value besides "00" gives 3,
				// and "00" gives 0. Cancelled options skip parsing and pass the whole text as the
				// parameter.
				int errId = 2;
				if (TextUtils.isEmpty(plainMessage)) { // 消息为空
					errId = 2;
				} else if( netResult.options != null && netResult.options.cancelled ){	
					errId = 0;
					param = plainMessage;
				} else {
					JSONObject json;
					try {
						json = new JSONObject(plainMessage);
						String resp = JsonUtils.getJsonString(json, "resp");
						message = JsonUtils.getJsonString(json, "msg");
						msgStyle = JsonUtils.getJsonString(json, "msgStyle");
						// 返回内容 直接调用回调
						param = JsonUtils.getJsonString(json, "params");
						if ("21".equalsIgnoreCase(resp)) {
							errId = 8;
						} else if (!resp.equalsIgnoreCase("00")) {
							errId = 3;
						} else {
							errId = 0;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				if (errId != 0) { // 出错
					callback.onError( netResult.options, errId, message, msgStyle, param);
					return true;
				}
				// 返回内容 直接回调
				callback.onMessage( netResult.options, param);
				return true;
			} else {
				// 其他状态 直接回调错误
				callback.onError(netResult.options, netResult.status, null, null, null);
				return true;
			}
		case 1:
			// A delayed request is submitted now, through the same tracking and cancellation as an
			// immediate one.
			if(msg.obj instanceof DelayedRequest) {
				final DelayedRequest delayed = (DelayedRequest) msg.obj;
				final String cmd = delayed.cmd;
				submitRequest(delayed.request, delayed.options);
				
				break;
			}
			
			// Any other object reports error 1 with a new NetResponse coded 1000.
			callback.onError( new NetResponse(1000), 1, null, null, null);
			break;
		case 2:
			// Reports the status carried by a NetResult, or 1 when the object is something else.
			int errorStatus = 1;
			if (msg.obj instanceof NetResult) {
				errorStatus = ((NetResult) msg.obj).status;
			}
			callback.onError( new NetResponse(1000), errorStatus, null, null, null);
			break;
		case 3:
			if (!(msg.obj instanceof NetResult)) {
				callback.onError( new NetResponse(1000), 1, null, null, null);
				return true;
			}
			
			NetResult messageResult = (NetResult) msg.obj;
			// Message 3 holds plaintext, so there is no decryption. Its failure branches pass
			// msg.arg1 and the raw response to onError.
			if (messageResult.status == 1) { // 请求失败
				// 回调
				callback.onError(messageResult.options, msg.arg1, messageResult.response, null, null);
				return true;

			} else if (messageResult.status == 0) {
				
				String plainMessage = messageResult.response;

				String log = "resp is:" + plainMessage;

				// Uses the same error id rules as message 0: 2 when empty or unparsable, 8 for
				// "21", 3 for other codes besides "00", and 0 for "00".
				int errId = 2;
				if (TextUtils.isEmpty(plainMessage)) { // 消息为空
					errId = 2;
				} else {
					JSONObject json;
					try {
						json = new JSONObject(plainMessage);
						String resp = JsonUtils.getJsonString(json, "resp");
						message = JsonUtils.getJsonString(json, "msg");
						msgStyle = JsonUtils.getJsonString(json, "msgStyle");
						// 返回内容 直接调用回调
						param = JsonUtils.getJsonString(json, "params");
						
						if ("21".equalsIgnoreCase(resp)) {
							errId = 8;
						} else if (!resp.equalsIgnoreCase("00")) {
							errId = 3;
						} else {
							errId = 0;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				if (errId != 0) { // 出错
					callback.onError( messageResult.options, errId, message, msgStyle, param);
					return true;
				}
				// 返回内容 直接回调
				callback.onMessage( messageResult.options, param);
				return true;
			} else {
				// 其他状态 直接回调错误
				callback.onError(messageResult.options, msg.arg1, messageResult.response, null, null);
				return true;
			}
		}
		return true;
	}
}
