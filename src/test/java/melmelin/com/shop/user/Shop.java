package melmelin.com.shop.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import org.robolectric.shadows.ShadowDialog;
import rx.Subscriber;

/** Test side of the user area: fresh accounts and orders on the server stand-in, and view lookups. */
final class Shop {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    final String mobile;
    final String sid;

    private Shop(String mobile, String sid) {
        this.mobile = mobile;
        this.sid = sid;
    }

    /** A new account (password 123456), registered by sms code, with its own server session. */
    static Shop newUser() {
        String mobile = "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        call(null, "uc/public/verifycodesend", "mobile", mobile, "type", "1");
        String code = call(null, "dev/sms?mobile=" + mobile + "&type=1").getAsString();
        call(null, "uc/public/smsreg", "mobile", mobile, "sms_type", "1", "verifycode", code, "password", "123456");
        String[] cookie = new String[1];
        request(null, "uc/public/login", cookie, "username", mobile, "password", "123456");
        return new Shop(mobile, cookie[0]);
    }

    /** Logs the app in as this user through HttpMethods, as LoginActivity does. */
    Shop signIn() {
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(mobile, name[0]);
        MyApplication.getPreferences().edit().putBoolean("isLogin", true).commit();
        return this;
    }

    /** A new unpaid order of product 1 (x1) to the user's address; returns its id. */
    int newOrder() {
        if (rows(call(this, "uc/address/index?page=1")).size() == 0)
            call(this, "uc/address/addaddr", "accept_name", "测试", "mobile", mobile, "province", "1", "city", "2", "county", "3", "addr", "民族路1号");
        int address = rows(call(this, "uc/address/index?page=1")).get(0).getAsJsonObject().get("id").getAsInt();
        call(this, "uc/cart/createorder", "address", "" + address, "user_remark", "", "isapp", "1", "goodslist", "[{\"product_id\":1,\"qty\":1}]");
        return rows(call(this, "uc/order", "status", "", "page", "1")).get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** Pays the order through the payment stand-in's notice. */
    void pay(int order) {
        JsonObject charge = call(this, "uc/pay/pay", "order_id", "" + order, "payment", "11").getAsJsonObject();
        request(null, "pay/notify", null, "order_no", charge.get("order_no").getAsString(), "charge_id", charge.get("id").getAsString());
    }

    void ship(int order) {
        pay(order);
        call(this, "dev/ship?id=" + order);
    }

    void receive(int order) {
        ship(order);
        call(this, "uc/order/confirmreceipt", "id", "" + order);
    }

    /** The user's orders of one tab status ("" all, "0".."3"). */
    List<JsonObject> orders(String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows(call(this, "uc/order", "status", status, "page", "1"))) list.add(e.getAsJsonObject());
        return list;
    }

    /** The rows of a list reply, paged ({data: [...]}) or not. */
    static com.google.gson.JsonArray rows(JsonElement data) {
        return data.isJsonObject() ? data.getAsJsonObject().getAsJsonArray("data") : data.getAsJsonArray();
    }

    /** Calls the server as the given user (null: no session); returns data, failing on errno != 0. */
    static JsonElement call(Shop user, String path, String... form) {
        JsonObject o = JsonParser.parseString(request(user == null ? null : user.sid, path, null, form)).getAsJsonObject();
        assertEquals(path + ": " + o, "0", o.get("errno").getAsString());
        return o.get("data");
    }

    private static String request(String sid, String path, String[] cookieOut, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.ShopConfig.shopBaseUrl + path).openConnection();
            c.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            if (sid != null) c.setRequestProperty("Cookie", sid);
            if (form.length > 0) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < form.length; i += 2)
                    b.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) { out.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
            }
            if (cookieOut != null) cookieOut[0] = c.getHeaderField("Set-Cookie").split(";")[0];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { in.transferTo(body); }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** Runs the main looper, frames included, until done holds. */
    static void waitFor(BooleanSupplier done) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** The HTTP status of a GET. */
    static int fetch(String address) {
        try {
            return ((HttpURLConnection) new URL(address).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(address, e);
        }
    }

    /** Lets pending round trips answer (about a second), for checks that nothing happened. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first view under root showing exactly text (a TextView), or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static TextView waitText(View root, String text) {
        waitFor(() -> text(root, text) != null);
        return text(root, text);
    }

    /** Clicks the dialog button or text shown last with this text. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static RecyclerView list(View recycler) {
        return recycler instanceof RecyclerView ? (RecyclerView) recycler
                : ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) recycler).getRecyclerView();
    }
}
