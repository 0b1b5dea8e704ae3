/*
 * Builds ApplyAfterSalesActivity in setUp and fills its form through choose, which clicks a row
 * and picks an item in the latest AlertDialog. The type chosen at index 0 or 1 sets the reason
 * title, the description hint and whether the refund row shows. Changing the type clears any
 * chosen reason. Applying checks the reason before the description. Photos come from the album and
 * the camera into the picture row. CustomerServiceActivity's list is checked, as is EventBus
 * unregistration on destroy.
 */
package melmelin.com.shop.user;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.user.ApplyAfterSalesActivity;
import melmelin.com.shop.ui.user.CustomerServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
    private ApplyAfterSalesActivity a;

    @Before
    public void setUp() {
        TestServer.start();
        a = Robolectric.buildActivity(ApplyAfterSalesActivity.class).setup().get();
    }

    private void choose(int row, int item) {
        a.findViewById(row).performClick();
        // Assumes the latest dialog is the one this row click just opened. The idle then lets the
        // selection reach the form.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void typeAndReasonDialogsFillTheForm() {
        choose(R.id.after_sales_type, 0);
        assertEquals("我要换货", textOf(a, R.id.after_sales_type_content));
        assertEquals("换货原因", textOf(a, R.id.after_sales_reason_title));
        assertEquals("请输入换货说明", ((EditText) a.findViewById(R.id.edit_reason)).getHint().toString());
        choose(R.id.after_sales_reason, 2);
        assertEquals("拍错了，选其他类型", textOf(a, R.id.after_sales_reason_content));
        choose(R.id.after_sales_type, 1);
        assertEquals("退款原因", textOf(a, R.id.after_sales_reason_title));
        // Switching from type 0 to type 1 resets the reason text to "", so a reason picked under
        // the old type does not carry over.
        assertEquals("", textOf(a, R.id.after_sales_reason_content));
        choose(R.id.after_sales_reason, 1);
        assertEquals("协商一致退款", textOf(a, R.id.after_sales_reason_content));
    }

    @Test
    public void applyChecksReasonThenDescription() {
        choose(R.id.after_sales_type, 1);
        a.findViewById(R.id.btn_apply).performClick();
        // With no reason chosen, the reason toast comes first. The description toast appears only
        // once a reason is set, which fixes the order of the checks.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        choose(R.id.after_sales_reason, 0);
        a.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosFromTheAlbumAndTheCameraShowInTheRow() throws Exception {
        // The nanoTime suffix keeps the file name distinct between runs.
        picture("after_sales_" + System.nanoTime() + ".png");
        ViewGroup row = a.findViewById(R.id.layout_picture_selector);
        ReviewTest.addPhotoFromAlbum(a, row);
        idle();
        // The tiles sit three levels down: row, then child 0, child 0 and child 0. One album photo
        // gives two tiles, and the last tile is the one that opens the source dialog.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
        waitFor(() -> tiles.getChildCount() == 2);

        deviceStorage();
        cameraApp();
        ((ViewGroup) tiles.getChildAt(tiles.getChildCount() - 1)).getChildAt(0).performClick();
        clickInDialog("拍照");
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result carries null data, so the new tile can only come from the output URI the
        // camera intent supplied. That raises the count to 3.
        shadowOf(a).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        waitFor(() -> tiles.getChildCount() == 3);
    }

    @Test
    public void customerServiceListsItsRows() {
        CustomerServiceActivity c = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        idle();
        RecyclerView list = c.findViewById(R.id.recyclerview);
        // After the idle, four rows are expected. The first two laid-out children read the
        // refund-success and refund-pending types.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("退款成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_customer_type)).getText().toString());
        assertEquals("退款中", ((TextView) list.getChildAt(1).findViewById(R.id.tv_customer_type)).getText().toString());
    }

    @Test
    public void aRefundShowsItsAmountRowAndAClosedScreenLeavesTheBus() {
        choose(R.id.after_sales_type, 0);
        assertEquals(View.GONE, a.findViewById(R.id.after_sales_refund).getVisibility());
        choose(R.id.after_sales_type, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.after_sales_refund).getVisibility());

        // A separate controller keeps the setUp activity alive. The check shows the destroyed
        // activity is no longer registered on the default EventBus.
        ActivityController<ApplyAfterSalesActivity> c = Robolectric.buildActivity(ApplyAfterSalesActivity.class).setup();
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }
}
