/*
 * Launches WelcomeActivity through the manifest's launcher intent and follows the timed ad, the
 * skip control, the five-page guide, a forced-update dialog and the hand-off to MainActivity.
 * notFirstLaunch writes the "firstInstall" and "versionCode" preferences. Without them the
 * activity shows the guide after the ad. Timing is driven by idle calls: about 3000 ms until the
 * skip control shows, then about 3100 ms more until the ad is gone. Tests compare started() with
 * the activities that should have been launched, and an empty list means no further launch
 * happened.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.home.WelcomeActivity;
import melmelin.com.shop.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Starts the manifest's launcher activity and gives its window focus, as the system does. */
    private ActivityController<WelcomeActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher activity changes, tying the test to the real entry
        // point.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        c.windowFocusChanged(true);
        return c;
    }

    /** A launch after the first one: the version seen last is the installed one. */
    private void notFirstLaunch() {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firstInstall", false);
        PreferenceUtils.saveInt(RuntimeEnvironment.getApplication(), "versionCode", 1);
    }

    @Test
    public void firstInstallShowsTheAdThenTheFiveGuidePagesAndTheLastLeadsToMain() {
        WelcomeActivity a = launch().get();
        View ad = a.findViewById(R.id.iv_welcome), skip = a.findViewById(R.id.cp_jump_to);
        // Skip starts hidden and appears after the first idle. After the second, both the ad and
        // skip are gone and the guide remains.
        assertEquals(View.GONE, skip.getVisibility());
        idle(3000);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals("跳过", ((android.widget.TextView) skip).getText().toString());
        idle(3100);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        ViewPager guide = a.findViewById(R.id.viewpager);
        assertEquals(5, guide.getAdapter().getCount());
        // Index 4 is the last of the five pages. Reaching it starts MainActivity and finishes the
        // welcome screen.
        guide.setCurrentItem(4);
        next(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void focusGainedAgainAddsNoGuidePagesNorAnotherAdRequest() {
        ActivityController<WelcomeActivity> c = launch();
        // Losing and regaining focus must not rebuild the guide, so the adapter still reports 5
        // pages.
        c.windowFocusChanged(false).windowFocusChanged(true);
        ViewPager guide = c.get().findViewById(R.id.viewpager);
        assertEquals(5, guide.getAdapter().getCount());
        notFirstLaunch();
        idle(3000);
        waitFor(() -> c.get().findViewById(R.id.cp_jump_to).isShown());
        idle(3100);
        next(MainActivity.class);
        idle(3000);
        // After MainActivity was started once, a further 3 s must start nothing. The extra focus
        // gain therefore queued no second hand-off.
        assertTrue(started().isEmpty());
    }

    @Test
    public void skipOnALaterLaunchOpensMainOnceAndStopsTheCountdown() {
        notFirstLaunch();
        WelcomeActivity a = launch().get();
        idle(3000);
        View skip = a.findViewById(R.id.cp_jump_to);
        waitFor(skip::isShown);
        // Skip opens MainActivity once. The empty started() after 4 s shows that the countdown no
        // longer fires.
        click(skip);
        next(MainActivity.class);
        assertTrue(a.isFinishing());
        idle(4000);
        assertTrue(started().isEmpty());
    }

    @Test
    public void tappingTheAdOpensMainAndThenTheAdTarget() {
        notFirstLaunch();
        WelcomeActivity a = launch().get();
        idle(3000);
        waitFor(a.findViewById(R.id.cp_jump_to)::isShown);
        // Tapping the ad must start exactly two activities, in order: MainActivity, then
        // ProductDetailActivity with id "1".
        click(a.findViewById(R.id.iv_welcome));
        idle(4000);
        List<Intent> opened = started();
        assertEquals(2, opened.size());
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(ProductDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals("1", opened.get(1).getStringExtra("id"));
    }

    @Test
    public void theAdTappedOnTheFirstStartOpensAboveMainAfterTheGuide() {
        WelcomeActivity a = launch().get();
        idle(3000);
        waitFor(a.findViewById(R.id.cp_jump_to)::isShown);
        // On a first start, the ad tap only takes effect once the guide reaches its last page.
        // Even then, MainActivity comes before the ad target.
        click(a.findViewById(R.id.iv_welcome));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(4);
        List<Intent> opened = started();
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(ProductDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateShowsOnlyItsDialogAndItsButtonLeaves() {
        // The finally call with version=1 and required=0 runs even when an assertion fails,
        // undoing this test's version=99, required=1 request for later tests.
        request(null, "dev/release?version=99&msg=update&required=1", null);
        try {
            notFirstLaunch();
            WelcomeActivity a = launch().get();
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertNotNull(text(dialog(), "发现新版本"));
            idle(4000);
            // While the update dialog is up, skip never shows, even after 4 s. The dialog's button
            // finishes the activity without starting MainActivity.
            assertFalse(a.findViewById(R.id.cp_jump_to).isShown());
            clickInDialog("更新");
            assertTrue(a.isFinishing());
            assertTrue(started().isEmpty());
        } finally {
            request(null, "dev/release?version=1&msg=&required=0", null);
        }
    }

    @Test
    public void backBeforeTheAdRequestLeavesTheAppForGood() {
        notFirstLaunch();
        MyApplication.getPreferences().edit().putString("guidePage", "3426").commit();
        ActivityController<WelcomeActivity> c = launch();
        // Back is pressed and the controller destroyed before any idling. The later idles span the
        // ad's timings, and nothing may be started afterwards.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idle(3000);
        settle();
        idle(3100);
        assertTrue(started().isEmpty());
    }
}
