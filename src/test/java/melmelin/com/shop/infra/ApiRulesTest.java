/*
 * Calls HttpMethods against TestServer, directly and through a screen, to check the error
 * envelope, the login wall and cookie handling. call hands a subscriber to one request and waits
 * until onNext or onError has stored something. It returns either the value or the Throwable, so
 * tests tell outcomes apart with instanceof.
 */
package melmelin.com.shop.infra;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.cookie.CookieManger;
import melmelin.com.shop.network.http.ApiException;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.UpdateSexActivity;
import melmelin.com.shop.utils.cache.ACache;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network rules every job rests on: the errno envelope, the login wall and the session cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void nonZeroErrnoReachesOnErrorWithTheServersMessage() {
        Object result = call((subscriber) -> HttpMethods.getInstance().login(subscriber, "alice", "wrong", "reg"));
        assertTrue(result instanceof ApiException);
        assertTrue(((ApiException) result).getMessage().length() > 0);
        // The message must be non-empty and differ from the generic fallback text, so it has to
        // come from the server's reply.
        assertTrue(!"未知错误".equals(((ApiException) result).getMessage()));
    }

    @Test
    public void loginWallOpensTheLoginScreen() {
        // Logging out first removes any session left by earlier tests. The result is not checked.
        call((subscriber) -> HttpMethods.getInstance().loginOut(subscriber));
        UpdateSexActivity activity = Robolectric.buildActivity(UpdateSexActivity.class).setup().get();

        activity.findViewById(R.id.base_action_bar_next).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it on the next line.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionCookieIsKeptForLaterCalls() {
        Object login = call((subscriber) -> HttpMethods.getInstance().login(subscriber, "alice", "123456", "reg"));
        assertEquals("alice", ((BaseModel) login).name);
        String session = ACache.getInstance(RuntimeEnvironment.getApplication()).getAsString("Set-Cookie");
        // session is passed as the message so a failure shows the stored value. A length above 4
        // means something follows "SID=".
        assertTrue(session, session.startsWith("SID=") && session.length() > 4);
        assertTrue(!CookieManger.getCookies().isEmpty());

        Object orders = call((subscriber) -> HttpMethods.getInstance().myOrder(subscriber, "", 0));
        // Any Throwable fails the test, with its text as the message.
        assertTrue(String.valueOf(orders), !(orders instanceof Throwable));
    }

    private interface Call {
        /**
         * A raw Subscriber lets one helper accept requests whose subscribers expect different
         * element types.
         */
        void send(Subscriber subscriber);
    }

    private static Object call(Call call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.send(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onNext(Object o) {
                // A null item is stored as "null", because a null in the reference would read as
                // no result yet and the wait would never end.
                result.set(o == null ? "null" : o);
            }
        });
        // onCompleted stores nothing. A request that completes without onNext or onError leaves
        // the result null, and the wait does not end.
        TestServer.waitFor(() -> result.get() != null);
        return result.get();
    }
}
