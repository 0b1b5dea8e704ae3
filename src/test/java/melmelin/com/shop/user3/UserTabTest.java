/*
 * Robolectric tests of the user tab, run against a test server whose state they change through
 * call and request. Each test builds the tab list with userTab and clicks rows by index with tap,
 * or views by id. It then checks the Intent that results, reading later intents from main with
 * next. The signed-in test first seeds an address, an order and a coupon so the counters have
 * values to show. The update tests publish a release on the server and drive UpdateAppHelper's
 * download, using waitFor to wait on toasts, dialogs, notifications or the main looper.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user3.Me.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;
import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.ui.cart.PlaceListActivity;
import melmelin.com.shop.ui.helper.UpdateAppHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.*;
import url.ShopConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class UserTabTest {
    @Test
    public void loggedInTheTabShowsTheUserAndItsRowsLeadOn() {
        User me = signedIn();
        // The order below needs an address id, so one is created first; province, city and county
        // are sent as plain ids.
        call(me, "uc/address/addaddr", "accept_name", "测试", "mobile", me.mobile, "province", "1", "city", "2", "county", "3", "addr", "民族路1号");
        // Takes the id of the first entry on page 1 of the address list and counts on it being the
        // address just added.
        int address = call(me, "uc/address/index?page=1").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // Orders one unit of product 1 at that address; goodslist is a JSON array sent as a string
        // field.
        call(me, "uc/cart/createorder", "address", "" + address, "user_remark", "", "isapp", "1", "goodslist", "[{\"product_id\":1,\"qty\":1}]");
        // Pulls coupon 901 for this user, which the assertion on 1张未使用 below expects to be counted
        // as one unused coupon.
        call(me, "second/localshop/pull?id=901");
        RecyclerView list = userTab();
        // Waits until the header shows the user's mobile, so the counter reads below happen after
        // the user's data has been bound.
        waitText(list, me.mobile);
        assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.tv_shopping_cart_num)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.tv_to_be_shipped_num).getVisibility());
        assertNotNull(text(list, "1张未使用"));

        // Rows 0 to 4 in list order; tap(list, i) must start exactly these activities, so
        // reordering the rows breaks this loop.
        Class<?>[] rows = {MyCollectionActivity.class, CouponActivity.class, PlaceListActivity.class, OpinionActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i].getName(), tap(list, i).getComponent().getClassName());
        // One of the taps above leaves a sticky Integer of 1 on the default EventBus;
        // getStickyEvent gives null if none was posted, and unboxing that null throws.
        assertEquals(1, (int) EventBus.getDefault().getStickyEvent(Integer.class));
        // Row 5 opens a dialog rather than an activity; the dial intent is read only after 确定 is
        // clicked.
        tap(list, 5);
        assertNotNull(text(dialog(), "客服电话: 023-6000-0000"));
        text(dialog(), "确定").performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-6000-0000", dial.getDataString());
        // Row 6 starts EnteringActivity and hands it the signed-in user's mobile as the mobile
        // extra.
        Intent entering = tap(list, 6);
        assertEquals(EnteringActivity.class.getName(), entering.getComponent().getClassName());
        assertEquals(me.mobile, entering.getStringExtra("mobile"));

        // The to-be-shipped entry is not a list row, so it is clicked by id; it opens the order
        // list with index 2.
        list.findViewById(R.id.ly_to_be_shipped).performClick();
        Intent orders = next(main);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("index", -1));
    }

    @Test
    public void loggedOutTheTabOffersLogin() {
        // No user is signed in here, so the header, row 1 and the pending-payment entry all lead
        // to LoginActivity, while row 4 still opens its page.
        RecyclerView list = userTab();
        list.findViewById(R.id.rl_user_msg).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(list, 1).getComponent().getClassName());
        list.findViewById(R.id.ly_pending_payment).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Row 4 is the WebViewActivity row in the signed-in test; its url extra is the path
        // /uc/about.
        Intent about = tap(list, 4);
        assertEquals("/uc/about", about.getStringExtra("url"));
    }

    @Test
    public void updateCheckDownloadsThePublishedPackage() throws Exception {
        RecyclerView list = userTab();
        // With the server's default release, the update check finds nothing newer and shows the
        // 暂无更新 toast.
        tap(list, 7);
        waitFor(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
        // Publishes version 99 with a URL-encoded message and required=0; the finally block puts
        // version 1 back so this server state does not carry into later tests.
        request(null, "dev/release?version=99&msg=" + java.net.URLEncoder.encode("修复了问题", "UTF-8") + "&required=0", null);
        try {
            // Marks external storage as mounted before the download is started.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            forgetFileProviderRoots();
            tap(list, 7);
            // Waits for the update dialog that carries the published message before clicking 更新.
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && text(dialog(), "修复了问题") != null);
            text(dialog(), "更新").performClick();
            // A one-element array lets the lambda hand the intent out, since a lambda can only
            // capture effectively final locals.
            Intent[] install = new Intent[1];
            waitFor(() -> {
                // Advances the main looper by one second on each poll, so that callbacks posted
                // for the download run and the install intent can be started.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return (install[0] = next(main)) != null;
            });
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The last path segment of the installer intent's data names the saved file under
            // yumall on external storage.
            File apk = new File(Environment.getExternalStorageDirectory(), "yumall/" + install[0].getData().getLastPathSegment());
            // The file must hold exactly the body the test server returns for
            // /download/shop-99.apk.
            assertEquals("shop app stand-in package /download/shop-99.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            request(null, "dev/release?version=1&msg=&required=0", null);
        }
    }

    @Test
    public void aFailedUpdateDownloadEndsItsNotificationAndARetryDownloads() throws Exception {
        userTab();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        // This download is expected to fail, as the wait below shows.
        UpdateAppHelper.INSTANCE.startDownload(ShopConfig.shopBaseUrl + "download-gone.apk", "gone.apk", main);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        waitFor(() -> {
            // Polls the notification posted under id 20121219 until its text reads 下载失败 and
            // FLAG_ONGOING_EVENT is cleared, so the failed download no longer shows as in
            // progress.
            Notification n = shadowOf(notifications).getNotification(20121219);
            return n != null && "下载失败".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                    && (n.flags & Notification.FLAG_ONGOING_EVENT) == 0;
        });
        // the failed download's thread is quitting; a retry starts a new one once it has ended
        ((Thread) ReflectionHelpers.getField(UpdateAppHelper.INSTANCE, "handlerThread")).join(10_000);
        // Retries with a download/shop-7.apk path like the one the update test fetches; the test
        // passes once any intent reaches main, without checking that intent.
        UpdateAppHelper.INSTANCE.startDownload(ShopConfig.shopBaseUrl + "download/shop-7.apk", "retry.apk", main);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return next(main) != null;
        });
    }
}
