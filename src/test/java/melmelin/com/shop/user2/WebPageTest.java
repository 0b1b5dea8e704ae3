/*
 * Runs WebViewActivity under Robolectric and checks how it loads server pages with the session,
 * shows the share popup, and obeys appbridge links. In those links, the last path segment is
 * URL-encoded JSON naming a command in "type". Robolectric's WebView renders nothing, so page()
 * fetches the last loaded URL over HTTP, with the cookie the app put in CookieManager, to learn
 * what the page shows. tap() and call() hand links straight to the installed WebViewClient, as a
 * tap in the page would. open() replaces web each time, so started(), assertStarted() and
 * finishing checks always refer to the latest screen.
 */
package melmelin.com.shop.user2;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.PublishCommentActivity;
import melmelin.com.shop.ui.user.WebViewActivity;
import melmelin.com.shop.utils.cache.ACache;
import url.ShopConfig;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private WebViewActivity web;

    private WebView open(Intent intent) {
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return web.findViewById(R.id.webview);
    }

    /** What the WebView shows: the page it loaded, fetched with the cookie the app gave it. */
    private static String page(WebView view) throws Exception {
        // The last loaded URL is absolute: a relative "url" extra such as "/uc/address" is loaded
        // as ShopConfig.webBaseUrl + "/uc/address".
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        String cookie = CookieManager.getInstance().getCookie(ShopConfig.webBaseUrl);
        // With no cookie, the request goes out without a session; the logout test relies on this
        // to see the login prompt.
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { in.transferTo(body); }
        // The body is decoded as UTF-8, whatever charset the response declares.
        return body.toString("UTF-8");
    }

    /** A page's tap on an appbridge link, as the bridge's WebViewClient receives it. */
    private static void tap(WebView view, String href) {
        // shouldOverrideUrlLoading is called directly and its return value ignored; idle() then
        // runs whatever the bridge posted to the main looper.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href);
        idle();
    }

    private static void call(WebView view, String json) throws Exception {
        // URLEncoder escapes the JSON: {"type":"#index"} becomes
        // %7B%22type%22%3A%22%23index%22%7D, and a space would become +.
        tap(view, "appbridge://APP_ANDROID/" + URLEncoder.encode(json, "UTF-8"));
    }

    private Intent started() {
        return shadowOf(web).getNextStartedActivity();
    }

    private void assertStarted(Class<? extends Activity> screen, String extra, String value) {
        Intent next = started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A null extra checks only which screen was started.
        if (extra != null) assertEquals(value, next.getStringExtra(extra));
    }

    @Test
    public void aServerPageWithTheSessionSharedAndLeftByItsOwnLink() throws Exception {
        signedIn();
        WebView view = open(new Intent().putExtra("url", "/uc/address").putExtra("title", "收货地址").putExtra("isGone", true));
        assertEquals(ShopConfig.webBaseUrl + "/uc/address", shadowOf(view).getLastLoadedUrl());
        // Besides the URL, the load carries the extra header yumallapp: 1.
        assertEquals("1", shadowOf(view).getLastAdditionalHttpHeaders().get("yumallapp"));
        String html = page(view);
        // Passing html as the message prints the page when it shows the login prompt.
        assertFalse(html, html.contains("请先登录"));

        web.findViewById(R.id.base_action_bar_next).performClick();
        // The share popup is taken from the application shadow, as the latest PopupWindow shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // After idle(), the click goes to the parent of the "微信好友" label rather than the label
        // itself.
        idle();
        ((View) text(share.getContentView(), startingWith("微信好友")).getParent()).performClick();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // The back link is taken from the fetched HTML: the href of the anchor whose text is "返回",
        // which must itself be an appbridge link.
        Matcher back = Pattern.compile("href=\"(appbridge://[^\"]+)\">返回<").matcher(html);
        assertTrue(back.find());
        tap(view, back.group(1));
        assertTrue(web.isFinishing());
    }

    @Test
    public void logoutFromAPageEndsTheSession() throws Exception {
        signedIn();
        WebView view = open(new Intent().putExtra("url", "/uc/address"));
        // #logout must finish the screen, clear isLogin, blank the cached Set-Cookie and start
        // login. Afterwards, the same page, fetched with whatever cookie remains, shows the login
        // prompt.
        call(view, "{\"type\":\"#logout\"}");
        waitFor(() -> web.isFinishing());
        assertFalse(MyApplication.getPreferences().getBoolean("isLogin", true));
        assertEquals("", ACache.getInstance(web).getAsString("Set-Cookie"));
        assertStarted(LoginActivity.class, null, null);
        assertTrue(page(view).contains("请先登录"));
    }

    @Test
    public void eachBridgeCommandLeadsWhereTheCodeSays() throws Exception {
        TestServer.start();
        // Each command gets a fresh screen built from plain, so one command's finish or started
        // intent does not carry into the next. new Intent(plain) copies it, which keeps plain
        // without is_from_onwer.
        Intent plain = new Intent().putExtra("url", "/uc/about");
        call(open(plain), "{\"type\":\"#order\",\"no\":\"7\"}");
        assertStarted(PayWayActivity.class, "no", "7");
        call(open(plain), "{\"type\":\"#index\"}");
        assertStarted(MainActivity.class, null, null);
        assertTrue(web.isFinishing());
        // #bakcend only finishes the screen.
        call(open(plain), "{\"type\":\"#bakcend\"}");
        assertTrue(web.isFinishing());
        call(open(plain), "{\"type\":\"#onwer\",\"onwer_id\":\"2\"}");
        assertStarted(BusinessActivity.class, "onwer_id", "2");
        // With is_from_onwer set, #onwer finishes the screen instead of starting BusinessActivity.
        call(open(new Intent(plain).putExtra("is_from_onwer", true)), "{\"type\":\"#onwer\",\"onwer_id\":\"2\"}");
        assertTrue(web.isFinishing());
        call(open(plain), "{\"type\":\"#comment\",\"order_id\":\"3\",\"order_goods_id\":\"4\"}");
        assertStarted(PublishCommentActivity.class, "order_goods_id", "4");
        // A type that is a path, "#/p/5", opens ProductDetailActivity with id "5".
        call(open(plain), "{\"type\":\"#/p/5\"}");
        assertStarted(ProductDetailActivity.class, "id", "5");
        call(open(plain), "{\"type\":\"#link\",\"url\":\"/p/6.html\"}");
        assertStarted(WebViewActivity.class, "url", "/p/6.html");
        call(open(plain), "{\"type\":\"#link\",\"url\":\"item.taobao.com/item.htm?id=1\"}");
        assertEquals("http://item.taobao.com/item.htm?id=1", started().getDataString());
        // lnglat is a JSON string inside the JSON, so its quotes are escaped once for JSON and
        // once for Java.
        call(open(plain), "{\"type\":\"#map\",\"lnglat\":\"{\\\"lng\\\":106.577,\\\"lat\\\":29.557}\"}");
        // Without the map package installed, #map only shows a toast.
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        // isLogin is set true first, so the test can see #login clear it.
        MyApplication.getPreferences().edit().putBoolean("isLogin", true).commit();
        call(open(plain), "{\"type\":\"#login\"}");
        assertStarted(LoginActivity.class, null, null);
        assertFalse(MyApplication.getPreferences().getBoolean("isLogin", true));
        assertTrue(web.isFinishing());

        // #check shows a dialog with the data's title.
        call(open(plain), "{\"type\":\"#check\",\"data\":{\"title\":\"满100减20\",\"errmsg\":\"已领取\"}}");
        View dialog = dialog();
        assertNotNull(text(dialog, startingWith("满100减20")));
        dialog.findViewById(R.id.iv_click).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageKeepsItsPlaceWhenTheScreenComesBack() {
        TestServer.start();
        org.robolectric.android.controller.ActivityController<WebViewActivity> screen =
                Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "/uc/about")).setup();
        WebView view = screen.get().findViewById(R.id.webview);
        view.loadUrl(ShopConfig.webBaseUrl + "/p/6.html");
        // Pausing, stopping and restarting must not reload the start URL; the page loaded last,
        // /p/6.html, stays current.
        screen.pause().stop().restart().start().resume();
        assertEquals(ShopConfig.webBaseUrl + "/p/6.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theMapCommandRoutesFromTheUserToTheShop() throws Exception {
        TestServer.start();
        // Installing a package under this name makes #map start a route instead of showing the
        // toast.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        call(open(new Intent().putExtra("url", "/uc/about")), "{\"type\":\"#map\",\"lnglat\":\"{\\\"lng\\\":106.577,\\\"lat\\\":29.557}\"}");
        android.net.Uri route = started().getData();
        // The route's destination comes from lnglat, lat as dlat and lng as dlon, and no start
        // point is set.
        assertEquals("29.557", route.getQueryParameter("dlat"));
        assertEquals("106.577", route.getQueryParameter("dlon"));
        assertNull(route.getQueryParameter("slat"));
        assertNull(route.getQueryParameter("slon"));
    }
}
