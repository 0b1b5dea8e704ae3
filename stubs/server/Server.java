// Stand-in for the shop's API server: every HttpService endpoint, the web pages the app opens, images, Qiniu-style
// uploads and the update file, over a small HTTP/1.1 loop (the JDK HttpServer refuses the raw "{" of getnoworder), with
// in-memory state seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Server {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8", AK = "shop-ak";
    final Path dir;
    final Db db;
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> likes = new HashSet<>();
    final Random rnd = new Random();
    final long started = System.currentTimeMillis() / 1000;
    int seq = 100000;
    Q q;

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shop-server] listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** Serves on loopback (port 0: a free one) from daemon threads; returns the port. */
    public static int start(int port) throws IOException {
        Server sv = new Server(Paths.get("stubs", "server"));
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try { while (true) { Socket s = ss.accept(); daemon(() -> sv.serve(s)); } } catch (IOException ignored) { }
        });
        return ss.getLocalPort();
    }

    static void daemon(Runnable r) { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); t.start(); }

    Server(Path dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.json"))) { db = G.fromJson(r, Db.class); }
        for (Order o : db.orders) {
            if (o.accept_name == null) snapshot(o, find(db.addrs, a -> a.id == o.addr));
            for (Good g : o.goods) { Product p = product(g.pid); g.title = p.title; g.pic = p.pic; }
        }
    }

    // ---------------------------------------------------------------- data
    static class User { int id; String username, mobile, password, sex = "", user_head, message = "", registrationid, qq, weixin; }
    static class Cat { int id, pid, link_id; String name = "", title = "", icon, model = ""; }
    static class Product { int id, uid, cat, stock, sale, view, focus, freight, level; String title, price, channel = "", pic, product_url, shop_url, desc; List<String> pics; JsonObject suk; long create = 1714500000000L; }
    static class Row { int id, uid, pid, qty; String type = ""; }
    static class Region { int id, parent_id, sort; String name; }
    static class Addr { int id, uid, province, city, county, is_default; String accept_name, mobile, zip, addr; }
    static class Order { int id, uid, seller, addr, status = 1, pay_status, delivery_status, is_del, payment; double amount, freight;
        String order_no, user_remark = "", express_no, expressname, accept_name, mobile, zip, address, province, city, county, create, pay_time, charge, channel; List<Good> goods = new ArrayList<>(); }
    static class Good { int id, pid, qty, is_comment; String title, pic, type = ""; double unit_price; JsonObject review; }
    static class Shop { int id, owner, city, city_group, type, focus; String name, icon, address, hours, lnglat, moeny, mobile, txt_image; List<String> pics, keywords; }
    static class LCoupon { int id, shop, moeny, use_max, user_get_max; float discount; String title, descript, start_time, end_time, pic; }
    static class Card { int id, coupon, uid, status; String card_no; long create = 1714500000000L; }
    static class SCoupon { int id, owner, deduction, deduction_must, postage; String title, rules, start_time, end_time; }
    static class Kill { int id, start, end; List<KItem> items; }
    static class KItem { int pid, stock, sold; String price, price2; }
    static class Question { int id, uid, cat, view; String title, detail = "", pics = "", create, update; }
    static class Answer { int id, qid, uid, anonymous; String content, create; List<String> imgs = new ArrayList<>(); }
    static class Reply { int id, aid, uid; String message, create; }
    static class Opinion { int id, uid; String title, content, admin_content = "", create; }
    static class Release { int version_android, required_android; String msg_android; }
    static class Db {
        String service; Release release; List<User> users; List<Region> regions; List<Addr> addrs; List<Cat> cats; List<Product> products;
        List<Row> cart, colls; List<Order> orders; List<Shop> shops; List<LCoupon> lcoupons; List<Card> cards, held; List<SCoupon> scoupons;
        List<Kill> kills; List<Question> questions; List<Answer> answers; List<Reply> replies; List<Opinion> opinions;
        List<Map<String, String>> applications = new ArrayList<>();
    }

    // ---------------------------------------------------------------- plumbing
    static class Err extends RuntimeException { final String code; Err(String code, String msg) { super(msg); this.code = code; } }
    static class Out { int status; String type; byte[] body; Map<String, String> headers = new HashMap<>();
        Out(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; } }
    static class Q {
        String path, base, sid, cookie; boolean xhr; User u; JsonObject json;
        Map<String, String> p = new HashMap<>(); Map<String, byte[]> files = new HashMap<>();
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
    }

    void serve(Socket so) {
        try (Socket s = so; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                Map<String, List<String>> h = new HashMap<>();
                for (String l; !(l = line(in)).isEmpty(); )
                    h.computeIfAbsent(l.substring(0, l.indexOf(':')).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(l.substring(l.indexOf(':') + 1).trim());
                byte[] body = "chunked".equalsIgnoreCase(first(h, "transfer-encoding")) ? chunked(in) : in.readNBytes(num(first(h, "content-length")));
                Q r = new Q();
                Out o = handle(r, line.split(" ")[1], h, body);
                StringBuilder b = new StringBuilder("HTTP/1.1 " + o.status + (o.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + o.type + "\r\nContent-Length: " + o.body.length + "\r\n");
                if (r.cookie != null) o.headers.put("Set-Cookie", r.cookie);
                o.headers.forEach((k, v) -> b.append(k).append(": ").append(v).append("\r\n"));
                out.write(b.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write(o.body);
                out.flush();
                if ("close".equalsIgnoreCase(first(h, "connection"))) return;
            }
        } catch (IOException | RuntimeException ignored) { }
    }

    static String first(Map<String, List<String>> h, String k) { List<String> l = h.get(k); return l == null ? "" : l.get(0); }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) { if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8); if (c != '\r') b.write(c); }
        return b.toString(StandardCharsets.UTF_8);
    }

    static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
        while (!line(in).isEmpty()) { }
        return b.toByteArray();
    }

    Out handle(Q r, String target, Map<String, List<String>> h, byte[] body) {
        try {
            read(r, target, h, body);
            synchronized (this) {
                for (String c : h.getOrDefault("cookie", List.of()))
                    for (String kv : c.split(";")) if (kv.trim().startsWith("SID=") && sessions.containsKey(kv.trim().substring(4))) r.sid = kv.trim().substring(4);
                q = r;
                r.u = r.sid == null ? null : user(sessions.get(r.sid));
                return route();
            }
        } catch (Err e) {
            return env(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return env("500", "500", null);
        }
    }

    void read(Q r, String target, Map<String, List<String>> h, byte[] body) {
        int qm = target.indexOf('?');
        r.path = URLDecoder.decode((qm < 0 ? target : target.substring(0, qm)).replace("+", "%2B"), StandardCharsets.UTF_8).trim().replaceAll("/{2,}", "/");
        if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        r.xhr = "XMLHttpRequest".equals(first(h, "x-requested-with"));
        r.base = "http://" + first(h, "host") + "/";
        form(qm < 0 ? null : target.substring(qm + 1), r.p);
        String ct = first(h, "content-type");
        if (ct.startsWith("application/json") && body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            r.json.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString()); });
        } else if (ct.startsWith("multipart/form-data")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                String head = part.substring(0, i), val = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                if (head.contains("filename=")) r.files.put(n.group(1), val.getBytes(StandardCharsets.ISO_8859_1));
                else r.p.put(n.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else form(new String(body, StandardCharsets.UTF_8), r.p);
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Out env(String errno, String errmsg, Object data) {
        Map<String, Object> m = m("errno", errno, "errmsg", errmsg);
        if (data != null) m.put("data", data);
        return new Out(200, JSON, G.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static Out raw(int status, Object o) { return new Out(status, JSON, G.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    Out rawModel(Supplier<Object> f) {
        try { Object d = f.get(); return raw(200, m("errno", 0, "errmsg", "", "data", d)); }
        catch (Err e) { return raw(200, m("errno", Integer.parseInt(e.code), "errmsg", e.getMessage())); }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Err err(String msg) { return new Err("1", msg); }
    static <T> T need(T t, String msg) { if (t == null) throw err(msg); return t; }
    static <T> T find(List<T> l, Predicate<T> f) { for (T t : l) if (f.test(t)) return t; return null; }
    static <T> List<T> all(List<T> l, Predicate<T> f) { return l.stream().filter(f).collect(Collectors.toList()); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }
    String hex() { return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE); }
    User me() { if (q.u == null) throw new Err("1001", "请先登录"); return q.u; }
    User user(int id) { return find(db.users, u -> u.id == id); }
    Product product(int id) { return find(db.products, p -> p.id == id); }
    Cat cat(int id) { return find(db.cats, c -> c.id == id); }
    String img(String f) { return f == null ? null : f.startsWith("http") ? f : q.base + "files/" + f; }

    Map<String, Object> page(List<?> list, int page) {
        int per = 10, pg = Math.max(page, 1), from = Math.min((pg - 1) * per, list.size());
        return m("currentPage", pg, "totalPages", (list.size() + per - 1) / per, "numsPerPage", per, "count", list.size(),
                "data", new ArrayList<>(list.subList(from, Math.min(from + per, list.size()))));
    }

    String[] match(String re) {
        Matcher x = Pattern.compile(re).matcher(q.path);
        if (!x.matches()) return null;
        String[] g = new String[x.groupCount() + 1];
        for (int i = 0; i < g.length; i++) g[i] = x.group(i);
        return g;
    }

    // ---------------------------------------------------------------- routes
    Out route() throws IOException {
        String[] g;
        if (!q.files.isEmpty() && q.p.containsKey("token")) return upload();
        // The update file is a short line of text naming the requested path, not an installable
        // Android package.
        if (q.path.startsWith("/download/"))
            return new Out(200, "application/vnd.android.package-archive", ("shop app stand-in package " + q.path).getBytes(StandardCharsets.UTF_8));
        if (q.path.equals("/pay/notify")) return payNotice();
        Object d = api();
        if (d instanceof Out) return (Out) d;
        if (d != null) return env("0", "", d);
        String key = q.path.startsWith("/data/") ? q.path.substring(6) : q.path.substring(1);
        if (uploads.containsKey(key)) {
            String t = URLConnection.guessContentTypeFromName(key);
            return new Out(200, t == null ? "image/jpeg" : t, uploads.get(key));
        }
        if ((g = match("/(?:files|data)/([\\w.-]+)")) != null && Files.exists(dir.resolve("files").resolve(g[1])))
            return new Out(200, "image/png", Files.readAllBytes(dir.resolve("files").resolve(g[1])));
        return q.xhr ? env("404", "接口不存在", null) : html(404, "页面不存在", "<p>" + esc(q.path) + "</p>" + btn("返回", m("type", "#back")));
    }

    Object api() {
        String[] g;
        switch (q.path) {
            case "/uc/public/login": return login();
            case "/uc/public/verifycodesend": return sendCode();
            case "/uc/public/smsVerifycode": code(q.s("mobile"), q.s("sms_type"), q.s("verifycode"));
                sms.put(q.s("mobile") + "|" + q.s("sms_type") + "|ok", "1"); return "验证成功";
            case "/uc/public/smsreg": return register(q.s("mobile"), q.s("mobile"), true);
            case "/uc/public/register":
                if (!q.s("password").equals(q.s("password2"))) throw err("两次密码不一致");
                return register(q.s("username"), q.s("mobile"), false);
            case "/uc/public/appforgot": return forgot();
            case "/uc/public/logout": if (q.sid != null) sessions.remove(q.sid); q.cookie = "SID=; Path=/"; return "退出成功";
            case "/uc/user/index": return index();
            case "/uc/user/updateuser": return updateUser();
            case "/uc/user/updatepassword": return updatePassword();
            case "/uc/user/easeuser": return ease();
            case "/uc/index/qiniutoken": return raw(200, m("errno", 0, "errmsg", "", "data", qiniuToken()));
            case "/uc/user/cartnum": return m("count", q.u == null ? 0 : cartCount(q.u));
            case "/second/index/category": return q.i("page") > 1 ? List.of() : nodes(q.i("pid"), 0);
            case "/second/index/getcategorynext": return q.i("page") > 1 ? List.of() : nodes(q.i("pid"), 1);
            case "/second/localshop/category": return nodes(-1, 2);
            case "/second/foucs": return like("p", need(product(q.i("id")), "商品不存在").id);
            case "/second/foucs/coupon": return like("s", need(find(db.shops, s -> s.id == q.i("id")), "商家不存在").id);
            case "/second/foucs/viewadd": return "" + ++need(product(q.i("id")), "商品不存在").view;
            case "/yumallseckill": return seckill();
            case "/onwer": return owner();
            case "/uc/cart/addcart": return addCart();
            case "/uc/cart/index": return carts();
            case "/uc/cart/stepper": return stepper();
            case "/uc/cart/delcart": for (Row r : rows(q.s("ids"))) db.cart.remove(r); return m("count", cartCount(me()));
            case "/uc/cart/collcart": for (Row r : rows(q.s("ids"))) { if (coll(r.uid, r.pid) == null) db.colls.add(row(r.uid, r.pid, r.type, 1)); db.cart.remove(r); } return m();
            case "/uc/cart/getorderinfo": return confirm(idsJson());
            case "/uc/cart/getnoworder": return confirm(List.of(nowRow()));
            case "/uc/cart/createorder": return createOrder();
            case "/uc/cart/collectionyu": return collect();
            case "/uc/cart/colllist": { int u = me().id; return page(all(db.colls, r -> r.uid == u).stream().map(this::collItem).collect(Collectors.toList()), q.i("page")); }
            case "/uc/cart/collun": { int u = me().id; db.colls.remove(need(find(db.colls, r -> r.id == q.i("id") && r.uid == u), "收藏不存在")); return "取消收藏成功"; }
            case "/uc/order/desc": { Order o = order(q.i("id")); return m("id", o.id, "order_no", o.order_no, "order_amount", money(o.amount)); }
            case "/uc/pay/pay": return pay();
            case "/uc/order": { String st = q.s("status"); int u = me().id;
                return page(all(db.orders, o -> o.uid == u && in(o, st)).stream().sorted((a, b) -> b.id - a.id).map(this::orderMap).collect(Collectors.toList()), q.i("page")); }
            case "/uc/order/orderdesc": return orderMap(order(q.i("id")));
            case "/uc/order/confirmreceipt": { Order o = order(q.i("id"));
                if (o.delivery_status != 1 || o.status == 4) throw err("订单尚未发货"); o.status = 4; return m(); }
            case "/uc/order/delorder": return deleteOrder();
            case "/uc/order/goodsdesc": return goodsDesc();
            case "/uc/order/comment": return rawModel(this::comment);
            case "/uc/address/getarea": return db.regions.stream().filter(r -> r.parent_id == q.i("pid")).sorted(Comparator.comparingInt(r -> r.sort)).collect(Collectors.toList());
            case "/uc/address/index": return page(addrs(me()), q.i("page"));
            case "/uc/address/addaddr": return saveAddr();
            case "/uc/address/addrisdefault": setDefault(myAddr(q.i("id"))); return m();
            case "/uc/address/deladdr": { Addr a = myAddr(q.i("id")); db.addrs.remove(a);
                if (a.is_default == 1) db.addrs.stream().filter(x -> x.uid == a.uid).findFirst().ifPresent(this::setDefault); return m(); }
            case "/uc/coupon/pullcoupon": return pullShopCoupon();
            case "/uc/coupon/coupon": { SCoupon c = need(find(db.scoupons, x -> x.id == q.i("id")), "优惠券不存在"); return c.title + "：" + c.rules; }
            case "/second/localshop/list": return shops();
            case "/second/localshop/userlist": { int u = me().id; return q.i("page") > 1 ? List.of() : all(db.cards, c -> c.uid == u && c.status == q.i("status")).stream().map(this::cardMap).collect(Collectors.toList()); }
            case "/second/localshop/pull": return pullCard();
            case "/mod/question/sys/updateanswer": return answer();
            case "/mod/question/ajax/ajaxanswercommentspost": return reply();
            case "/mod/question/sys/update": return saveQuestion();
            case "/uc/systemq/add": {
                int u = me().id;
                if (q.s("content").trim().isEmpty()) throw err("请输入反馈内容");
                Opinion o = new Opinion(); o.id = ++seq; o.uid = u; o.title = q.s("title"); o.content = q.s("content"); o.create = now();
                db.opinions.add(o); return "提交成功"; }
            case "/uc/systemq": { int u = me().id; return page(all(db.opinions, o -> o.uid == u).stream().sorted((a, b) -> b.id - a.id)
                    .map(o -> m("id", o.id, "uid", o.uid, "title", o.title, "content", o.content, "admin_content", o.admin_content, "create_time", o.create, "status", o.admin_content.isEmpty() ? 0 : 1)).collect(Collectors.toList()), q.i("page")); }
            case "/uc/user/mypost": {
                if (q.s("username").trim().isEmpty() || q.s("mobile").trim().isEmpty()) throw err("请填写姓名和电话");
                db.applications.add(Map.of("username", q.s("username"), "mobile", q.s("mobile"), "type", q.s("type"), "re_mark", q.s("re_mark"), "time", now()));
                System.out.println("[shop-server] merchant application from " + q.s("username") + " " + q.s("mobile"));
                return "提交成功，我们会尽快与您联系"; }
            case "/uc/download/update": return update();
            case "/": return home();
            case "/uc/about": return html(200, "关于我们", "<p>示例商城：本地生活与网上购物。</p><p>客服电话：" + db.service + "</p>" + btn("返回", m("type", "#back")));
            case "/uc/about/declaraction": return html(200, "用户协议", "<p>注册即表示您同意遵守本商城的服务条款与隐私政策。</p>" + btn("返回", m("type", "#back")));
            case "/uc/address": return addressPage();
        }
        if ((g = match("/(\\d+)(?:-(\\w*))?")) != null) return list(Integer.parseInt(g[1]), g[2] == null ? "" : g[2]);
        if ((g = match("/keywords(?:/(.*))?")) != null) return search(g[1] == null ? "" : g[1]);
        if ((g = match("/p/(\\d+)")) != null) return q.xhr ? detail(Integer.parseInt(g[1])) : productPage(Integer.parseInt(g[1]));
        if ((g = match("/p/(\\d+)\\.html")) != null) return productPage(Integer.parseInt(g[1]));
        if ((g = match("/p/(\\d+)&appdata=1")) != null) return descPage(Integer.parseInt(g[1]));
        if ((g = match("/ext/(\\d+)")) != null) return extPage(Integer.parseInt(g[1]));
        if ((g = match("/uc/(qq|weixin)/login")) != null) return thirdLogin(g[1]);
        if ((g = match("/uc/(qq|weixin)/bing")) != null) return bind(g[1]);
        if ((g = match("/uc/pay/payres/order_no/(.+)")) != null) {
            String no = g[1];
            int u = me().id;
            Order o = need(find(db.orders, x -> x.order_no.equals(no) && x.uid == u), "订单不存在");
            if (o.pay_status != 1) throw err("订单未支付");
            return "支付成功";
        }
        if ((g = match("/mod/question/(\\d+)")) != null) return q.xhr ? questionDetail(Integer.parseInt(g[1])) : questionPage(Integer.parseInt(g[1]));
        if ((g = match("/mod/question/ajax/ajaxanswercomments/answer_id/(\\d+)")) != null) return comments(Integer.parseInt(g[1]));
        if ((g = match("/second/localshop/appshop/id/(\\d+)")) != null) return shopInfo(Integer.parseInt(g[1]));
        if ((g = match("/second/localshop/shop/id/(\\d+)")) != null) return shopPage(Integer.parseInt(g[1]));
        if ((g = match("/uc/about/logistics/no/(.*)")) != null) return logisticsPage(g[1]);
        if ((g = match("/uc/coupon/desc/id/(\\d+)")) != null) return cardPage(Integer.parseInt(g[1]));
        if ((g = match("/uc/coupon/coupon/id/(\\d+)")) != null) return shopCouponPage(Integer.parseInt(g[1]));
        if ((g = match("/dev/(\\w+)")) != null) return dev(g[1]);
        return null;
    }

    // ---------------------------------------------------------------- account
    User byMobile(String mobile) { return find(db.users, u -> mobile.equals(u.mobile)); }

    void open(User u) {
        String sid = hex() + hex();
        sessions.put(sid, u.id);
        q.u = u;
        q.sid = sid;
        q.cookie = "SID=" + sid + "; Path=/";
        if (!q.s("registrationid").isEmpty()) u.registrationid = q.s("registrationid");
    }

    Object login() {
        String n = q.s("username");
        User u = find(db.users, x -> (n.equals(x.username) || n.equals(x.mobile)) && q.s("password").equals(x.password));
        open(need(u, "用户名或密码错误"));
        return m("name", u.username);
    }

    Object sendCode() {
        String mob = q.s("mobile"), t = q.s("type");
        if (!mob.matches("1\\d{10}")) throw err("请输入正确的手机号");
        if (t.equals("1") && byMobile(mob) != null) throw err("该手机号已注册");
        if (t.equals("2") && byMobile(mob) == null) throw err("该手机号未注册");
        // No SMS is sent. The six-digit code is only printed to stdout and kept in sms under
        // "mobile|type", where /dev/sms can read it back.
        String c = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mob + "|" + t, c);
        sms.remove(mob + "|" + t + "|ok");
        System.out.println("[shop-server] sms code " + c + " for " + mob + " type " + t);
        return "验证码已发送";
    }

    void code(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile + "|" + type))) throw err("验证码错误");
    }

    Object register(String name, String mob, boolean bySms) {
        if (bySms) code(mob, "1", q.s("verifycode"));
        if (!mob.matches("1\\d{10}")) throw err("请输入正确的手机号");
        if (q.s("password").length() < 6) throw err("密码不能少于6位");
        if (byMobile(mob) != null || find(db.users, u -> name.equals(u.username)) != null) throw err("该用户已注册");
        User u = new User();
        u.id = ++seq; u.username = name; u.mobile = mob; u.password = q.s("password"); u.registrationid = q.s("registrationid");
        db.users.add(u);
        sms.remove(mob + "|1");
        return m("name", u.username);
    }

    Object forgot() {
        String mob = q.s("mobile");
        code(mob, "2", q.s("verifycode"));
        if (q.s("password").length() < 6) throw err("密码不能少于6位");
        need(byMobile(mob), "该手机号未注册").password = q.s("password");
        sms.remove(mob + "|2");
        return "密码已重置";
    }

    Object thirdLogin(String way) {
        String id = q.s("openid");
        User u = id.isEmpty() ? null : find(db.users, x -> id.equals(way.equals("qq") ? x.qq : x.weixin));
        if (u == null) return m("loginType", "0", "msg", "请绑定手机号");
        open(u);
        return m("loginType", "1", "msg", "登录成功");
    }

    Object bind(String way) {
        String mob = q.s("mobile");
        if (!sms.containsKey(mob + "|3|ok")) throw err("请先验证手机号");
        if (q.s("openid").isEmpty()) throw err("授权信息缺失");
        User u = byMobile(mob);
        if (u == null) {
            u = new User();
            u.id = ++seq; u.mobile = mob; u.password = q.s("passsword"); u.sex = q.s("sex"); u.user_head = q.s("user_head");
            String n = q.s("username");
            u.username = n.isEmpty() || find(db.users, x -> n.equals(x.username)) != null ? mob : n;
            db.users.add(u);
        }
        if (way.equals("qq")) u.qq = q.s("openid"); else u.weixin = q.s("openid");
        sms.remove(mob + "|3"); sms.remove(mob + "|3|ok");
        open(u);
        return "绑定成功";
    }

    Object index() {
        User u = q.u;
        List<Order> os = u == null ? List.of() : all(db.orders, o -> o.uid == u.id);
        return m("orderunpay", all(os, o -> in(o, "0")).size(), "orderunsend", all(os, o -> in(o, "1")).size(),
                "ordersend", all(os, o -> in(o, "2")).size(), "orderend", all(os, o -> in(o, "3")).size(),
                "couponun", u == null ? 0 : all(db.cards, c -> c.uid == u.id && c.status == 0).size(), "service", db.service,
                "info", u == null ? null : m("user_id", "" + u.id, "username", u.username, "user_head", img(u.user_head), "mobile", u.mobile, "sex", u.sex, "message", 0));
    }

    Object updateUser() {
        User u = me();
        if (q.p.containsKey("username")) {
            String n = q.s("username").trim();
            if (n.isEmpty()) throw err("用户名不能为空");
            if (find(db.users, x -> x != u && n.equals(x.username)) != null) throw err("用户名已存在");
            u.username = n;
        }
        if (q.p.containsKey("sex")) u.sex = q.s("sex");
        if (q.p.containsKey("user_head")) u.user_head = q.s("user_head");
        return "修改成功";
    }

    Object updatePassword() {
        User u = me();
        if (!u.password.equals(q.s("oldpassword"))) throw err("原密码错误");
        if (q.s("password").length() < 6) throw err("密码不能少于6位");
        u.password = q.s("password");
        return m();
    }

    Object ease() {
        User u = me();
        if (q.s("admin_id").isEmpty()) return m("id", u.id, "uid", u.id, "username", "u" + u.id, "password", "ease" + u.id);
        String id = q.s("admin_id").replaceFirst("^u", "");
        User a = need(id.matches("\\d+") ? user(Integer.parseInt(id)) : null, "商家不存在");
        return m("username", "u" + a.id, "password", "", "admin", m("username", a.username, "user_head", img(a.user_head), "mobile", a.mobile));
    }

    // ---------------------------------------------------------------- uploads (Qiniu form upload)
    String qiniuToken() {
        // The token keeps Qiniu's form: access key, signature and URL-safe Base64 upload policy,
        // joined by colons. The signature, though, is the hex String.hashCode of the key plus
        // policy, not Qiniu's HMAC-SHA1 with a secret key, so only this server's upload check
        // accepts it.
        String policy = Base64.getUrlEncoder().encodeToString(G.toJson(m("scope", "shop", "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return AK + ":" + sign(policy) + ":" + policy;
    }

    static String sign(String policy) { return Integer.toHexString((AK + policy).hashCode()); }

    Out upload() {
        String[] t = q.s("token").split(":");
        Out o;
        long deadline = 0;
        try { deadline = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject().get("deadline").getAsLong(); }
        catch (RuntimeException ignored) { }
        byte[] f = q.files.values().iterator().next();
        // Only the token's shape, this server's own signature and the deadline in seconds are
        // checked. The policy's scope is never compared with anything, unlike Qiniu, which stores
        // only where the scope allows. A policy that cannot be parsed leaves the deadline at 0, so
        // the token is refused.
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(sign(t[2])) || deadline < System.currentTimeMillis() / 1000) o = raw(401, m("error", "bad token"));
        else {
            // When no key is given, Qiniu names the file by its content hash. This stub picks a
            // random hex key instead, so the same bytes uploaded twice are stored under two keys.
            String key = q.s("key").isEmpty() ? hex() : q.s("key");
            uploads.put(key.replaceAll("^/+", "").replaceAll("/{2,}", "/"), f);
            // Qiniu's hash is its etag, a Base64 digest built from SHA-1 hashes of the file's
            // blocks. Here it is the hex Arrays.hashCode of the bytes, so it matches no hash the
            // Qiniu SDK computes.
            o = raw(200, m("key", key, "hash", Integer.toHexString(Arrays.hashCode(f))));
        }
        o.headers.put("X-Reqid", hex());
        return o;
    }

    // ---------------------------------------------------------------- catalogue
    List<Cat> kids(int pid) { int p = pid == 3463 ? 3549 : pid; return all(db.cats, c -> c.pid == p); }

    List<Object> nodes(int pid, int depth) { return kids(pid).stream().map(c -> node(c, depth)).collect(Collectors.toList()); }

    Map<String, Object> node(Cat c, int depth) {
        return m("id", c.id, "pid", c.pid, "name", c.name, "title", c.title, "icon_url", img(c.icon), "model", c.model, "link_id", c.link_id,
                "data", depth > 0 ? nodes(c.id, depth - 1) : new ArrayList<>());
    }

    Set<Integer> tree(int id) {
        Set<Integer> s = new HashSet<>();
        Deque<Integer> d = new ArrayDeque<>(List.of(id == 3463 ? 3549 : id));
        while (!d.isEmpty()) {
            int c = d.pop();
            if (!s.add(c)) continue;
            Cat k = cat(c);
            if (k != null && k.link_id > 0) d.push(k.link_id);
            for (Cat x : db.cats) if (x.pid == c) d.push(x.id);
        }
        return s;
    }

    static double base(Product p) {
        if (p.price == null) return 0;
        return Double.parseDouble(p.price.contains("{") ? JsonParser.parseString(p.price).getAsJsonObject().get("present_price").getAsString() : p.price);
    }

    Map<String, JsonObject> skus(Product p) {
        Map<String, JsonObject> r = new HashMap<>();
        if (p.suk != null) walk(p.suk.getAsJsonArray("data"), new ArrayList<>(), r);
        return r;
    }

    void walk(JsonArray a, List<String> path, Map<String, JsonObject> out) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            path.add(o.get("name").getAsString());
            JsonElement ch = o.get("ch");
            if (ch != null && ch.isJsonArray() && ch.getAsJsonArray().size() > 0) walk(ch.getAsJsonArray(), path, out);
            else out.put(new TreeSet<>(path).toString(), o);
            path.remove(path.size() - 1);
        }
    }

    JsonObject leaf(Product p, String type) {
        if (p.suk == null) return null;
        return need(skus(p).get(new TreeSet<>(Arrays.asList(type.split(","))).toString()), "请选择商品规格");
    }

    double unit(Product p, String type) { JsonObject l = leaf(p, type); return l == null ? base(p) : Double.parseDouble(l.get("sku_price").getAsString()); }
    int avail(Product p, String type) { JsonObject l = leaf(p, type); return l == null ? p.stock : num(l.get("sku_stock").getAsString()); }
    int stock(Product p) { return p.suk == null ? p.stock : skus(p).values().stream().mapToInt(l -> num(l.get("sku_stock").getAsString())).sum(); }

    void take(Product p, String type, int n) {
        JsonObject l = leaf(p, type);
        if (l == null) p.stock -= n; else l.addProperty("sku_stock", "" + (num(l.get("sku_stock").getAsString()) - n));
        p.sale += n;
    }

    static boolean sameType(String a, String b) {
        return a.equals(b) || new TreeSet<>(Arrays.asList(a.split(","))).equals(new TreeSet<>(Arrays.asList(b.split(","))));
    }

    String priceText(Product p) { return p.price == null ? "" : money(base(p)); }

    Map<String, Object> item(Product p) {
        String pic = img(p.pic);
        return m("id", p.id, "title", p.title, "price", p.price, "level_yumall", p.level, "channel_type", p.channel, "focus_count", p.focus,
                "view", p.view, "product_picture", pic, "cover_id", pic, "conver_id", pic, "product_url", p.product_url, "shop_url", p.shop_url,
                "is_foucs", q.u != null && likes.contains("p|" + q.u.id + "|" + p.id) ? "1" : "0", "create_time", p.create, "uid", "" + p.uid,
                "category_id", p.cat, "shop_name", user(p.uid).username, "description", p.desc, "attach", p.sale);
    }

    List<Object> sorted(List<Product> l, String sort) {
        Comparator<Product> c = sort.equals("4") ? Comparator.comparingDouble(Server::base).reversed() : sort.equals("5") ? Comparator.comparingDouble(Server::base)
                : sort.equals("6") ? Comparator.comparingInt((Product p) -> p.sale).reversed() : Comparator.comparingInt((Product p) -> p.id);
        return l.stream().sorted(c).map(this::item).collect(Collectors.toList());
    }

    Object list(int id, String sort) {
        Set<Integer> t = tree(id);
        if (tree(3549).contains(id == 3463 ? 3549 : id)) return page(all(db.questions, x -> t.contains(x.cat)).stream()
                .sorted((a, b) -> b.id - a.id).map(this::questionItem).collect(Collectors.toList()), q.i("page"));
        return page(sorted(all(db.products, p -> t.contains(p.cat)), sort), q.i("page"));
    }

    Object search(String key) {
        String sort = q.s("sort"), ch = q.s("channel"), cid = q.s("category_id");
        Set<Integer> in = cid.isEmpty() ? null : tree(num(cid));
        return page(sorted(all(db.products, p -> p.price != null && (in == null || in.contains(p.cat))
                && (sort.equals("10") ? key.equals(p.channel) : q.s("isshop").equals("2") ? user(p.uid).username.contains(key) : p.title.toLowerCase().contains(key.toLowerCase()))
                && (sort.equals("10") || ch.isEmpty() || ch.equals(p.channel))), sort), q.i("page"));
    }

    Object detail(int id) {
        Product p = need(product(id), "商品不存在");
        p.view++;
        return m("real_freight", "" + p.freight, "info", m("id", p.id, "uid", p.uid, "category_id", p.cat, "title", p.title, "price", p.price,
                "description", p.desc, "product_sale", p.sale, "view", p.view, "focus_count", p.focus, "pics", pics(p), "suk", p.suk == null ? "" : p.suk.toString(),
                "total_stock", stock(p), "iscollestion", q.u != null && coll(q.u.id, p.id) != null, "channel_type", p.channel, "level_yumall", p.level,
                "product_url", p.product_url, "shop_url", p.shop_url, "freight", "" + p.freight, "create_time", p.create));
    }

    List<String> pics(Product p) { return (p.pics == null ? List.of(p.pic) : p.pics).stream().map(this::img).collect(Collectors.toList()); }

    Object like(String kind, int id) {
        String k = kind + "|" + me().id + "|" + id;
        boolean on = likes.add(k);
        if (!on) likes.remove(k);
        if (kind.equals("p")) product(id).focus += on ? 1 : -1;
        else find(db.shops, s -> s.id == id).focus += on ? 1 : -1;
        return on ? "点赞成功" : "取消点赞成功";
    }

    Object seckill() {
        long t = System.currentTimeMillis() / 1000 - started;
        if (q.i("id") == 0) return db.kills.stream().filter(k -> t < k.end).map(k -> m("id", k.id, "title", killTitle(k), "status", t < k.start ? 1 : 0)).collect(Collectors.toList());
        Kill k = need(find(db.kills, x -> x.id == q.i("id")), "秒杀场次不存在");
        int st = t < k.start ? 1 : t < k.end ? 0 : -1;
        return m("id", k.id, "title", killTitle(k), "status", st, "timecut", Math.max(0, (st == 1 ? k.start : k.end) - t),
                "data", q.i("page") > 1 ? List.of() : k.items.stream().map(i -> { Product p = product(i.pid); String pic = img(p.pic);
                    return m("id", p.id, "product_id", "" + p.id, "title", p.title, "conver_id", pic, "price", i.price, "price2", i.price2,
                            "progress", (float) i.sold / i.stock, "url", "/p/" + p.id); }).collect(Collectors.toList()));
    }

    String killTitle(Kill k) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        return f.format(new Date((started + k.start) * 1000)) + "-" + f.format(new Date((started + k.end) * 1000));
    }

    Object owner() {
        User s = need(user(q.i("onwerid")), "店铺不存在");
        SCoupon c = find(db.scoupons, x -> x.owner == s.id);
        Card h = c == null || q.u == null ? null : find(db.held, x -> x.coupon == c.id && x.uid == q.u.id);
        Map<String, Object> r = page(all(db.products, p -> p.uid == s.id && p.price != null).stream().map(p -> m("id", p.id, "title", p.title,
                "conver_id", img(p.pic), "cover_id", img(p.pic), "price", priceText(p), "attach", p.sale)).collect(Collectors.toList()), q.i("page"));
        r.put("onwerdesc", m("id", "" + s.id, "user_head", img(s.user_head), "username", s.username, "message", s.message, "mobile", s.mobile));
        r.put("onwer", m("id", "" + s.id, "uid", "" + s.id, "name", s.username, "mobile", s.mobile, "head", img(s.user_head)));
        if (c != null) r.put("coupon", m("id", c.id, "title", c.title, "rules", c.rules, "deduction", c.deduction, "deduction_must", c.deduction_must,
                "postage", c.postage, "start_time", c.start_time, "end_time", c.end_time, "admin_id", "" + s.id));
        if (h != null) r.put("coupon_user", m("id", h.id, "uid", "" + h.uid, "coupon_id", "" + c.id, "status", h.status, "title", c.title, "admin_id", "" + s.id));
        return r;
    }

    Object pullShopCoupon() {
        User u = me();
        SCoupon c = need(find(db.scoupons, x -> x.id == q.i("id")), "优惠券不存在");
        if (find(db.held, x -> x.coupon == c.id && x.uid == u.id) != null) throw err("您已领取过该优惠券");
        Card h = new Card(); h.id = ++seq; h.coupon = c.id; h.uid = u.id; h.create = System.currentTimeMillis();
        db.held.add(h);
        return "领取成功";
    }

    Object update() {
        Release r = db.release;
        if (!q.s("type").equals("1") || r.version_android <= q.i("version")) throw err("暂无更新");
        return m("id", 1, "version_android", r.version_android, "url_android", q.base + "download/shop-" + r.version_android + ".apk",
                "msg_android", r.msg_android, "required_android", r.required_android);
    }

    // ---------------------------------------------------------------- cart and orders
    Row row(int uid, int pid, String type, int qty) { Row r = new Row(); r.id = ++seq; r.uid = uid; r.pid = pid; r.type = type; r.qty = qty; return r; }
    Row cartRow(int uid, int pid, String type) { return find(db.cart, r -> r.uid == uid && r.pid == pid && sameType(r.type, type)); }
    Row coll(int uid, int pid) { return find(db.colls, r -> r.uid == uid && r.pid == pid); }
    int cartCount(User u) { return all(db.cart, r -> r.uid == u.id).stream().mapToInt(r -> r.qty).sum(); }

    Object addCart() {
        User u = me();
        Product p = need(product(q.i("product_id")), "商品不存在");
        if (p.price == null || p.product_url != null) throw err("该商品不能加入购物车");
        int n = q.i("qty");
        if (n < 1) throw err("数量不能小于1");
        Row r = cartRow(u.id, p.id, q.s("type"));
        if ((r == null ? 0 : r.qty) + n > avail(p, q.s("type"))) throw err("库存不足");
        if (r == null) db.cart.add(row(u.id, p.id, q.s("type"), n)); else r.qty += n;
        return m("count", cartCount(u));
    }

    Object carts() {
        List<Object> l = new ArrayList<>();
        double total = 0;
        int u = me().id;
        for (Row r : all(db.cart, r -> r.uid == u)) {
            Map<String, Object> g = cartItem(r);
            total += (double) g.get("price");
            l.add(g);
        }
        return m("num", cartCount(q.u), "total", total, "data", l.isEmpty() ? null : l);
    }

    Map<String, Object> cartItem(Row r) {
        Product p = product(r.pid);
        double u = unit(p, r.type);
        return m("id", "" + r.id, "uid", r.uid, "goods_uid", p.uid, "product_id", "" + p.id, "type", r.type, "qty", r.qty, "title", p.title,
                "pic", img(p.pic), "unit_price", u, "price", u * r.qty, "stock", avail(p, r.type), "url", "/p/" + p.id);
    }

    Object stepper() {
        Row r = need(rows(q.s("ids")).stream().findFirst().orElse(null), "购物车中没有该商品");
        int n = q.i("qty");
        if (n < 1) throw err("已达最小值");
        if (n > avail(product(r.pid), r.type)) throw err("库存不足");
        r.qty = n;
        return m("count", cartCount(q.u));
    }

    List<Row> rows(String ids) {
        User u = me();
        List<Row> l = new ArrayList<>();
        for (String id : ids.split("<>")) {
            String[] pt = id.split("\\|\\|", 2);
            Row r = cartRow(u.id, num(pt[0]), pt.length > 1 ? pt[1] : "");
            if (r != null) l.add(r);
        }
        return l;
    }

    List<Row> idsJson() {
        List<Row> l = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(q.s("ids")).getAsJsonArray()) l.addAll(rows(e.getAsString()));
        return l;
    }

    Row nowRow() {
        JsonObject o = JsonParser.parseString(q.s("carnoworder")).getAsJsonObject();
        String type = o.has("type") && !o.get("type").isJsonNull() ? o.get("type").getAsString() : "";
        return need(cartRow(me().id, num(o.get("product_id").getAsString()), type), "购物车中没有该商品");
    }

    Object confirm(List<Row> rows) {
        if (rows.isEmpty()) throw err("请选择商品");
        List<Object> goods = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        double sum = 0, freight = 0;
        for (Row r : rows) {
            Map<String, Object> g = cartItem(r);
            g.put("id", r.id);
            g.put("product_id", r.pid);
            sum += (double) g.get("price");
            freight = Math.max(freight, product(r.pid).freight);
            goods.add(g);
            nums.add(r.qty);
        }
        double off = couponFreight(me().id, product(rows.get(0).pid).uid, sum, freight);
        return m("order_amount", money(sum + freight - off), "real_amount", money(sum), "real_freight", money(freight), "coupon_freight", (int) Math.round(off),
                "nums", nums, "check_goods", goods, "addrlist", addrs(q.u));
    }

    Object createOrder() {
        User u = me();
        Addr a = need(find(db.addrs, x -> x.uid == u.id && x.id == q.i("address")), "请选择收货地址");
        JsonArray gl = q.s("goodslist").isEmpty() ? new JsonArray() : JsonParser.parseString(q.s("goodslist")).getAsJsonArray();
        if (gl.size() == 0) throw err("请选择商品");
        Order o = new Order();
        for (JsonElement e : gl) {
            JsonObject j = e.getAsJsonObject();
            Good g = new Good();
            Product p = need(product(j.get("product_id").getAsInt()), "商品不存在");
            g.id = ++seq; g.pid = p.id; g.qty = j.get("qty").getAsInt(); g.title = p.title; g.pic = p.pic;
            g.type = j.has("type") && !j.get("type").isJsonNull() ? j.get("type").getAsString() : "";
            if (g.qty < 1 || g.qty > avail(p, g.type)) throw err(p.title + " 库存不足");
            g.unit_price = unit(p, g.type);
            o.amount += g.unit_price * g.qty;
            o.freight = Math.max(o.freight, p.freight);
            o.goods.add(g);
        }
        for (Good g : o.goods) {
            take(product(g.pid), g.type, g.qty);
            db.cart.remove(cartRow(u.id, g.pid, g.type));
        }
        o.id = ++seq; o.uid = u.id; o.seller = product(o.goods.get(0).pid).uid; o.create = now();
        o.freight -= couponFreight(u.id, o.seller, o.amount, o.freight);
        o.amount += o.freight;
        o.order_no = "YM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.user_remark = q.s("user_remark");
        snapshot(o, a);
        db.orders.add(o);
        return m("order_id", "" + o.id);
    }

    /** The freight taken off by a postage coupon of the seller that the buyer holds unused, once the goods reach its minimum. */
    double couponFreight(int uid, int seller, double goods, double freight) {
        for (SCoupon c : all(db.scoupons, x -> x.owner == seller && x.postage == 1 && goods >= x.deduction_must))
            if (find(db.held, h -> h.coupon == c.id && h.uid == uid && h.status == 0) != null) return freight;
        return 0;
    }

    void snapshot(Order o, Addr a) {
        o.accept_name = a.accept_name; o.mobile = a.mobile; o.zip = a.zip; o.address = a.addr;
        o.province = region(a.province); o.city = region(a.city); o.county = region(a.county);
    }

    Order order(int id) { int u = me().id; return need(find(db.orders, o -> o.id == id && o.uid == u && o.is_del == 0), "订单不存在"); }

    static boolean in(Order o, String st) {
        if (o.is_del == 1) return false;
        switch (st) {
            case "0": return o.pay_status == 0 && o.status == 1;
            case "1": return o.pay_status == 1 && o.delivery_status == 0;
            case "2": return o.delivery_status == 1 && o.status != 4;
            case "3": return o.status == 4 && o.goods.stream().anyMatch(g -> g.is_comment == 0);
            default: return true;
        }
    }

    Map<String, Object> orderMap(Order o) {
        User s = user(o.seller);
        return m("id", "" + o.id, "order_no", o.order_no, "user_id", o.uid, "nums", o.goods.stream().mapToInt(g -> g.qty).sum(),
                "order_amount", money(o.amount), "real_amount", money(o.amount - o.freight), "real_freight", (int) Math.round(o.freight),
                "payment", o.payment, "pay_status", o.pay_status, "pay_time", o.pay_time, "status", o.status, "delivery_status", o.delivery_status, "is_del", o.is_del,
                "user_remark", o.user_remark, "accept_name", o.accept_name, "mobile", o.mobile, "province", o.province, "city", o.city,
                "county", o.county, "addr", o.address, "zip", o.zip, "create_time", o.create, "goods_uid", o.seller,
                "userdata", m("id", "" + s.id, "username", s.username, "mobile", s.mobile), "voin", m("express_no", o.express_no, "expressname", o.expressname),
                "goods", o.goods.stream().map(g -> goodMap(o, g)).collect(Collectors.toList()));
    }

    Map<String, Object> goodMap(Order o, Good g) {
        Product p = product(g.pid);
        int was = p.price != null && p.price.contains("{") ? (int) Double.parseDouble(JsonParser.parseString(p.price).getAsJsonObject().get("discount_price").getAsString()) : 0;
        return m("id", g.id, "postid", g.id, "order_id", o.id, "product_id", g.pid, "goods_id", g.pid, "title", g.title, "pic", img(g.pic), "type", g.type,
                "unit_price", money(g.unit_price), "price", money(g.unit_price * g.qty), "qty", g.qty, "goods_price", money(g.unit_price),
                "goods_nums", g.qty, "real_price", was, "is_comment", g.is_comment, "url", "/p/" + g.pid, "review", g.review);
    }

    Object deleteOrder() {
        Order o = order(q.i("id"));
        if (q.s("type").equals("cancel")) {
            if (!in(o, "0")) throw err("该订单不能取消");
            o.status = 5;
            for (Good g : o.goods) take(product(g.pid), g.type, -g.qty);
        } else if (o.status != 4 && o.status != 5) throw err("该订单不能删除");
        o.is_del = 1;
        return m();
    }

    Object pay() {
        Order o = order(q.i("order_id"));
        if (!in(o, "0")) throw err("该订单不能支付");
        String ch = q.s("payment").equals("11") ? "alipay" : q.s("payment").equals("12") ? "wx" : null;
        need(ch, "不支持的支付方式");
        o.charge = "ch_" + hex();
        o.channel = ch;
        long t = System.currentTimeMillis() / 1000;
        int amount = (int) Math.round(o.amount * 100);
        Object cred = ch.equals("wx") ? m("object", "credential", "wx", m("appId", "wx_stand_in", "partnerId", "1000000", "prepayId", "wx" + hex(),
                "nonceStr", hex(), "timeStamp", t, "packageValue", "Sign=WXPay", "sign", hex()))
                : m("object", "credential", "alipay", m("orderInfo", "out_trade_no=\"" + o.order_no + "\"&total_fee=\"" + money(o.amount) + "\""));
        return m("id", o.charge, "object", "charge", "created", t, "livemode", false, "paid", false, "refunded", false, "app", "app_stand_in",
                "channel", ch, "order_no", o.order_no, "client_ip", "127.0.0.1", "amount", amount, "amount_settle", amount, "currency", "cny",
                "subject", "订单 " + o.order_no, "body", o.goods.stream().map(g -> g.title).collect(Collectors.joining(",")), "time_expire", t + 7200,
                "amount_refunded", 0, "credential", cred, "metadata", m(), "extra", m(),
                "refunds", m("object", "list", "url", "/v1/charges/" + o.charge + "/refunds", "has_more", false, "data", List.of()));
    }

    Out payNotice() {
        Order o = find(db.orders, x -> x.order_no.equals(q.s("order_no")) && q.s("charge_id").equals(x.charge));
        if (o == null) return new Out(404, "text/plain", "unknown order".getBytes(StandardCharsets.UTF_8));
        if (o.pay_status == 0) {
            o.pay_status = 1; o.status = 2; o.pay_time = now(); o.payment = o.channel.equals("wx") ? 12 : 11;
            System.out.println("[shop-server] order " + o.order_no + " paid by " + o.charge);
        }
        return new Out(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
    }

    Object goodsDesc() {
        int u = me().id;
        for (Order o : all(db.orders, o -> o.uid == u))
            for (Good g : o.goods) if (g.id == q.i("id")) {
                Map<String, Object> r = goodMap(o, g);
                r.put("prom_goods", m("id", g.id, "title", g.title, "pic", img(g.pic), "type", g.type, "product_id", g.pid, "qty", g.qty, "unit_price", money(g.unit_price)));
                return r;
            }
        throw err("订单商品不存在");
    }

    Object comment() {
        User u = me();
        Order o = need(find(db.orders, x -> x.uid == u.id && ("" + x.id).equals(q.s("order_id"))), "订单不存在");
        Good g = need(find(o.goods, x -> ("" + x.id).equals(q.s("order_goods_id"))), "订单商品不存在");
        if (o.status != 4) throw err("确认收货后才能评价");
        if (g.is_comment == 1) throw err("该商品已评价");
        if (q.s("comment").trim().isEmpty()) throw err("请填写评价内容");
        g.review = q.json;
        g.review.addProperty("user", u.username);
        g.review.addProperty("time", now());
        g.is_comment = 1;
        return "评价成功";
    }

    // ---------------------------------------------------------------- addresses and collections
    String region(int id) { Region r = find(db.regions, x -> x.id == id); return r == null ? "" : r.name; }

    List<Object> addrs(User u) {
        return all(db.addrs, a -> a.uid == u.id).stream().sorted((a, b) -> b.is_default - a.is_default).map(a -> m("id", a.id, "user_id", a.uid,
                "accept_name", a.accept_name, "mobile", a.mobile, "zip", a.zip, "addr", a.addr, "province", region(a.province), "city", region(a.city),
                "county", region(a.county), "province_num", "" + a.province, "city_num", "" + a.city, "county_num", "" + a.county, "is_default", a.is_default))
                .collect(Collectors.toList());
    }

    Addr myAddr(int id) { int u = me().id; return need(find(db.addrs, a -> a.id == id && a.uid == u), "地址不存在"); }

    void setDefault(Addr a) { for (Addr x : db.addrs) if (x.uid == a.uid) x.is_default = x == a ? 1 : 0; }

    Object saveAddr() {
        User u = me();
        if (q.s("accept_name").trim().isEmpty() || !q.s("mobile").matches("1\\d{10}")) throw err("请填写收货人和正确的手机号");
        Region c = find(db.regions, r -> r.id == q.i("county"));
        Region ci = find(db.regions, r -> r.id == q.i("city"));
        if (c == null || ci == null || c.parent_id != ci.id || ci.parent_id != q.i("province")) throw err("请选择所在地区");
        if (q.s("addr").trim().isEmpty()) throw err("请填写详细地址");
        Addr a = q.s("id").isEmpty() ? new Addr() : myAddr(q.i("id"));
        if (a.id == 0) { a.id = ++seq; a.uid = u.id; db.addrs.add(a); }
        a.accept_name = q.s("accept_name"); a.mobile = q.s("mobile"); a.zip = q.s("zip"); a.addr = q.s("addr");
        a.province = q.i("province"); a.city = ci.id; a.county = c.id;
        if (q.s("is_default").equals("1") || find(db.addrs, x -> x.uid == u.id && x.is_default == 1) == null) setDefault(a);
        return m("name", a.accept_name);
    }

    Object collect() {
        User u = me();
        Product p = need(product(q.i("product_id")), "商品不存在");
        Row r = coll(u.id, p.id);
        if (r != null) { db.colls.remove(r); return "取消收藏成功"; }
        db.colls.add(row(u.id, p.id, q.s("type"), 1));
        return "收藏成功";
    }

    Map<String, Object> collItem(Row r) {
        Product p = product(r.pid);
        return m("id", r.id, "uid", r.uid, "product_id", p.id, "title", p.title, "pic", img(p.pic), "unit_price", priceText(p), "price", priceText(p),
                "qty", r.qty, "type", r.type, "url", "/p/" + p.id, "is_addcart", 1);
    }

    // ---------------------------------------------------------------- local shops and their coupon cards
    Map<String, Object> shopItem(Shop s) {
        List<String> pics = s.pics.stream().map(this::img).collect(Collectors.toList());
        return m("id", s.id, "name", s.name, "title", s.name, "icon_url", img(s.icon), "head", img(s.icon), "pics", pics, "moeny", s.moeny,
                "keywords", String.join(" ", s.keywords), "keywords2", s.keywords, "city", cat(s.city_group).title, "address", s.address, "hours", s.hours,
                "lnglat", s.lnglat, "mobile", s.mobile, "onwer_id", "" + s.owner, "focus_count", "" + s.focus,
                "is_foucs", q.u != null && likes.contains("s|" + q.u.id + "|" + s.id) ? "1" : "0", "userdata", m("id", s.owner, "username", s.name));
    }

    Object shops() {
        String city = q.s("city"), group = q.s("city_group"), type = q.s("coupon_type");
        List<Shop> l = all(db.shops, s -> (city.isEmpty() || city.equals("-1") || num(city) == s.city) && (group.isEmpty() || group.equals("-1") || num(group) == s.city_group)
                && (type.isEmpty() || type.equals("-1") || num(type) == s.type));
        List<Object> items = l.stream().map(this::shopItem).collect(Collectors.toList());
        if (!q.s("lng").isEmpty() && !q.s("lat").isEmpty()) {
            for (Object o : items) {
                Map<String, Object> i = (Map<String, Object>) o;
                JsonObject ll = JsonParser.parseString((String) i.get("lnglat")).getAsJsonObject();
                i.put("size", money(km(Double.parseDouble(q.s("lat")), Double.parseDouble(q.s("lng")), ll.get("lat").getAsDouble(), ll.get("lng").getAsDouble())) + "km");
            }
            items.sort(Comparator.comparingDouble(o -> Double.parseDouble(((String) ((Map<?, ?>) o).get("size")).replace("km", ""))));
        }
        return page(items, q.i("page"));
    }

    static double km(double la1, double lo1, double la2, double lo2) {
        double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    Object shopInfo(int id) {
        Shop s = need(find(db.shops, x -> x.id == id), "商家不存在");
        Map<String, Object> r = shopItem(s);
        r.put("txt_image", s.txt_image);
        r.put("coupons", all(db.lcoupons, c -> c.shop == s.id).stream().map(c -> {
            Card k = q.u == null ? null : find(db.cards, x -> x.coupon == c.id && x.uid == q.u.id && x.status == 0);
            return m("id", c.id, "title", c.title, "descript", c.descript, "pics", List.of(img(c.pic)), "icon_url", img(c.pic), "use_max", c.use_max,
                    "user_get_max", c.user_get_max, "discount", c.discount, "moeny", c.moeny, "start_time", c.start_time, "end_time", c.end_time,
                    "onwer_id", s.owner, "lnglat", s.lnglat, "address", s.address, "user_card", k == null ? null : m("id", k.id, "card_no", k.card_no, "status", k.status));
        }).collect(Collectors.toList()));
        return r;
    }

    Map<String, Object> couponMap(LCoupon c) {
        Shop s = find(db.shops, x -> x.id == c.shop);
        return m("id", c.id, "coupon_id", "" + c.id, "title", c.title, "name", s.name, "descript", c.descript, "moeny", c.moeny, "discount", c.discount,
                "start_time", c.start_time, "end_time", c.end_time, "use_max", c.use_max, "user_get_max", c.user_get_max, "onwer_id", s.owner,
                "address", s.address, "lnglat", s.lnglat, "mobile", s.mobile, "icon_url", img(c.pic));
    }

    Map<String, Object> cardMap(Card k) {
        LCoupon c = find(db.lcoupons, x -> x.id == k.coupon);
        Shop s = find(db.shops, x -> x.id == c.shop);
        return m("id", k.id, "title", s.name, "tid", "" + s.id, "card_no", k.card_no, "status", k.status, "coupon_id", c.id, "onwer_id", s.owner,
                "user_id", k.uid, "start_time", c.start_time, "end_time", c.end_time, "create_time", k.create, "coupon", couponMap(c));
    }

    Object pullCard() {
        User u = me();
        LCoupon c = need(Optional.ofNullable(find(db.lcoupons, x -> x.id == q.i("id"))).orElse(find(db.lcoupons, x -> x.shop == q.i("id"))), "优惠券不存在");
        if (c.use_max <= 0) throw err("优惠券已领完");
        if (all(db.cards, k -> k.coupon == c.id && k.uid == u.id).size() >= c.user_get_max) throw err("您已领取过该优惠券");
        Card k = new Card();
        k.id = ++seq; k.coupon = c.id; k.uid = u.id; k.card_no = "C" + (20240000 + k.id); k.create = System.currentTimeMillis();
        db.cards.add(k);
        c.use_max--;
        return cardMap(k);
    }

    // ---------------------------------------------------------------- community
    String nick(int uid) { User u = user(uid); return u == null ? "" : u.username; }

    String picsText(String s) {
        String in = s.replaceAll("^\\[|]$", "").trim();
        return in.isEmpty() ? "" : Arrays.stream(in.split(",\\s*")).map(this::img).collect(Collectors.joining(", ", "[", "]"));
    }

    Map<String, Object> questionItem(Question x) {
        return m("id", x.id, "uid", "" + x.uid, "category_id", "" + x.cat, "catename", cat(x.cat).title, "title", x.title, "detail", x.detail,
                "nickname", nick(x.uid), "head", img(user(x.uid).user_head), "create_time", x.create, "update_time", x.update == null ? x.create : x.update,
                "answer_count", all(db.answers, a -> a.qid == x.id).size(), "view", x.view, "pics", picsText(x.pics),
                "comment_count", all(db.answers, a -> a.qid == x.id).stream().mapToInt(a -> all(db.replies, r -> r.aid == a.id).size()).sum());
    }

    Object questionDetail(int id) {
        Question x = need(find(db.questions, y -> y.id == id), "问题不存在");
        if (q.i("page") <= 1) x.view++;
        Map<String, Object> r = page(all(db.answers, a -> a.qid == id).stream().map(a -> m("answer_id", "" + a.id, "question_id", id, "uid", "" + a.uid,
                "category_id", "" + x.cat, "anonymous", a.anonymous, "nickname", a.anonymous == 0 ? "匿名用户" : nick(a.uid), "head", img(a.anonymous == 0 ? "head.png" : user(a.uid).user_head),
                "create_time", a.create, "answer_content", a.content, "imgs", a.imgs.stream().map(this::img).collect(Collectors.toList()), "ccount", all(db.replies, y -> y.aid == a.id).size(),
                "comment_count", all(db.replies, y -> y.aid == a.id).size())).collect(Collectors.toList()), q.i("page"));
        Map<String, Object> info = questionItem(x);
        info.put("category_id", x.cat);
        info.put("uid", x.uid);
        r.put("info", info);
        return r;
    }

    Object comments(int aid) {
        Answer a = need(find(db.answers, y -> y.id == aid), "回答不存在");
        Question x = find(db.questions, y -> y.id == a.qid);
        return m("is_admin", q.u != null && q.u.id == x.uid, "is_login", q.u == null ? 0 : 1, "data", all(db.replies, r -> r.aid == aid).stream()
                .map(r -> m("id", r.id, "answer_id", aid, "uid", r.uid, "username", nick(r.uid), "head", img(user(r.uid).user_head), "time", r.create, "message", r.message))
                .collect(Collectors.toList()));
    }

    Object answer() {
        User u = me();
        Question x = need(find(db.questions, y -> y.id == q.i("question_id")), "问题不存在");
        if (q.s("answer_content").trim().isEmpty()) throw err("请输入回答内容");
        Answer a = new Answer();
        a.id = ++seq; a.qid = x.id; a.uid = u.id; a.anonymous = q.i("anonymous"); a.content = q.s("answer_content"); a.create = now();
        String imgs = q.s("imgs").replaceAll("^\\[|]$", "").trim();
        if (!imgs.isEmpty()) a.imgs = Arrays.asList(imgs.split(",\\s*"));
        db.answers.add(a);
        return m("name", u.username, "count", all(db.answers, y -> y.qid == x.id).size());
    }

    Object reply() {
        User u = me();
        Answer a = need(find(db.answers, y -> y.id == q.i("answer_id")), "回答不存在");
        if (q.s("message").trim().isEmpty()) throw err("请输入评论内容");
        Reply r = new Reply();
        r.id = ++seq; r.aid = a.id; r.uid = u.id; r.message = q.s("message"); r.create = now();
        db.replies.add(r);
        return m("name", u.username, "count", all(db.replies, y -> y.aid == a.id).size());
    }

    Object saveQuestion() {
        User u = me();
        if (q.s("title").trim().isEmpty()) throw err("请输入问题标题");
        if (!tree(3549).contains(q.i("category_id")) || q.i("category_id") == 3549) throw err("请选择问题分类");
        Question x;
        if (q.s("id").isEmpty()) {
            x = new Question(); x.id = ++seq; x.uid = u.id; x.create = now();
            db.questions.add(x);
        } else {
            x = need(find(db.questions, y -> y.id == q.i("id")), "问题不存在");
            if (x.uid != u.id) throw err("只能编辑自己的问题");
        }
        x.title = q.s("title"); x.detail = q.s("detail"); x.cat = q.i("category_id"); x.pics = q.s("pics"); x.update = now();
        return m("name", x.title);
    }

    // ---------------------------------------------------------------- server-side helpers (no app endpoint): ship, use a card, answer, publish
    Object dev(String what) {
        switch (what) {
            case "ship": {
                Order o = need(find(db.orders, x -> x.id == q.i("id")), "订单不存在");
                if (o.pay_status != 1 || o.delivery_status == 1) throw err("订单未支付或已发货");
                o.delivery_status = 1; o.express_no = "SF" + (1000000000L + o.id); o.expressname = "顺丰";
                return m("express_no", o.express_no); }
            case "usecard": need(find(db.cards, k -> k.id == q.i("id")), "卡券不存在").status = 1; return m();
            case "reply": need(find(db.opinions, o -> o.id == q.i("id")), "反馈不存在").admin_content = q.s("content"); return m();
            case "release": db.release.version_android = q.i("version"); db.release.msg_android = q.s("msg"); db.release.required_android = q.i("required"); return m();
            case "sms": return need(sms.get(q.s("mobile") + "|" + q.s("type")), "没有验证码");
        }
        return null;
    }

    // ---------------------------------------------------------------- web pages
    static String esc(Object o) { return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String btn(String label, Map<String, Object> call) {
        return "<p><a href=\"appbridge://APP_ANDROID/" + URLEncoder.encode(G.toJson(call), StandardCharsets.UTF_8).replace("+", "%20") + "\">" + esc(label) + "</a></p>";
    }

    Out html(int status, String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Out(status, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    String loginWall() { return "<p>请先登录</p>" + btn("登录", m("type", "#login")); }

    Out home() {
        StringBuilder b = new StringBuilder("<ul>");
        for (Product p : db.products) if (p.price != null) b.append("<li><a href=\"/p/").append(p.id).append(".html\">").append(esc(p.title)).append("</a> ￥").append(priceText(p)).append("</li>");
        return html(200, "示例商城", b + "</ul>" + btn("返回首页", m("type", "#index")));
    }

    Out productPage(int id) {
        Product p = product(id);
        if (p == null) return html(404, "商品不存在", btn("返回", m("type", "#back")));
        if (p.price == null) return html(200, p.title, "<p>" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.create)) + "</p><img src=\"" + img(p.pic) + "\"><p>" + esc(p.desc) + "</p>" + btn("返回", m("type", "#back")));
        return html(200, p.title, "<img src=\"" + img(p.pic) + "\"><p>￥" + priceText(p) + "</p><p>" + esc(p.desc) + "</p>"
                + (p.product_url == null ? btn("查看商品", m("type", "#/p/" + p.id)) : btn("去购买", m("type", "#link", "url", p.product_url)))
                + btn("分享", m("type", "#fenxiang")) + btn("返回", m("type", "#back")));
    }

    Out descPage(int id) {
        Product p = product(id);
        if (p == null) return html(404, "商品不存在", "");
        StringBuilder b = new StringBuilder("<p>" + esc(p.desc) + "</p>");
        for (String u : pics(p)) b.append("<img src=\"").append(u).append("\">");
        b.append("<h4>评价</h4>");
        for (Order o : db.orders) for (Good g : o.goods)
            if (g.pid == id && g.review != null && "1".equals(g.review.get("is_public").getAsString()))
                b.append("<p>").append(esc(g.review.get("user").getAsString())).append("：").append(esc(g.review.get("comment").getAsString())).append("</p>");
        return html(200, p.title, b.toString());
    }

    Out extPage(int id) {
        Product p = product(id);
        return p == null ? html(404, "商品不存在", "") : html(200, p.title, "<p>外部店铺商品</p><img src=\"" + img(p.pic) + "\"><p>￥" + priceText(p) + "</p>" + btn("返回", m("type", "#back")));
    }

    Out questionPage(int id) {
        Question x = find(db.questions, y -> y.id == id);
        if (x == null) return html(404, "问题不存在", "");
        StringBuilder b = new StringBuilder("<p>" + esc(nick(x.uid)) + " " + esc(x.create) + "</p><p>" + esc(x.detail) + "</p><h4>回答</h4>");
        for (Answer a : all(db.answers, y -> y.qid == id)) b.append("<div><b>").append(esc(a.anonymous == 0 ? "匿名用户" : nick(a.uid))).append("</b>").append(a.content).append("</div>");
        return html(200, x.title, b.toString());
    }

    Out shopPage(int id) {
        Shop s = find(db.shops, x -> x.id == id);
        if (s == null) return html(404, "商家不存在", "");
        StringBuilder b = new StringBuilder("<img src=\"" + img(s.icon) + "\"><p>" + esc(s.address) + " " + esc(s.hours) + "</p>" + s.txt_image + "<ul>");
        for (LCoupon c : all(db.lcoupons, c -> c.shop == id)) b.append("<li>").append(esc(c.title)).append("（剩余").append(c.use_max).append("）</li>");
        return html(200, s.name, b + "</ul>" + btn("地图", m("type", "#map", "lnglat", s.lnglat, "address", s.address, "title", s.name)) + btn("返回", m("type", "#back")));
    }

    Out logisticsPage(String no) {
        Order o = find(db.orders, x -> no.equals(x.express_no));
        if (o == null) return html(404, "物流信息", "<p>未查到运单 " + esc(no) + "</p>" + btn("返回", m("type", "#back")));
        return html(200, "物流信息", "<p>" + esc(o.expressname) + " " + esc(no) + "</p><p>订单号：" + esc(o.order_no) + "</p><p>"
                + (o.status == 4 ? "已签收" : "运输中") + "</p><p>收货地址：" + esc(o.province + o.city + o.county + o.address) + "</p>" + btn("返回", m("type", "#back")));
    }

    Out cardPage(int id) {
        if (q.u == null) return html(200, "优惠券", loginWall());
        Card k = find(db.cards, x -> x.id == id && x.uid == q.u.id);
        if (k == null) return html(404, "优惠券", "<p>优惠券不存在</p>" + btn("返回", m("type", "#back")));
        LCoupon c = find(db.lcoupons, x -> x.id == k.coupon);
        Shop s = find(db.shops, x -> x.id == c.shop);
        return html(200, c.title, "<p>" + esc(s.name) + "</p><p>券号：" + esc(k.card_no) + "</p><p>" + (k.status == 0 ? "未使用" : "已使用") + "</p><p>"
                + esc(c.descript) + "</p><p>有效期：" + esc(c.start_time) + " 至 " + esc(c.end_time) + "</p><p>" + esc(s.address) + "</p>"
                + btn("查看地图", m("type", "#map", "lnglat", s.lnglat, "address", s.address, "title", s.name))
                + btn("进入店铺", m("type", "#onwer", "onwer_id", "" + s.owner)) + btn("返回", m("type", "#back")));
    }

    Out shopCouponPage(int id) {
        SCoupon c = find(db.scoupons, x -> x.id == id);
        if (c == null) return html(404, "优惠券", "<p>优惠券不存在</p>" + btn("返回", m("type", "#back")));
        boolean held = q.u != null && find(db.held, x -> x.coupon == id && x.uid == q.u.id) != null;
        return html(200, c.title, "<p>" + esc(c.rules) + "</p><p>有效期：" + esc(c.start_time) + " 至 " + esc(c.end_time) + "</p><p>"
                + (held ? "已领取" : q.u == null ? "" : "未领取") + "</p>" + (q.u == null ? loginWall() : "")
                + btn("进入店铺", m("type", "#onwer", "onwer_id", "" + c.owner)) + btn("返回", m("type", "#back")));
    }

    Out addressPage() {
        if (q.u == null) return html(200, "收货地址", loginWall());
        StringBuilder b = new StringBuilder("<ul>");
        for (Object o : addrs(q.u)) {
            Map<?, ?> a = (Map<?, ?>) o;
            b.append("<li>").append(esc(a.get("accept_name"))).append(" ").append(esc(a.get("mobile"))).append(" ").append(esc("" + a.get("province") + a.get("city") + a.get("county") + a.get("addr")))
                    .append((int) a.get("is_default") == 1 ? "（默认）" : "").append("</li>");
        }
        return html(200, "收货地址", b + "</ul>" + btn("返回", m("type", "#back")));
    }
}
