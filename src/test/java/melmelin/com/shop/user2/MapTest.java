/*
 * Tests of MapShopActivity opened the way the trading area opens it: "isGone" true and the
 * server's shop list as "data". open() parses that list with Gson, so the markers match the
 * server's shops. marker() finds a marker view by the start of its title. Each test sets the login
 * and the location before open(), because the screen reads both when it starts.
 */
package melmelin.com.shop.user2;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user2.Area.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.MapShopActivity;
import melmelin.com.shop.ui.user.TradingAreaDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private MapShopActivity map;
    private MapView mapView;

    /** The map as the trading area's place icon opens it: every listed shop, from the server's list. */
    private void open() {
        // The list is fetched without a user, so it does not depend on the sign-in.
        TradingAreaModel shops = new Gson().fromJson(call(null, "second/localshop/list?page=1"), TradingAreaModel.class);
        map = Robolectric.buildActivity(MapShopActivity.class, new Intent().putExtra("isGone", true).putExtra("data", shops)).setup().get();
        mapView = map.findViewById(R.id.mapview);
        idle();
    }

    private View marker(String title) {
        return text(mapView, startingWith(title));
    }

    @Test
    public void shopsAndTheUserOnTheMapThenAGiftNavigationAndSurroundings() {
        signedIn();
        locate(29.55, 106.5);
        open();
        // With a fix there are three markers: the 2 shops plus the user's own, which comes last
        // with tag "user". The map is centred on the user's latitude.
        assertEquals(3, mapView.getMap().getMarkers().size());
        assertEquals(29.55, mapView.getMap().getMapCenter().getLatitude(), 1e-5);
        assertEquals("user", mapView.getMap().getMarkers().get(2).getTag());

        marker("街角咖啡").performClick();
        assertNotNull(text(mapView, startingWith("￥35")));
        // Without the map app installed, 导航 shows a toast and closes the info window, so the price
        // text is gone.
        text(mapView, startingWith("导航")).performClick();
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(text(mapView, startingWith("￥35")));

        marker("街角咖啡").performClick();
        text(mapView, startingWith("抢礼物")).performClick();
        // 抢礼物 while signed in opens the shop's detail with its id and name.
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(TradingAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("trading_id"));
        assertEquals("街角咖啡", detail.getStringExtra("trading_name"));

        // The surroundings search reports its results in a toast.
        map.findViewById(R.id.tv_see_around).performClick();
        idle();
        assertEquals("搜索北京地区含有银行的poi\n\n北京市东城区东长安街1号\n北京市西城区西单北大街3号\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixOrLoginTheGiftAsksForLoginAndAnInstalledMapAppGetsTheRoute() {
        // No locate() and no sign-in here: the server only is started, so the screen has no fix
        // and no login.
        melmelin.com.shop.TestServer.start();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing this package through the shadow package manager makes the app find the map
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        open();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // Without a fix only the two shop markers are drawn, after the "定位失败" toast.
        assertEquals(2, mapView.getMap().getMarkers().size());
        marker("示例小馆").performClick();
        text(mapView, startingWith("抢礼物")).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        marker("示例小馆").performClick();
        text(mapView, startingWith("导航")).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // With no fix the route starts at 0.0, 0.0 as "我的位置" and ends at the shop's coordinates.
        assertTrue(route.getDataString(), route.getDataString().contains("&slat=0.0&slon=0.0&sname=我的位置&dlat=29.557&dlon=106.577&dname=示例小馆"));
    }

    @Test
    public void theGiftFindsAShopWhosePlaceHasMoreDecimals() {
        signedIn();
        TradingAreaModel shops = new Gson().fromJson(call(null, "second/localshop/list?page=1"), TradingAreaModel.class);
        for (TradingAreaModel.DataEntity shop : shops.data)
            if (shop.name.equals("街角咖啡")) shop.lnglat = "{\"lng\":106.4571234,\"lat\":29.5411234}";
        map = Robolectric.buildActivity(MapShopActivity.class, new Intent().putExtra("isGone", true).putExtra("data", shops)).setup().get();
        mapView = map.findViewById(R.id.mapview);
        idle();
        marker("街角咖啡").performClick();
        text(mapView, startingWith("抢礼物")).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("2", detail.getStringExtra("trading_id"));
    }
}
