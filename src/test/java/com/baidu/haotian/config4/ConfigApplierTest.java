/*
 * Checks that HTH.init spreads one server config over several stores. The stores are PolicyPrefs,
 * PrefsStore, KeyValuePrefs, StringHolder and the ConfigStore collection switches. It also checks
 * that DeviceInfoCollector obeys those switches. A second init in the same test, against the same
 * stores, shows how later configs overwrite or keep earlier values.
 */
package com.baidu.haotian.config4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.haotian.ac.HTH;
import com.baidu.haotian.config.StringHolder;
import com.baidu.haotian.device.ConfigStore;
import com.baidu.haotian.device.DeviceInfoCollector;
import com.baidu.haotian.policy.PolicyPrefs;
import com.baidu.haotian.prefs.KeyValuePrefs;
import com.baidu.haotian.prefs.PrefsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigApplierTest {
    @Test
    public void initAppliesEachSectionOfTheServersConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // The fifth argument carries the collection switches, sent as sections 1 and 11. The
        // second argument carries sec, sig and gdid. sec 3 is stored verbatim as the plc03 string,
        // and sig becomes StringHolder.value.
        HTH.init(app, "{\"sec\":{\"3\":{\"a\":1},\"51\":{\"5\":{\"1\":1,\"2\":1,\"7\":5}}},"
                + "\"sig\":\"c2ln\",\"gdid\":{\"2\":{\"o\":1,\"a\":0},\"3\":\"AL\"}}", 5000, false,
                "{\"1\":{\"1\":0},\"11\":{\"1\":1}}");
        SharedPreferences policy = new PolicyPrefs(app).prefs;
        assertEquals("{\"a\":1}", policy.getString("plc03", ""));
        assertEquals(1, policy.getInt("cloud_sw", 0));
        assertTrue(policy.getBoolean("s_ph_pl", false));
        SharedPreferences cloud = PrefsStore.getInstance(app).prefs;
        assertEquals(1, cloud.getInt("load_lib_sw", 0));
        assertEquals(50, cloud.getInt("ls_max_f_t", 0));
        assertEquals(5, cloud.getInt("na_m_lm", 0));
        assertEquals("c2ln", StringHolder.value);
        SharedPreferences gdid = new KeyValuePrefs(app).preferences;
        assertTrue(gdid.getBoolean("k_is_rep_o_i", false));
        assertFalse(gdid.getBoolean("k_ig_u_a", true));
        assertEquals("AL", gdid.getString("k_rep_al", ""));
        // the collection switches: kship off, kcpui on, sections not sent keep their default
        assertFalse(ConfigStore.isSwitchOn(app, "kship", true));
        assertTrue(ConfigStore.isSwitchOn(app, "kcpui", false));
        assertTrue(ConfigStore.isSwitchOn(app, "kwfi", true));
        JSONObject data = new DeviceInfoCollector(app).collect(new JSONObject());
        // With kship off, the collector leaves out 01003 and 01019 but still fills 02015. The data
        // string is the failure message, so a failure shows what was collected.
        assertTrue(data.toString(), !data.has("01003") && !data.has("01019") && data.has("02015"));

        // the switch going off is stored; tri-state flags keep their value when not 0 or 1; a
        // section that is not an object leaves the rest applied
        HTH.init(app, "{\"sec\":{\"51\":{\"5\":{\"1\":0}}},\"fig\":\"x\",\"gdid\":{\"2\":{\"o\":7}}}", 5000, false, "");
        // The new 0 replaces the stored 1. The gdid o of 7 is neither 0 nor 1, so k_is_rep_o_i
        // stays true from the first init. With no sig key, StringHolder.value becomes empty.
        assertEquals(0, policy.getInt("cloud_sw", 1));
        assertTrue(gdid.getBoolean("k_is_rep_o_i", false));
        assertEquals("", StringHolder.value);
    }

    @Test
    public void aConfigThatIsNoJsonWritesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An unparseable config writes none of its values, and not even the last pull time is
        // stored.
        HTH.init(app, "not json", 5000, false, "[]");
        assertFalse(new PolicyPrefs(app).prefs.contains("s_ph_pl"));
        assertFalse(new KeyValuePrefs(app).preferences.contains("k_last_pull_pl_t"));
    }
}
