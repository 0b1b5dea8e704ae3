/*
 * Exercises sign-in, sign-up, password reset and social-account binding against the test server,
 * which is started before every test. Results are read from toasts, started intents, the app's
 * shared preferences and events collected from the default EventBus. The login helper builds a
 * fresh LoginActivity, types both fields and presses login. Several tests end by logging in
 * through the server endpoint with the new password, so the change is proven on the server and not
 * only on screen.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.login.BindAcountActivity;
import melmelin.com.shop.ui.login.ForgetPwdActivity;
import melmelin.com.shop.ui.login.GetVerificationActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.login.RegisterActivity;
import melmelin.com.shop.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Records every String posted on the default EventBus while it is registered. Its class and
     * subscriber method are public so EventBus can find them by reflection. Tests register it just
     * around the action so posts from other tests don't mix in.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void event(String s) {
            got.add(s);
        }
    }

    /**
     * Replaces the field's whole text, so anything typed there earlier is discarded.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean loggedIn() {
        // The flag defaults to false when it was never written, so a fresh install counts as
        // logged out.
        return MyApplication.getPreferences().getBoolean("isLogin", false);
    }

    private static LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edit_account, account);
        type(a, R.id.edit_password, password);
        click(a.findViewById(R.id.btn_login));
        return a;
    }

    @Test
    public void theRightPasswordLogsInAndSignsIntoChat() {
        String mobile = newUser().mobile;
        Events events = new Events();
        // It is registered before login so the "refresh" event posted during sign-in is captured.
        EventBus.getDefault().register(events);
        LoginActivity a = login(mobile, "123456");
        // The login screen finishing marks the sign-in as done.
        waitFor(a::isFinishing);
        EventBus.getDefault().unregister(events);
        assertTrue(ShadowToast.showedToast(mobile));
        assertTrue(loggedIn());
        assertTrue(events.got.contains("refresh"));
        assertTrue(MyApplication.accountHistory.getAccounts().contains(mobile));
        // Chat sign-in finishes after the login screen closes, so its flag is awaited separately.
        // The stored chat account is expected to begin with "u".
        waitFor(() -> MyApplication.getPreferences().getBoolean("isEmLogin", false));
        assertTrue(PreferenceUtils.getString(a, "emAccount", "").startsWith("u"));
        // A second login screen must be prefilled with the account and password that were just
        // saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(mobile, textOf(again, R.id.edit_account));
        assertEquals("123456", textOf(again, R.id.edit_password));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() {
        // The new user's password is 123456, so "000000" must fail, and the server's error text
        // must appear as a toast.
        LoginActivity a = login(newUser().mobile, "000000");
        waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(a.isFinishing());
        assertFalse(loggedIn());
        // Toasts and dialogs are cleared so the checks below see only what the empty-password
        // attempt produced.
        ShadowToast.reset();
        ShadowDialog.reset();
        a = login("13700000000", "");
        // Even after 500 ms no progress dialog or toast may appear, which shows that an empty
        // password never reaches the server.
        idle(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theAccountHistoryPopupFillsTheChosenAccount() {
        // Two saved accounts give the history popup exactly two rows.
        MyApplication.accountHistory.saveAccount("13700000001", "111111");
        MyApplication.accountHistory.saveAccount("13700000002", "222222");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A password typed first shows that picking an account clears the password field instead
        // of keeping it or filling in the saved one.
        type(a, R.id.edit_password, "secret");
        click(a.findViewById(R.id.iv_more_account));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView accounts = popup.getContentView().findViewById(R.id.pop_list);
        assertEquals(2, accounts.getCount());
        String chosen = (String) accounts.getItemAtPosition(1);
        // performItemClick needs a row view, so getView with no convertView builds one. Position 1
        // is passed as both position and id.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        idle(100);
        assertFalse(popup.isShowing());
        assertEquals(chosen, textOf(a, R.id.edit_account));
        assertEquals("", textOf(a, R.id.edit_password));
    }

    @Test
    public void signUpWithTheSmsCodeThenTheSameMobileIsRefused() {
        // A mobile that has never been registered, so the code request is accepted.
        String mobile = newMobile();
        GetVerificationActivity g = Robolectric.buildActivity(GetVerificationActivity.class).setup().get();
        type(g, R.id.edit_phone_number, mobile);
        click(g.findViewById(R.id.tv_get_verification_code));
        // The button label ending in the seconds suffix shows the resend countdown has started,
        // and the button stays disabled while it runs.
        waitFor(() -> textOf(g, R.id.tv_get_verification_code).endsWith("秒"));
        assertFalse(g.findViewById(R.id.tv_get_verification_code).isEnabled());
        // The code comes from the test server's sms helper for this mobile. Each flow passes its
        // own second argument.
        type(g, R.id.edit_verification_code, sms(mobile, "1"));
        click(g.findViewById(R.id.btn_next_step));
        waitFor(g::isFinishing);
        Intent i = next(RegisterActivity.class);
        assertEquals(mobile, i.getStringExtra("mobile"));
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
        type(r, R.id.edit_password, "123456");
        type(r, R.id.edit_password2, "654321");
        click(r.findViewById(R.id.btn_register));
        // Mismatched passwords are refused on the device with a toast, and the first password
        // field is emptied.
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
        assertEquals("", textOf(r, R.id.edit_password));
        type(r, R.id.edit_password, "123456");
        type(r, R.id.edit_password2, "123456");
        click(r.findViewById(R.id.btn_register));
        waitFor(r::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));
        next(LoginActivity.class);
        // Logging in through the server with the chosen password confirms the account was created.
        call(null, "uc/public/login", "username", mobile, "password", "123456");

        GetVerificationActivity again = Robolectric.buildActivity(GetVerificationActivity.class).setup().get();
        type(again, R.id.edit_phone_number, mobile);
        click(again.findViewById(R.id.tv_get_verification_code));
        // Asking again for a code for the registered mobile is refused. No countdown starts, so
        // the button remains enabled.
        waitFor(() -> ShadowToast.showedToast("该手机号已注册"));
        assertTrue(again.findViewById(R.id.tv_get_verification_code).isEnabled());
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndLogsIn() {
        String mobile = newUser().mobile;
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(f, R.id.edit_phone_number, mobile);
        click(f.findViewById(R.id.tv_get_verification_code));
        waitFor(() -> textOf(f, R.id.tv_get_verification_code).endsWith("秒"));
        // Code, new password and confirmation are all entered on the one screen. Success closes it
        // and leaves the user logged in.
        type(f, R.id.edit_verification_code, sms(mobile, "2"));
        type(f, R.id.edit_password, "654321");
        type(f, R.id.edit_password2, "654321");
        click(f.findViewById(R.id.btn_next_step));
        waitFor(f::isFinishing);
        assertTrue(ShadowToast.showedToast(mobile));
        assertTrue(loggedIn());
        call(null, "uc/public/login", "username", mobile, "password", "654321");
    }

    @Test
    public void aNewQqAccountIsBoundToAMobileAndThenLogsInDirectly() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The social-login button signs in with a social account that has no mobile bound yet.
        click(a.findViewById(R.id.iv_qq_login));
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("请绑定手机号"));
        // The bind screen receives the login channel through the land_ways extra, with the value
        // "qq".
        Intent i = next(BindAcountActivity.class);
        assertEquals("qq", i.getStringExtra("land_ways"));
        BindAcountActivity b = Robolectric.buildActivity(BindAcountActivity.class, i).setup().get();
        assertEquals("qq user", textOf(b, R.id.tv_bind_name));
        String mobile = newMobile();
        type(b, R.id.edit_account, mobile);
        click(b.findViewById(R.id.tv_get_verification_code));
        waitFor(() -> textOf(b, R.id.tv_get_verification_code).endsWith("秒"));
        type(b, R.id.edit_verification_code, sms(mobile, "3"));
        type(b, R.id.edit_password, "123456");
        type(b, R.id.edit_password_confirm, "123456");
        // Binding needs the new mobile, its code and a matching password pair. Afterwards both app
        // and chat sign-in flags must be set.
        click(b.findViewById(R.id.btn_bind));
        waitFor(b::isFinishing);
        assertTrue(loggedIn());
        waitFor(() -> MyApplication.getPreferences().getBoolean("isEmLogin", false));
        call(null, "uc/public/login", "username", mobile, "password", "123456");

        // Clearing isLogin makes the second attempt prove a fresh sign-in rather than a leftover
        // session.
        MyApplication.getPreferences().edit().putBoolean("isLogin", false).commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again.findViewById(R.id.iv_qq_login));
        waitFor(again::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(loggedIn());
        // The already-bound account signs in directly, so no further screen such as the bind
        // screen is started.
        assertTrue(started().isEmpty());
    }
}
