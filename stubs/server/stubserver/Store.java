// Stands in for the Qx app's backend (a server that cannot be had): the state it holds (seeded from
// stubs/server/seed.json) and every reply, computed from the request and that state.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Store {

    static final String OK = "200";
    static final String LOGIN_EXPIRED = "40101";
    static final String LOGIN_EXPIRED_MSG = "Your login has expired, please log in again";
    static final String SIGN_KEY = "qx-sign-secret";
    static final String PHOTO_URL = "http://img.service.example/picture/userphoto/%s_B.jpg";
    static final String NOTIFY_PATH = "/api/order/alipay-notify";

    static final class User {
        String account, password, name, mobile, photo, qq, weixin;
        boolean manager;
    }

    static final class Party {
        String id, city, name, address, introInfo, content;
        double price, costPrice, latitude, longitude;
        int typeName, status, tickets;
        long beginTime, endTime;
        List<String> pic;
    }

    static final class Order {
        String id, orderId, account, activityId, name, mobile;
        int count, status, source;
        long crtTime, useTime;
        boolean activated, paid;
    }

    static final class Invite {
        String id, account, activityId;
        int cnt;
        long crtTime;
        List<Map<String, Object>> accepted = new ArrayList<Map<String, Object>>();
    }

    private final List<String> cities = new ArrayList<String>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Party> parties = new LinkedHashMap<String, Party>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, Invite> invites = new LinkedHashMap<String, Invite>();
    private final Map<String, String> tgts = new HashMap<String, String>();   // TGT -> account
    private final Map<String, String> sts = new HashMap<String, String>();    // ST -> TGT
    private final Map<String, byte[]> photos = new HashMap<String, byte[]>(); // uploaded photo id -> bytes
    private final List<String> cleartext = new ArrayList<String>();           // paths that got an ST over plain http
    private final Random random = new Random();
    private long nextOrderNo;
    private long nextOrderId;
    private long nextPhotoId;
    private long nextTicket;

    // ---------------------------------------------------------------- seeding

    synchronized void seed(String json) {
        cities.clear(); users.clear(); parties.clear(); orders.clear(); invites.clear();
        tgts.clear(); sts.clear(); photos.clear(); cleartext.clear();
        JSONObject root = JSON.parseObject(json);
        for (Object c : root.getJSONArray("cities")) cities.add(String.valueOf(c));
        for (Object o : root.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.account = j.getString("account"); u.password = j.getString("password");
            u.name = j.getString("name"); u.mobile = j.getString("mobile"); u.photo = j.getString("photo");
            u.manager = j.getBooleanValue("manager");
            u.qq = j.containsKey("QQ") ? j.getString("QQ") : "0";
            u.weixin = j.containsKey("WEIXIN") ? j.getString("WEIXIN") : "0";
            users.put(u.account, u);
        }
        for (Object o : root.getJSONArray("parties")) {
            JSONObject j = (JSONObject) o;
            Party p = new Party();
            p.id = j.getString("id"); p.city = j.getString("city"); p.name = j.getString("name");
            p.address = j.getString("address"); p.introInfo = j.getString("introInfo"); p.content = j.getString("content");
            p.price = j.getDoubleValue("price"); p.costPrice = j.getDoubleValue("costPrice");
            p.latitude = j.getDoubleValue("latitude"); p.longitude = j.getDoubleValue("longitude");
            p.typeName = j.getIntValue("typeName"); p.status = j.getIntValue("status"); p.tickets = j.getIntValue("tickets");
            p.beginTime = j.getLongValue("beginTime"); p.endTime = j.getLongValue("endTime");
            p.pic = new ArrayList<String>();
            for (Object s : j.getJSONArray("pic")) p.pic.add(String.valueOf(s));
            parties.put(p.id, p);
        }
        nextOrderId = 5000; nextOrderNo = 7000000000000000L;
        for (Object o : root.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            Order r = new Order();
            r.id = j.getString("id"); r.orderId = j.getString("orderId"); r.account = j.getString("account");
            r.activityId = j.getString("activityId"); r.name = j.getString("name"); r.mobile = j.getString("mobile");
            r.count = j.getIntValue("count"); r.status = j.getIntValue("status"); r.source = j.getIntValue("source");
            r.crtTime = j.getLongValue("crtTime"); r.useTime = j.getLongValue("useTime");
            r.activated = !j.containsKey("activated") || j.getBooleanValue("activated");
            r.paid = true;
            orders.add(r);
            nextOrderId = Math.max(nextOrderId, Long.parseLong(r.id));
        }
        for (Object o : root.getJSONArray("invites")) {
            JSONObject j = (JSONObject) o;
            Invite v = new Invite();
            v.id = j.getString("id"); v.account = j.getString("account"); v.activityId = j.getString("activityId");
            v.cnt = j.getIntValue("cnt"); v.crtTime = j.getLongValue("crtTime");
            JSONArray acc = j.getJSONArray("accepted");
            for (Object a : acc) {
                JSONObject f = (JSONObject) a;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("username", f.getString("username"));
                m.put("crtTime", f.getLongValue("crtTime"));
                v.accepted.add(m);
            }
            invites.put(v.id, v);
        }
        nextPhotoId = 3000;
    }

    // ---------------------------------------------------------------- the request router

    private static final String[] LOGIN_PATHS = {
            "/api/activity/list", "/api/city/list", "/api/is-manager", "/api/order/un-activation",
            "/api/order/commit-order", "/api/order/list", "/api/invite/list", "/v1/user/detail",
            "/v1/user/photo/upload", "/v2/user/update-nick-name", "/v2/user/open-account-info",
            "/v2/user/open-account-bind", "/app/v1/update-pwd"};
    private static final String[] LOGIN_PREFIXES = {
            "/api/activity/detail/", "/api/ticket/buy-info/", "/api/order/detail/", "/api/order/check/",
            "/api/invite/detail/", "/api/invite/share/"};

    /** The JSON reply for a POST to {@code path}; null = unknown path. */
    synchronized String handle(String path, Map<String, String> p) {
        if (path.length() > 1 && path.endsWith("/") && !isPrefix(path)) path = path.substring(0, path.length() - 1);
        if (path.equals("/api/v1/login")) return login(p);
        if (path.equals("/api/v1/open-login")) return openLogin(p);
        if (path.equals("/api/v1/service-ticket")) return serviceTicket(p);
        if (path.equals("/api/v2/account/bind-open-account")) return bindOpenAccount(p);
        if (path.equals(NOTIFY_PATH)) return payNotice(p);
        String exact = null, prefix = null, rest = null;
        for (String s : LOGIN_PATHS) if (s.equals(path)) exact = s;
        for (String s : LOGIN_PREFIXES) {
            if (path.startsWith(s)) { prefix = s; rest = path.substring(s.length()); }
            else if (path.equals(s.substring(0, s.length() - 1))) { prefix = s; rest = ""; }
        }
        if (exact == null && prefix == null) return null;
        if (rest != null && rest.isEmpty() && p.get("id") != null) rest = p.get("id");
        User u = userOfSt(p.get("st"));
        if (u == null) return fail(LOGIN_EXPIRED, LOGIN_EXPIRED_MSG);
        if (exact != null) {
            if (exact.equals("/api/activity/list")) return activityList(p);
            if (exact.equals("/api/city/list")) return ok(new ArrayList<String>(cities));
            if (exact.equals("/api/is-manager")) return ok(u.manager);
            if (exact.equals("/api/order/un-activation")) return unActivation(u);
            if (exact.equals("/api/order/commit-order")) return commitOrder(u, p);
            if (exact.equals("/api/order/list")) return orderList(u, p);
            if (exact.equals("/api/invite/list")) return inviteList(u);
            if (exact.equals("/v1/user/detail")) return ok(userDetail(u));
            if (exact.equals("/v1/user/photo/upload")) return photoUpload(u, p);
            if (exact.equals("/v2/user/update-nick-name")) return updateNickName(u, p);
            if (exact.equals("/v2/user/open-account-info")) return ok(bindings(u));
            if (exact.equals("/v2/user/open-account-bind")) return openAccountBind(u, p);
            return updatePwd(u, p);
        }
        if (prefix.equals("/api/activity/detail/")) return activityDetail(rest);
        if (prefix.equals("/api/ticket/buy-info/")) return buyInfo(u, rest);
        if (prefix.equals("/api/order/detail/")) return orderDetail(u, rest);
        if (prefix.equals("/api/order/check/")) return check(u, rest);
        if (prefix.equals("/api/invite/detail/")) return inviteDetail(u, rest);
        return inviteShare(u, rest);
    }

    private static boolean isPrefix(String path) {
        for (String s : LOGIN_PREFIXES) if (s.equals(path)) return true;
        return false;
    }

    /** Bytes of an uploaded photo for an image path like /picture/userphoto/{id}_B.jpg, else null. */
    synchronized byte[] uploadedPhoto(String path) {
        String prefix = "/picture/userphoto/";
        if (!path.startsWith(prefix)) return null;
        String id = path.substring(prefix.length());
        int cut = id.indexOf('_') >= 0 ? id.indexOf('_') : id.indexOf('.');
        if (cut >= 0) id = id.substring(0, cut);
        return photos.get(id);
    }

    // ---------------------------------------------------------------- passport

    private String login(Map<String, String> p) {
        User u = users.get(str(p, "username"));
        if (u == null || !u.password.equals(str(p, "password"))) return fail("100001", "Wrong account or password");
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("tgt", newTgt(u.account));
        return ok(d);
    }

    /** QQ ("1") / WeChat ("2") sign-in: the account its open id is bound to logs in, as with a password. */
    private String openLogin(Map<String, String> p) {
        String openId = str(p, "openId");
        for (User u : users.values()) {
            String bound = str(p, "openType").equals("1") ? u.qq : u.weixin;
            if (!openId.isEmpty() && !openId.equals("0") && openId.equals(bound)) {
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("tgt", newTgt(u.account));
                d.put("account", u.account);
                return ok(d);
            }
        }
        return fail("100012", "This third-party account is bound to no account");
    }

    private String serviceTicket(Map<String, String> p) {
        String tgt = str(p, "tgt");
        if (!tgts.containsKey(tgt) || !users.containsKey(tgts.get(tgt))) return fail(LOGIN_EXPIRED, LOGIN_EXPIRED_MSG);
        String st = "ST-" + (++nextTicket) + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sts.put(st, tgt);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("st", st);
        return ok(d);
    }

    /** Passport bind (no login): this one reply says "message" instead of "msg". */
    private String bindOpenAccount(Map<String, String> p) {
        long time;
        try {
            time = Long.parseLong(str(p, "time"));
        } catch (NumberFormatException e) {
            return passportReply(false, "100010", "Invalid sign", null);
        }
        if (!sign(time, p).equals(str(p, "sign"))) return passportReply(false, "100010", "Invalid sign", null);
        User u = users.get(str(p, "username"));
        if (u == null || !u.password.equals(str(p, "password")))
            return passportReply(false, "100001", "Wrong account or password", null);
        String error = bind(u, str(p, "openId"), str(p, "openType"));
        if (error != null) return passportReply(false, "100011", error, null);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("openId", str(p, "openId"));
        d.put("openType", str(p, "openType"));
        return passportReply(true, OK, "Binding succeeded", d);
    }

    /**
     * The request signature, exactly as commons GenerateSignDemo.generateCommonSign(time, params):
     * lowercase hex MD5 (UTF-8) of the params sorted by key joined "k=v&k=v" (without "sign", "time"
     * and null values), then "&time=" + time, then "&key=qx-sign-secret".
     */
    static String sign(long time, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getValue() == null || e.getKey().equals("sign") || e.getKey().equals("time")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&time=").append(time).append("&key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- parties

    private String activityList(Map<String, String> p) {
        String city = str(p, "city");
        int offset = Math.max(0, intOf(str(p, "offset"), 0));
        // limit is where the page ends: the app asks offset 0 / limit 10, then 10 / 20, and so on.
        int limit = intOf(str(p, "limit"), offset + 10);
        List<Party> all = new ArrayList<Party>();
        for (Party party : parties.values()) if (city.isEmpty() || party.city.equals(city)) all.add(party);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = offset; i < all.size() && i < limit; i++) {
            Party party = all.get(i);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", party.id);
            r.put("name", party.name);
            r.put("city", party.city);
            r.put("address", party.address);
            r.put("price", party.price);
            r.put("pic", new ArrayList<String>(party.pic));
            r.put("status", party.status);
            r.put("beginTime", party.beginTime);
            r.put("endTime", party.endTime);
            rows.add(r);
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("total", all.size());
        d.put("rows", rows);
        return ok(d);
    }

    private String activityDetail(String id) {
        Party party = parties.get(id);
        if (party == null) return fail("100003", "This party does not exist");
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", party.id);
        d.put("name", party.name);
        d.put("city", party.city);
        d.put("address", party.address);
        d.put("price", party.price);
        d.put("costPrice", party.costPrice);
        d.put("pic", new ArrayList<String>(party.pic));
        d.put("beginTime", party.beginTime);
        d.put("endTime", party.endTime);
        d.put("latitude", party.latitude);
        d.put("longitude", party.longitude);
        d.put("typeName", party.typeName);
        d.put("status", party.status);
        d.put("canBuy", party.status != 2 && remaining(party) > 0);
        d.put("introInfo", party.introInfo);
        d.put("content", party.content);
        return ok(d);
    }

    private String buyInfo(User u, String id) {
        Party party = parties.get(id);
        if (party == null) return fail("100003", "This party does not exist");
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", party.id);
        d.put("lastCnt", remaining(party));
        d.put("beginTime", party.beginTime);
        d.put("endTime", party.endTime);
        d.put("address", party.address);
        d.put("name", u.name);
        d.put("mobile", u.mobile);
        return ok(d);
    }

    /** Tickets of a party less all paid counts. */
    int remaining(Party party) {
        int n = party.tickets;
        for (Order o : orders) if (o.paid && o.activityId.equals(party.id)) n -= o.count;
        return Math.max(0, n);
    }

    // ---------------------------------------------------------------- orders

    private String commitOrder(User u, Map<String, String> p) {
        Party party = parties.get(str(p, "activityId"));
        if (party == null) return fail("100003", "This party does not exist");
        if (party.status == 2) return fail("100004", "This party has ended");
        int count = intOf(str(p, "count"), 0);
        if (count <= 0) return fail("100002", "The ticket count must be at least 1");
        if (str(p, "mobile").trim().isEmpty() || str(p, "name").trim().isEmpty())
            return fail("100002", "Name and mobile are required");
        int left = remaining(party);
        if (count > left) return fail("100004", "Only " + left + " tickets left");
        Order o = new Order();
        o.id = String.valueOf(++nextOrderId);
        do {
            o.orderId = String.valueOf(++nextOrderNo);
        } while (findOrder(o.orderId) != null);
        o.account = u.account;
        o.activityId = party.id;
        o.name = str(p, "name").trim();
        o.mobile = str(p, "mobile").trim();
        o.count = count;
        o.status = 0;
        o.source = 1;
        o.crtTime = System.currentTimeMillis();
        o.activated = true;
        orders.add(o);
        String notifyUrl = "https://api.ticketshop.example" + NOTIFY_PATH;
        String subject;
        try {
            subject = URLEncoder.encode(party.name, "UTF-8");
            notifyUrl = URLEncoder.encode(notifyUrl, "UTF-8");
        } catch (Exception e) {
            subject = party.name;
        }
        return ok("out_trade_no=" + o.orderId + "&total_amount=" + String.format(Locale.ROOT, "%.2f", money(party.price * count))
                + "&subject=" + subject + "&notify_url=" + notifyUrl);
    }

    /** Alipay's server notice (no login): a TRADE_SUCCESS marks the order paid; until then it is no ticket. */
    private String payNotice(Map<String, String> p) {
        Order o = findOrder(str(p, "out_trade_no"));
        if (o == null) return fail("100003", "No such order");
        if (!str(p, "trade_status").equals("TRADE_SUCCESS")) return fail("100006", "The trade did not succeed");
        o.paid = true;
        return ok(null);
    }

    private String orderList(User u, Map<String, String> p) {
        String status = str(p, "status").trim();
        List<Order> mine = new ArrayList<Order>();
        for (Order o : orders) {
            if (!o.account.equals(u.account) || !o.paid) continue;
            if (!status.isEmpty() && !String.valueOf(o.status).equals(status)) continue;
            mine.add(o);
        }
        Collections.sort(mine, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.crtTime, a.crtTime);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order o : mine) {
            Party party = parties.get(o.activityId);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", o.id);
            r.put("orderId", o.orderId);
            r.put("activityId", o.activityId);
            r.put("activityName", party.name);
            r.put("picture", new ArrayList<String>(party.pic));
            r.put("count", o.count);
            r.put("totalPrice", money(party.price * o.count));
            r.put("beginTime", party.beginTime);
            r.put("endTime", party.endTime);
            r.put("status", o.status);
            r.put("source", o.source);
            rows.add(r);
        }
        return ok(rows);
    }

    /** {id} may be the order's id or its order number; only the user's own. */
    private String orderDetail(User u, String id) {
        Order o = findOrder(id);
        if (o == null || !o.paid) return fail("100003", "No such order");
        if (!o.account.equals(u.account)) return fail("100005", "This order is not yours");
        return ok(orderView(o));
    }

    private String check(User u, String code) {
        if (!u.manager) return fail("100022", "Only a manager can check tickets in");
        Order o = null;
        for (Order x : orders) if (x.paid && x.orderId.equals(code.trim())) o = x;
        if (o == null) return fail("100023", "No such ticket");
        if (o.status == 1) return fail("100024", "This ticket has already been used");
        if (o.status == 2) return fail("100025", "This ticket has expired");
        o.status = 1;
        o.useTime = System.currentTimeMillis();
        User buyer = users.get(o.account);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("mobile", o.mobile);
        d.put("photo", String.format(PHOTO_URL, buyer == null ? "default" : buyer.photo));
        d.put("orderId", o.orderId);
        d.put("count", o.count);
        d.put("activityName", parties.get(o.activityId).name);
        return ok(d);
    }

    /** The user's unused tickets not yet activated (gifted ones), for the home popup. */
    private String unActivation(User u) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order o : orders) {
            if (!o.account.equals(u.account) || !o.paid || o.activated || o.status != 0) continue;
            Party party = parties.get(o.activityId);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("orderId", o.orderId);
            r.put("name", party.name);
            r.put("address", party.address);
            r.put("beginTime", party.beginTime);
            r.put("endTiem", party.endTime);
            r.put("endTime", party.endTime);
            rows.add(r);
        }
        return ok(rows);
    }

    private Order findOrder(String id) {
        for (Order o : orders) if (o.id.equals(id) || o.orderId.equals(id)) return o;
        return null;
    }

    Map<String, Object> orderView(Order o) {
        Party party = parties.get(o.activityId);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", o.id);
        d.put("orderId", o.orderId);
        d.put("activityId", o.activityId);
        d.put("activityName", party.name);
        d.put("activityPic", new ArrayList<String>(party.pic));
        d.put("activityPrice", party.price);
        d.put("beginTime", party.beginTime);
        d.put("endTime", party.endTime);
        d.put("address", party.address);
        d.put("latitude", party.latitude);
        d.put("longitude", party.longitude);
        d.put("crtTime", o.crtTime);
        d.put("useTime", o.useTime);
        d.put("count", o.count);
        d.put("totalPrice", money(party.price * o.count));
        d.put("mobile", o.mobile);
        d.put("name", o.name);
        d.put("status", o.status);
        d.put("source", o.source);
        return d;
    }

    // ---------------------------------------------------------------- invites

    private String inviteList(User u) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Invite v : invites.values()) {
            if (!v.account.equals(u.account)) continue;
            Party party = parties.get(v.activityId);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", v.id);
            r.put("activityId", v.activityId);
            r.put("name", party.name);
            r.put("activityPic", party.pic.get(0));
            r.put("status", inviteStatus(v));
            r.put("acceptCnt", String.valueOf(v.accepted.size()));
            r.put("cnt", String.valueOf(v.cnt));
            r.put("crtTime", v.crtTime);
            r.put("username", u.account);
            rows.add(r);
        }
        return ok(rows);
    }

    /** 0 = none accepted yet, 1 = some accepted, 2 = all taken or the party ended (no invite button). */
    private int inviteStatus(Invite v) {
        if (parties.get(v.activityId).status == 2 || v.accepted.size() >= v.cnt) return 2;
        return v.accepted.isEmpty() ? 0 : 1;
    }

    private String inviteDetail(User u, String id) {
        Invite v = invites.get(id);
        if (v == null || !v.account.equals(u.account)) return fail("100003", "No such invite");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : v.accepted) rows.add(new LinkedHashMap<String, Object>(f));
        return ok(rows);
    }

    private String inviteShare(User u, String id) {
        Invite v = invites.get(id);
        if (v == null || !v.account.equals(u.account)) return fail("100003", "No such invite");
        Party party = parties.get(v.activityId);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("intro", u.name + " invites you to " + party.name);
        d.put("name", party.name);
        d.put("h5Url", "http://static.example/qx/mobile/share/index.html?invite=" + v.id);
        d.put("activityPic", party.pic.get(0));
        d.put("beginTime", party.beginTime);
        d.put("endTime", party.endTime);
        d.put("address", party.address);
        d.put("acceptCnt", String.valueOf(v.accepted.size()));
        d.put("cnt", String.valueOf(v.cnt));
        return ok(d);
    }

    // ---------------------------------------------------------------- the user

    Map<String, Object> userDetail(User u) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", u.account);
        d.put("name", u.name);
        d.put("photo", u.photo);
        d.put("mobile", u.mobile);
        return d;
    }

    private String photoUpload(User u, Map<String, String> p) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(str(p, "photo").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return fail("100002", "No photo was uploaded");
        String id = String.valueOf(++nextPhotoId);
        photos.put(id, bytes);
        u.photo = id;
        return ok(id);
    }

    private String updateNickName(User u, Map<String, String> p) {
        String name = str(p, "nickName").trim();
        if (name.isEmpty()) return fail("100002", "The nickname cannot be empty");
        u.name = name;
        return ok(name);
    }

    /** A changed password also ends every login of the user. */
    private String updatePwd(User u, Map<String, String> p) {
        if (!u.password.equals(str(p, "oldPwd"))) return fail("100001", "账号或密码错误");
        String newPwd = str(p, "newPwd");
        if (newPwd.isEmpty()) return fail("100002", "The new password cannot be empty");
        u.password = newPwd;
        dropTickets(u.account);
        return ok("Password changed");
    }

    private Map<String, Object> bindings(User u) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("QQ", u.qq);
        d.put("WEIXIN", u.weixin);
        return d;
    }

    private String openAccountBind(User u, Map<String, String> p) {
        String error = bind(u, str(p, "openId"), str(p, "openType"));
        if (error != null) return fail("100011", error);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("success", true);
        d.put("msg", "Binding succeeded");
        d.put("openId", str(p, "openId"));
        d.put("openType", str(p, "openType"));
        return ok(d);
    }

    /** Binds openId (openType "1" QQ, "2" WeChat) to the user; returns an error text or null. */
    private String bind(User u, String openId, String openType) {
        if (openId.isEmpty() || openId.equals("0")) return "No third-party account to bind";
        if (!openType.equals("1") && !openType.equals("2")) return "Unknown third-party login type";
        for (User other : users.values()) {
            String bound = openType.equals("1") ? other.qq : other.weixin;
            if (other != u && openId.equals(bound)) return "This third-party account is bound to another account";
        }
        if (openType.equals("1")) u.qq = openId; else u.weixin = openId;
        return null;
    }

    // ---------------------------------------------------------------- tickets (TGT / ST)

    String newTgt(String account) {
        String tgt = "TGT-" + (++nextTicket) + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tgts.put(tgt, account);
        return tgt;
    }

    private User userOfSt(String st) {
        if (st == null) return null;
        String tgt = sts.get(st);
        return tgt == null || !tgts.containsKey(tgt) ? null : users.get(tgts.get(tgt));
    }

    synchronized void expireTickets() {
        tgts.clear();
        sts.clear();
    }

    private void dropTickets(String account) {
        List<String> gone = new ArrayList<String>();
        for (Map.Entry<String, String> e : tgts.entrySet()) if (e.getValue().equals(account)) gone.add(e.getKey());
        tgts.keySet().removeAll(gone);
        sts.values().removeAll(gone);
    }

    // ---------------------------------------------------------------- test views

    synchronized String loginTgt(String account) {
        return users.containsKey(account) ? newTgt(account) : null;
    }

    synchronized Map<String, Object> order(String id) {
        Order o = findOrder(id);
        return o == null ? null : orderView(o);
    }

    synchronized List<Map<String, Object>> orders(String account) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).account.equals(account)) list.add(orderView(orders.get(i)));
        }
        return list;
    }

    synchronized int remaining(String activityId) {
        Party party = parties.get(activityId);
        return party == null ? -1 : remaining(party);
    }

    synchronized void sentInClear(String path) {
        cleartext.add(path);
    }

    synchronized List<String> cleartext() {
        return new ArrayList<String>(cleartext);
    }

    synchronized String bindingOf(String account, String openType) {
        User u = users.get(account);
        if (u == null) return null;
        return openType.equals("1") || openType.equalsIgnoreCase("QQ") ? u.qq : u.weixin;
    }

    synchronized String password(String account) {
        User u = users.get(account);
        return u == null ? null : u.password;
    }

    synchronized Map<String, Object> user(String account) {
        User u = users.get(account);
        return u == null ? null : userDetail(u);
    }

    // ---------------------------------------------------------------- envelope helpers

    static String ok(Object data) {
        return envelope(true, OK, "success", data, "msg");
    }

    static String fail(String code, String msg) {
        return envelope(false, code, msg, null, "msg");
    }

    private static String passportReply(boolean success, String code, String message, Object data) {
        return envelope(success, code, message, data, "message");
    }

    private static String envelope(boolean success, String code, String msg, Object data, String msgKey) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", success);
        m.put("code", code);
        m.put(msgKey, msg);
        m.put("data", data);
        return JSON.toJSONString(m, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
