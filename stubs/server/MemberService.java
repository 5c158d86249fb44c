// Stand-in for the member server (newer API of pay.model.UserService): sign-in and billing over MemberStore; orders stay unpaid.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All paths take POST form fields and answer HTTP 200 with {status_code, desc, ...}: 200 ok,
 * 400 refused, 410 no session (sign in again), 422 the password is needed (code sign-in from an
 * unknown device). The session travels in the "sessionid" cookie.
 */
public final class MemberService implements StandInServer.Part {

    private static final String[] PATHS = {"user/pre_check/", "user/send_sms_verify_code/", "user/login/",
            "user/reset_password/", "user/logout/", "user/delete/", "user/query_user_bl_pay_info/",
            "pay/app_bl_choose_recharge_type/", "pay/alipay_sync_notify/", "pay/app_bl_wechat_choose_recharge_type/"};

    @Override
    public void register(HttpServer http) {
        for (String path : PATHS) {
            http.createContext("/api/" + path, this::handle);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "");
            return;
        }
        Map<String, String> form = StandInServer.form(exchange);
        String phone = form.get("phone_num");
        Map<String, Object> reply = new LinkedHashMap<>();
        String token = sessionToken(exchange);
        MemberStore.User me = MemberStore.session(token);
        switch (exchange.getRequestURI().getPath()) {
            case "/api/user/pre_check/": {
                // A known number may sign in by code alone; a new one must set a password.
                int known = MemberStore.user(phone) != null ? 1 : 0;
                status(reply, 200, "ok").put("register", known);
                reply.put("pass", known);
                break;
            }
            case "/api/user/send_sms_verify_code/":
                MemberStore.sendCode(phone);
                status(reply, 200, "验证码已发送");
                break;
            case "/api/user/login/":
                login(exchange, form, phone, reply);
                break;
            case "/api/user/reset_password/": {
                MemberStore.User user = MemberStore.user(phone);
                if (user == null) {
                    status(reply, 400, "该手机号未注册");
                } else if (!MemberStore.checkCode(phone, form.get("verify_code"))) {
                    status(reply, 400, "验证码错误");
                } else {
                    MemberStore.useCode(phone);
                    user.password = form.get("password");
                    status(reply, 200, "密码已重置");
                }
                break;
            }
            default:
                if (me == null) {
                    status(reply, 410, "登录已失效，请重新登录");
                } else {
                    member(exchange.getRequestURI().getPath(), form, me, token, reply);
                }
                break;
        }
        StandInServer.reply(exchange, 200, new Gson().toJson(reply));
    }

    private void login(HttpExchange exchange, Map<String, String> form, String phone, Map<String, Object> reply) {
        MemberStore.User user = MemberStore.user(phone);
        String device = form.getOrDefault("device_uuid", "");
        String password = form.getOrDefault("password", "");
        if (!MemberStore.checkCode(phone, form.get("verify_code"))) {
            status(reply, 400, "验证码错误");
            return;
        }
        if (user == null) {
            user = MemberStore.addUser(phone, password);
        } else if (!user.devices.contains(device) && !password.equals(user.password)) {
            status(reply, 422, "新设备登录，请输入密码");
            return;
        }
        MemberStore.useCode(phone);
        if (device.isEmpty()) {
            device = UUID.randomUUID().toString();
        }
        user.devices.add(device);
        exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + MemberStore.openSession(user) + "; Path=/");
        status(reply, 200, "登录成功").put("user_id", user.id);
        reply.put("phone_num", user.phone);
        reply.put("device_uuid", device);
        reply.put("create_ts", user.createTs);
    }

    private void member(String path, Map<String, String> form, MemberStore.User me, String token, Map<String, Object> reply) {
        switch (path) {
            case "/api/user/logout/":
                MemberStore.closeSession(token);
                status(reply, 200, "已退出登录");
                break;
            case "/api/user/delete/":
                MemberStore.removeUser(me);
                status(reply, 200, "账号已注销");
                break;
            case "/api/user/query_user_bl_pay_info/": {
                List<MemberStore.Order> paid = new ArrayList<>();
                for (MemberStore.Order order : MemberStore.orders(me)) {
                    if (order.paid) {
                        paid.add(order);
                    }
                }
                paid.sort(Comparator.comparingLong(o -> o.paidTs));
                List<Map<String, Object>> history = new ArrayList<>();
                for (MemberStore.Order order : paid) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("recharge_days", order.days);
                    item.put("buy_ts", order.paidTs);
                    history.add(item);
                }
                status(reply, 200, "ok").put("now_ts", System.currentTimeMillis() / 1000L);
                reply.put("pay_history", history);
                break;
            }
            case "/api/pay/alipay_sync_notify/":
                alipaySync(form.get("alipay_result"), me, reply);
                break;
            default: {
                int days;
                try {
                    days = Integer.parseInt(form.get("recharge_days"));
                } catch (NumberFormatException e) {
                    status(reply, 400, "充值类型错误");
                    return;
                }
                MemberStore.Order order = MemberStore.addOrder(me, days, form.get("recharge_price"), form.get("recharge_name"));
                status(reply, 200, "ok");
                if (path.equals("/api/pay/app_bl_choose_recharge_type/")) {
                    // The pay_url holds only the order id, amount and subject, with no signature.
                    // An Alipay app-pay order string also carries app_id, method and biz_content,
                    // and is signed with RSA before the Alipay SDK accepts it.
                    reply.put("pay_url", "out_trade_no=" + order.id + "&total_amount=" + order.price + "&subject=" + order.name);
                } else {
                    wechatOrder(order, reply);
                }
                break;
            }
        }
    }

    /**
     * The app forwards the Alipay SDK's result; a "9000" result for one of the member's orders marks
     * it paid (the Alipay stand-in gives 9000 only when a test set it paid).
     */
    private static void alipaySync(String result, MemberStore.User me, Map<String, Object> reply) {
        try {
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            MemberStore.Order order = MemberStore.order(json.getAsJsonObject("result")
                    .getAsJsonObject("alipay_trade_app_pay_response").get("out_trade_no").getAsString());
            if ("9000".equals(json.get("resultStatus").getAsString()) && order != null && order.userId == me.id) {
                MemberStore.markPaid(order.id);
                status(reply, 200, "ok");
                return;
            }
        } catch (RuntimeException ignored) {
        }
        status(reply, 400, "支付结果无效");
    }

    private static void wechatOrder(MemberStore.Order order, Map<String, Object> reply) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = System.currentTimeMillis() / 1000L;
        String fields = "appid=wxstandin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin&prepayid="
                + order.id + "&timestamp=" + timestamp;
        reply.put("appid", "wxstandin");
        reply.put("partnerid", "standin");
        reply.put("prepayid", order.id);
        reply.put("package", "Sign=WXPay");
        reply.put("noncestr", nonce);
        reply.put("timestamp", timestamp);
        try {
            // The sign is the uppercase MD5 of the six fields, joined in key order with nothing
            // appended. WeChat Pay's v2 signing appends "&key=" and the merchant API key before
            // hashing.
            reply.put("sign", String.format("%032X", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8)))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> status(Map<String, Object> reply, int code, String desc) {
        reply.put("status_code", code);
        reply.put("desc", desc);
        return reply;
    }

    private static String sessionToken(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("sessionid")) {
                    return pair[1];
                }
            }
        }
        return null;
    }
}
