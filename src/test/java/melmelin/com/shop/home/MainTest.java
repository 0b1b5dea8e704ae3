/*
 * Drives MainActivity under Robolectric against TestServer, which setUp starts before every test.
 * open builds the activity and caches the action bar and the cart badge in fields. It then waits
 * until a non-empty "token" preference exists, so each test touches the screen only after that.
 * tab clicks a SmartTabLayout tab and asserts the ViewPager moved to that index. The tests pair it
 * with checks on bar visibility and colour, badge visibility and the next activity started.
 * tearDown destroys the controller that open created, so every test must call open first.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.zxing.CaptureActivity;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Set only by open. tearDown calls destroy on it, so a test that skips open would fail in
     * tearDown on a null controller.
     */
    private ActivityController<MainActivity> main;
    private MainActivity a;
    private View bar;
    private TextView badge;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        a = main.get();
        bar = a.findViewById(R.id.base_action_bar);
        badge = a.findViewById(R.id.tv_shopping_cart_num);
        // The condition reads MyApplication.preferences, which is shared across the app. The wait
        // ends on the first non-empty "token" value, with "" as the default.
        waitFor(() -> !MyApplication.preferences.getString("token", "").isEmpty());
    }

    private void tab(int i) {
        ((SmartTabLayout) a.findViewById(R.id.smarttablayout)).getTabAt(i).performClick();
        // The short idle lets the click's posted work run before getCurrentItem is read.
        idle(100);
        assertEquals(i, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void fourTabsWithTheirBarsAndTheConfigIdsAndUploadTokenStored() {
        open();
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout);
        String[] titles = {"首页", "分类", "商圈", "我的"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).findViewById(R.id.tv_tab)).getText().toString());
        // On tab 0 the base action bar is hidden. Tabs 1 and 3 show it with different backgrounds,
        // read back through the ColorDrawable it holds.
        assertEquals(View.GONE, bar.getVisibility());
        tab(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(a.getResources().getColor(R.color.main_red), ((ColorDrawable) bar.getBackground()).getColor());
        tab(3);
        assertEquals("我的", ((TextView) a.findViewById(R.id.base_action_bar_title)).getText().toString());
        assertEquals(a.getResources().getColor(R.color.action_bar_color), ((ColorDrawable) bar.getBackground()).getColor());
        // Only yumall_choose is waited for, yet all three keys are then read. The test therefore
        // relies on shopad and appgroup already being stored once that key is present.
        waitFor(() -> MyApplication.preferences.contains("yumall_choose"));
        assertEquals("131", MyApplication.preferences.getString("shopad", ""));
        assertEquals("3509", MyApplication.preferences.getString("yumall_choose", ""));
        assertEquals("111", MyApplication.preferences.getString("appgroup", ""));
    }

    @Test
    public void theCartBadgeShowsTheCountOnTheClassifyTabAgainAfterTheOthersHidIt() {
        signIn(newUser().mobile);
        // A one-element array lets the anonymous subscriber hand its result to the waitFor lambda,
        // since a local captured by a lambda must be effectively final.
        BaseModel[] added = new BaseModel[1];
        HttpMethods.getInstance().addCart(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            // Throwing turns a failed add into a test failure instead of leaving added[0] null
            // until the wait gives up.
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onNext(BaseModel m) { added[0] = m; }
        }, "1", "2", "");
        waitFor(() -> added[0] != null);
        // open runs only after the add has returned, so the badge is expected to read "2", the
        // second argument given to addCart.
        open();
        waitFor(() -> "2".contentEquals(badge.getText()));
        tab(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab(2);
        // The badge is hidden on tab 2 and must come back when tab 1 is selected again.
        assertEquals(View.GONE, badge.getVisibility());
        tab(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void theQrIconAsksForTheCameraAndOpensTheScannerWhenGranted() {
        open();
        tab(1);
        click(a.findViewById(R.id.base_action_bar_back));
        // The request code 1000 recorded by the shadow is the same code fed back below, together
        // with a granted CAMERA result.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        started();
        a.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        next(CaptureActivity.class);
    }

    @Test
    public void theCartIconAsksALoggedOutUserToLogIn() {
        open();
        tab(1);
        click(a.findViewById(R.id.base_action_bar_next));
        // With no sign-in, the cart icon both toasts and starts LoginActivity.
        assertTrue(ShadowToast.showedToast("您还未登陆，请登录"));
        next(LoginActivity.class);
    }
}
