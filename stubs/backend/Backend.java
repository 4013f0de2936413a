// Stand-in for the app's backend server (not available): in-process HTTP server on 127.0.0.1 answering every module/action RequestInterface sends, plus the OSS object store.
package backend;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImServer;
import com.hyphenate.chat.EMMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.welmetro.dy.api.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Wire format: POST {host}{prefix} with {"action":int,"flag":int,"tag":String,"token":String,"params":{...}},
 * answer {"code":int,"msg":String,"data":[...]}. code 0 = ok, 1 = refused (msg says why), -1 = balance too low,
 * 401 = unknown token. PUT /{bucket}/{key} stores an upload, GET serves it back; GET /pic/{name}.png serves the
 * pictures named in data.json, GET /app/{apk} the app download.
 */
public final class Backend {

    private static final int PAGE = 10;
    static final long DAY = 24L * 3600 * 1000;
    private static final String BUCKET = "dy-res";
    private static final String UTF8 = "UTF-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final JSONObject conf;
    private final long started = System.currentTimeMillis();
    private final Random random = new Random();
    private int seq = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<String[]> friendRequests = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> withdrawals = new ArrayList<>();
    private final List<JSONObject> realNames = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Set<String> met = new LinkedHashSet<>();
    private final Set<String> banned = new LinkedHashSet<>();

    static final class User {
        final String id;
        final JSONObject info = new JSONObject();
        double lat = Double.NaN, lng = Double.NaN;
        long vipEnd;
        double balance;
        String openid = "", inviter = "";
        final List<JSONObject> ledger = new ArrayList<>();
        List<Integer> myLabs = new ArrayList<>(), meetLabs = new ArrayList<>();
        JSONObject profile;
        final Set<String> follows = new LinkedHashSet<>(), friends = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
        final Map<String, String> remarks = new HashMap<>();
        JSONObject withdraw;

        User(String id) {
            this.id = id;
        }

        String s(String k) {
            return info.optString(k);
        }

        boolean b(String k) {
            return info.optBoolean(k);
        }
    }

    private static final class Post {
        int id, type, sex, money;
        String userid, content, title = "", category = "";
        long createTime, endTime;
        JSONArray res = new JSONArray();
        final Set<String> stars = new LinkedHashSet<>();
        final List<JSONObject> replies = new ArrayList<>();
        final List<JSONObject> joins = new ArrayList<>();
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- life cycle and test API

