// Stand-in for the legacy member API (account, pay config, recharge, Alipay result) over MemberStore's users and orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST form requests under /api/account/ answer {status_code, desc, ...}: 200 ok, 410 no valid
 * session, 422 an SMS code is needed (password sign-in on a device the account has not used, or
 * registration without a valid code). The session is the "sessionid" cookie set at sign-in.
 * GET /api/account/pay_config/ lists the plans. Orders stay unpaid until MemberStore.markPaid
 * (a test's call, or a "9000" Alipay result reported for the order).
 */
public final class LegacyMemberService implements StandInServer.Part {

    private static final String PREFIX = "/api/account/";
    private static final String COOKIE = "sessionid";
    /** pay_id, name, days, price */
    private static final Object[][] PLANS = {
            {"baoyue", "VIP月卡", 30, 12.0}, {"baoji", "VIP季卡", 90, 30.0}, {"baonian", "VIP年卡", 365, 88.0}};
    /** The Alipay results the app reported, as sent. */
    public final List<String> alipayResults = new CopyOnWriteArrayList<>();

    @Override
    public void register(HttpServer http) {
        http.createContext(PREFIX, this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(PREFIX.length()).replace("/", "");
        if ("pay_config".equals(action)) {
            StandInServer.reply(exchange, 200, payConfig().toString());
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "");
            return;
        }
        Map<String, String> form = StandInServer.form(exchange);
        String phone = form.get("phone_num");
        MemberStore.User me = MemberStore.session(sessionToken(exchange));
        JsonObject reply;
        switch (action) {
            case "pre_check": {
                MemberStore.User user = MemberStore.user(phone);
                reply = status(200, "");
                reply.addProperty("register", user != null ? 1 : 0);
                reply.addProperty("pass", user != null && user.password != null ? 1 : 0);
                break;
            }
            case "send_verify_code":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    reply = status(201, "手机号错误");
                } else {
                    MemberStore.sendCode(phone);
                    reply = status(200, "验证码已发送");
                }
                break;
            case "login":
                reply = login(exchange, form, MemberStore.user(phone));
                break;
            case "register":
                if (MemberStore.user(phone) != null) {
                    reply = status(203, "账号已注册");
                } else if (!MemberStore.checkCode(phone, form.get("verify_code"))) {
                    reply = status(422, "请输入短信验证码");
                } else {
                    MemberStore.useCode(phone);
                    reply = signIn(exchange, form, MemberStore.addUser(phone, form.get("password")));
                }
                break;
            case "reset_password": {
                MemberStore.User user = MemberStore.user(phone);
                if (user == null) {
                    reply = status(201, "账号未注册");
                } else if (!MemberStore.checkCode(phone, form.get("verify_code"))) {
                    reply = status(202, "验证码错误");
                } else {
                    MemberStore.useCode(phone);
                    user.password = form.get("password");
                    reply = status(200, "密码已重置");
                }
                break;
            }
            case "logout":
                if (me == null) {
                    reply = status(410, "");
                } else {
                    MemberStore.closeSession(sessionToken(exchange));
                    reply = status(200, "");
                }
                break;
            case "delete":
                if (me == null) {
                    reply = status(410, "");
                } else {
                    MemberStore.removeUser(me);
                    reply = status(200, "");
                }
                break;
            case "user_info":
                if (me == null) {
                    reply = status(410, "");
                } else {
                    reply = status(200, "");
                    JsonObject info = new JsonObject();
                    info.addProperty("user_id", me.id);
                    info.addProperty("phone_num", me.phone);
                    info.addProperty("create_ts", me.createTs);
                    reply.add("user_info", info);
                    reply.add("pay_history", payHistory(me));
                }
                break;
            case "recharge":
                reply = recharge(me, form);
                break;
            case "alipay_result":
                reply = alipayResult(me, form.get("alipay_result"));
                break;
            default:
                StandInServer.reply(exchange, 404, "");
                return;
        }
        StandInServer.reply(exchange, 200, reply.toString());
    }

    private JsonObject login(HttpExchange exchange, Map<String, String> form, MemberStore.User user) {
        if (user == null) {
            return status(201, "账号未注册");
        }
        String code = form.get("verify_code");
        String password = form.get("password");
        if (code != null && !code.isEmpty()) {
            if (!MemberStore.checkCode(user.phone, code)) {
                return status(202, "验证码错误");
            }
            if (password != null && !password.isEmpty() && !password.equals(user.password)) {
                return status(201, "账号或密码错误");
            }
            MemberStore.useCode(user.phone);
            return signIn(exchange, form, user);
        }
        if (password == null || !password.equals(user.password)) {
            return status(201, "账号或密码错误");
        }
        if (!user.devices.contains(form.get("device_uuid"))) {
            return status(422, "新设备登录，请输入短信验证码");
        }
        return signIn(exchange, form, user);
    }

    /** Opens a session (cookie) and answers with the user and the device id it now knows. */
    private JsonObject signIn(HttpExchange exchange, Map<String, String> form, MemberStore.User user) {
        String device = form.get("device_uuid");
        if (device == null || !user.devices.contains(device)) {
            device = UUID.randomUUID().toString();
            user.devices.add(device);
        }
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + MemberStore.openSession(user) + "; Path=/");
        JsonObject reply = status(200, "");
        reply.addProperty("user_id", user.id);
        reply.addProperty("phone_num", user.phone);
        reply.addProperty("create_ts", user.createTs);
        reply.addProperty("device_uuid", device);
        reply.add("pay_history", payHistory(user));
        return reply;
    }

    private JsonObject recharge(MemberStore.User me, Map<String, String> form) {
        if (me == null) {
            return status(410, "");
        }
        Object[] plan = plan(form.get("recharge_type"));
        if (plan == null) {
            return status(202, "套餐不存在");
        }
        String name = form.getOrDefault("recharge_name", (String) plan[1]);
        MemberStore.Order order = MemberStore.addOrder(me, (Integer) plan[2], String.valueOf(plan[3]), name);
        JsonObject reply = status(200, "");
        reply.addProperty("pay_url", "out_trade_no=" + order.id + "&total_amount=" + order.price
                + "&subject=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        return reply;
    }

    /**
     * Counts the payment only when the order in the reported result is this user's and paid; a
     * "9000" result marks it paid (the Alipay stand-in gives 9000 only when a test set it paid).
     */
    private JsonObject alipayResult(MemberStore.User me, String alipayResult) {
        if (me == null) {
            return status(410, "");
        }
        alipayResults.add(alipayResult);
        String tradeNo = null;
        boolean succeeded = false;
        try {
            JsonObject json = JsonParser.parseString(alipayResult).getAsJsonObject();
            JsonElement response = json.getAsJsonObject("result").get("alipay_trade_app_pay_response");
            tradeNo = response == null ? null : response.getAsJsonObject().get("out_trade_no").getAsString();
            succeeded = "9000".equals(json.get("resultStatus").getAsString());
        } catch (RuntimeException e) {
            // not a result the stand-in knows: no order
        }
        MemberStore.Order order = tradeNo == null ? null : MemberStore.order(tradeNo);
        if (order == null || order.userId != me.id) {
            return status(202, "订单不存在");
        }
        if (succeeded) {
            MemberStore.markPaid(order.id);
        }
        return order.paid ? status(200, "") : status(207, "支付未完成");
    }

    private static JsonArray payHistory(MemberStore.User user) {
        JsonArray list = new JsonArray();
        for (MemberStore.Order order : MemberStore.orders(user)) {
            if (order.paid) {
                JsonObject item = new JsonObject();
                item.addProperty("buy_ts", order.paidTs);
                item.addProperty("recharge_type", typeOf(order.days));
                list.add(item);
            }
        }
        return list;
    }

    private static String typeOf(int days) {
        for (Object[] plan : PLANS) {
            if ((Integer) plan[2] == days) {
                return (String) plan[0];
            }
        }
        return "days" + days;
    }

    private static Object[] plan(String payId) {
        for (Object[] plan : PLANS) {
            if (plan[0].equals(payId)) {
                return plan;
            }
        }
        return null;
    }

    private static JsonObject payConfig() {
        JsonArray payList = new JsonArray();
        for (Object[] plan : PLANS) {
            JsonObject item = new JsonObject();
            item.addProperty("pay_id", (String) plan[0]);
            item.addProperty("name", (String) plan[1]);
            item.addProperty("days", (Integer) plan[2]);
            item.addProperty("pay_price", (Double) plan[3]);
            item.addProperty("allow_repeat", 1);
            payList.add(item);
        }
        JsonObject benefit = new JsonObject();
        benefit.addProperty("name", "VIP");
        benefit.add("pay_list", payList);
        JsonArray benefits = new JsonArray();
        benefits.add(benefit);
        JsonObject reply = status(200, "");
        reply.add("vip_benefit", benefits);
        return reply;
    }

    private static JsonObject status(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", code);
        reply.addProperty("desc", desc);
        reply.addProperty("now_ts", System.currentTimeMillis() / 1000L);
        return reply;
    }

    private static String sessionToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && COOKIE.equals(pair[0])) {
                    return pair[1];
                }
            }
        }
        return null;
    }
}
