/*
 * Stand-in for a card application on the secure element of the other TSM service app (played by
 * com.unionpay.tsmservice.j): the launcher (setting launch.seCards) and the tests put these on that SE.
 */
package standin;

import android.content.Context;
import android.os.Bundle;

import com.unionpay.tsmservice.j;

import java.util.function.Consumer;

/**
 * A card application on the host's SE for the PBOC exchange: it answers SELECT with its AID, the token
 * check with 9000 for its own token, and GENERATE AC with a cryptogram over the request and its track 2.
 * Each command's header goes to seen.
 */
public final class PbocCard {
    private PbocCard() {
    }

    /** Installs a card on the host's SE: its list entry under the app AID, its PBOC answers under the tech AID. */
    public static void install(Context context, String techAid, String token, Consumer<String> seen) {
        j.Applet applet = applet(techAid, token, seen);
        Bundle detail = new Bundle();
        detail.putString("techAid", techAid);
        detail.putString("mpan", token);
        detail.putString("isDynamicMode", "1");
        j host = j.b(context);
        host.install(techAid + "020000", detail, applet);
        host.install(techAid, new Bundle(detail), applet);
    }

    public static j.Applet applet(String techAid, String token, Consumer<String> seen) {
        return apdu -> {
            seen.accept(apdu.substring(0, 8));
            if (apdu.startsWith("00A40400")) {
                return "6F0A8408" + techAid + "9000";
            }
            if (apdu.startsWith("807E0000")) {
                return apdu.contains(token) ? "9000" : "6A80";
            }
            if (apdu.startsWith("80780000")) {
                String ac = Integer.toHexString(apdu.hashCode() | 0x10000000).toUpperCase() + "0A0B0C0D";
                String track2 = token + "D3012201000000000F";
                String t83 = "5F2403301231" + "9F270180" + "9F100707010103A00000" + "82027C00"
                        + "57" + String.format("%02X", track2.length() / 2) + track2;
                String t86 = "5A08" + token + "5F340101" + "9F2608" + ac + "9F36020001"
                        + "83" + String.format("%02X", t83.length() / 2) + t83;
                return "86" + String.format("%02X", t86.length() / 2) + t86 + "9000";
            }
            return "6D00";
        };
    }
}
