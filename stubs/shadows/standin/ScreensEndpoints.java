/*
 * Stand-in endpoints for the pages that the tsmservice screens show (area tsmservice-ui): the wallet's
 * quick-pass fund pages (money, withdrawal records, activities) and the real-name protocol page.
 * Each page is built from what the request carries (which page, the SE id parameters).
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ScreensEndpoints {

    public static final String WALLET_PAGES = "webV3/activity/cloudQuickPay/html/";
    public static final String PROTOCOL_PAGE = "res/unionpay/rnasaMiPay.html";
    private static boolean registered;

    private ScreensEndpoints() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register(WALLET_PAGES + "money.html", r -> seIdPage("Quick-pass fund", r));
        StandInServer.register(WALLET_PAGES + "withdrawalRecord.html", r -> seIdPage("Withdrawal records", r));
        StandInServer.register(WALLET_PAGES + "activities.html", r -> page("Activities", "<p>Current activities</p>"));
        StandInServer.register(PROTOCOL_PAGE, r -> page("Face information agreement",
                "<p>The face image is used only to check the identity of the card holder.</p>"));
    }

    /** Money and withdrawal pages belong to one SE: without seid or seidNat the wallet refuses them. */
    private static StandInServer.Response seIdPage(String title, StandInServer.Request r) {
        Map<String, String> q = query(r.query);
        String seId = q.containsKey("seid") ? q.get("seid") : q.get("seidNat");
        if (seId == null || seId.isEmpty()) {
            return html(400, title, "<p>No SE id in the request</p>");
        }
        return page(title, "<p>SE " + seId.replace("<", "&lt;") + (q.containsKey("seidNat") ? " (SM2)" : "") + "</p>");
    }

    private static StandInServer.Response page(String title, String body) {
        return html(200, title, body);
    }

    private static StandInServer.Response html(int status, String title, String body) {
        String text = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>";
        return new StandInServer.Response(status, text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
