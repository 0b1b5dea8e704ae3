package melmelin.com.shop.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import rx.Subscriber;

/** A fresh shopper on the server stand-in, signed in to the app, and view lookups for the coupon-area tests. */
final class Kit {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final String sid;

    private Kit(String sid) {
        this.sid = sid;
    }

    /** Registers a new account by sms code and signs the app in as it, as LoginActivity does. */
    static Kit signedIn() {
        TestServer.start();
        String mobile = "136" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        request(null, "uc/public/verifycodesend", null, "mobile", mobile, "type", "1");
        String code = data(request(null, "dev/sms?mobile=" + mobile + "&type=1", null)).getAsString();
        request(null, "uc/public/smsreg", null, "mobile", mobile, "sms_type", "1", "verifycode", code, "password", "123456");
        String[] cookie = new String[1];
        request(null, "uc/public/login", cookie, "username", mobile, "password", "123456");
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(mobile, name[0]);
        MyApplication.getPreferences().edit().putBoolean("isLogin", true).commit();
        return new Kit(cookie[0]);
    }

    /** Calls the server as this shopper; returns the whole envelope. */
    JsonObject call(String path, String... form) {
        return JsonParser.parseString(request(sid, path, null, form)).getAsJsonObject();
    }

    /** Rows of this shopper's cart as "product_id type qty". */
    String cart() {
        StringBuilder b = new StringBuilder();
        JsonElement rows = call("uc/cart/index").getAsJsonObject("data").get("data");
        if (!rows.isJsonNull())
            for (JsonElement r : rows.getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                b.append(b.length() == 0 ? "" : "; ").append(o.get("product_id").getAsString()).append(' ')
                        .append(o.get("type").getAsString()).append(' ').append(o.get("qty").getAsString());
            }
        return b.toString();
    }

    private static JsonElement data(String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, "0", o.get("errno").getAsString());
        return o.get("data");
    }

    private static String request(String sid, String path, String[] cookieOut, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.ShopConfig.shopBaseUrl + path).openConnection();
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

    /** Waits until the app has shown this toast in the current test. */
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first shown TextView under root with exactly this text, or null. */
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

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that a started next, checked for its class. */
    static Intent next(Activity a, Class<?> expected) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static RecyclerView list(View recycler) {
        return recycler instanceof RecyclerView ? (RecyclerView) recycler : ((PullLoadMoreRecyclerView) recycler).getRecyclerView();
    }
}
