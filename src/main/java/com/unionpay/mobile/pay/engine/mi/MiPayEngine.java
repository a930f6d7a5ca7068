/*
 * Engine that drives the addon's payment calls and turns their replies into listener
 * notifications. Each public call tags its NetResponse with an API string in respMsg and wraps it
 * in a RequestHolder. It then calls the addon with a MiTsmResultCallback bound to mainHandler.
 * Replies, early failures and init timeouts are all posted to mainHandler and funnelled into
 * dispatchResult on the main thread. payStatusListener is always notified before payListener and
 * copies vendor status into the shared PayData. An init call also notifies the per-request
 * listener stored in the listeners map.
 */
package com.unionpay.mobile.pay.engine.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.BaseEngine;
import com.unionpay.mobile.pay.engine.EngineResult;
import com.unionpay.mobile.pay.engine.RequestHolder;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.mi.UPTsmAddon;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.result.VendorPayStatusResult;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

public class MiPayEngine extends BaseEngine {

    /**
     * The success and failure codes must match the codes MiTsmResultCallback posts, because
     * ResultHandler switches on them.
     */
    public static final int MSG_TSM_SUCCESS = 1000;
    public static final int MSG_TSM_FAIL = 1001;
    public static final int MSG_TIMEOUT = 1002;
    public PayData payData;
    public UPTsmAddon tsmAddon;

    /**
     * Per-request listeners keyed by the request object; notifyResult removes an entry when it
     * fires, so each listener hears about its request at most once.
     */
    public Map<NetResponse, PayBundleListener> listeners;
    public PayBundleListener payListener = null;
    /**
     * Set only when a successful init reply reaches payStatusListener.onFinished.
     */
    public boolean vendorReady;


    public MiPayEngine(PayData payData, Context context) {
        super(context);
        this.payData = payData;
        vendorReady = false;
        listeners = new HashMap<NetResponse, PayBundleListener>();
    }
    
    public final void sendDelayedMessage(int what, Object obj, long delay) {
    	if (mainHandler != null) {
    		mainHandler.sendMessageDelayed(Message.obtain(mainHandler, what, obj), delay);
    	}
    }

