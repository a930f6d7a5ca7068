/*
 * Produces an identifier string by passing stored preference values to a native call and encoding
 * the bytes it returns. getGdid reads two preference strings that have built-in defaults, plus a
 * stored value from KeyValuePrefs, and hands them with a saved index to Native.jnictl. It then
 * writes the index back under k_idx_ap and Base64-encodes a byte-array result. A failure or a
 * non-byte result gives an empty string.
 */
package com.baidu.haotian.gdid;

import android.content.Context;
import android.util.Base64;

import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.config.IdUtils;
import com.baidu.haotian.prefs.KeyValuePrefs;
import com.baidu.haotian.xclient.gdid.jni.Native;

public class GdidProvider {
    public static volatile GdidProvider instance;
    public Context context;
    public KeyValuePrefs prefs;
    public Native nativeLib;

    public GdidProvider(Context context) {
        this.context = context;
        prefs = new KeyValuePrefs(context);
        nativeLib = new Native();
    }

    public String getGdid() {
        try {
            // The built-in defaults apply only when the key is absent, so any stored value takes
            // precedence.
            String repAl = prefs.preferences.getString("k_rep_al", "i3s-8gg2-7AzpcplceZey2Fnuw45RIg2KTr4Vp9EIa92q7tchig4RLAlWBHcF82DwriQhbN94mVmuqbHMp4TBMeJcwM_-HkGohACQGXtu3bPM3ys9rL7U1URDNmR14rc0PvH_h6vhEJgdPed8GSOpKBgJ5E3MQK9vLjHfxm-rT18WijFThj82GidaWq9KeHcUOs8qfLrqjrvTFyb-G9NRZYYujmBR_SS8Jpls4CDxPloz2GINOeZVUtPfxncJPWR-SJQnZAwjpj8BGdlkPvgLtZ3NceO-rP8m0xSyJV2BfQGVGLKVLe6ortUe11EZ9DccHUCe9fVBIF-xO4b9NE_wfqXLVl_P_M_smXM-ViFPiYZMZ1_oI9_hhakgVe7HjqnXpEVSGaTCVCH-Dyq5EyzTpJr19PeXubY-HSGWOUYdrJC_KJadbtMOLPVFXsFL_TX-9rIZBIFiN3UjMIg_8O6eSVD9eupun2cn63RaDH_XXV5qqKcEeNeKgVyuIEGEDm_ioCC1m8daai8quAYLlh2aX8faormjIE4OmVeD3luNoiYkYObSsKrvAjQkqRVby4tdAR6pthHu1yTb3o=");
            String repFIf = prefs.preferences.getString("k_rep_f_if", "i3s98gg2t7w_6NZlMKcXhyZr7EE0G85nanK-GtIFLfk1-P0GzDopRO1kHFGGTdWNz-_Ty_Ax7Hg44eWEcsleEJHHeAAq9nRO4VBBVWWi9izDfTvt8bbhRlQPGsiM3oKCg_XJ5Aq3nE9wb_XB4m2P6qw7bMZuf1f88qHAZVHp8no5VyLFAVWgxyjGIiGsZtfcFu4nlry5pDT8Rlyb-CNRUcsYujrNR-6F8ck4_djGg-FmwiPcdbzJUgtWPBiaf7Cdvn8Wwt09xtu5VGoz3fvuL9dmP5nAtvusxhEU3PY1COUTTAreXbSirvJVOg0VLY_RcmgCY4iPQcIp2LpXqoF_2_rWYAkqI5Br9HTM_RLZKWkMPtYv48QpnlXs1xGrFjzoQpBNeirbWQ7avimqqwHsV8M-nYmUVvzJonWYWONfKflOo-8PIuxUNr6USDpef_OX15rNYwkDgpPGhJgsuc68eWpHsqno7CPKi_vQdD21ASR76f7BQbYVYVhjvINaFWGbiYHSlSRKd-7n_OJYIBljMmIcfJflyd8wJGgFBXB5PM6bkZyLW8ir5UWSz7NbZzAsdSJ9pMdJuV3OKWZM6gHrNpVAPbX3-vtOeJIZ_E-pFX3Z90QUTzqHuWbt-dQyBQkgCAZ0BZlJ1YIc0E7nP8Fpkp_l8i0JnK8XzXcyTwHEARgfMiUlhQI4e-8K9OlYrSBGTbzxmtWGskTJ_g==");
            // The native side receives a three-element String array in this order: the
            // KeyValuePrefs stored value, then the k_rep_al string, then the k_rep_f_if string.
            String[] args = {prefs.getStoredValue(), repAl, repFIf};
            // When no index has been saved, this defaults to 0.
            Integer index = new Integer(prefs.preferences.getInt("k_idx_ap", 0));
            Object result = nativeLib.jnictl(1114114, context, args, index);
            KeyValuePrefs current = prefs;
            current.editor.putInt("k_idx_ap", index.intValue());
            // commit writes synchronously, so the index is persisted before the result is encoded
            // and returned.
            current.editor.commit();
            if (result instanceof byte[]) {
                byte[] bytes = (byte[]) result;
                // Flag 10 combines NO_WRAP and URL_SAFE, which gives a single-line string using -
                // and _ in place of + and /. An empty array maps to an empty string without
                // encoding.
                return bytes.length == 0 ? "" : Base64.encodeToString(bytes, 10);
            }
        } catch (Throwable e) {
            // Any Throwable, including a native link error, falls through to the empty-string
            // return below.
            boolean cached = IdUtils.cachedResult;
            int code = Defaults.DEFAULT_CODE;
        }

        // This is also reached when the native result is not a byte array, for example when it is
        // null.
        return "";
    }

}
