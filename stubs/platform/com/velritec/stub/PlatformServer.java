/*
 * Stand-in for the platform's server (the game's sign-in and billing server at FG_DOMAIN_URL),
 * which can't be had here. It runs on 127.0.0.1 at the port that assets/fgsdkconf.ini names and
 * answers every path that the app and the SDK post to, in the platform's JSON shape
 * {"errno":1001,"message":...,"statusCode":200,"data":{...}}, computing each answer from the
 * request and from what earlier requests stored. It never marks an order paid and sends no SMS:
 * a phone's login code is kept for the caller to read with codeFor.
 */
package com.velritec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public class PlatformServer {
    private static final int PHONE = 3; // eLogin.PHONE.ordinal()

    private final HttpServer server;
    private final String appKey;
    private final String domain;
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, JSONObject> usersByLogin = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONArray> roles = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int counter;

    private PlatformServer(String domain, String appKey) throws IOException {
        this.domain = domain;
        this.appKey = appKey;
        URI uri = URI.create(domain);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in where src/main/assets/fgsdkconf.ini's FG_DOMAIN_URL points. */
    public static PlatformServer start() throws IOException {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/fgsdkconf.ini")) {
            conf.load(in);
        }
        PlatformServer platform = new PlatformServer(conf.getProperty("FG_DOMAIN_URL"), conf.getProperty("FG_APP_KEY"));
        platform.server.start();
        return platform;
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request as "path {params}", in the order received. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The login code last sent to the phone (the stand-in sends no SMS). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        synchronized (this) {
            requests.add(path + " " + body);
            try {
                answer = answer(path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            } catch (JSONException | RuntimeException e) {
                answer = new JSONObject(Map.of("errno", 0, "message", "参数错误：" + e.getMessage(), "statusCode", 400));
            }
        }
        byte[] out = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject p) throws JSONException {
        switch (path) {
            case "/api/appsdk/aljyuser": {
                String accountId = "ac" + md5(p.getString("sid")).substring(0, 12);
                return ok(new JSONObject().put("accountId", accountId)
                        .put("nickName", "九游玩家" + accountId.substring(10)));
            }
            case "/api/appsdk/quickLogin":
                return ok(login(newUser("guest", "", "")));
            case "/api/appsdk/logincode": {
                String code = String.format("%04d", Math.abs(UUID.randomUUID().hashCode()) % 10000);
                codes.put(p.getString("phone"), code);
                return ok(new JSONObject());
            }
            case "/api/appsdk/login": {
                int type = p.getInt("type");
                String openid = p.getString("openid");
                if (type == PHONE && !p.optString("code").equals(codes.get(openid))) {
                    return reply(0, "验证码错误", 302, null);
                }
                JSONObject user = usersByLogin.get(type + ":" + openid);
                if (user == null) {
                    user = newUser("fg", openid, String.valueOf(type));
                    usersByLogin.put(type + ":" + openid, user);
                }
                return ok(login(user));
            }
            case "/api/sdklogin": {
                JSONObject user = usersByToken.get(p.optString("code"));
                return user == null ? reply(0, "未查询到此会员信息", 302, null) : ok(new JSONObject(user.toString()));
            }
            case "/api/appsdk/openprep":
                return ok(new JSONObject());
            case "/api/appsdk/createorder": {
                if (userNamed(p.optString("uid")) == null) {
                    return reply(0, "登陆已失效，请重新登陆", 401, null);
                }
                String orderNo = "FG" + System.currentTimeMillis() + (++counter);
                JSONObject order = new JSONObject().put("order_no", orderNo).put("orderid", p.optString("orderid"))
                        .put("uid", p.optString("uid")).put("money", Double.parseDouble(p.getString("money")))
                        .put("goodsnum", p.optInt("goodsnum")).put("goodsname", p.optString("goodsname"))
                        .put("goodsdesc", p.optString("goodsdesc")).put("status", 0);
                orders.put(orderNo, order);
                return ok(new JSONObject(order.toString()));
            }
            case "/api/appsdk/getorder": {
                JSONObject order = orders.get(p.optString("order_no"));
                return order == null ? reply(0, "订单不存在", 302, null) : reply(1001, "订单未支付", 200, new JSONObject(order.toString()));
            }
            case "/api/appsdk/aljysign": {
                JSONObject order = orders.get(p.optString("order_no"));
                if (order == null) {
                    return reply(0, "订单不存在", 302, null);
                }
                Map<String, String> sdk = new TreeMap<>();
                sdk.put("accountId", p.optString("account_id"));
                sdk.put("amount", String.format("%.2f", order.getDouble("money")));
                sdk.put("callbackInfo", order.getString("order_no"));
                sdk.put("cpOrderId", order.getString("order_no"));
                sdk.put("notifyUrl", domain + "/api/appsdk/aljynotify");
                StringBuilder sign = new StringBuilder();
                for (Map.Entry<String, String> e : sdk.entrySet()) {
                    sign.append(e.getKey()).append('=').append(e.getValue());
                }
                return ok(new JSONObject().put("callback_info", sdk.get("callbackInfo")).put("notify_url", sdk.get("notifyUrl"))
                        .put("money", sdk.get("amount")).put("order_no", sdk.get("cpOrderId"))
                        .put("sign", md5(sign + appKey)));
            }
            case "/api/appsdk/createrole":
            case "/api/appsdk/gamerecord": {
                JSONObject role = new JSONObject(p.toString());
                role.remove("sign");
                String uid = p.optString("uid");
                if (!roles.containsKey(uid)) {
                    roles.put(uid, new JSONArray());
                }
                roles.get(uid).put(role);
                return ok(new JSONObject());
            }
            case "/api/appsdk/roleinfo": {
                JSONArray list = roles.get(p.optString("uid"));
                return ok(new JSONObject().put("roles", list == null ? new JSONArray() : list));
            }
            case "/api/appsdk/aljyrolesend":
                return p.optString("uid").isEmpty() || p.optString("account_id").isEmpty()
                        ? reply(0, "缺少uid或account_id", 302, null) : ok(new JSONObject());
            case "/api/appsdk/realname":
                if (!usersByToken.containsKey(p.optString("api_token"))) {
                    return reply(0, "请先登陆", 401, null);
                }
                if (p.optString("name").isEmpty() || !p.optString("idcode").matches("\\d{17}[\\dXx]")) {
                    return reply(0, "姓名或身份证号码有误", 302, null);
                }
                return ok(new JSONObject());
            case "/api/appsdk/mobilevice":
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    private JSONObject newUser(String prefix, String openid, String usertype) throws JSONException {
        return new JSONObject().put("username", prefix + (10000 + ++counter)).put("openid", openid).put("usertype", usertype);
    }

    private JSONObject login(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("api_token", token);
        usersByToken.put(token, user);
        return new JSONObject().put("api_token", token).put("username", user.getString("username"));
    }

    private JSONObject userNamed(String username) throws JSONException {
        for (JSONObject user : usersByToken.values()) {
            if (user.getString("username").equals(username)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return reply(1001, "success", 200, data);
    }

    private static JSONObject reply(int errno, String message, int statusCode, JSONObject data) throws JSONException {
        return new JSONObject().put("errno", errno).put("message", message).put("statusCode", statusCode)
                .put("data", data == null ? new JSONObject() : data);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
