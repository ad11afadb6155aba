// Stand-in for the shop's back end (not to be had): a small HTTP server on 127.0.0.1 that answers
// the app's action/* form posts with {"code","message","obj"} from in-memory state seeded from
// shop-data.json beside this file. Tests start it in-process; main(port) runs it on its own.
package com.obveria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ShopServer {
    private static final String SITE = "http://store.example/";

    /** The live state: version, pages, users (by u_id), goods, agrees, orders. */
    public final JSONObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private final HttpServer server;

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/com/obveria/server/shop-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to that phone, or null. */
    public synchronized String codeOf(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> f = form((query == null ? "" : query) + "&" + body);
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = HttpURLConnection.HTTP_OK;
        JSONObject reply;
        try {
            reply = answer(path, f);
            if (reply == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                reply = reply(0, "接口不存在", null);
            }
        } catch (Refused r) {
            reply = reply(0, r.getMessage(), null);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return f;
    }

    private synchronized JSONObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "action/ac_version/get_version":
                return ok("成功", data.get("version"));
            case "action/ac_user/integral":
                return ok("成功", new JSONObject().fluentPut("integral", user(f).getString("integral")));
            case "action/ac_user/add_agree": {
                JSONObject u = user(f);
                String content = need(f, "content");
                JSONArray agrees = data.getJSONArray("agrees");
                agrees.add(new JSONObject().fluentPut("u_id", u.getString("u_id")).fluentPut("content", content)
                        .fluentPut("message_url", SITE + "agree/" + (agrees.size() + 1)));
                return ok("反馈成功", null);
            }
            case "action/ac_user/agree_list": {
                String id = user(f).getString("u_id");
                JSONArray agrees = data.getJSONArray("agrees"), list = new JSONArray();
                for (int i = agrees.size() - 1; i >= 0; i--) {
                    JSONObject a = agrees.getJSONObject(i);
                    if (id.equals(a.getString("u_id"))) {
                        list.add(new JSONObject().fluentPut("content", a.get("content"))
                                .fluentPut("message_url", a.get("message_url")));
                    }
                }
                return ok("成功", list);
            }
            case "action/ac_user/send_code": {
                String phone = need(f, "phone");
                if ("2".equals(f.get("type"))) {
                    if (byPhone(phone) == null) throw new Refused("用户不存在");
                } else if (!phone.matches("1\\d{10}")) {
                    throw new Refused("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return ok("验证码已发送", code);
            }
            case "action/ac_user/registers": {
                String phone = need(f, "phone"), pwd = need(f, "pwd");
                if (!codes.containsKey(phone)) throw new Refused("请先获取验证码");
                JSONObject u = byPhone(phone);
                if (u == null) {
                    JSONObject users = data.getJSONObject("users");
                    String id = String.valueOf(users.size() + 1);
                    u = new JSONObject().fluentPut("u_id", id).fluentPut("phone", phone).fluentPut("nickname", phone)
                            .fluentPut("integral", "0").fluentPut("invite", "INV" + id).fluentPut("exchanges", new JSONArray());
                    users.put(id, u);
                }
                u.put("pwd", pwd);
                u.put("other_type", f.get("other_type"));
                u.put("open_id", f.get("open_id"));
                return ok("绑定成功", u.getString("u_id"));
            }
            case "action/ac_user/forget_pwd": {
                String phone = need(f, "phone");
                JSONObject u = byPhone(phone);
                if (u == null) throw new Refused("用户不存在");
                if (!codes.containsKey(phone)) throw new Refused("请先获取验证码");
                String pwd = need(f, "pwd");
                if (!pwd.equals(f.get("pwd2"))) throw new Refused("两次输入的密码不一致");
                u.put("pwd", pwd);
                return ok("成功", "密码修改成功");
            }
            case "action/ac_user/yam": {
                String code = user(f).getString("invite");
                return ok("成功", new JSONObject().fluentPut("code_url", SITE + "invite/" + code)
                        .fluentPut("fenxiang_url", SITE + "share/" + code));
            }
            case "action/ac_user/default_address": {
                JSONObject address = user(f).getJSONObject("address");
                if (address == null) throw new Refused("暂无默认地址");
                return ok("成功", address);
            }
            case "action/ac_integral/exchange_list": {
                JSONObject u = user(f);
                return ok("成功", page(u.getJSONArray("exchanges"), f));
            }
            case "action/ac_goods/spike_list":
                return ok("成功", page(data.getJSONArray("goods"), f));
            case "action/ac_order/insert_order":
            case "action/ac_order/group_insert_order": {
                JSONObject u = user(f);
                for (String k : new String[] {"consignee", "phone", "address", "goods_id"}) need(f, k);
                String s = f.getOrDefault("integral", "").trim();
                int integral;
                try {
                    integral = s.isEmpty() ? 0 : Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    integral = -1;
                }
                if (integral < 0) throw new Refused("integral格式不正确");
                if (integral > u.getIntValue("integral")) throw new Refused("积分不足");
                JSONArray orders = data.getJSONArray("orders");
                String id = String.valueOf(orders.size() + 1);
                JSONObject order = new JSONObject(new HashMap<String, Object>(f));
                order.put("order_id", id);
                order.put("group", path.endsWith("group_insert_order"));
                orders.add(order);
                return ok("下单成功", new JSONObject().fluentPut("order_id", id)
                        .fluentPut("message_url", SITE + "order/" + id));
            }
            case "action/ac_url/get_url": {
                String url = data.getJSONObject("pages").getString(need(f, "key"));
                if (url == null) throw new Refused("页面不存在");
                return ok("成功", url);
            }
            default:
                return null;
        }
    }

    private static String need(Map<String, String> f, String field) {
        String v = f.get(field);
        if (v == null || v.trim().isEmpty()) throw new Refused(field + "不能为空");
        return v;
    }

    private JSONObject user(Map<String, String> f) {
        JSONObject u = data.getJSONObject("users").getJSONObject(need(f, "u_id"));
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    private JSONObject byPhone(String phone) {
        for (Object u : data.getJSONObject("users").values()) {
            if (phone.equals(((JSONObject) u).getString("phone"))) return (JSONObject) u;
        }
        return null;
    }

    /** Page `page` (from 1; lower counts as 1) of 10 entries. */
    private static JSONArray page(JSONArray all, Map<String, String> f) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(need(f, "page").trim()));
        } catch (NumberFormatException e) {
            throw new Refused("page格式不正确");
        }
        int from = (int) Math.min(all.size(), (page - 1) * 10L);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + 10)));
    }

    private static JSONObject ok(String message, Object obj) {
        return reply(1, message, obj);
    }

    private static JSONObject reply(int code, String message, Object obj) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("message", message).fluentPut("obj", obj);
    }
}
