/*
 * Stand-in for the app's servers (TSM, push, configuration, face check, face collection, payment
 * gateway, wallet pages): one small local HTTP server on 127.0.0.1. Its port comes from the system
 * property "standin.port" (default 18080). Each area registers its endpoints in its own Endpoints class;
 * every handler answers from what the request carries and from the state the server keeps.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: the request in, the answer out. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static final class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response text(int status, String text) {
            return new Response(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    public static int port() {
        return Integer.getInteger("standin.port", 18080);
    }

    /** The server's address with a trailing slash, e.g. http://127.0.0.1:18080/ */
    public static String baseUrl() {
        ensureStarted();
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers the handler for one path (exact match, without the leading slash). */
    public static void register(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: port " + port() + " is taken", e);
        }
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> headers = new ConcurrentHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        byte[] body = readAll(exchange.getRequestBody());
        Handler handler = HANDLERS.get(path);
        Response response;
        try {
            response = handler == null ? Response.text(404, "{\"error\":\"no endpoint " + path + "\"}")
                    : handler.handle(new Request(exchange.getRequestMethod(), path,
                            exchange.getRequestURI().getQuery(), headers, body));
        } catch (Exception e) {
            response = Response.text(500, "{\"error\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        if (response.body.length == 0) {
            exchange.sendResponseHeaders(response.status, -1);
        } else {
            exchange.sendResponseHeaders(response.status, response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