    private Backend() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("backend/data.json is not on the class path");
        }
        try {
            conf = new JSONObject(new String(readAll(in), UTF8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a fresh server (empty state) and points RequestInterface at it (system property dy.host). */
    public static Backend start() {
        try {
            Backend b = new Backend();
            EMImServer.reset();
            b.server.start();
            System.setProperty("dy.host", b.base);
            System.out.println("[backend] listening on " + b.base);
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (base.equals(System.getProperty("dy.host"))) {
            System.clearProperty("dy.host");
        }
    }

    /** http://127.0.0.1:port */
    public String url() {
        return base;
    }

    /** Test only: the content the server owns (data.json as loaded), to change what it serves. */
    public synchronized JSONObject content() {
        return conf;
    }

    /** The last SMS code sent to this phone (login, bind), or null. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Test only: bans the account as the operators do: its token ends, login is refused, the app gets CMD 901. */
    public synchronized void ban(String userid) {
        User u = users.get(userid);
        banned.add(u.id);
        u.info.remove("token");
        im(u.id, "cmd", 901, u, "");
    }

    /** Reports (sys 102 naming a user or a post), oldest first. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Feedback (sys 102 naming no one), oldest first. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Withdraw requests (users 114), oldest first. */
    public synchronized List<JSONObject> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    /** Answers a request in-process as if another client sent it (e.g. a second user in a test). */
    public JSONObject call(String prefix, int action, JSONObject params) {
        return dispatch(prefix, action, "", params);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] out = null;
            String type = "application/json; charset=utf-8";
            // Any PUT body is stored under its path, whatever credentials come with it, and its
            // Content-Type is echoed back on GET. Alibaba Cloud OSS checks a signature on each
            // request made with STS keys. The keys that oss hands out here are random and never
            // checked.
            if ("PUT".equals(method)) {
                byte[] body = readAll(ex.getRequestBody());
                synchronized (this) {
                    files.put(path, body);
                    fileTypes.put(path, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                out = new byte[0];
            } else if ("GET".equals(method)) {
                synchronized (this) {
                    out = files.get(path);
                    type = fileTypes.get(path);
                }
                if (path.startsWith("/pic/")) {
                    out = picture(path.substring(5).replace(".png", ""));
                    type = "image/png";
                } else if (path.startsWith("/app/")) {
                    out = ("叮遇 " + conf.getJSONObject("version").getString("name")).getBytes(UTF8);
                    type = "application/vnd.android.package-archive";
                }
                if (type == null && out != null) {
                    type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            } else {
                JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), UTF8));
                JSONObject params = req.optJSONObject("params") == null ? new JSONObject() : req.optJSONObject("params");
                out = dispatch(path, req.optInt("action"), req.optString("token"), params).toString().getBytes(UTF8);
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                ex.getResponseBody().write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject dispatch(String prefix, int action, String token, JSONObject p) {
        JSONObject answer;
        try {
            if (!token.isEmpty() && !"/login".equals(prefix) && byKey("token", token) == null) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            if ("/adv".equals(prefix)) {
                answer = adv(action);
            } else if ("/login".equals(prefix)) {
                answer = login(action, p);
            } else if ("/users".equals(prefix)) {
                answer = users(action, p);
            } else if ("/sys".equals(prefix)) {
                answer = sys(action, p);
            } else if ("/dyc".equals(prefix)) {
                answer = dyc(action, p);
            } else if ("/easemob".equals(prefix)) {
                answer = easemob(action, p);
            } else if ("/meet".equals(prefix)) {
                answer = meet(action, p);
            } else if ("/pay".equals(prefix)) {
                answer = pay(action, p);
            } else {
                throw new Fail(1, "未知接口");
            }
        } catch (Fail f) {
            answer = o("code", f.code, "msg", f.getMessage(), "data", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
            answer = o("code", 1, "msg", "参数错误", "data", new JSONArray());
        }
        System.out.println("[backend] " + prefix + " " + action + " " + p + " -> " + answer.optInt("code") + " " + answer.optString("msg"));
        return answer;
    }

    // ---------------------------------------------------------------- modules

    private JSONObject adv(int action) throws JSONException {
        if (action != 100) {
            throw new Fail(1, "未知接口");
        }
        JSONArray out = new JSONArray();
        JSONArray ads = conf.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            out.put(o("place", ad.getInt("place"), "sec", ad.getInt("sec"), "url", pic(ad.getString("pic"))));
        }
        return ok("", out);
    }

    private JSONObject login(int action, JSONObject p) throws JSONException {
        if (action == 100) {
            sms(p.optString("receiveMobile"));
            return ok("验证码已发送");
        }
        if (action != 101) {
            throw new Fail(1, "未知接口");
        }
        int type = p.optInt("loginType");
        String mobile = p.optString("mobile");
        String openid = type == 0 ? "" : p.optString("userid").toLowerCase(Locale.ROOT);
        User u;
        if (type != 0 && p.optString("smsCode").isEmpty()) {
            u = byOpenid(openid);
            if (u == null) {
                return ok("请绑定手机号", new JSONArray());
            }
        } else {
            checkCode(mobile, p.optString("smsCode"));
            u = byKey("mobile", mobile);
            if (u == null) {
                u = newUser(mobile, p);
            }
            if (!openid.isEmpty()) {
                u.openid = openid;
            }
        }
        if (banned.contains(u.id)) {
            throw new Fail(1, "您的账号已被封禁");
        }
        u.info.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.info.put("deviceAlias", p.optString("deviceAlias"));
        if (num(p, "latitude") != 0 && num(p, "longitude") != 0) {
            u.lat = num(p, "latitude");
            u.lng = num(p, "longitude");
        }
        JSONObject share = conf.getJSONObject("share");
        return ok("登录成功", userInfo(u).put("share_url", base + "/app/" + conf.getJSONObject("version").getString("apk"))
                .put("share_title", share.getString("title")).put("share_content", share.getString("content"))
                .put("share_icon", pic("logo")).put("share_vip", share.getString("vip")));
    }

    private JSONObject users(int action, JSONObject p) throws JSONException {
        switch (action) {
            case 100:
                return ok("", userInfo(user(p, "userid")));
            case 101: {
                User u = user(p, "userid");
                if (p.has("nickname") && p.optString("nickname").trim().isEmpty()) {
                    throw new Fail(1, "昵称不能为空");
                }
                for (String k : new String[]{"nickname", "avatar", "title", "disturbStartTime", "disturbEndTime"}) {
                    if (p.has(k)) {
                        u.info.put(k, p.optString(k));
                    }
                }
                for (String k : new String[]{"sex", "age", "height", "weight"}) {
                    if (p.has(k)) {
                        u.info.put(k, (int) num(p, k));
                    }
                }
                for (String k : new String[]{"isPrivate", "isDisturb", "isHide"}) {
                    if (p.has(k)) {
                        u.info.put(k, p.optBoolean(k));
                    }
                }
                if (!u.s("nickname").isEmpty() && u.info.optInt("sex") > 0) {
                    u.info.put("isSeting", true);
                }
                return ok("保存成功");
            }
            case 102:
                return ok("", oss("avatar/" + user(p, "userid").id + "/"));
            case 103: {
                User u = user(p, "userid");
                if (p.has("name")) { // I_REAL_NAME_REQ shares 103: {userid, name, idCard, front, back}
                    realNames.add(o("userid", u.id, "name", p.optString("name"), "idCard", p.optString("idCard"),
                            "front", p.optString("front"), "back", p.optString("back"), "createTime", now()));
                    return ok("提交成功，请等待审核");
                }
                User t = user(p, "tagUserid");
                return ok("", o("userid", t.id, "nickname", t.s("nickname"), "avatar", t.s("avatar"), "title", t.s("title"),
                        "age", t.info.optInt("age"), "sex", t.info.optInt("sex"), "height", t.info.optInt("height"),
                        "weight", t.info.optInt("weight"), "isFriend", u.friends.contains(t.id),
                        "isPrivate", t.b("isPrivate"), "isReal", t.b("isReal"), "isVip", vip(t)));
            }
            case 104: {
                User u = user(p, "userid");
                if (!p.has("lat")) { // I_REAL_NAME_CHECK shares 104: 0 none, 1 waiting, 2 passed
                    int status = u.b("isReal") ? 2 : 0;
                    for (JSONObject r : realNames) {
                        status = r.getString("userid").equals(u.id) && status == 0 ? 1 : status;
                    }
                    return ok("", o("status", status));
                }
                u.lat = num(p, "lat");
                u.lng = num(p, "lng");
                for (User n : users.values()) {
                    if (n != u && !Double.isNaN(n.lat) && !n.blacks.contains(u.id) && !u.blacks.contains(n.id)
                            && meters(u.lat, u.lng, n.lat, n.lng) <= 2000) {
                        meetNotice(u, n);
                        meetNotice(n, u);
                    }
                }
                return ok("位置已更新", o("lat", u.lat, "lng", u.lng));
            }
            case 105:
                sms(p.optString("mob"));
                return ok("验证码已发送");
            case 106: {
                User u = user(p, "userid");
                String mob = p.optString("mob");
                checkCode(mob, p.optString("code"));
                User owner = byKey("mobile", mob);
                if (owner != null && owner != u) {
                    throw new Fail(1, "该手机号已绑定其他账号");
                }
                u.info.put("mobile", mob);
                return ok("绑定成功");
            }
            case 107: {
                User u = user(p, "userid");
                User t = user(p, "taguserid");
                int dynamicNum = 0;
                for (Post d : posts.values()) {
                    dynamicNum += d.userid.equals(t.id) && d.type == 1 ? 1 : 0;
                }
                return ok("", o("userid", t.id, "nickname", t.s("nickname"), "avatar", t.s("avatar"), "title", t.s("title"),
                        "age", t.info.optInt("age"), "sex", t.info.optInt("sex"), "height", t.info.optInt("height"),
                        "weight", t.info.optInt("weight"), "dynamicNum", dynamicNum, "fansNum", fans(t).size(),
                        "attentNum", t.follows.size(), "isAttent", u.follows.contains(t.id)));
            }
            case 108: {
                User u = user(p, "userid");
                User t = user(p, "taguserid");
                if (u == t) {
                    throw new Fail(1, "不能关注自己");
                }
                if (u.follows.add(t.id)) {
                    notice(t, u, 4, null, "关注了你");
                }
                return ok("关注成功");
            }
            case 109:
                user(p, "userid").follows.remove(p.optString("taguserid"));
                return ok("已取消关注");
            case 110:
            case 111: {
                User u = user(p, "userid");
                List<User> list = new ArrayList<>();
                for (String id : action == 110 ? new ArrayList<>(u.follows) : ids(fans(u))) {
                    list.add(users.get(id));
                }
                JSONArray content = new JSONArray();
                for (User f : page(list, (p.optInt("page", 1) - 1) * PAGE)) {
                    content.put(o("userid", f.id, "nickname", f.s("nickname"), "avatar", f.s("avatar"), "title", f.s("title"),
                            "age", f.info.optInt("age"), "sex", f.info.optInt("sex")));
                }
                return ok("", o("content", content));
            }
            case 112: {
                User u = user(p, "userid");
                List<JSONObject> rows = new ArrayList<>(u.ledger);
                Collections.reverse(rows);
                JSONObject withdraw = conf.getJSONObject("withdraw");
                return ok("", o("money", money(u.balance), "fee", withdraw.getString("fee"),
                        "personal", withdraw.getString("personal"), "withdrawStatus", u.withdraw != null,
                        "withdrawMoney", u.withdraw == null ? "" : u.withdraw.getString("money"),
                        "withdrawType", u.withdraw == null ? 0 : u.withdraw.getInt("type"),
                        "page", o("content", new JSONArray(page(rows, (p.optInt("page", 1) - 1) * PAGE)))));
            }
            case 113: { // 提现账号 {userid, zfb, zfbname, wx, wxname}
                User u = user(p, "userid");
                for (String k : new String[]{"zfb", "zfbname", "wx", "wxname"}) {
                    if (p.has(k)) {
                        u.info.put(k, p.optString(k));
                    }
                }
                return ok("绑定成功");
            }
            case 114: { // 提现 {userid, money, type 1 微信 / 2 支付宝}
                User u = user(p, "userid");
                double money = num(p, "money");
                if (u.withdraw != null) {
                    throw new Fail(1, "您有一笔提现正在处理中");
                }
                if (money <= 0 || money > u.balance) {
                    throw new Fail(1, "可提现余额不足");
                }
                int type = p.optInt("type");
                u.balance -= money;
                ledger(u, "提现", -money);
                u.withdraw = o("userid", u.id, "money", money(money), "type", type,
                        "account", type == 1 ? u.s("wx") : u.s("zfb"), "name", type == 1 ? u.s("wxname") : u.s("zfbname"),
                        "createTime", now());
                withdrawals.add(u.withdraw);
                return ok("提现申请已提交");
            }
            default:
                throw new Fail(1, "未知接口");
        }
    }

    private JSONObject sys(int action, JSONObject p) throws JSONException {
        switch (action) {
            case 99: {
                JSONObject v = conf.getJSONObject("version");
                return ok("", o("isNew", v.getInt("code") > num(p, "verCode"), "status", v.getInt("status"),
                        "content", v.getString("content"), "url", base + "/app/" + v.getString("apk")));
            }
            case 100:
                return ok("", o("content", conf.getString("about")));
            case 101:
                return ok("", conf.getJSONArray("faq"));
            case 102: {
                User u = user(p, "userid");
                if (p.optString("content").trim().isEmpty()) {
                    throw new Fail(1, "请填写内容");
                }
                JSONObject type = p.optJSONObject("type");
                JSONObject r = o("userid", u.id, "content", p.optString("content"), "tagUserid", p.optString("tagUserid"),
                        "tagDynamicId", p.optInt("tagDynamicId"), "type", type == null ? 0 : type.optInt("id"),
                        "resList", p.optJSONArray("resList") == null ? new JSONArray() : p.optJSONArray("resList"),
                        "createTime", now());
                boolean report = !p.optString("tagUserid").isEmpty() || p.optInt("tagDynamicId") > 0;
                (report ? reports : feedback).add(r);
                return ok(report ? "举报成功，我们会尽快处理" : "感谢您的反馈");
            }
            case 105: {
                JSONArray faq = conf.getJSONArray("faq");
                for (int i = 0; i < faq.length(); i++) {
                    if (faq.getJSONObject(i).getInt("id") == p.optInt("id")) {
                        return ok("", faq.getJSONObject(i));
                    }
                }
                throw new Fail(1, "问题不存在");
            }
            case 106:
                return ok("", conf.getJSONArray("adviceTypes"));
            case 107:
                return ok("", oss("advice/" + user(p, "userid").id + "/"));
            case 108:
                return ok("", oss("realname/" + user(p, "userid").id + "/"));
            case 112:
                return ok("", oss("dyc/" + user(p, "userid").id + "/"));
            default:
                throw new Fail(1, "未知接口");
        }
    }

    private JSONObject dyc(int action, JSONObject p) throws JSONException {
        int type = p.has("type") ? p.optInt("type") : 1;
        int offset = p.optInt("offset");
        switch (action) {
            case 100:
            case 101:
            case 102:
            case 111: {
                User viewer = users.get(p.optString("userid"));
                if (action != 100 && viewer == null) {
                    throw new Fail(1, "用户不存在");
                }
                User author = action == 102 ? viewer : action == 111 ? user(p, "otherUserid") : null;
                if (action == 111 && author.b("isPrivate") && author != viewer && !viewer.friends.contains(author.id)) {
                    return ok("", new JSONArray());
                }
                List<Post> list = new ArrayList<>();
                for (Post d : newestFirst()) {
                    boolean pick = d.type == (action == 111 ? 1 : type) && (author != null ? d.userid.equals(author.id)
                            : visible(d, viewer) && (action == 100 || viewer.follows.contains(d.userid) || viewer.friends.contains(d.userid)));
                    if (pick) {
                        list.add(d);
                    }
                }
                return ok("", views(page(list, offset), viewer));
            }
            case 103: {
                User u = user(p, "userid");
                Post d = new Post();
                d.type = p.optInt("type", 1);
                d.userid = u.id;
                d.content = p.optString("content");
                d.createTime = now();
                d.res = jsonArray(p.opt("res"));
                if (d.type == 2) {
                    d.title = p.optString("title");
                    d.category = p.optString("category");
                    d.sex = p.optInt("sex");
                    d.money = (int) num(p, "money");
                    try {
                        d.endTime = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(p.optString("endTime")).getTime() + DAY - 1000;
                    } catch (ParseException e) {
                        throw new Fail(1, "请选择截止时间");
                    }
                    if (d.money < 20) {
                        throw new Fail(1, "赏金最低20元");
                    }
                    if (d.money > u.balance) {
                        throw new Fail(-1, "账户余额不足请充值");
                    }
                    u.balance -= d.money;
                    ledger(u, "发布心愿：" + d.title, -d.money);
                }
                d.id = seq++;
                posts.put(d.id, d);
                return ok("发表成功", view(d, u));
            }
            case 104: {
                Post d = post(p, "id");
                if (!d.userid.equals(p.optString("userid"))) {
                    throw new Fail(1, "只能删除自己的动态");
                }
                posts.remove(d.id);
                for (Iterator<JSONObject> it = notices.iterator(); it.hasNext(); ) {
                    if (it.next().optInt("dynamicId") == d.id) {
                        it.remove();
                    }
                }
                return ok("删除成功");
            }
            case 105: {
                User viewer = users.get(p.optString("userid"));
                Post d = post(p, "id");
                int read = 0;
                for (JSONObject n : notices) {
                    if (viewer != null && n.optInt("dynamicId") == d.id && n.optString("toUserid").equals(viewer.id) && !n.optBoolean("isRead")) {
                        n.put("isRead", true);
                        read++;
                    }
                }
                return ok("", view(d, viewer).put("readedNum", read));
            }
            case 106: {
                User u = user(p, "userid");
                List<JSONObject> list = new ArrayList<>();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    JSONObject n = notices.get(i);
                    if (n.optString("toUserid").equals(u.id) && !n.optBoolean("isRead")) {
                        list.add(n);
                    }
                }
                return ok("", new JSONArray(list.subList(Math.min(offset, list.size()), list.size())));
            }
            case 107: {
                User u = user(p, "userid");
                for (JSONObject n : notices) {
                    if (n.optInt("id") == p.optInt("id") && n.optString("toUserid").equals(u.id)) {
                        return ok("", n.put("isRead", true));
                    }
                }
                throw new Fail(1, "消息不存在");
            }
            case 108: {
                Post d = post(p, "dynamicId");
                User from = user(p, "fromUserid");
                String content = p.optString("content");
                if (content.trim().isEmpty()) {
                    throw new Fail(1, "评论不能为空");
                }
                String to = p.optString("toUserid");
                JSONObject r = o("id", seq++, "dynamicId", d.id, "fromUserid", from.id, "toUserid", to,
                        "toNickname", p.optString("toNickname"), "content", content, "createTime", now());
                d.replies.add(r);
                for (String target : new LinkedHashSet<>(Arrays.asList(d.userid, to))) {
                    if (users.containsKey(target) && !target.equals(from.id)) {
                        notice(users.get(target), from, target.equals(to) ? 2 : 1, d, content);
                        im(target, "cmd", 108, from, content);
                    }
                }
                return ok("评论成功", reply(r));
            }
            case 109: {
                for (Post d : posts.values()) {
                    for (JSONObject r : d.replies) {
                        if (r.getInt("id") == p.optInt("id")) {
                            String uid = p.optString("userid");
                            if (!uid.equals(r.getString("fromUserid")) && !uid.equals(d.userid)) {
                                throw new Fail(1, "无权删除该评论");
                            }
                            d.replies.remove(r);
                            return ok("删除成功");
                        }
                    }
                }
                throw new Fail(1, "评论不存在");
            }
            case 110: {
                User u = user(p, "userid");
                Post d = post(p, "id");
                if (p.optInt("opt") == 1) {
                    if (d.stars.add(u.id) && !d.userid.equals(u.id)) {
                        notice(users.get(d.userid), u, 3, d, "赞了你");
                    }
                    return ok("点赞成功");
                }
                d.stars.remove(u.id);
                return ok("已取消点赞");
            }
            case 113:
            case 114: {
                User u = user(p, "userid");
                List<Post> list = new ArrayList<>();
                for (Post d : newestFirst()) {
                    if (d.type == 2 && (action == 113 ? d.userid.equals(u.id) : join(d, u.id) != null)) {
                        list.add(d);
                    }
                }
                return ok("", o("content", views(page(list, (p.optInt("page", 1) - 1) * PAGE), u)));
            }
            case 115: {
                User u = user(p, "userid");
                Post d = post(p, "dynamicId");
                if (d.userid.equals(u.id)) {
                    throw new Fail(1, "不能报名自己的心愿");
                }
                if (join(d, u.id) != null) {
                    throw new Fail(1, "您已报名该心愿");
                }
                if (d.endTime < now()) {
                    throw new Fail(1, "该心愿已截止");
                }
                if (d.sex != 0 && d.sex != u.info.optInt("sex")) {
                    throw new Fail(1, d.sex == 1 ? "该心愿仅限男生参与" : "该心愿仅限女生参与");
                }
                d.joins.add(o("id", seq++, "userid", u.id, "memo", p.optString("memo"), "createTime", now(), "status", 0));
                notice(users.get(d.userid), u, 5, d, p.optString("memo"));
                return ok("报名成功");
            }
            case 116: {
                User u = user(p, "userid");
                JSONArray types = new JSONArray();
                JSONArray names = conf.getJSONArray("wishTypes");
                for (int i = 0; i < names.length(); i++) {
                    types.put(o("name", names.getString(i)));
                }
                return ok("", o("balance", money(u.balance), "typeList", types));
            }
            case 117: {
                User u = user(p, "userid");
                List<JSONObject> list = new ArrayList<>();
                for (Post d : newestFirst()) {
                    for (int i = 0; d.userid.equals(u.id) && i < d.res.length(); i++) {
                        JSONObject r = d.res.getJSONObject(i);
                        list.add(o("type", r.optInt("type"), "url", r.optString("url"), "vurl", r.optString("vurl"), "dynamicId", d.id));
                    }
                }
                return ok("", o("content", new JSONArray(page(list, (p.optInt("page", 1) - 1) * PAGE))));
            }
            case 118: { // 报名列表 {userid, dynamicId, page}
                Post d = post(p, "dynamicId");
                JSONArray content = new JSONArray();
                for (JSONObject j : page(d.joins, (p.optInt("page", 1) - 1) * PAGE)) {
                    User ju = users.get(j.getString("userid"));
                    content.put(o("id", j.getInt("id"), "createTime", j.getLong("createTime"), "memo", j.getString("memo"),
                            "status", j.getInt("status"), "joinUser", o("userid", ju.id, "nickname", ju.s("nickname"),
                                    "avatar", ju.s("avatar"), "age", ju.info.optInt("age"), "sex", ju.info.optInt("sex"))));
                }
                return ok("", o("content", content));
            }
            case 119: { // {userid, dynamicId} → 报名状态；心愿发布者加 {id: 报名id, status 1 同意 / 2 拒绝} 处理报名
                User u = user(p, "userid");
                Post d = post(p, "dynamicId");
                if (p.has("status")) {
                    if (!d.userid.equals(u.id)) {
                        throw new Fail(1, "只有心愿发布者可以处理报名");
                    }
                    for (JSONObject j : d.joins) {
                        if (j.getInt("id") == p.optInt("id")) {
                            j.put("status", p.optInt("status"));
                            return ok(p.optInt("status") == 1 ? "已同意" : "已拒绝");
                        }
                    }
                    throw new Fail(1, "报名不存在");
                }
                JSONObject j = join(d, u.id);
                return ok("", o("isJoin", j != null, "status", j == null ? -1 : j.getInt("status")));
            }
            default:
                throw new Fail(1, "未知接口");
        }
    }

    private JSONObject easemob(int action, JSONObject p) throws JSONException {
        if (action == 100 || action == 107) {
            User u = users.get(p.optString("userid", p.optString("from_userid")));
            if (u == null) {
                throw new Fail(1, "用户不存在");
            }
            JSONArray out = new JSONArray();
            int id = 1;
            for (String fid : action == 100 ? u.friends : u.blacks) {
                User f = users.get(fid);
                String remark = u.remarks.get(fid);
                out.put(o("id", id++, "userid", f.id, "nickname", remark != null ? remark : f.s("nickname"),
                        "avatar", f.s("avatar"), "title", f.s("title"), "age", f.info.optInt("age"), "sex", f.info.optInt("sex")));
            }
            return ok("", out);
        }
        User me = user(p, "from_userid");
        User other = user(p, "to_userid");
        if (me == other) {
            throw new Fail(1, "不能对自己操作");
        }
        switch (action) {
            case 101:
                if (me.friends.contains(other.id)) {
                    throw new Fail(1, "你们已经是好友了");
                }
                if (other.blacks.contains(me.id)) {
                    throw new Fail(1, "发送失败");
                }
                removeRequest(me.id, other.id);
                friendRequests.add(new String[]{me.id, other.id, p.optString("tipMessage")});
                im(other.id, "d_notify", 101, me, p.optString("tipMessage"));
                return ok("发送成功");
            case 102:
            case 103:
                if (!removeRequest(other.id, me.id)) {
                    throw new Fail(1, "好友请求已失效");
                }
                if (action == 102) {
                    me.friends.add(other.id);
                    other.friends.add(me.id);
                }
                im(other.id, "d_notify", action, me, "");
                return ok(action == 102 ? "已添加好友" : "已拒绝");
            case 104:
                me.blacks.add(other.id);
                me.friends.remove(other.id);
                other.friends.remove(me.id);
                removeRequest(me.id, other.id);
                removeRequest(other.id, me.id);
                return ok("已加入黑名单");
            case 105:
                me.blacks.remove(other.id);
                return ok("已移出黑名单");
            case 106:
                if (!me.friends.remove(other.id)) {
                    throw new Fail(1, "你们还不是好友");
                }
                other.friends.remove(me.id);
                return ok("删除好友成功");
            case 108:
                me.remarks.put(other.id, p.optString("remark"));
                return ok("修改成功");
            default:
                throw new Fail(1, "未知接口");
        }
    }

    private JSONObject meet(int action, JSONObject p) throws JSONException {
        User u = user(p, "userid");
        switch (action) {
            case 100: {
                double lat = num(p, "lat"), lng = num(p, "lng"), distance = num(p, "distance");
                JSONArray out = new JSONArray();
                for (User n : users.values()) {
                    if (n != u && !Double.isNaN(n.lat) && !n.b("isHide") && !n.blacks.contains(u.id) && !u.blacks.contains(n.id)
                            && meters(lat, lng, n.lat, n.lng) <= distance) {
                        out.put(o("userid", n.id, "nickname", n.s("nickname"), "avatar", n.s("avatar"), "sex", n.info.optInt("sex"),
                                "latitude", n.lat, "longitude", n.lng, "distance", (int) meters(lat, lng, n.lat, n.lng)));
                    }
                }
                return ok("", out);
            }
            case 101:
                return ok("", profile(u).put("sex", p.optInt("sex"))
                        .put("labelTypeResponseList", groups("myGroups", p.optInt("sex"), u.myLabs, "select")));
            case 102:
                u.myLabs = ints(p.opt("labs"));
                u.info.put("isLabel", true);
                return ok("保存成功");
            case 103: {
                JSONArray list = groups("meetGroups", p.optInt("sex"), u.meetLabs, "select");
                JSONObject first = list.getJSONObject(0); // also read as ExpectLabelBean by ExpectFragment
                JSONObject pr = profile(u);
                for (Iterator<String> it = pr.keys(); it.hasNext(); ) {
                    String k = it.next();
                    first.put(k, pr.get(k));
                }
                first.put("labelTypeResponseList", groups("meetGroups", p.optInt("sex"), u.meetLabs, "select"));
                return ok("", list);
            }
            case 104:
                u.meetLabs = ints(p.opt("labs"));
                if (p.optJSONObject("profile") != null) {
                    u.profile = p.optJSONObject("profile");
                } else if (p.has("sex")) {
                    u.profile = profile(u).put("sex", p.optInt("sex"));
                }
                u.info.put("isMeet", true);
                return ok("保存成功");
            case 105: { // {userid, taguserid}: the other user's own labels, with how well they match mine
                User t = user(p, "taguserid");
                JSONArray out = new JSONArray();
                JSONArray groups = groups("myGroups", t.info.optInt("sex"), t.myLabs, "select");
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray labs = new JSONArray();
                    JSONArray all = groups.getJSONObject(i).getJSONArray("labList");
                    for (int j = 0; j < all.length(); j++) {
                        if (all.getJSONObject(j).getBoolean("select")) {
                            labs.put(o("id", all.getJSONObject(j).getInt("id"), "name", all.getJSONObject(j).getString("name")));
                        }
                    }
                    out.put(o("name", groups.getJSONObject(i).getString("name"), "labList", labs, "match", match(u, t)));
                }
                return ok("", out);
            }
            case 106:
                return ok("", profile(u)
                        .put("meetLabelArray", groups("meetGroups", p.optInt("meetSex"), u.meetLabs, "isSelect"))
                        .put("myLabelArray", groups("myGroups", p.optInt("mySex"), u.myLabs, "isSelect")));
            case 107:
                u.myLabs = ints(p.opt("myLabs"));
                u.meetLabs = ints(p.opt("meetLabs"));
                if (p.optJSONObject("profile") != null) {
                    u.profile = p.optJSONObject("profile");
                }
                u.info.put("isLabel", true).put("isMeet", true);
                return ok("保存成功");
            default:
                throw new Fail(1, "未知接口");
        }
    }

    private JSONObject pay(int action, JSONObject p) throws JSONException {
        User u = user(p, "userid");
        JSONObject vip = conf.getJSONObject("vip");
        long discountEnd = started + vip.getInt("discountDays") * DAY;
        switch (action) {
            // The order is only recorded, with paid false, and nothing here ever marks it paid. A
            // VIP term or balance reaches a user in tests only through Paid.setVip and
            // Paid.setBalance.
            case 100: { // 会员 {typeId, payType} 或充值 {money, payType}；订单只记下，付款由支付渠道完成（这里不会到账）
                boolean recharge = p.has("money");
                double amount = recharge ? num(p, "money") : Double.parseDouble(
                        now() > discountEnd ? vip.getString("androidPrice") : vip.getString("androidDiscountPrice"));
                if (amount <= 0) {
                    throw new Fail(1, "请输入正确的金额");
                }
                String orderId = "DY" + now() + seq++;
                orders.add(o("orderId", orderId, "userid", u.id, "kind", recharge ? "recharge" : "vip", "money", money(amount),
                        "payType", p.optInt("payType"), "paid", false));
                if (p.optInt("payType") == 1) {
                    // The prepayid is made here from the order id, and noncestr and sign are
                    // random hex. WeChat Pay issues the prepay id itself and checks sign against
                    // the other fields and the merchant key. So these fields only have the shape
                    // of a WeChat Pay order.
                    return ok("", o("appid", conf.getString("wxAppId"), "partnerid", conf.getString("wxPartnerId"), "prepayid", "wx" + orderId,
                            "package", "Sign=WXPay", "noncestr", hex(16), "timestamp", String.valueOf(now() / 1000), "sign", hex(32)));
                }
                if (p.optInt("payType") == 2) {
                    // The sign at the end of this order string is random hex. Alipay verifies the
                    // signature of an order string before it takes payment, so this string only
                    // has the shape of a real order.
                    return ok("", o("trade", "out_trade_no=" + orderId + "&total_amount=" + money(amount)
                            + "&subject=" + (recharge ? "赏金充值" : vip.getString("name")) + "&sign=" + hex(32)));
                }
                throw new Fail(1, "不支持的支付方式");
            }
            case 101:
                return ok("", o("enable", vip(u), "endDate", u.vipEnd));
            case 102: {
                JSONArray res = new JSONArray();
                JSONArray pics = vip.getJSONArray("pics");
                for (int i = 0; i < pics.length(); i++) {
                    res.put(o("id", i + 1, "top", i, "url", pic(pics.getString(i))));
                }
                return ok("", o("id", vip.getInt("id"), "name", vip.getString("name"), "androidPrice", vip.getString("androidPrice"),
                        "androidDiscountPrice", vip.getString("androidDiscountPrice"), "androidDiscountEndDate", discountEnd,
                        "androidDiscountIsEnd", now() > discountEnd, "resList", res));
            }
            default:
                throw new Fail(1, "未知接口");
        }
    }

    // ---------------------------------------------------------------- views

    private JSONObject userInfo(User u) throws JSONException {
        JSONObject out = new JSONObject(u.info.toString());
        out.put("isVip", vip(u));
        if (vip(u)) {
            out.put("vip", o("endDate", u.vipEnd));
        }
        return out;
    }

    private JSONObject view(Post d, User viewer) throws JSONException {
        User a = users.get(d.userid);
        JSONArray replies = new JSONArray();
        for (JSONObject r : d.replies) {
            replies.put(reply(r));
        }
        return o("id", d.id, "type", d.type, "content", d.content, "createTime", d.createTime, "title", d.title,
                "category", d.category, "money", d.money, "endTime", d.endTime, "sex", d.sex, "joinNum", d.joins.size(),
                "isJoin", viewer != null && join(d, viewer.id) != null, "starNum", d.stars.size(),
                "isStar", viewer != null && d.stars.contains(viewer.id), "replyNum", d.replies.size(), "readedNum", 0,
                "isFriend", viewer != null && viewer.friends.contains(a.id), "resourceList", d.res, "replyList", replies,
                "dynamicUser", o("userid", a.id, "nickname", a.s("nickname"), "avatar", a.s("avatar"), "title", a.s("title"),
                        "age", a.info.optInt("age"), "sex", a.info.optInt("sex"), "height", a.info.optInt("height"),
                        "weight", a.info.optInt("weight"), "isVip", vip(a), "isReal", a.b("isReal"),
                        "distance", viewer == null || Double.isNaN(viewer.lat) || Double.isNaN(a.lat) ? ""
                                : String.format(Locale.US, "%.1fkm", meters(viewer.lat, viewer.lng, a.lat, a.lng) / 1000)));
    }

    private JSONArray views(List<Post> list, User viewer) throws JSONException {
        JSONArray out = new JSONArray();
        for (Post d : list) {
            out.put(view(d, viewer));
        }
        return out;
    }

    private JSONObject reply(JSONObject r) throws JSONException {
        User from = users.get(r.getString("fromUserid"));
        User to = users.get(r.getString("toUserid"));
        return new JSONObject(r.toString()).put("fromNickname", from == null ? "" : from.s("nickname"))
                .put("fromAvatar", from == null ? "" : from.s("avatar"))
                .put("toNickname", to == null ? r.getString("toNickname") : to.s("nickname"));
    }

    /**
     * The STS key id, secret and token are random hex, and they expire one hour from now. Both
     * region and domain point at this server, so an upload made with them arrives as a PUT in
     * serve, under /dy-res/ followed by the folder. Alibaba Cloud STS would issue real keys, and
     * OSS would check them.
     */
    private JSONObject oss(String folder) {
        return o("accessKeyId", "STS." + hex(16), "accessKeySecret", hex(30), "securityToken", hex(64),
                "expiration", now() + 3600 * 1000, "region", base, "bucket", BUCKET, "folder", folder,
                "domain", base + "/" + BUCKET + "/");
    }

    /** Label groups named by data.json key "meetGroups" / "myGroups", labels for that sex, marked as chosen. */
    private JSONArray groups(String which, int sex, List<Integer> chosen, String selectKey) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ids = conf.getJSONArray(which);
        JSONArray all = conf.getJSONArray("labelGroups");
        for (int i = 0; i < ids.length(); i++) {
            for (int k = 0; k < all.length(); k++) {
                JSONObject g = all.getJSONObject(k);
                if (g.getInt("id") != ids.getInt(i)) {
                    continue;
                }
                int choice = g.getInt("choiceNum");
                JSONArray labs = new JSONArray();
                JSONArray src = g.getJSONArray("labs");
                for (int j = 0; j < src.length(); j++) {
                    JSONObject l = src.getJSONObject(j);
                    if (sex == 0 || l.optInt("sex") == 0 || l.optInt("sex") == sex) {
                        labs.put(o("id", l.getInt("id"), "name", l.getString("name"), "group", choice > 1 ? 0 : 1,
                                "choiceNum", choice, selectKey, chosen.contains(l.getInt("id"))));
                    }
                }
                out.put(o("id", g.getInt("id"), "name", g.getString("name"), "choiceNum", choice, "labList", labs));
            }
        }
        return out;
    }

    private JSONObject profile(User u) throws JSONException {
        return new JSONObject((u.profile != null ? u.profile : conf.getJSONObject("meetProfile")).toString());
    }

    /** Share of my wanted labels the other one has, in percent. */
    private int match(User me, User other) {
        int hit = 0;
        for (Integer id : me.meetLabs) {
            hit += other.myLabs.contains(id) ? 1 : 0;
        }
        return me.meetLabs.isEmpty() ? 0 : hit * 100 / me.meetLabs.size();
    }

    // ---------------------------------------------------------------- state helpers

    private User newUser(String mobile, JSONObject p) throws JSONException {
        User u = new User(String.valueOf(10001 + users.size()));
        u.info.put("userid", u.id);
        for (String k : new String[]{"token", "title", "disturbStartTime", "disturbEndTime", "zfb", "zfbname", "wx", "wxname", "deviceAlias"}) {
            u.info.put(k, "");
        }
        for (String k : new String[]{"age", "height", "weight"}) {
            u.info.put(k, 0);
        }
        for (String k : new String[]{"isReal", "isPrivate", "isDisturb", "isHide", "isSeting", "isLabel", "isMeet"}) {
            u.info.put(k, false);
        }
        u.info.put("mobile", mobile);
        u.info.put("nickname", p.optString("nickname"));
        u.info.put("avatar", p.optString("avatar"));
        u.info.put("sex", (int) num(p, "sex"));
        u.info.put("imUid", u.id);
        u.info.put("imPwd", hex(12));
        u.inviter = p.optString("fuserid");
        users.put(u.id, u);
        EMImServer.createAccount(u.id, u.info.optString("imPwd"));
        return u;
    }

    private void sms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号不正确");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
        codes.remove(phone);
    }

    /** Interaction notice (circle 106): 1 comment, 2 reply, 3 like, 4 follow, 5 wish sign-up. */
    private void notice(User to, User from, int type, Post d, String content) {
        notices.add(o("id", seq++, "toUserid", to.id, "type", type, "dyType", d == null ? 0 : d.type,
                "dynamicId", d == null ? 0 : d.id, "fromUserid", from.id, "fromNickname", from.s("nickname"),
                "fromAvatar", from.s("avatar"), "content", content, "createTime", now(), "isRead", false,
                "dyContent", d == null ? "" : d.type == 2 ? d.title : d.content,
                "dyImg", d == null || d.res.length() == 0 ? "" : d.res.optJSONObject(0).optString("vurl")));
    }

    /**
     * IM notices, sent as the real server does through the IM: friend requests and answers (channel d_notify,
     * action 101 request / 102 agreed / 103 refused, about = the other user), CMD messages (108 new reply,
     * 701 refresh own info, 901 banned), meet notices (d_meet_notify) and system notices (d_sys).
     */
    void im(String to, String channel, int action, User about, String text) {
        EMMessage m;
        if ("cmd".equals(channel)) {
            m = EMMessage.createSendMessage(EMMessage.Type.CMD);
            m.addBody(new EMCmdMessageBody(String.valueOf(action)));
            m.setFrom(Constant.D_SYS);
        } else {
            if (text.isEmpty() && about != null) {
                text = about.s("nickname") + (action == 102 ? "同意了你的好友请求" : action == 103 ? "拒绝了你的好友请求" : "叮了你一下");
            }
            m = EMMessage.createTxtSendMessage(text, to);
            m.setFrom(channel);
        }
        m.setTo(to);
        m.setAttribute(Constant.ACTION, String.valueOf(action));
        m.setAttribute(Constant.USER_NAME, about == null ? "系统消息" : about.s("nickname"));
        m.setAttribute(Constant.HEAD_IMAGE_URL, about == null ? "" : about.s("avatar"));
        if (about != null) {
            User me = users.get(to);
            boolean located = !Double.isNaN(me.lat) && !Double.isNaN(about.lat);
            m.setAttribute(Constant.USER, o("userid", about.id, "nickname", about.s("nickname"), "avatar", about.s("avatar"),
                    "age", about.info.optInt("age"), "sex", about.info.optInt("sex"), "height", about.info.optInt("height"),
                    "weight", about.info.optInt("weight"), "match", match(me, about), "action", action,
                    "tip", action == 101 ? text : "", "latitude", located ? about.lat : 0, "longitude", located ? about.lng : 0,
                    "distance", located ? String.format(Locale.US, "%.1fkm", meters(me.lat, me.lng, about.lat, about.lng) / 1000) : "")
                    .toString());
        }
        EMImServer.deliver(m);
    }

    /** Once per pair: tells a user that someone close by has the labels they want to meet. */
    private void meetNotice(User to, User about) {
        if (match(to, about) > 0 && !about.b("isHide") && met.add(to.id + ">" + about.id)) {
            im(to.id, Constant.D_MEET_NOTIFY, 0, about, about.s("nickname") + "就在你附近，和你期望的很配");
        }
    }

    void ledger(User u, String title, double money) {
        u.ledger.add(o("title", title, "money", money(money), "createTime", now()));
    }

    private boolean removeRequest(String from, String to) {
        for (Iterator<String[]> it = friendRequests.iterator(); it.hasNext(); ) {
            String[] r = it.next();
            if (r[0].equals(from) && r[1].equals(to)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private boolean visible(Post d, User viewer) {
        User a = users.get(d.userid);
        if (viewer == null) {
            return !a.b("isPrivate");
        }
        return !a.blacks.contains(viewer.id) && !viewer.blacks.contains(a.id)
                && (!a.b("isPrivate") || a == viewer || viewer.friends.contains(a.id));
    }

    private JSONObject join(Post d, String userid) {
        for (JSONObject j : d.joins) {
            if (j.optString("userid").equals(userid)) {
                return j;
            }
        }
        return null;
    }

    private List<User> fans(User u) {
        List<User> out = new ArrayList<>();
        for (User f : users.values()) {
            if (f.follows.contains(u.id)) {
                out.add(f);
            }
        }
        return out;
    }

    private static List<String> ids(List<User> list) {
        List<String> out = new ArrayList<>();
        for (User u : list) {
            out.add(u.id);
        }
        return out;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts.values());
        Collections.reverse(list);
        return list;
    }

    private User user(JSONObject p, String key) {
        User u = users.get(p.optString(key));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return u;
    }

    private Post post(JSONObject p, String key) {
        Post d = posts.get(p.optInt(key));
        if (d == null) {
            throw new Fail(1, "该内容已被删除");
        }
        return d;
    }

    private User byKey(String key, String value) {
        for (User u : users.values()) {
            if (!value.isEmpty() && value.equals(u.s(key))) {
                return u;
            }
        }
        return null;
    }

    private User byOpenid(String openid) {
        for (User u : users.values()) {
            if (!openid.isEmpty() && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    private boolean vip(User u) {
        return u.vipEnd > now();
    }

    // ---------------------------------------------------------------- small utilities

    private static JSONObject ok(String msg, Object... items) {
        JSONArray data = items.length == 1 && items[0] instanceof JSONArray ? (JSONArray) items[0] : new JSONArray(Arrays.asList(items));
        return o("code", 0, "msg", msg, "data", data);
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                j.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    private static double num(JSONObject p, String key) {
        try {
            return Double.parseDouble(p.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A list of ints sent as a JSON array, or as its text (the app puts java.util.List values into JSONObject). */
    private static List<Integer> ints(Object value) {
        JSONArray a = jsonArray(value);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optInt(i));
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, int from) {
        from = Math.max(0, Math.min(from, list.size()));
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private static JSONArray jsonArray(Object value) {
        try {
            return value instanceof JSONArray ? (JSONArray) value : value instanceof String ? new JSONArray((String) value) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String pic(String name) {
        return base + "/pic/" + name + ".png";
    }

    /** A solid picture in the colour data.json gives it ("pictures"), so screens tell them apart. */
    private byte[] picture(String name) throws IOException {
        String color = conf.optJSONObject("pictures").optString(name, null);
        if (color == null) {
            return null;
        }
        int w = 360, h = 240;
        int[] px = new int[w * h];
        Arrays.fill(px, Integer.parseInt(color.substring(1), 16));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
