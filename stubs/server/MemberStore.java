// Stand-in member data: users, SMS codes, sessions and orders in memory, shared by MemberService and LegacyMemberService.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MemberStore {

    public static final class User {
        public final long id;
        public final String phone;
        public String password;
        public final long createTs = System.currentTimeMillis() / 1000L;
        public final Set<String> devices = new HashSet<>();

        User(long id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }
    }

    public static final class Order {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final long userId;
        public final int days;
        public final String price;
        public final String name;
        public boolean paid;
        public long paidTs;

        Order(long userId, int days, String price, String name) {
            this.userId = userId;
            this.days = days;
            this.price = price;
            this.name = name;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> sessions = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static long nextId = 10001;

    private MemberStore() {
    }

    public static synchronized User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    public static synchronized User addUser(String phone, String password) {
        User user = new User(nextId++, phone, password);
        users.put(phone, user);
        return user;
    }

    /** Drops the user with the sessions and orders that belong to it. */
    public static synchronized void removeUser(User user) {
        users.remove(user.phone);
        sessions.values().removeIf(id -> id == user.id);
        orders.values().removeIf(o -> o.userId == user.id);
    }

    /** Makes a new six-digit code for the phone; the stand-in keeps it instead of sending an SMS. */
    public static synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone (the stand-in's SMS inbox). */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    public static synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    public static synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        return token;
    }

    /** The user of a session token, or null when the token is unknown or its user is gone. */
    public static synchronized User session(String token) {
        Long id = token == null ? null : sessions.get(token);
        if (id == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public static synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    public static synchronized Order addOrder(User user, int days, String price, String name) {
        Order order = new Order(user.id, days, price, name);
        orders.put(order.id, order);
        return order;
    }

    public static synchronized Order order(String id) {
        return orders.get(id);
    }

    /** Orders stay unpaid until this is called: by a test, or by the Alipay sync when a test set the Alipay stand-in paid. */
    public static synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && !order.paid) {
            order.paid = true;
            order.paidTs = System.currentTimeMillis() / 1000L;
        }
    }

    public static synchronized List<Order> orders(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == user.id) {
                list.add(order);
            }
        }
        return list;
    }

    public static synchronized void clear() {
        users.clear();
        codes.clear();
        sessions.clear();
        orders.clear();
    }
}
