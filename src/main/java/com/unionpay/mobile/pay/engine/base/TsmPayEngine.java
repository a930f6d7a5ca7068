/*
 * Connects the payment flow to a TSM service object and turns its asynchronous replies into
 * listener calls and PayData updates. Each request method tags a NetResponse with a request code,
 * wraps it in a RequestHolder and submits parameters with a TsmResultCallback bound to the
 * main-looper handler. If the submission returns a nonzero code, it posts an error message
 * instead. EngineHandler receives result messages (1000/1001) and timeout messages (1002) and
 * funnels both into dispatchCallback. dispatchCallback first runs tsmCallback, which records
 * outcome flags and card data in the shared PayData, then the per-request or engine-wide listener.
 * sendApdu, openChannel and closeChannels block on a one-count latch until a callback arrives, and
 * the channel ids they share use "-1" to mean no open channel.
 */
package com.unionpay.mobile.pay.engine.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.BaseEngine;
import com.unionpay.mobile.pay.engine.CodecUtil;
import com.unionpay.mobile.pay.engine.EngineResult;
import com.unionpay.mobile.pay.engine.RequestHolder;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.j;
import com.unionpay.tsmservice.data.SeAppDetail;
import com.unionpay.tsmservice.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.request.CloseChannelRequestParams;
import com.unionpay.tsmservice.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.request.OpenChannelRequestParams;
import com.unionpay.tsmservice.request.QueryVendorPayStatusForUPPayRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.result.OpenChannelResult;
import com.unionpay.tsmservice.result.SendApduResult;
import com.unionpay.tsmservice.result.VendorPayStatusResult;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TsmPayEngine extends BaseEngine {
	
	/**
	 * Shared sink for results: tsmCallback writes bind flags, vendor status fields and the card
	 * list here.
	 */
	public PayData payData = null;
	
	/**
	 * When this is null every request method keeps its return code at -9999, so the request takes
	 * the failure path.
	 */
	public j tsmService = null;
	
	/**
	 * Engine-wide fallback listener, used by dispatchCallback only when a request carries no
	 * callback of its own.
	 */
	public PayBundleListener callback = null;
	
	/**
	 * Set by initTsm and by a successful result whose request code is "10001".
	 */
	public boolean finished = false;

	/**
	 * Keyed by the NetResponse instance; notifyListeners removes the entry before invoking it, so
	 * each listener fires at most once.
	 */
	public Map<NetResponse, PayBundleListener> pendingCallbacks;
	
	/**
	 * Bound to the main looper, so result, error and timeout messages are all handled on the main
	 * thread.
	 */
	public EngineHandler handler = new EngineHandler(this, Looper.getMainLooper());
	
	/**
	 * Always runs before any other listener. onStarted handles failures and onFinished handles
	 * successes, each branching on the request code that the request methods wrote into respCode.
	 */
	public PayBundleListener tsmCallback = new PayBundleListener() {

		@Override
		public void onStarted(NetResponse request, Bundle data) {
			if (request == null) {
				return;
			}
			
			// Empty defaults let the comparisons below run when no bundle arrives;
			// Bundle.getString with a default also returns the default when the key maps to null.
			String errorCode = "", errorDesc = "";
			if (data != null) {
				errorCode = data.getString("errorCode", "");
				errorDesc = data.getString("errorDesc", "");
			}
			
			String respCode = request.respCode;
			// A request that was never tagged with a code has nothing to record.
			if (respCode == null) {
				return;
			}
			
			// 按请求码上报失败结果
			switch (respCode) {
			// A failed status query logs its code and then falls through, so it sets the same bind
			// flag, sent count and card-info marker as "10001".
			case "10063":
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							AnalyticsUtils.eventLabelKeys, 
							new String[]{"payStatusResp", errorCode});
				}
				// fall through
			case "10001":
				payData.bindFlag = 13;
				payData.sentCount = 13;
				payData.hasCardInfo = true;
				break;
			case "10007":
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							AnalyticsUtils.eventLabelKeys, 
							new String[]{"payTsmResp", errorCode});
				}
				// compareTo is lexicographic, so the range test matches numeric order only for
				// codes of equal length. For example, "1000700060" is at least "1000700057" and at
				// most "1000700072", so it gives flag 18.
				if ("1000700001".equals(errorCode)) {
					payData.bindFlag = 16;
				} else if ("1000700009".equals(errorCode)) {
					payData.bindFlag = 17;
				} else if (!TextUtils.isEmpty(errorCode) 
						&& errorCode.compareTo("1000700057") >= 0
						&& errorCode.compareTo("1000700072") <= 0) {
					payData.bindFlag = 18;
				}
				
				break;
			case "10039":
				if (data == null) {
					data = new Bundle();
				}
				
				// "1003900029" returns early with no message attached. Every other code maps to a
				// localized template formatted with the code.
				if ("1003900029".equalsIgnoreCase(errorCode)) {
					return;
				} else if ("1003900030".equalsIgnoreCase(errorCode)) {
					data.putString("errorMsg", String.format(LanguageStrings.current.deviceVerifyFailMsg, errorCode));
				} else if ("00000000".equalsIgnoreCase(errorCode)
						|| errorCode.startsWith("0100399")
						|| "1003900000".equalsIgnoreCase(errorCode)
						 || "1003900004".equalsIgnoreCase(errorCode)) {
					data.putString("errorMsg", String.format(LanguageStrings.current.deviceVerifyExceptionMsg, errorCode));
				} else if ("1003900040".equalsIgnoreCase(errorCode)) {
					data.putString("errorMsg", String.format(LanguageStrings.current.deviceVerifyLimitMsg, errorCode));
				} else if("1003910035".equalsIgnoreCase(errorCode)) {
					data.putString("errorMsg", String.format(LanguageStrings.current.walletNotInstalledMsg, errorCode));
				} else if (!TextUtils.isEmpty(errorCode)) {
					data.putString("errorMsg", String.format(LanguageStrings.current.deviceVerifyRetryMsg, errorCode));
				} else {
					// An empty code has no number to show, so the generic interface-failure text
					// is used.
					data.putString("errorMsg", LanguageStrings.current.interfaceFailMsg);
				}
				
				break;
			case "10027":
				// 打开SE通道异常
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							AnalyticsUtils.eventLabelKeys, 
							new String[]{"openChannel", errorCode});
				}
				break;
			case "10028":
				// SE通道通信异常
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							AnalyticsUtils.eventLabelKeys, 
							new String[]{"payApduResp", errorCode});
				}
				break;
			default:
				// Any failure code not listed above is logged under the single label TsmRespError.
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							AnalyticsUtils.eventLabelKeys, 
							new String[]{"TsmRespError", errorCode});
				}
				break;	
			}
		}

		@Override
		public void onFinished(NetResponse request, Bundle data) {
			if (request == null) {
				return;
			}
			
			String respCode = request.respCode;
			if (respCode == null) {
				return;
			}
			
			switch (respCode) {
			case "10001":
				// A successful "10001" result is what marks the engine as finished outside
				// initTsm.
				finished = true;
				break;
			case "10039":
				try {
					// The parcelable result can only be read back once the bundle knows the result
					// class loader; null data ends in the empty catch.
					data.setClassLoader(OnlinePaymentVerifyResult.class.getClassLoader());
				} catch (Exception e) {
				}
				break;
			case "10063":
				final StringBuffer out = new StringBuffer();
				try {
					data.setClassLoader(VendorPayStatusResult.class.getClassLoader());
					// A missing "result" entry or a failed cast drops into the empty catch. Fields
					// assigned before the failure keep their new values, and the summary below is
					// still logged.
					VendorPayStatusResult result = (VendorPayStatusResult)data.get("result");
					Bundle vendorPayStatusBundle = result.a();
					
					payData.cashierMode = vendorPayStatusBundle.getInt("vendorPayStatus");
					payData.installmentCount = vendorPayStatusBundle.getInt("cardNumber");
					payData.andrPayUrl = vendorPayStatusBundle.getString("vendorPayAliasType");
					payData.amountText = vendorPayStatusBundle.getString("vendorPayName");
					payData.cardType = vendorPayStatusBundle.getInt("unionPayStatus");
					payData.unionCardCount = vendorPayStatusBundle.getInt("unionPayCardNumber");
					payData.skipBind = "true".equals(vendorPayStatusBundle.getString("isSupportGoWallet"));
					payData.pendingCode = vendorPayStatusBundle.getString("walletPackage");
					payData.expiryDate = vendorPayStatusBundle.getString("seIDFromVendor");
					payData.pan = vendorPayStatusBundle.getString("uid");
					payData.cvn2 = vendorPayStatusBundle.getString("sign");
					payData.phoneNo = vendorPayStatusBundle.getString("secretKey");
					
					// cashierMode 1 gives flag 14 and 3 gives 15. Any other nonzero mode gives 13,
					// and 0 leaves the existing flag.
					if (payData.cashierMode == 1) {
						payData.bindFlag = 14;
					} else if (payData.cashierMode == 3) {
						payData.bindFlag = 15;
					} else if (payData.cashierMode != 0) {
						payData.bindFlag = 13;
					}
					
					// When a bindId is known and differs from the vendor alias, a zero flag or
					// zero sent count is defaulted to 13. Nonzero values from the mapping above
					// are kept.
					if (payData.bindId != null && !payData.bindId.equals(payData.andrPayUrl)) {
						if (payData.bindFlag == 0) {
							payData.bindFlag = 13;
						}
						
						if (payData.sentCount == 0) {
							payData.sentCount = 13;
						}
					}
				} catch (Exception e) {
				}
				
				// Summary joined with semicolons. The four sensitive fields are logged only as
				// present/absent booleans, e.g. "1;2;true;true;false;false;true;1;3;null".
				out.append(payData.cardType).append(";").append(payData.unionCardCount).append(";")
				.append(!TextUtils.isEmpty(payData.expiryDate)).append(";")
				.append(!TextUtils.isEmpty(payData.pan)).append(";")
				.append(!TextUtils.isEmpty(payData.cvn2)).append(";")
				.append(!TextUtils.isEmpty(payData.phoneNo)).append(";")
				.append(payData.skipBind).append(";")
				.append(payData.cashierMode).append(";")
				.append(payData.installmentCount).append(";")
				.append(payData.pendingCode);
				
				// 上报支付状态查询结果
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							new String[]{"event_id", "event_label", "androidpayDetail"}, 
							new String[]{"payStatusResp", "Succ", out.toString()});
				}
				
				payData.hasCardInfo = true;
				break;
			case "10007":
				// seAppCount is the raw number of entries returned; len is how many survive the
				// filter below.
				int seAppCount = 0, len = 0;
				try {
					data.setClassLoader(AcquireSeAppListResult.class.getClassLoader());
					AcquireSeAppListResult result = (AcquireSeAppListResult)data.get("result");
					SeAppDetail[] seAppDetails = result.b();
					String seId = result.a();
					
					if (seAppDetails != null && seAppDetails.length > 0) {
						seAppCount = seAppDetails.length;
						
						// The list is reused and cleared only when the service returned entries.
						// With no entries, whatever list was there before is left for the
						// emptiness check below.
						if (payData.cardAttributes == null) {
							payData.cardAttributes = new ArrayList<CardAttribute>();
						} else {
							payData.cardAttributes.clear();
						}
						
						for (SeAppDetail detail : seAppDetails) {
							if (detail == null) {
								continue;
							}

							Bundle detailBundle = detail.a();
							String appAid = detailBundle.getString("appAid"),
									techAid = detailBundle.getString("techAid"),
									isDynamicMode = detailBundle.getString("isDynamicMode"),
									mpan = detailBundle.getString("mpan"),
									mpanId = detailBundle.getString("mpanId"),
									quota = detailBundle.getString("quota"),
									isQRCard = detailBundle.getString("isQRCard"),
									mpanStatus = detailBundle.getString("mpanStatus");
							// An entry is skipped when its AID passes isAidSupported and it is not
							// a QR card. So only QR cards, and AIDs longer than 16 characters
							// without "06" at positions 14–15, are kept.
							if (isAidSupported(appAid) && !isTrueFlag(isQRCard)) {
								continue;
							}
							
							CardAttribute attribute = new CardAttribute(seId, appAid, mpan, quota, mpanId, isQRCard, mpanStatus, techAid, isDynamicMode);
							payData.cardAttributes.add(attribute);
						}
						
						len = payData.cardAttributes.size();
					}
				} catch (Exception e) {
					len = 0;
				}
				
				// No usable card entries, whether none were returned or all were filtered out,
				// sets bind flag 19.
				if (payData.cardAttributes == null 
						|| payData.cardAttributes.isEmpty()) {
					payData.bindFlag = 19;
				}
				
				// The label carries raw and kept counts, e.g. "5,2" when two of five entries were
				// kept.
				if (context instanceof PayActivity) {
					((PayActivity) context).logEvent("AnPayResp", 
							new String[]{"event_id", "event_label", "event_value"}, 
							new String[]{"payTsmResp", "Succ", seAppCount + "," + len});
				}
				
				break;
			default:
				break;
			}
		}
		
	};
	
	public String primaryChannelId = "-1";
	
	public String secondaryChannelId = "-1";
	
	public TsmPayEngine(PayData data, Context context) {
		super(context);
		payData = data;
		pendingCallbacks = new HashMap<NetResponse, PayBundleListener>();
	}
	
	/**
	 * Unwraps handler messages into callback dispatches for the engine it holds.
	 */
	public static class EngineHandler extends WeakRefHandler {

		public EngineHandler(TsmPayEngine object, Looper looper) {
			super(object, looper);
		}

		@Override
		public void onMessage(Object object, Message message) {
			TsmPayEngine engine = (TsmPayEngine) object;
			if (engine == null || message == null) {
				return;
			}
			
			RequestHolder holder;
			EngineResult result;
			switch (message.what) {
			// Both result codes carry an EngineResult. Removing pending 1002 messages for the same
			// holder stops its timeout from reporting a second, failing result.
			case 1000:
			case 1001:
				Object obj = message.obj;
				if (!(obj instanceof EngineResult)) {
					// A message without an EngineResult is reported as a failure for a new
					// NetResponse(1000) with no per-request callback.
					notifyResult(engine, false, new NetResponse(1000), new Bundle());
					break;
				}
				
				result = (EngineResult) obj;
				holder = result.getHolder();
				if (engine.handler != null) {
					engine.handler.removeMessages(1002, holder);
				}
				
				notifyResultWithCallback(engine, result.isSuccess(), result.getRequest(), result.getData(), holder != null ? holder.getCallback() : null);
				break;
			// The timeout fired before any result arrived, so the holder's callback gets a failure
			// whose errorCode is built from the request code by packValue.
			case 1002:
				obj = message.obj;
				if (!(obj instanceof RequestHolder)) {
					notifyResult(engine, false, new NetResponse(1000), new Bundle());
					break;
				}
				
				holder = (RequestHolder) obj;
				NetResponse request = holder.request;
				String respCode = request != null ? request.respCode : null; 
				
				Bundle bundle = new Bundle();
				bundle.putString("errorCode", engine.packValue(respCode));
				// Delivering this failure to the holder's own callback is what releases the latch
				// in sendApdu and openChannel after the timeout.
				notifyResultWithCallback(engine, false, holder.request, bundle, holder.getCallback());
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 获取SE应用列表
	 * 
	 * @param request
	 * @return
	 */
	public boolean acquireSeAppList(NetResponse request){
		try {
			callActivity("AnPayResp", "event_id", "payTsmReq");
			
			// The request code set here selects the "10007" branches of tsmCallback when the reply
			// comes back.
			if (request != null) {
				request.respCode = "10007";
			}

			RequestHolder holder = new RequestHolder(request);
			AcquireSEAppListRequestParams params = new AcquireSEAppListRequestParams();
			int rc = -9999;
			if (tsmService != null) {
				rc = tsmService.b(params, new TsmResultCallback(holder, handler));
			}
			
			// On rejection the error code is packed from the request code and rc. It is posted so
			// listeners still get a failure on the main looper, and the caller also sees false.
			if (rc != 0) {
				String errorCode = packField("10007", rc);
				postError(holder, errorCode);
				return false;
			}
			
			// The timeout is armed only after the service accepted the request.
			scheduleTimeout(holder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false; 
	}
	
	/**
	 * 验证在线支付
	 * 
	 * @param request
	 * @param bundle
	 * @return
	 */
	public boolean verifyOnlinePayment(NetResponse request, Bundle bundle) {
		try {
			// scene defaults to "0" both when no bundle is passed and when the bundle lacks the
			// key.
			String tn = null, aid = null, verifyMethod = null, scene = "0";
			if (bundle != null) {
				tn = bundle.getString("tn");
				aid = bundle.getString("aid");
				verifyMethod = bundle.getString("verifyMethod");
				scene = bundle.getString("scene", "0");
			}
			
			if (request != null) {
				request.respCode = "10039";
			}
			
			RequestHolder holder = new RequestHolder(request);
			OnlinePaymentVerifyRequestParams params = new OnlinePaymentVerifyRequestParams();
			params.setOrderNumber(tn);
			params.setAid(aid);
			
			Bundle resource = new Bundle();
			resource.putString("scene", scene);
			// verifyMethod is sent only when non-empty, so an absent key and an empty value are
			// treated the same.
			if (!TextUtils.isEmpty(verifyMethod)) {
				resource.putString("verifyMethod", verifyMethod);
			}
			
			params.setResource(resource);

			int rc = -9999;
			if (tsmService != null) {
				rc = tsmService.a(params, new TsmResultCallback(holder, handler));
			}

			// Packed "10039" error code reaches tsmCallback, which maps it to a localized
			// errorMsg.
			if (rc != 0) {
				String errorCode = packField("10039", rc);
				postError(holder, errorCode);
				return false;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 向安全元件发送APDU指令
	 * 
	 * @param data
	 * @param op 0：使用第二通道；1：使用主通道
	 * @return
	 */
	public byte[] sendApdu(final byte[] data, final byte op) {
		try {
			// dataBundle collects whatever the first callback delivers. The latch of one means
			// success, failure or timeout each release the wait.
			final Bundle dataBundle = new Bundle();
			final CountDownLatch latch = new CountDownLatch(1);
			NetResponse request = new NetResponse(10000);
			request.respCode = "10028";

			RequestHolder holder = new RequestHolder(request);
			holder.callback = new PayBundleListener() {
				@Override
				public void onStarted(NetResponse request, Bundle bundle) {
					dataBundle.putAll(bundle);
					try {
						latch.countDown();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFinished(NetResponse request, Bundle bundle) {
					dataBundle.putAll(bundle);
					try {
						latch.countDown();
					} catch (Exception e) {
					}
				}
			};
			
            SendApduRequestParams params = new SendApduRequestParams();
            // op 0 selects the secondary channel and 1 the primary one; any other value leaves the
            // channel unset.
            if (op == 0) {
            	params.setChannel(secondaryChannelId);
            } else if (op == 1) {
            	params.setChannel(primaryChannelId);
            }
            
            // The command bytes travel as hex text, and the reply is decoded back with hexToBytes.
            params.setApduCommand(CodecUtil.bytesToHex(data));
            
            int rc = -9999;
            if (tsmService != null) {
            	rc = tsmService.a(params, new TsmResultCallback(holder, handler));
            }
            
			// The method waits only when the service accepted the command; otherwise dataBundle
			// stays empty and null is returned.
			if (rc == 0) {
				scheduleTimeout(holder);
				// await has no limit of its own. It is released either by a callback or by the
				// 60-second 1002 message handled on the main looper, so a caller blocked on that
				// looper cannot be released by the timeout.
				latch.await();
			}

			dataBundle.setClassLoader(SendApduResult.class.getClassLoader());
			Object obj = dataBundle.get("result");
			// A timeout or failure bundle has no SendApduResult under "result", so null is
			// returned.
			if (obj instanceof SendApduResult) {
				SendApduResult result = (SendApduResult)obj;
				return CodecUtil.hexToBytes(result.a());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 打开SE通道
	 * 
	 * @param aid
	 * @return
	 */
	public String openChannel(String aid) {
		try {
			final Bundle dataBundle = new Bundle();
			// Same blocking pattern as sendApdu: the first callback or the scheduled timeout
			// releases the wait.
			final CountDownLatch latch = new CountDownLatch(1);
			NetResponse request = new NetResponse(10000);
			request.respCode = "10027";

			RequestHolder holder = new RequestHolder(request);
			holder.callback = new PayBundleListener() {
				@Override
				public void onStarted(NetResponse request, Bundle bundle) {
					dataBundle.putAll(bundle);
					try {
						latch.countDown();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFinished(NetResponse request, Bundle bundle) {
					dataBundle.putAll(bundle);
					try {
						latch.countDown();
					} catch (Exception e) {
					}
				}
			};

			OpenChannelRequestParams params = new OpenChannelRequestParams();
			params.setAid(aid);
			int rc = -9999;
			if (tsmService != null) {
				rc = tsmService.a(params, new TsmResultCallback(holder, handler));
			}

			if (rc == 0) {
				scheduleTimeout(holder);
				latch.await();
				dataBundle.setClassLoader(OpenChannelResult.class.getClassLoader());
				Object obj = dataBundle.get("result");
				if (obj instanceof OpenChannelResult) {
					OpenChannelResult result = (OpenChannelResult) obj;
					String channelId = result.a();

					// Opening this one fixed AID records the channel as primary; any other AID
					// overwrites the secondary id.
					if ("A0000003334355502D4D4F42494C45".equals(aid)) {
						primaryChannelId = channelId;
					} else {
						secondaryChannelId = channelId;
					}

					return result.b();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Rejection, timeout or a missing result returns null and leaves both channel ids
		// unchanged.
		return null;  
	} 
	
	/**
	 * 关闭已打开的SE通道
	 */
	public void closeChannels() {
		// Each channel is closed in its own try. An exception in the first does not stop the
		// second.
		if (!"-1".equals(primaryChannelId)) {
			try {
				final CountDownLatch latch = new CountDownLatch(1);
				NetResponse responseObject = new NetResponse(10000);
				responseObject.respCode = "10029";
				
				RequestHolder holder = new RequestHolder(responseObject);
				holder.callback = new PayBundleListener() {
					@Override
					public void onStarted(NetResponse request, Bundle bundle) {
						try {
							latch.countDown();
						} catch (Exception e) {}
					}
		
					@Override
					public void onFinished(NetResponse request, Bundle bundle) {
						try {
							latch.countDown();
						} catch (Exception e) {}
					}
				};
				
				CloseChannelRequestParams params = new CloseChannelRequestParams();
				params.setChannelId(primaryChannelId);
				int rc = -9999;
				if (tsmService != null) {
					rc = tsmService.a(params, new TsmResultCallback(holder, handler));
				}
				
				// No timeout message is scheduled here, so the wait lasts until the service's
				// callback fires.
				if (rc == 0) {
					latch.await();
				}

				// Reset even when the close request was rejected, so a later call does not try the
				// same id again. An exception thrown earlier skips the reset.
				primaryChannelId = "-1";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (!"-1".equals(secondaryChannelId)) {
			try {
				final CountDownLatch latch = new CountDownLatch(1);
				NetResponse responseObject = new NetResponse(10000);
				responseObject.respCode = "10029";
				
				RequestHolder holder = new RequestHolder(responseObject);
				holder.callback = new PayBundleListener() {
					@Override
					public void onStarted(NetResponse request, Bundle bundle) {
						try {
							latch.countDown();
						} catch (Exception e) {}
					}
		
					@Override
					public void onFinished(NetResponse request, Bundle bundle) {
						try {
							latch.countDown();
						} catch (Exception e) {}
					}
				};
				
				CloseChannelRequestParams params = new CloseChannelRequestParams();
				params.setChannelId(secondaryChannelId);
				int rc = -9999;
				if (tsmService != null) {
					rc = tsmService.a(params, new TsmResultCallback(holder, handler));
				}
				
				if (rc == 0) {
					latch.await();
				}
				
				// Same reset rule as the primary channel.
				secondaryChannelId = "-1";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 查询云闪付支付状态
	 * 
	 * @param request
	 * @param bundle
	 * @return
	 */
	public boolean queryPayStatus(NetResponse request, Bundle bundle){
		try {
			callActivity("AnPayResp", "event_id", "payStatusReq");
			
			// Tagging with "10063" routes success to the vendor-status parsing in tsmCallback, and
			// failure to the branch that falls through to the "10001" defaults.
			if (request != null) {
				request.respCode = "10063";
			}
			
			String tn = null;
			if (bundle != null) {
				tn = bundle.getString("tn");
			}
			
			RequestHolder holder = new RequestHolder(request);
			QueryVendorPayStatusForUPPayRequestParams params = new QueryVendorPayStatusForUPPayRequestParams();
			// With no bundle the order number is sent as null.
			params.setOrderNumber(tn);
			
			int rc = -9999;
			if (tsmService != null) {
				rc = tsmService.a(params, new TsmResultCallback(holder, handler));
			}

			if (rc != 0) {
				String errorCode = packField("10063", rc);
				postError(holder, errorCode);
				return false;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * True for null AIDs or AIDs of 16 characters or fewer. Otherwise it compares characters 14–15
	 * to "06" ignoring case, e.g. an 18-character AID ending in "06xx" at that spot is supported.
	 */
	public final boolean isAidSupported(String aid) {
		return aid == null 
				|| aid.length() <= 16
				|| "06".equalsIgnoreCase(aid.substring(14, 16));
	}
	
	public final boolean isTrueFlag(String value) {
		// Case-insensitive, and null gives false.
		return "true".equalsIgnoreCase(value);
	}
	
	public final void scheduleTimeout(RequestHolder holder) {
		if (handler != null) {
            // The holder is the message object, so a result for that holder can cancel this
            // 60-second timeout by identity.
            handler.sendMessageDelayed(Message.obtain(handler, 1002, holder), 60000L);
        }
	}
	
	public final void postError(RequestHolder holder, String errorCode) {
		// The result is sent as message 1001 with zero delay, so listeners hear of the failure
		// asynchronously on the main looper rather than inside the caller's stack.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(errorCode)) {
			bundle.putString("errorCode", errorCode);
		}

		String errorDesc = null;
		if (!TextUtils.isEmpty(errorCode)) {
			bundle.putString("errorDesc", errorDesc);
		}
		
		EngineResult result = new EngineResult(false, holder, bundle);
		if (handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, 1001, result), 0L);
        }
	}
	
	/**
	 * Passing no callback makes dispatchCallback fall back to the engine-wide listener.
	 */
	public static void notifyResult(TsmPayEngine engine, boolean success, NetResponse response, Bundle data) {
		engine.dispatchCallback(success, response, data, null);
	}
	
	public static void notifyResultWithCallback(TsmPayEngine engine, boolean success, NetResponse response, Bundle data, PayBundleListener callback) {
		engine.dispatchCallback(success, response, data, callback);
	}
	
	/**
	 * Reports success with no data through the listener chain before marking the engine finished.
	 */
	public final void initTsm(NetResponse responseObject) {
		notifyListeners(true, responseObject);
		finished = true;
	}
	
	/**
	 * Data is always null on this path. tsmCallback sees the response first, then any listener
	 * registered for that exact NetResponse.
	 */
	public final void notifyListeners(boolean success, NetResponse responseObject) {
		try {
			if (tsmCallback != null) {
				if (success) {
					tsmCallback.onFinished(responseObject, null);
				} else {
					tsmCallback.onStarted(responseObject, null);
				}
			}

			if (pendingCallbacks != null) {
				PayBundleListener cb = pendingCallbacks.remove(responseObject);
				if (cb != null) {
					if (success) {
						cb.onFinished(responseObject, null);
					} else {
						cb.onStarted(responseObject, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void dispatchCallback(boolean success, NetResponse request, Bundle data, PayBundleListener callback) {
		// A null request is treated as code 10000. Code 10001 is diverted to notifyListeners,
		// which drops both the data bundle and the passed callback.
		int code = request != null ? request.code : 10000;
		if (code == 10001) {
			notifyListeners(success, request);
			return;
		}
		
		try {
			if (tsmCallback != null) {
				if (success) {
					tsmCallback.onFinished(request, data);
				} else {
					tsmCallback.onStarted(request, data);
				}
			}
			
			// A per-request callback takes precedence; the engine-wide callback runs only when
			// none was passed, so at most one of the two is called.
			if (callback != null) {
				if (success) {
					callback.onFinished(request, data);
				} else {
					callback.onStarted(request, data);
				}
			} else {
				if (this.callback != null) {
					if (success) {
						this.callback.onFinished(request, data);
					} else {
						this.callback.onStarted(request, data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
