/*
 * Lazily created singleton requester that checks for a trust ID from a vendor client before
 * running the base infoCompare request. Without an ID it answers locally with an error bundle.
 * With one, it copies the ID into the parameter as the TEE ID and delegates. release drops both
 * the client and the singleton, so the next getInstance builds a new one.
 */
package com.unionpay.tsm.tee;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.tsm.TsmErrorCodes;
import com.unionpay.tsm.UPTsmBaseRequester;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsm.utils.AppContext;

public class TeeProvider extends UPTsmBaseRequester{
    private static TeeProvider instance;
    private XiaomiTsmClient teeIdProvider;

    private TeeProvider(Context context) {
        super(context);
        teeIdProvider = XiaomiTsmClient.getInstance(context);
    }

    public static synchronized TeeProvider getInstance(Context context) {
        // The context is used only on first creation; later calls ignore it until release clears
        // the instance.
        if (instance == null){
            instance = new TeeProvider(context);
        }
        return instance;
    }

    @Override
    public Bundle infoCompare(UPAddonInfoCompareParam infoCompareParam) {
        Bundle result = emptyBundle();
        if (teeIdProvider == null || TextUtils.isEmpty(teeIdProvider.getTrustId())) {
            // Both a null client, as after release, and an empty trust ID give response code 0042
            // with a localized message.
            result.putString("resp", "0042");
            result.putString("msg", AppContext.getString(TsmErrorCodes.error_getting_tee_id_from_vendor));
        } else {
            String trustId = teeIdProvider.getTrustId();
            infoCompareParam.setTeeID(trustId);
            result = super.infoCompare(infoCompareParam);
        }
        return result;
    }

    @Override
    public synchronized void release() {
        super.release();
        teeIdProvider = null;
        instance = null;
    }
}
