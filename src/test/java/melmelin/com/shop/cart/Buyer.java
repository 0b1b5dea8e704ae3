package melmelin.com.shop.cart;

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
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import rx.Subscriber;

/** A fresh buyer on the server stand-in, signed in to the app, plus view lookups for the cart and community tests. */
final class Buyer {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    final String mobile;
    private final String sid;

    private Buyer(String mobile, String sid) {
        this.mobile = mobile;
        this.sid = sid;
    }

    /** Registers a new account by sms code and signs the app in as it, as LoginActivity and the user tab do. */
    static Buyer signedIn() {
        TestServer.start();
        String mobile = "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        request(null, "uc/public/verifycodesend", null, "mobile", mobile, "type", "1");
        String code = data(request(null, "dev/sms?mobile=" + mobile + "&type=1", null)).getAsString();
        request(null, "uc/public/smsreg", null, "mobile", mobile, "sms_type", "1", "verifycode", code, "password", "123456");
        String[] cookie = new String[1];
        request(null, "uc/public/login", cookie, "username", mobile, "password", "123456");
        Buyer b = new Buyer(mobile, cookie[0]);
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(mobile, name[0]);
        MyApplication.getPreferences().edit().putBoolean("isLogin", true)
                .putString("user_id", b.call("uc/user/index").getAsJsonObject().getAsJsonObject("info").get("user_id").getAsString()).commit();
        return b;
    }

    /** Calls the server as this buyer; returns data, failing on errno != 0. */
    JsonElement call(String path, String... form) {
        return data(request(sid, path, null, form));
    }

    /** Adds a product (no SKU) to this buyer's cart. */
    Buyer add(int product, int qty) {
        call("uc/cart/addcart", "product_id", "" + product, "qty", "" + qty, "type", "");
        return this;
    }

    /** A new address of this buyer in 重庆市 市辖区 渝中区; returns its id. */
    int address(String name, boolean isDefault) {
        call("uc/address/addaddr", "accept_name", name, "mobile", mobile, "zip", "", "province", "1", "city", "2", "county", "3",
                "addr", name + "路1号", "is_default", isDefault ? "1" : "0");
        return addressOf(name).get("id").getAsInt();
    }

    /** This buyer's address with this receiver name, or null. */
    JsonObject addressOf(String name) {
        for (JsonElement a : call("uc/address/index?page=1").getAsJsonObject().getAsJsonArray("data"))
            if (a.getAsJsonObject().get("accept_name").getAsString().equals(name)) return a.getAsJsonObject();
        return null;
    }

    /** The buyer's newest order of one order-list status ("" all, "0" unpaid, "1" paid). */
    JsonObject order(String status) {
        return call("uc/order", "status", status, "page", "1").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The quantity of a product in this buyer's cart (0 when absent). */
    int qty(int product) {
        JsonElement rows = call("uc/cart/index").getAsJsonObject().get("data");
        if (rows == null) return 0;
        for (JsonElement r : rows.getAsJsonArray())
            if (r.getAsJsonObject().get("product_id").getAsInt() == product) return r.getAsJsonObject().get("qty").getAsInt();
        return 0;
    }

    private static JsonElement data(String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, "0", o.get("errno").getAsString());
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

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen as the app would (created, started, resumed, visible). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** After a test: lets ButterKnife's click debouncer re-enable clicks and destroys the screens (their EventBus registrations go). */
    static void closeAll() {
        idle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Runs the main looper, frames included, until done holds. */
    static void waitFor(BooleanSupplier done) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first shown TextView under root showing this text (spaces around it aside), or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) return (TextView) root;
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

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the button or text with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static RecyclerView list(View recycler) {
        return recycler instanceof RecyclerView ? (RecyclerView) recycler : ((PullLoadMoreRecyclerView) recycler).getRecyclerView();
    }
}
