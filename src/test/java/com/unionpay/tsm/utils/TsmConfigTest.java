/*
 * Checks how the TSM, switch, SCA and wallet URL configs move from the server into static URL
 * fields. The runXxxUrlConfigUpdate calls fetch signed JSON and cache it encrypted in SharedPrefs.
 * Only a later TsmConfig.init or per-config init reads that cache, verifies the signature and
 * applies the mapped domains. Before each test the static fields go back to the built-in defaults
 * from UPTsmMessageFactory, which point at StandInServer's base URL, while the served configs map
 * the domains to localhost on the same port.
 */
package com.unionpay.tsm.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInKeys;
import standin.StandInServer;

/** The signed URL configs: fetched from the server, cached encrypted, applied at the next start. */
@RunWith(RobolectricTestRunner.class)
public class TsmConfigTest {
    private final String base = StandInServer.baseUrl();
    /**
     * Same port as base, so the assertions tell an applied config from the defaults by the address
     * text alone.
     */
    private final String configHost = "http://localhost:" + StandInServer.port() + "/";

    @Before
    public void builtInDefaults() {
        // The fields are static, and without this reset one test's applied config would carry into
        // the next.
        TsmUrlConfig.tsmServerUrl = UPTsmMessageFactory.getTsmServerUrl();
        TsmUrlConfig.tsmServerSwitchUrl = UPTsmMessageFactory.getTsmServerSwitchUrl();
        ScaUrlConfig.scaUrl = UPTsmMessageFactory.getUPSCAUrl();
        WalletUrlConfig.walletServerUrl = UPTsmMessageFactory.getWalletServerUrl();
    }

    @Test
    public void signedConfigsFromTheServerApplyAtTheNextStart() {
        UPTsmUtils.runTsmUrlConfigUpdate();
        UPTsmUtils.runScaUrlConfigUpdate();
        UPTsmUtils.runWalletUrlConfigUpdate();
        // Fetching and caching alone change nothing; the URL is still the default until init runs.
        assertEquals(base + "tsm/", TsmUrlConfig.tsmServerUrl);

        // One init applies all four cached configs at once.
        TsmConfig.init(RuntimeEnvironment.getApplication(), false);

        assertEquals(configHost + "tsm/", TsmUrlConfig.tsmServerUrl);
        assertEquals(configHost + "tsmswitch/", TsmUrlConfig.tsmServerSwitchUrl);
        assertEquals(configHost + "sca/", ScaUrlConfig.scaUrl);
        assertEquals(configHost + "wallet/", WalletUrlConfig.walletServerUrl);
    }

    @Test
    public void aConfigTheServerDidNotSignIsRefusedAndTheDefaultsStay() {
        JsonObject signed = fetch("tsmswitch/cur_domain.json");
        // The config text changes after signing while the cache keeps the app's encryption, so
        // only the signature check can refuse it.
        signed.addProperty("config", signed.get("config").getAsString().replace("localhost", "evil.example"));
        cache("tsmUrlConfigs", signed.toString());
        // Stored without the app's encryption: unreadable.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "scaUrlConfigs", fetch("scaswitch/domain.json").toString());

        TsmUrlConfig.init();
        ScaUrlConfig.init();

        assertEquals(base + "tsm/", TsmUrlConfig.tsmServerUrl);
        assertEquals(base + "tsmswitch/", TsmUrlConfig.tsmServerSwitchUrl);
        assertEquals(base + "sca/", ScaUrlConfig.scaUrl);
    }

    @Test
    public void configRulesErrorPaths() {
        // Signed, but without an Android subject: the main domain stays, the switch domain applies.
        String config = "{\"subjects\":{\"iOS\":\"x\"},\"domains\":[{\"domain\":\"tsm\",\"domainMapping\":\"http://other/\"},"
                + "{\"domain\":\"switch\",\"domainMapping\":\"" + configHost + "\"}]}";
        JsonObject noSubject = new JsonObject();
        noSubject.addProperty("config", config);
        // Signed correctly: the signature covers the SHA-256 of the config text.
        noSubject.addProperty("sign", StandInKeys.sign(UPTsmUtils.getSha256String(config)));
        cache("tsmUrlConfigs", noSubject.toString());
        TsmUrlConfig.init();
        assertEquals(base + "tsm/", TsmUrlConfig.tsmServerUrl);
        assertEquals(configHost + "tsmswitch/", TsmUrlConfig.tsmServerSwitchUrl);

        // The SCA check takes signNSA; a TSM-style sign alone does not pass it.
        JsonObject sca = fetch("scaswitch/domain.json");
        // With signNSA removed the SCA config is refused even though its TSM-style sign remains.
        sca.remove("signNSA");
        cache("scaUrlConfigs", sca.toString());
        ScaUrlConfig.init();
        assertEquals(base + "sca/", ScaUrlConfig.scaUrl);

        // An unreachable switch address falls back once to the built-in one.
        TsmUrlConfig.tsmServerSwitchUrl = base + "gone/";
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "tsmUrlConfigs", null);
        UPTsmUtils.runTsmUrlConfigUpdate();
        TsmUrlConfig.init();
        assertEquals(configHost + "tsm/", TsmUrlConfig.tsmServerUrl);
    }

    private JsonObject fetch(String path) {
        // Passes the same URL in both address slots of getTsmServerUrlInfo.
        return JsonParser.parseString(UPTsmUtils.getTsmServerUrlInfo(base + path, base + path, null)).getAsJsonObject();
    }

    private static void cache(String key, String json) {
        // Encrypts the JSON the way the app stores it, so the configs' init can read it back.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), key, UPTsmMessageFactory.encryptTsmDomainInfo(json));
    }
}