    /**
     * Posts a failure result with no delay instead of calling listeners directly, so early
     * failures reach listeners through the same handler path as TSM replies. The errorDesc key is
     * stored with a null value whenever an error code is present; with a null or empty code the
     * bundle stays empty.
     */
    public final void notifyError(RequestHolder task, String errorCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("errorDesc", null);
        }
        EngineResult result = new EngineResult(false, task, bundle);
        if (mainHandler != null) {
            mainHandler.sendMessageDelayed(Message.obtain(mainHandler, MSG_TSM_FAIL, result), 0L);
        }
    }

    /**
     * Bound to the main looper, so every reply and timeout is processed on the main thread
     * whatever thread the binder callback runs on.
     */
    public ResultHandler mainHandler = new ResultHandler(this, Looper
            .getMainLooper());

    public static class ResultHandler extends WeakRefHandler {

        public ResultHandler(MiPayEngine object,
                Looper looper) {
            super(object, looper);
        }

        @Override
        public void onMessage(Object object, Message msg) {
        	MiPayEngine engine = (MiPayEngine) object;
            if (engine == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TSM_FAIL:
                case MSG_TSM_SUCCESS: {
                    NetResponse response;
                    Bundle bundle;
                    boolean success = false;    
                    Object object2 = msg.obj;
                    if (object2 instanceof EngineResult) {
                        EngineResult result = (EngineResult) object2;
                        success = result.isSuccess();
                        response = result.getRequest();
                        bundle = result.getData();
                        
                        // Handler.removeMessages matches obj by reference, so the pending init
                        // timeout is cancelled only because the same RequestHolder instance was
                        // posted with it and carried by this callback.
                        RequestHolder task = result.getHolder();
                        if (engine.mainHandler != null) {
                            engine.mainHandler.removeMessages(MSG_TIMEOUT, task);
						}
                    } else {
                        // Without an EngineResult there is no request to report, so a placeholder
                        // response is dispatched and success stays false.
                        response = new NetResponse(1000);
                        bundle = new Bundle();
                    }
                    engine.dispatchResult(success, response, bundle);
                }
                    break;
                // Only init schedules this message. If no reply arrives within its delay, the
                // request is reported as failed with an error code built from its API tag.
                case MSG_TIMEOUT: {
                	
                	NetResponse response;
                	Bundle data = new Bundle();
                	
                	Object obj = msg.obj;
                	if (obj instanceof RequestHolder) {
						RequestHolder task = (RequestHolder) obj;
						response = task.request;
						String respMsg = response != null ? response.respMsg : null;
						data.putString("errorCode", engine.packValue(respMsg));
					} else {
						response = new NetResponse(1000);
					}
                	
                    engine.dispatchResult(false, response, data);
                }
                    break;
            }
        }
    }

    public final void init(NetResponse request) {
        InitRequestParams initParams = new InitRequestParams();
        try {
        	// A null request is replaced so the API tag can still be attached and listeners still
        	// receive an object.
        	request = (request == null ? new NetResponse(10000) : request);
			request.respMsg = "10001";
            RequestHolder payTask = new RequestHolder(request);
            // The -9999 default makes a missing addon take the same failure path as a non-zero
            // return from the addon.
            int ret = -9999;
            if (tsmAddon != null) {
                ret = tsmAddon.init(initParams, new MiTsmResultCallback(payTask, mainHandler));
            }
            if (ret != 0) {
                notifyError(payTask, null);
            } else {
            	// The 8000 ms timeout is armed only after the addon accepts the call;
            	// ResultHandler cancels it when the callback's reply arrives.
            	sendDelayedMessage(MSG_TIMEOUT, payTask, 8000);
            }
            String log = "ret = " + ret;
        } catch (Exception e) {
        	// Unlike the other addon calls, an exception here still notifies listeners of failure.
        	notifyResult(false, request);
            e.printStackTrace();
        }
    }

    /**
     * Success goes to onFinished and failure to onStarted on both payStatusListener and the
     * request's own listener. Because both calls sit in one try, an exception from
     * payStatusListener means the per-request listener is neither called nor removed.
     */
    public final void notifyResult(boolean success, NetResponse request) {
        try {
            if (payStatusListener != null) {
            	if (success) {
            		payStatusListener.onFinished(request, null);
				} else {
					payStatusListener.onStarted(request, null);
				}
            }
            if (listeners != null) {
                PayBundleListener listener = listeners.remove(request);
                if (listener != null) {
                	if (success) {
                		listener.onFinished(request, null);
					} else {
						listener.onStarted(request, null);
					}
                }
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    /**
     * Requests whose code is 10001 take the per-request path in notifyResult, which drops the
     * bundle. All others go to payStatusListener and then payListener with the reply data. That
     * order lets payStatusListener set the bundle's class loader before payListener reads it.
     */
    public final void dispatchResult(boolean success, NetResponse request, Bundle data) {
        if ((request != null ? request.code : 10000) == 10001) {
            notifyResult(success, request);
        } else {
            try {
				if (payStatusListener != null) {
					if (success) {
						payStatusListener.onFinished(request, data);
					} else {
						payStatusListener.onStarted(request, data);
					}
				}
				if (payListener != null) {
					if (success) {
						payListener.onFinished(request, data);
					} else {
						payListener.onStarted(request, data);
					}
				}
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A true return means only that the addon accepted the call; the verification result arrives
     * later through the callback and dispatchResult. No timeout is armed. A rejected call is
     * posted as a failure whose error code packField builds from the API tag and the return value.
     * An exception returns false without notifying anyone.
     */
    public boolean verifyOnlinePayment(NetResponse request, Bundle bundle) {
    	try {
    		request = (request == null ? new NetResponse(10000) : request);
        	request.respMsg = "10039";
            RequestHolder payTask = new RequestHolder(request);
            OnlinePaymentVerifyRequestParams params = new OnlinePaymentVerifyRequestParams();
            params.setParams(bundle);
            int ret = -9999;
            if (tsmAddon != null) {
                ret = tsmAddon.onlinePaymentVerify(params, new MiTsmResultCallback(payTask, mainHandler));
            }
            if (ret != 0) {
                notifyError(payTask, packField("10039", ret));
                return false;
            }
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    public boolean queryVendorPayStatus(NetResponse request) {
    	try {
    		// The status request is logged before the addon is called, so the event is recorded
    		// even when the call is rejected.
    		callActivity("AnPayResp", "event_id", "payStatusReq");
			request = (request == null ? new NetResponse(10000) : request);
	        request.respMsg = "10037";
	        RequestHolder payTask = new RequestHolder(request);
	        QueryVendorPayStatusRequestParams params = new QueryVendorPayStatusRequestParams();
	        int ret = -9999;
	        if (tsmAddon != null) {
	            ret = tsmAddon.queryVendorPayStatus(params, new MiTsmResultCallback(payTask, mainHandler));
	        }
	        if (ret != 0) {
	            notifyError(payTask, packField("10037", ret));
	            return false;
	        }
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    /**
     * Follows the same accept, reject and exception rules as verifyOnlinePayment, with the
     * caller's bundle passed through as the request parameters.
     */
    public boolean payResultNotify(NetResponse request, Bundle bundle) {
        try {
        	request = (request == null ? new NetResponse(10000) : request);
	        request.respMsg = "10046";
	        RequestHolder payTask = new RequestHolder(request);
	        PayResultNotifyRequestParams params = new PayResultNotifyRequestParams();
            params.setParams(bundle);
	        int ret = -9999;
	        if (tsmAddon != null) {
	            ret = tsmAddon.payResultNotify(params, new MiTsmResultCallback(payTask, mainHandler));
	        }
	        if (ret != 0) {
	            notifyError(payTask, packField("10046", ret));
	            return false;
	        }
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    /**
     * Follows the same pattern as payResultNotify, tagged with its own API string so
     * payStatusListener can tell the reply apart.
     */
    public boolean pinRequest(NetResponse request, Bundle bundle) {
        try {
        	request = (request == null ? new NetResponse(10000) : request);
	        request.respMsg = "10045";
	        RequestHolder payTask = new RequestHolder(request);
	        PinRequestRequestParams params = new PinRequestRequestParams();
            params.setParams(bundle);
	        int ret = -9999;
	        if (tsmAddon != null) {
	            ret = tsmAddon.pinRequest(params, new MiTsmResultCallback(payTask, mainHandler));
	        }
	        if (ret != 0) {
	            notifyError(payTask, packField("10045", ret));
	            return false;
	        }
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    /**
     * Engine-side listener that onStarted handles failures and onFinished handles successes. Each
     * method maps the request's API tag to an index from 0 to 4; tags it does not know leave the
     * index at -1 and are ignored.
     */
    public PayBundleListener payStatusListener = new PayBundleListener() {
    	
		@Override
		public void onStarted(NetResponse request, Bundle data) {
			if (request != null) {
				String resultCode = "";
			    if (data != null) {
			        // A failure bundle without an errorCode is logged with an empty result code.
			        resultCode = data.getString("errorCode", "");
			        String resultMessage = data.getString("errorDesc", "");
			    }
			    String api = request.respMsg;
			    int apiId = -1;
			    if (api != null) {
			        switch (api) {
			            case "10001":
			                apiId = 0;
			                break;
			            case "10037":
			                apiId = 1;
			                break;
			            case "10039":
			                apiId = 2;
			                break;
			            case "10045":
			                apiId = 3;
			                break;
			            case "10046":
			                apiId = 4;
			                break;
			        }
			        // a failed init is reported like a failed status query
			        switch (apiId) {
			            case 0:
			            case 1:
			                // Case 1 falls through into case 2, which only breaks, so both init
			                // and status failures run the same logging and flag updates.
			                String[] label = AnalyticsUtils.eventLabelKeys;
			                String[] value = new String[] { "payStatusResp", resultCode };
			                if (context instanceof PayActivity) {
			                	((PayActivity) context).logEvent("AnPayResp", label, value);
			                }
			                payData.bindFlag = 13;
			                payData.hasCardInfo = true;
			            case 2:
			                break;
			        }
			    }
			}
		}

		@Override
		public void onFinished(NetResponse request, Bundle data) {
			
		    if (request != null) {
		        String api = request.respMsg;
		        int apiId = -1;
		        if (api != null) {
		            switch (api) {
		                case "10001":
		                    apiId = 0;
		                    break;
		                case "10037":
		                    apiId = 1;
		                    break;
		                case "10039":
		                    apiId = 2;
		                    break;
		                case "10045":
		                    apiId = 3;
		                    break;
		                case "10046":
		                    apiId = 4;
		                    break;
		            }
		            switch (apiId) {
		                case 0:
		                	// A successful init is the only place that marks the vendor as ready.
		                	vendorReady = true;
		                    break;
		                case 1:
		                    String[] label = AnalyticsUtils.eventLabelKeys;
		                    String[] value = new String[] { "payStatusResp", "Succ" };
		                    if (context instanceof PayActivity) {
		                    	((PayActivity) context).logEvent("AnPayResp", label, value);
		                    }
		                    try {
		                    	// The class loader must be set before get so the parcelled
		                    	// VendorPayStatusResult can be rebuilt from the bundle.
		                    	data.setClassLoader(VendorPayStatusResult.class.getClassLoader());
		                        VendorPayStatusResult result = (VendorPayStatusResult) data.get("result");
		                        Bundle subData = result.getVendorPayStatusResult();
		                        payData.cashierMode = subData.getInt("vendorPayStatus");
		                        payData.installmentCount = subData.getInt("cardNumber");
		                        payData.andrPayUrl = subData.getString("vendorPayAliasType");
		                        payData.amountText = subData.getString("vendorPayName");
		                        // cashierMode picks bindFlag: 1 gives 14, 3 gives 15, any other
		                        // non-zero value gives 13, and 0 leaves bindFlag unchanged. For
		                        // example, vendorPayStatus 3 sets bindFlag to 15.
		                        if (payData.cashierMode == 1) {
		                            payData.bindFlag = 14;
		                        } else if (payData.cashierMode == 3) {
		                            payData.bindFlag = 15;
		                        } else if (payData.cashierMode != 0) {
		                            payData.bindFlag = 13;
		                        }
		                    } catch (Exception ex) {
		                    }
		                    // Set even when reading the result failed, so the PayData fields can
		                    // be partly filled or left as they were while hasCardInfo is still
		                    // true.
		                    payData.hasCardInfo = true;
		                    break;
		                case 2:
		                    try {
		                    	// These cases only prepare the bundle's class loader, so
		                    	// payListener, called after this listener, can read the parcelled
		                    	// result.
		                    	data.setClassLoader(OnlinePaymentVerifyResult.class.getClassLoader());
		                    } catch (Exception e) {
		                    }
		                    break;
		                case 3:
		                    try {
		                    	data.setClassLoader(PinRequestResult.class.getClassLoader());
		                    } catch (Exception e) {
		                    }
		                    break;
		                case 4:
		                    try {
		                    	data.setClassLoader(PayResultNotifyResult.class.getClassLoader());
		                    } catch (Exception e) {
		                    }
		                    break;
		            }
		        }
		    }
			
		}
    	
    };
    
}
