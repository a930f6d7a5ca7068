package com.baidu.haotian.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.baidu.haotian.client.IdentifierClient;
import com.baidu.haotian.env.SystemStateChecker;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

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
        assertEquals(32, Base64.decode(info.sKey, Base64.NO_WRAP).length);
        JSONObject data = decrypted();
        for (String k : new String[]{"01003", "01019", "02037", "05006", "06011", "12001", "02055", "15018",
                "15003", "02018", "02015", "02016", "02002", "04002", "15048", "P", "11003", "12007", "19006",
                "19007", "14001"}) {
            assertTrue(k, data.has(k));
        }
        assertEquals(android.os.Build.VERSION.RELEASE, data.getString("02015"));
        assertTrue(data.getString("15048").length() > 0);
        assertEquals(data.getString("15048"), info.xDeviceId);
    }

    JSONObject decrypted() throws Exception {
        byte[] key = Base64.decode(info.sKey, Base64.NO_WRAP);
        return new JSONObject(new String(F.getInstance().ad(Base64.decode(info.data, Base64.NO_WRAP), key), "UTF-8"));
    }

    /** On a vivo device the OAID (15018) comes from the vendor's id provider. */
    @Test
    public void theOaidComesFromTheMakersIdSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("vivo");
        java.lang.reflect.Field client = IdentifierClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        Robolectric.buildContentProvider(VivoIds.class).create("com.vivo.vms.IdProvider");
        HTH.init(app, "", 10000, false, "");
        HTH.getSafeData(app, callback);
        assertEquals("oaid-of-this-vivo", decrypted().getString("15018"));
    }

    public static class VivoIds extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            if (uri.getPath().endsWith("/OAID")) {
                cursor.addRow(new Object[]{"oaid-of-this-vivo"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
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

    /** A DNS entry is kept only when it is an address: a host name is neither taken for one nor looked up. */
    @Test
    public void aHostNameIsNotTakenForADnsServersAddress() {
        assertTrue(SystemStateChecker.isIpAddress("10.0.0.1"));
        assertTrue(SystemStateChecker.isIpAddress("fe80::1"));
        assertFalse(SystemStateChecker.isIpAddress("localhost"));
    }
}
