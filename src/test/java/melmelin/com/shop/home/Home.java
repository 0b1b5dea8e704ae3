package melmelin.com.shop.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import melmelin.com.shop.TestServer;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import rx.Subscriber;

/** Test side of the home/login/chat/classify area: fresh accounts on the server stand-in and view lookups. */
final class Home {
    private static int seq = (int) (System.nanoTime() % 1000000);

    static String newMobile() {
        return "137" + String.format("%08d", ++seq % 100000000);
    }

    /** A new account with password 123456, signed up by sms code. */
    static String newUser() {
        String mobile = newMobile();
        call("uc/public/verifycodesend", "mobile", mobile, "type", "1");
        call("uc/public/smsreg", "mobile", mobile, "sms_type", "1", "verifycode", sms(mobile, "1"), "password", "123456");
        return mobile;
    }

    /** The sms code the server sent to this mobile. */
    static String sms(String mobile, String type) {
        return call("dev/sms?mobile=" + mobile + "&type=" + type).getAsString();
    }

    /** Logs the app's own HTTP client in, as LoginActivity does. */
    static void signIn(String mobile) {
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(mobile, name[0]);
    }

    /** Calls the server without a session; returns data, failing on errno != 0. */
    static JsonElement call(String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.ShopConfig.shopBaseUrl + path).openConnection();
            c.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            if (form.length > 0) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < form.length; i += 2)
                    b.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) { out.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { in.transferTo(body); }
            JsonObject o = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            assertEquals(path + ": " + o, "0", o.get("errno").getAsString());
            return o.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** Runs the main looper, moving the clock in small steps, until done holds. */
    static void waitFor(BooleanSupplier done) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activities the app started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) list.add(0, i);
        return list;
    }

    /** The one activity the app started since the last call, failing if it is not of this class. */
    static Intent next(Class<?> cls) {
        List<Intent> list = started();
        List<String> names = new ArrayList<>();
        for (Intent i : list) names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        assertEquals(List.of(cls.getName()), names);
        return list.get(0);
    }

    /**
     * Taps a view. ButterKnife's debouncer turns taps back on by a post to the tapped view, which never runs once
     * that screen is gone; the flag is static, so it is cleared first.
     */
    static void click(View v) {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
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

    static RecyclerView list(View recycler) {
        return ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) recycler).getRecyclerView();
    }

    /** Lays a list out so its rows exist as views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
