/*
 * Drives the address list and address form screens through Robolectric against accounts made by
 * Buyer, checking both what the screens show and what the server then holds. Each test signs in a
 * fresh buyer, opens PlaceListActivity, and reaches NewPlaceActivity through the intent the list
 * starts, so the list must start the form before form() can open it. The region wheels live in a
 * popup. Two tests call the form's private loadAreas by reflection to feed it a late or empty
 * answer, then check what the wheels keep.
 */
package melmelin.com.shop.cart;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.cart.NewPlaceActivity;
import melmelin.com.shop.ui.cart.PlaceListActivity;
import melmelin.com.shop.ui.customView.wheel.WheelView;

/** The address list (default, delete, edit, new) and the address form with its region wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @After
    public void settle() {
        closeAll();
    }

    /**
     * Waits for the name text in the list, then climbs two parents from that text view to the row.
     * This depends on the name sitting two levels below the row's root, and the tests then click
     * that row's own buttons.
     */
    private static View row(PlaceListActivity a, String name) {
        return (View) waitText(a.findViewById(R.id.rcv_place), trimmed(name)).getParent().getParent();
    }

    /**
     * Takes the NewPlaceActivity intent the list has just started and opens it, so it must follow
     * the click that starts the form.
     */
    private static NewPlaceActivity form(PlaceListActivity a) {
        return open(NewPlaceActivity.class, next(a, NewPlaceActivity.class));
    }

    /**
     * Clicks the action bar's next button and waits until the latest toast equals the given text.
     * The form reports both a validation failure and a saved address by toast, so this one helper
     * checks each.
     */
    private static void submit(NewPlaceActivity f, String toast) {
        f.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setDefaultDeleteAndEditAnAddress() {
        // Both addresses go to province 1, city 2, county 3 through Buyer.address, which the edit
        // form later shows as 重庆市市辖区渝中区.
        Buyer b = Buyer.signedIn();
        b.address("家", true);
        b.address("公司", false);
        PlaceListActivity a = open(PlaceListActivity.class, new Intent());
        row(a, "公司").findViewById(R.id.tv_set_default).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new default is checked on the server, not on the screen: after the toast, 公司 reads
        // is_default 1.
        assertEquals(1, b.addressOf("公司").get("is_default").getAsInt());

        row(a, "家").findViewById(R.id.tv_delete).performClick();
        // Deleting needs the confirmation dialog, and the wait ends only when the address is gone
        // from both the server and the list.
        clickInDialog(trimmed("确定"));
        waitFor(() -> b.addressOf("家") == null && text(a.findViewById(R.id.rcv_place), trimmed("家")) == null);

        row(a, "公司").findViewById(R.id.tv_edit).performClick();
        NewPlaceActivity f = form(a);
        // The form opened by the edit button is titled 修改地址 and prefilled: the area joins the
        // province, city and county names, and the street is the 公司路1号 that Buyer.address wrote.
        assertEquals("修改地址", textOf(f, R.id.base_action_bar_title));
        assertEquals("重庆市市辖区渝中区", textOf(f, R.id.edt_place_area));
        EditText street = f.findViewById(R.id.edt_place_streat);
        assertEquals("公司路1号", street.getText().toString());
        street.setText("新华路9号");
        submit(f, "修改地址成功");
        // A successful save shows 修改地址成功 and finishes the form.
        assertTrue(f.isFinishing());
        JsonObject edited = b.addressOf("公司");
        assertEquals("新华路9号", edited.get("addr").getAsString());
        // The county number stays 3 because only the street was changed.
        assertEquals("3", edited.get("county_num").getAsString());
    }

    @Test
    public void aNewAddressIsCheckedAndTakesItsRegionFromTheWheels() {
        Buyer b = Buyer.signedIn();
        PlaceListActivity a = open(PlaceListActivity.class, new Intent());
        // A fresh buyer has no addresses, so the list shows its empty view, and the action bar's
        // next button then opens a blank form.
        waitFor(() -> a.findViewById(R.id.emptyview).isShown());
        a.findViewById(R.id.base_action_bar_next).performClick();
        NewPlaceActivity f = form(a);
        assertEquals("添加地址", textOf(f, R.id.base_action_bar_title));
        // Each submit shows the toast for the first empty field, in the order name, phone, street,
        // area. The test fills one field per step, so each toast names the next field.
        submit(f, "请填写收货人姓名");
        ((EditText) f.findViewById(R.id.edit_place_name)).setText("李四");
        submit(f, "请填写电话号码");
        ((EditText) f.findViewById(R.id.edit_place_phone)).setText(b.mobile);
        submit(f, "请填写详细地址");
        ((EditText) f.findViewById(R.id.edt_place_streat)).setText("春熙路2号");
        submit(f, "请选择省市区");

        f.findViewById(R.id.edt_place_area).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheels = pop.getContentView();
        WheelView province = wheels.findViewById(R.id.weel_province);
        WheelView county = wheels.findViewById(R.id.weel_area);
        // The county wheel holds 2 entries once the first province's lists have come.
        waitFor(() -> county.getViewAdapter() != null && county.getViewAdapter().getItemsCount() == 2);
        // Moving the province wheel to index 1 reloads the lower wheels, and the county wheel
        // drops to one entry.
        province.setCurrentItem(1);
        waitFor(() -> county.getViewAdapter().getItemsCount() == 1);
        // The counties of 重庆's first city, answered last, stay off the wheel.
        ReflectionHelpers.callInstanceMethod(f, "loadAreas", ClassParameter.from(String.class, "2"), ClassParameter.from(int.class, 2));
        // Idles ten rounds with a 100 ms pause after each, giving the late answer time to land
        // before the wheel is checked.
        for (int i = 0; i < 10; i++, LockSupport.parkNanos(100_000_000)) idle();
        assertEquals(1, county.getViewAdapter().getItemsCount());
        // Confirming writes 四川省成都市武侯区 into the area field and closes the popup.
        wheels.findViewById(R.id.tv_sure).performClick();
        assertEquals("四川省成都市武侯区", textOf(f, R.id.edt_place_area));
        assertFalse(pop.isShowing());

        ((android.widget.Switch) f.findViewById(R.id.sw_defualt)).setChecked(true);
        submit(f, "添加地址成功");
        JsonObject added = b.addressOf("李四");
        // The saved address carries county 7 from the wheels and is_default 1 from the switch.
        assertEquals("7", added.get("county_num").getAsString());
        assertEquals(1, added.get("is_default").getAsInt());
    }

    @Test
    public void aChangeAfterLoadingMoreShowsTheFirstPageAgain() {
        Buyer b = Buyer.signedIn();
        // Twelve addresses, only the first default, make two pages: the first page shows 10 rows,
        // and onLoadMore adds the last 2.
        for (int i = 1; i <= 12; i++)
            b.call("uc/address/addaddr", "accept_name", "地址" + i, "mobile", b.mobile, "zip", "", "province", "1", "city", "2", "county", "3",
                    "addr", "路" + i, "is_default", i == 1 ? "1" : "0");
        PlaceListActivity a = open(PlaceListActivity.class, new Intent());
        RecyclerView list = list(a.findViewById(R.id.rcv_place));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        a.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Setting a default from the second page reloads the list back to its first 10 rows.
        row(a, "地址2").findViewById(R.id.tv_set_default).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        a.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        row(a, "地址3").findViewById(R.id.tv_delete).performClick();
        clickInDialog(trimmed("确定"));
        // Deleting from the second page also falls back to 10 rows, not 11.
        waitFor(() -> b.addressOf("地址3") == null && list.getAdapter().getItemCount() == 10);
    }

    /** Opens the area popup, running the app's tasks one at a time until the provinces show it (no later answer is taken yet). */
    private static View areaPopup(NewPlaceActivity f) {
        // runOneTask keeps the test in control of the order of tasks, so the popup is caught as
        // soon as it exists and before later queued tasks run.
        f.findViewById(R.id.edt_place_area).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) {
            // The deadline is 10 seconds, and the assertion fails the test rather than looping
            // forever.
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            // When the main looper is idle, a 5 ms pause lets work on other threads post its next
            // task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) LockSupport.parkNanos(5_000_000);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void confirmingTheAreaBeforeItsListsCameOrWithAnEmptyListKeepsTheForm() {
        Buyer.signedIn();
        PlaceListActivity a = open(PlaceListActivity.class, new Intent());
        a.findViewById(R.id.base_action_bar_next).performClick();
        NewPlaceActivity f = form(a);
        View wheels = areaPopup(f);
        wheels.findViewById(R.id.tv_sure).performClick();
        // Confirming before any list has come leaves the area field empty.
        assertEquals("", textOf(f, R.id.edt_place_area));
        WheelView county = wheels.findViewById(R.id.weel_area);
        // The county wheel's 2 entries show the first lists have now come.
        waitFor(() -> county.getViewAdapter() != null && county.getViewAdapter().getItemsCount() == 2);
        // 渝中区 has no areas under it: the city wheel gets an empty list.
        ReflectionHelpers.callInstanceMethod(f, "loadAreas", ClassParameter.from(String.class, "3"), ClassParameter.from(int.class, 1));
        WheelView city = wheels.findViewById(R.id.weel_cities);
        waitFor(() -> city.getViewAdapter().getItemsCount() == 0);
        settle();
        // The empty list raised no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        wheels.findViewById(R.id.tv_sure).performClick();
        // Confirming with the empty city wheel still leaves the area field empty.
        assertEquals("", textOf(f, R.id.edt_place_area));
        ((WheelView) wheels.findViewById(R.id.weel_province)).setCurrentItem(1);
        waitFor(() -> county.getViewAdapter().getItemsCount() == 1);
        idle();
        wheels.findViewById(R.id.tv_sure).performClick();
        // Once province 1's lists arrive, the wheels are full again and confirming fills the area.
        assertEquals("四川省成都市武侯区", textOf(f, R.id.edt_place_area));
    }
}
