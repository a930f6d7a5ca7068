/*
 * Checks UPMiProxy's static helpers with no pay engine registered: the sensors flag kept in the
 * "com.unionpay.uppay" preferences, and getMiPromotion's refusals.
 */
package com.unionpay.mobile.pay.engine.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UPMiProxyTest {

    @Test
    public void sensorsFlagIsStoredEncryptedAndReadBack() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertFalse(UPMiProxy.isSensorsDataOn(app));
        UPMiProxy.saveSensorsDataFlag(app, true);
        String stored = app.getSharedPreferences("com.unionpay.uppay", 0).getString("tsm_shence_data_flag", "");
        // The stored value is not the plain "1", yet isSensorsDataOn reads true, so the flag is
        // written in an encoded form and decoded on read.
        assertNotEquals("1", stored);
        assertTrue(UPMiProxy.isSensorsDataOn(app));
        UPMiProxy.saveSensorsDataFlag(app, false);
        assertFalse(UPMiProxy.isSensorsDataOn(app));
    }

    @Test
    public void promotionWithoutParamsOrEngineFails() {
        assertEquals("0101", UPMiProxy.getMiPromotion(null).getString("resultCode"));
        Bundle params = new Bundle();
        params.putString(UPMiConstant.KEY_ID, "unknown");
        // Null params give 0101; an id with no registered engine gives 0102.
        assertEquals("0102", UPMiProxy.getMiPromotion(params).getString("resultCode"));
    }
}
