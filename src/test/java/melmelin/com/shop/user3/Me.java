package melmelin.com.shop.user3;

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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.user.UserFragment;
import org.robolectric.Robolectric;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import org.robolectric.shadows.ShadowDialog;
import rx.Subscriber;

/** A fresh account on the server stand-in (its own session for checks), and view lookups. */
final class Me {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000) + 500000);

    final String mobile;
    private String sid;

    private Me(String mobile) {
        this.mobile = mobile;
    }

    /** Registers a new user by sms code (password 123456) and logs the app in as it, as LoginActivity does. */
    static Me signUpAndIn() {
        TestServer.start();
        Me me = new Me("137" + String.format("%08d", SEQ.incrementAndGet() % 100000000));
        call(null, "uc/public/verifycodesend", "mobile", me.mobile, "type", "1");
        String code = call(null, "dev/sms?mobile=" + me.mobile + "&type=1").getAsString();
        call(null, "uc/public/smsreg", "mobile", me.mobile, "sms_type", "1", "verifycode", code, "password", "123456");
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, me.mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(me.mobile, name[0]);
        MyApplication.getPreferences().edit().putBoolean("isLogin", true).commit();
        return me;
    }

    /** The server's view of this user (GET uc/user/index in a session of its own). */
    JsonObject info() {
        return call(this, "uc/user/index").getAsJsonObject().getAsJsonObject("info");
    }

    /** Calls the server as this user (null: no session); returns data, failing on errno != 0. */
    static JsonElement call(Me user, String path, String... form) {
        if (user != null && user.sid == null) {
            String[] cookie = new String[1];
            request(null, "uc/public/login", cookie, "username", user.mobile, "password", "123456");
            user.sid = cookie[0];
        }
        JsonObject o = JsonParser.parseString(request(user == null ? null : user.sid, path, null, form)).getAsJsonObject();
        assertEquals(path + ": " + o, "0", o.get("errno").getAsString());
        return o.get("data");
    }

    static String request(String sid, String path, String[] cookieOut, String... form) {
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

    /** Robolectric gives each test new folders, but FileProvider keeps the roots of the first test in a static cache. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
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

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static MainActivity main;

    /** Starts the app's main screen and taps its fourth tab, 我的; returns the tab's list. */
    static RecyclerView userTab() {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SmartTabLayout) main.findViewById(R.id.smarttablayout)).getTabAt(3).performClick();
        idle();
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerview);
    }

    /** Taps a row (0 = 我的收藏) of the user tab; returns the intent it started. */
    static Intent tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        return next(main);
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    static RecyclerView list(View pull) {
        return ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) pull).getRecyclerView();
    }
}
