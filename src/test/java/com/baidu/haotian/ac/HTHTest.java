package com.baidu.haotian.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HTHTest {
    int code;
    SafeVerifyData info;
    String msg;

    final SafeVerifyDataCallback callback = new SafeVerifyDataCallback() {
        @Override
        public void onEnd(int c, SafeVerifyData i, String m) {
            code = c;
            info = i;
            msg = m;
        }
    };

    @Test
    public void getSafeDataFillsTheCollectorsKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HTH.init(app, "", 10000, true, "");
        assertEquals(HTH.CODE_OK, HTH.getSafeData(app, callback));
        assertEquals(HTH.CODE_OK, code);
        byte[] key = Base64.decode(info.sKey, Base64.NO_WRAP);
        assertEquals(32, key.length);
        JSONObject data = new JSONObject(new String(F.getInstance().ad(Base64.decode(info.data, Base64.NO_WRAP), key), "UTF-8"));
        for (String k : new String[]{"01003", "01019", "02037", "05006", "06011", "12001", "02055", "15018",
                "15003", "02018", "02015", "02016", "02002", "04002", "15048", "P", "11003", "12007", "19006",
                "19007", "14001"}) {
            assertTrue(k, data.has(k));
        }
        assertEquals(android.os.Build.VERSION.RELEASE, data.getString("02015"));
        assertTrue(data.getString("15048").length() > 0);
        assertEquals(data.getString("15048"), info.xDeviceId);
    }

    @Test
    public void getSafeDataBeforeInitAndPastTheTimeoutAnswersAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field context = HTH.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        assertEquals(HTH.CODE_NOT_INIT, HTH.getSafeData(app, callback));
        assertEquals(HTH.CODE_NOT_INIT, code);
        assertNull(info);

        HTH.init(app, "", 1, false, "");
        assertEquals(HTH.CODE_TIMEOUT, HTH.getSafeData(app, callback));
        assertEquals(HTH.CODE_TIMEOUT, code);
        assertNull(info);
        assertNotNull(msg);
    }
}
