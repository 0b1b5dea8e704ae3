/*
 * Opens EnteringActivity from row 6 of the user tab and checks its form. The phone field starts
 * with the signed-in mobile, and an empty name is refused at once with a toast. A name of one
 * space passes that check, but the reply asks for name and phone and the screen stays. A real name
 * with type and remark makes the screen finish.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user3.Me.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.ui.user.EnteringActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EnteringTest {

    @Test
    public void theApplicationFormIsCheckedAndSent() {
        User me = signedIn();
        android.support.v7.widget.RecyclerView user = userTab();
        waitText(user, me.mobile);
        EnteringActivity a = Robolectric.buildActivity(EnteringActivity.class, tap(user, 6)).setup().get();
        EditText name = a.findViewById(R.id.edit_account), mobile = a.findViewById(R.id.edit_password);
        assertEquals(me.mobile, mobile.getText().toString());
        // Clearing the name hits the on-device check, so the toast is read without waiting.
        name.setText("");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        idle();
        // A single space is not empty, so the form is sent and the refusal arrives later; that is
        // why the test waits for this toast.
        name.setText(" ");
        ((EditText) a.findViewById(R.id.edit_type)).setText("餐饮");
        ((EditText) a.findViewById(R.id.edit_re_mark)).setText("火锅店");
        a.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "请填写姓名和电话".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        name.setText("张老板");
        a.findViewById(R.id.tv_commit).performClick();
        waitFor(a::isFinishing);
    }
}
