// Stand-in for the app's backend (a game's server): a small JDK HTTP server on this machine that
// answers each path the app posts with JSON computed from the request and the state it holds.
package backend;

import com.sun.net.httpserver.HttpServer;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSBusi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private static BackendServer running;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The init config served to the app; a test or run may change it. */
    public final JSONObject config = new JSONObject();

    /** Starts the backend on the port of the app's server setting, or returns the one running; its state starts anew. */
    public static synchronized BackendServer start() throws Exception {
        if (running != null) {
            running.server.stop(0);
        }
        running = new BackendServer(URI.create(XSBusi.context.getString(R.string.xs_server)).getPort());
        return running;
    }

    private BackendServer(int port) throws Exception {
        config.put("busiOpen", true).put("organic", 10).put("mediation", 0).put("insertion", true)
                .put("checkTKIOAttr", false).put("bidding", true).put("csjFullLimit", 2).put("adCd", 30);
        routes.put("config/init", req -> ok(config));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            int status = 200;
            byte[] out;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                String body = buf.toString(StandardCharsets.UTF_8);
                Route route = routes.get(path);
                JSONObject result;
                synchronized (this) {
                    result = route == null ? null : route.handle(body.isEmpty() ? new JSONObject() : new JSONObject(body));
                }
                if (result == null) {
                    status = 404;
                    result = new JSONObject().put("code", "404").put("msg", "no such path");
                }
                out = result.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Answers one path: the request's JSON in, the response's JSON out (null: no such path). */
    interface Route {
        JSONObject handle(JSONObject request) throws Exception;
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("data", data);
    }

    private static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
