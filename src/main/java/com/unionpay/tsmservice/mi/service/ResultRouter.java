/*
 * ResultCallback that forwards each finished request to the TsmMiService handler for its result
 * code. The codes match those handled by UnionPayTsmService.RequestTask except 1001; code 1004 and
 * any code not listed are dropped here without a call.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

class ResultRouter implements UnionPayTsmService.ResultCallback {
	final TsmMiService service;

	ResultRouter(TsmMiService service) {
		this.service = service;
	}

	@Override
	public void onResult(ServiceResult request, Bundle msg) {
		switch (request.getResultCode()) {
		case 1002:
			service.onSeInfoCheckResult(request, msg);
			break;
		case 1008:
			service.onGetSeIdResult(request, msg);
			break;
		case 1003:
			service.onEncryptDataResult(request, msg);
			break;
		// Code 1004 only writes a derived value to shared preferences inside the request task, so
		// there is no handler to call.
		case 1004:
			break;
		case 1005:
			service.onQuerySeIdResult(request, msg);
			break;
		case 1006:
			service.onCheckUserPhoneNumberResult(request, msg);
			break;
		case 1007:
			service.onQueryPromotionResult(request, msg);
			break;
		case 3:
			service.onInitResult(request, msg);
			break;
		case 17:
			service.onGetMessageDetailsResult(request, msg);
			break;
		case 4:
			service.onInfoCompareResult(request, msg);
			break;
		case 15:
			service.onGetTransDetailsResult(request, msg);
			break;
		case 16:
			service.onPushInitResult(request, msg);
			break;
		case 21:
			service.onPinRequestResult(request, msg);
			break;
		case 8:
			service.onInitPaySdkResult(request, msg);
			break;
		case 9:
			service.onOnlinePaymentVerifyResult(request, msg);
			break;
		case 11:
			service.onPayResultNotifyResult(request, msg);
			break;
		case 10:
			service.onSessionCheckResult(request, msg);
			break;
		case 12:
			service.onInitMorePaySdkResult(request, msg);
			break;
		case 7:
			service.onIsInitPaySdkResult(request, msg);
			break;
		// The extra braces and empty statements have no effect; each case still ends at its break.
		case 20: {
			service.onTsmClientCheckResult(request, msg);
		}
			;
			break;
		case 14: {
			service.onAddCardResult(request, msg);
			break;
		}
		case 6: {
			service.onGetSeAppListResult(request, msg);
		}
			;
			break;
		}
	}
}
