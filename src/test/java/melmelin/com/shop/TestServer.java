/*
 * start launches the shop server once per JVM and publishes its address, and waitFor is the loop
 * every waiting helper uses, pumping the main looper until a condition holds. All server calls go
 * through request, which builds form POSTs or GETs with an optional session cookie, while call and
 * data check errno. newUser signs accounts up by sms code; User logs in on its own server session
 * when first needed, while signIn logs in the app's own HTTP client.
 */
package melmelin.com.shop;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in (stubs/server) once per JVM on a free loopback port and points the app at it
 * through the system property "shop.url", which url.ShopConfig reads when it is first loaded. The test side of the
 * server: calls with or without a session, sms codes, fresh accounts (password 123456) and the app signed in as one.
 */
public final class TestServer {
    /**
     * The starting value differs per JVM, taken from the nanosecond clock; within one JVM each
     * increment gives a new number, across threads too.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestServer() {
    }

    /**
     * synchronized so simultaneous first calls do not both start a server.
     */
    public static synchronized void start() {
        // Robolectric loads this class once per sandbox; the property keeps it to one server per JVM.
        if (System.getProperty("shop.server.port") != null) return;
        try {
            // Asked for port 0; the port the server reports is the one published in both
            // properties.
            int port = server.Server.start(0);
            System.setProperty("shop.server.port", String.valueOf(port));
            System.setProperty("shop.url", "http://127.0.0.1:" + port + "/");
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in did not start", e);
        }
    }

    /**
     * Runs the main looper's tasks (Rx results arrive there from the io thread), moving its clock in small steps so
     * that frames and delayed posts run too, until done holds, for up to 10 s.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round runs what is due now, then moves the clock 20 ms so delayed posts and
            // frames come due, and only then tests the condition.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A mobile number no account of this run has yet. */
    public static String newMobile() {
        // Eight zero-padded digits after 137: a counter value of 123457 gives 13700123457.
        return "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
    }

    /** The sms code of this type ("1" sign-up, "2" password reset, "3" binding) the server sent to this mobile. */
    public static String sms(String mobile, String type) {
        // A GET, since no form is passed; the reply's data is the code itself.
        return call(null, "dev/sms?mobile=" + mobile + "&type=" + type).getAsString();
    }

    /** A new account with password 123456, signed up by sms code; the app is not signed in. */
    public static User newUser() {
        // Called here too so the server exists even when this is a test's first use of it.
        start();
        String mobile = newMobile();
        // The code must be sent before sms can read it; smsreg then signs up with that code and
        // the password.
        call(null, "uc/public/verifycodesend", "mobile", mobile, "type", "1");
        call(null, "uc/public/smsreg", "mobile", mobile, "sms_type", "1", "verifycode", sms(mobile, "1"), "password", "123456");
        return new User(mobile);
    }

    /** Logs the app's own HTTP client in (password 123456), as LoginActivity does, without its "isLogin" flag. */
    public static void signIn(String mobile) {
        // A one-element array serves as a holder the subscriber writes and the wait reads; onError
        // writes a message, so a failure ends the wait and then fails the assert with that
        // message.
        String[] name = new String[1];
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { name[0] = "error " + e.getMessage(); }
            public void onNext(BaseModel m) { name[0] = m.name; }
        }, mobile, "123456", "");
        waitFor(() -> name[0] != null);
        assertEquals(mobile, name[0]);
    }

    /** A new account, and the app signed in as it with the "isLogin" flag set, as after LoginActivity. */
    public static User signedIn() {
        User u = newUser();
        signIn(u.mobile);
        // commit writes synchronously, so the flag is in place before the caller opens a screen.
        MyApplication.getPreferences().edit().putBoolean("isLogin", true).commit();
        return u;
    }

    /** Calls the server as the given user (null: no session); returns data, failing on errno != 0. */
    public static JsonElement call(User user, String path, String... form) {
        // No user means no cookie; a user's sid() logs in on its first call.
        return data(path, request(user == null ? null : user.sid(), path, null, form));
    }

    /** The data of a reply, failing on errno != 0. */
    public static JsonElement data(String path, String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        // errno is compared as a string, so 0 passes whether the JSON holds a number or a string;
        // the failure message carries the path and the whole reply.
        assertEquals(path + ": " + o, "0", o.get("errno").getAsString());
        return o.get("data");
    }

    /**
     * One request as the app's ajax calls make it: POST of the form (name, value, ...) when there is one, else GET;
     * with the session cookie when not null; the reply's cookie into cookieOut[0] when not null. Returns the body.
     */
    public static String request(String cookie, String path, String[] cookieOut, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.ShopConfig.shopBaseUrl + path).openConnection();
            c.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            if (form.length > 0) {
                StringBuilder b = new StringBuilder();
                // Form entries come in name, value pairs, and only values are URL-encoded:
                // (mobile, 13700123457, type, 1) becomes mobile=13700123457&type=1.
                for (int i = 0; i < form.length; i += 2)
                    b.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) { out.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
            }
            // Reading a header sends the request; only the name=value part before the first
            // semicolon is kept as the cookie.
            if (cookieOut != null) cookieOut[0] = c.getHeaderField("Set-Cookie").split(";")[0];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Bodies of 4xx and 5xx replies are read from the error stream, so the caller still
            // gets the server's reply.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { in.transferTo(body); }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, including a missing cookie header or an odd-length form, becomes an
            // AssertionError naming the path.
            throw new AssertionError(path, e);
        }
    }

    /** The HTTP status of a GET of this address. */
    public static int fetch(String address) {
        try {
            return ((HttpURLConnection) new URL(address).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(address, e);
        }
    }

    /** An account on the server, with a server session of its own (logged in on first use) for checks. */
    public static class User {
        public final String mobile;
        /**
         * Null until first needed; the protected constructor carries it over, so a subclass shares
         * the session without a new login.
         */
        private String sid;

        User(String mobile) {
            this.mobile = mobile;
        }

        /** The same account, for an area's kit that adds its own calls. */
        protected User(User same) {
            this(same.mobile);
            this.sid = same.sid;
        }

        /** The session cookie, logging in with password 123456 the first time. */
        public String sid() {
            if (sid == null) {
                String[] cookie = new String[1];
                request(null, "uc/public/login", cookie, "username", mobile, "password", "123456");
                sid = cookie[0];
            }
            return sid;
        }

        /** Calls the server as this user; returns data, failing on errno != 0. */
        public JsonElement call(String path, String... form) {
            return TestServer.call(this, path, form);
        }

        /** Calls the server as this user; returns the whole reply (errno, errmsg, data) as it is. */
        public JsonObject reply(String path, String... form) {
            // Unlike call, errno is not checked, so tests can inspect refusals.
            return JsonParser.parseString(request(sid(), path, null, form)).getAsJsonObject();
        }

        /** The server's view of this user (uc/user/index). */
        public JsonObject info() {
            return call("uc/user/index").getAsJsonObject().getAsJsonObject("info");
        }
    }
}
