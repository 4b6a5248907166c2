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
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    private static BackendServer running;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The init config served to the app; a test or run may change it. */
    public final JSONObject config = new JSONObject();
    // Login: devices by phoneId (deviceId, uid, attributions, account), made on first sight
    public final Map<String, JSONObject> devices = new HashMap<>();
    public final Set<String> highRisk = new HashSet<>();
    public final Set<String> emptyAnswers = new HashSet<>(); // paths answered OK with an empty body
    public final Map<String, Integer> installs = new HashMap<>(); // "channel/version" -> count, attribution/num's answer
    public String newTkio = "organic", newMarket = "oppomarket"; // attributions new devices get (null: none)
    public boolean emptyDeviceId, realDown; // logon answers an empty deviceId; attribution/real fails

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
        config.put("needRN", false).put("checkFakeWd", false);
        routes.put("logon/user/v2", this::logon);
        routes.put("attribution/num", req -> installs.merge(req.optString("channel") + "/" + req.optString("version"), 1, Integer::sum));
        routes.put("attribution/tkio", req -> attr(req, "tkio", "channel"));
        routes.put("attribution/market", req -> attr(req, "market", "channelId"));
        routes.put("attribution/real", req -> realDown ? error("503", "real attribution unavailable") : ok(new JSONObject().put("hasAttr", device(req).has("tkio"))));
        routes.put("account/sync", req -> ok(device(req).get("account")));
        // Withdraw screen: the answer follows the account's wxBind, active (below 100: 100041), audit (true: 100025) and balance in yuan.
        routes.put("withdraw", req -> {
            JSONObject a = account(req.optString("phoneId"));
            BigDecimal amt = new BigDecimal(a.optString("withdrawAmount", "0.3")), balance = new BigDecimal(a.optString("userAmount", "0"));
            if (!a.optBoolean("wxBind")) return error("100010", "请先绑定微信");
            if (a.optInt("active", 100) < 100) return error("100041", "活跃度不足").put("amt", amt.toPlainString()).put("active", a.optString("active"));
            if (balance.compareTo(amt) < 0) return error("100030", "余额不足");
            a.put("userAmount", balance.subtract(amt).toPlainString());
            return ok(a).put("code", a.optBoolean("audit") ? "100025" : "0").put("amt", amt.toPlainString());
        });
        routes.put("wx/bind", req -> {
            if (req.optString("code").isEmpty()) return error("100011", "微信授权失败");
            account(req.optString("phoneId")).put("wxBind", true);
            return ok(new JSONObject());
        });
        routes.put("dg/ga/va", req -> {
            JSONObject a = account(req.optString("phoneId"));
            return ok(new JSONObject().put("gameVa", a.optString("gameVa")).put("sreenTime", a.optString("sreenTime")));
        });
        routes.put("dg/cy/active/num", req -> new JSONObject().put("code", "0").put("data", account(req.optString("phoneId")).optString("active", "100")));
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
                Object result;
                synchronized (this) {
                    result = route == null ? null : emptyAnswers.contains(path) ? "" : route.handle(body.isEmpty() ? new JSONObject() : new JSONObject(body));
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

    /** Answers one path: the request's JSON in, the response's JSON (or bare value) out (null: no such path). */
    interface Route {
        Object handle(JSONObject request) throws Exception;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject logon(JSONObject req) throws Exception {
        if (req.optString("phoneId").trim().isEmpty()) return error("1001", "缺少设备标识");
        JSONObject d = device(req);
        return ok(new JSONObject().put("deviceId", emptyDeviceId ? "" : d.get("deviceId")).put("uid", d.get("uid"))
                .put("code", highRisk.contains(req.getString("phoneId")) ? 3 : 0));
    }

    /** The device's attribution under key, answered as {hasAttr, name: value}. */
    private JSONObject attr(JSONObject req, String key, String name) throws Exception {
        JSONObject d = device(req);
        return ok(new JSONObject().put("hasAttr", d.has(key)).put(name, d.opt(key)));
    }

    private JSONObject device(JSONObject req) throws Exception {
        String id = req.optString("phoneId");
        JSONObject d = devices.get(id);
        if (d == null) {
            int n = devices.size() + 1;
            devices.put(id, d = new JSONObject().put("deviceId", "TD" + (1000 + n)).put("uid", 100000 + n).put("tkio", newTkio).put("market", newMarket)
                    .put("account", new JSONObject().put("userLevel", 1).put("ultimateLevel", 10).put("ultimateGameDays", 0).put("ultimateLoginDay", 7)
                            .put("realTag", 0).put("ultimateLuckRed", 10).put("ultimateRedCount", 0).put("wxBind", false)
                            .put("userAmount", "0.00").put("withdrawAmount", "0.30")));
        }
        return d;
    }

    /** The account held for the phoneId; a test or run may set its fields, and withdraw's active, audit, gameVa, sreenTime. */
    public synchronized JSONObject account(String phoneId) throws Exception {
        return device(new JSONObject().put("phoneId", phoneId)).getJSONObject("account");
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("data", data);
    }

    private static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
