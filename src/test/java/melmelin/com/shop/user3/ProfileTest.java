/*
 * Checks the profile screen, UserMsgManagementActivity, and the screens its rows open against the
 * server's record of the signed-in user. setUp builds the screen with that user's extras and waits
 * for the mobile to show. open() taps a row, checks which screen it started and builds that screen
 * from the intent, since Robolectric launches nothing itself. The head picture tests go through
 * sheet(), which readies a picture, an upload token and the CAMERA permission and picks a button
 * of the chooser dialog. They then use answer(), which plays the camera or crop screen by writing
 * a copy of PICTURE under the requested name and returning RESULT_OK.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Resolved against the working directory of the test run.
     */
    private static final java.nio.file.Path PICTURE = Paths.get("stubs/server/files/head.png");
    /**
     * Set afresh for each test by setUp, since JUnit makes a new instance per test.
     */
    private User me;
    private ActivityController<UserMsgManagementActivity> screen;

    @Before
    public void setUp() {
        me = signedIn();
        screen = Robolectric.buildActivity(UserMsgManagementActivity.class, new Intent()
                .putExtra("name", me.mobile).putExtra("head", "").putExtra("sex", "0").putExtra("mobile", me.mobile)).setup();
        // Waiting for the mobile shows the screen has filled in before any row is tapped.
        waitText(root(screen.get()), me.mobile);
    }

    /** Taps a row of the profile screen and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> type) {
        // row is a view id, such as R.id.rl_username.
        screen.get().findViewById(row).performClick();
        Intent intent = next(screen.get());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void submit(Activity a) {
        a.findViewById(R.id.base_action_bar_next).performClick();
    }

    /** Taps the head row and picks a button of its sheet (CAMERA granted, a picture on the device, the upload token saved). */
    private UserMsgManagementActivity sheet(String button) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        deviceStorage();
        // The nanoTime name keeps each copy new: Files.copy fails if the target exists, and a test
        // can call sheet() twice.
        Files.copy(PICTURE, new File(dir, "me_" + System.nanoTime() + ".png").toPath());
        // Saves a valid token issued by the server; a test may overwrite it before the upload
        // runs.
        MyApplication.getPreferences().edit().putString("token", call(null, "uc/index/qiniutoken").getAsString()).commit();
        // Granting CAMERA up front keeps the camera choice from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserMsgManagementActivity a = screen.get();
        a.findViewById(R.id.rl_head_img).performClick();
        idle();
        text(dialog(), button).performClick();
        idle();
        return a;
    }

    /** Answers the camera or crop screen: the picture written where the request asked, RESULT_OK. */
    private static File answer(Activity a, Intent request) throws Exception {
        // The file goes in the cache dir under the last path segment of EXTRA_OUTPUT; a request
        // without that extra throws here.
        File out = new File(a.getCacheDir(), ((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        Files.copy(PICTURE, out.toPath());
        // receiveResult hands the request and RESULT_OK to the activity's onActivityResult, as the
        // other screen would.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
        return out;
    }

    private void assertHeadSaved(File cropped) throws Exception {
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = me.info().get("user_head").getAsString();
        // The saved head is dataBaseUrl followed by the cropped file's path: a file /c/x.jpg gives
        // dataBaseUrl + "/c/x.jpg". Fetching it must answer 200.
        assertEquals(url.ShopConfig.dataBaseUrl + cropped.getPath(), head);
        assertEquals(200, fetch(head));
    }

    @Test
    public void headPictureFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        UserMsgManagementActivity a = sheet("相册");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the list dialog that 相册 opened was chosen, passing a null view, and leads
        // straight to a crop request.
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertHeadSaved(answer(a, crop));
    }

    @Test
    public void headPhotoFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        UserMsgManagementActivity a = sheet("拍照");
        Intent capture = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        answer(a, capture);
        Intent crop = next(a);
        // The crop works on the captured photo: its data is the capture's output URI.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertHeadSaved(answer(a, crop));
    }

    @Test
    public void nameAndSexAreChangedAndShown() {
        UpdateUsernameActivity name = open(R.id.rl_username, UpdateUsernameActivity.class);
        EditText field = name.findViewById(R.id.edit_username);
        assertEquals(me.mobile, field.getText().toString());
        field.setText("abc");
        submit(name);
        // Three characters are refused; the name needs at least four.
        assertEquals("用户名不能低于4个字符", ShadowToast.getTextOfLatestToast());
        // Appending the mobile from index 7 on keeps the new name distinct for each signed-in
        // user.
        field.setText("小白菜" + me.mobile.substring(7));
        submit(name);
        waitFor(name::isFinishing);
        assertEquals("小白菜" + me.mobile.substring(7), me.info().get("username").getAsString());

        UpdateSexActivity sex = open(R.id.rl_sex, UpdateSexActivity.class);
        sex.findViewById(R.id.rl_sex_man).performClick();
        submit(sex);
        waitFor(sex::isFinishing);
        assertEquals("1", me.info().get("sex").getAsString());
        // pause and resume make the profile screen show the changed name and sex, with 男 for "1".
        screen.pause().resume();
        waitText(root(screen.get()), "男");
        assertNotNull(text(root(screen.get()), "小白菜" + me.mobile.substring(7)));
    }

    @Test
    public void accountSecurityShowsThePhoneAndChangesThePassword() {
        AccountSecurityActivity security = open(R.id.tv_account_security, AccountSecurityActivity.class);
        // The phone is masked as its first three digits, four stars, then the rest from index 7;
        // 12345678901 shows as 123****8901.
        waitText(root(security), me.mobile.substring(0, 3) + "****" + me.mobile.substring(7));
        security.findViewById(R.id.rl_phone_number).performClick();
        UpdateTelePhoneActivity phone = Robolectric.buildActivity(UpdateTelePhoneActivity.class, next(security)).setup().get();
        assertEquals(me.mobile, ((EditText) phone.findViewById(R.id.edit_phone_number)).getText().toString());

        security.findViewById(R.id.rl_login_password).performClick();
        UpdatePasswordActivity pwd = Robolectric.buildActivity(UpdatePasswordActivity.class, next(security)).setup().get();
        EditText old = pwd.findViewById(R.id.edit_old_password), new1 = pwd.findViewById(R.id.edit_password), new2 = pwd.findViewById(R.id.edit_password2);
        old.setText("123456");
        new1.setText("654321");
        new2.setText("654320");
        submit(pwd);
        // Mismatched new passwords are refused, and the first new-password field is cleared.
        assertEquals("两次输入的密码不符，请从输", ShadowToast.getTextOfLatestToast());
        assertEquals("", new1.getText().toString());
        old.setText("000000");
        new1.setText("654321");
        new2.setText("654321");
        submit(pwd);
        // A wrong old password is refused after the server answers, and the old field is cleared.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", old.getText().toString());
        old.setText("123456");
        new1.setText("654321");
        new2.setText("654321");
        submit(pwd);
        waitFor(pwd::isFinishing);
        // A changed password ends the session: login opens and isLogin is cleared.
        assertEquals(LoginActivity.class.getName(), next(pwd).getComponent().getClassName());
        assertFalse(MyApplication.getPreferences().getBoolean("isLogin", true));
        // Logs in with the new password through the API.
        call(null, "uc/public/login", "username", me.mobile, "password", "654321");
    }

    @Test
    public void logoutEndsTheSession() {
        UserMsgManagementActivity a = screen.get();
        a.findViewById(R.id.tv_loginout).performClick();
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(MyApplication.getPreferences().getBoolean("isLogin", true));
        // A one-element array lets the anonymous subscriber hand back its result, since an inner
        // class can only capture effectively final locals.
        melmelin.com.shop.models.UserMsgModel[] index = new melmelin.com.shop.models.UserMsgModel[1];
        melmelin.com.shop.network.http.HttpMethods.getInstance().index(new rx.Subscriber<melmelin.com.shop.models.UserMsgModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) {}
            public void onNext(melmelin.com.shop.models.UserMsgModel m) { index[0] = m; }
        });
        waitFor(() -> index[0] != null);
        // A null info in the index reply shows the request is no longer treated as signed in.
        assertNull(index[0].info);
    }

    /** No upload token, then one the storage refuses: the upload fails and the head stays as it was. */
    @Test
    public void aFailedHeadUploadIsReportedAndNotSaved() throws Exception {
        // String.valueOf keeps the comparison working when user_head is missing or null.
        String head = String.valueOf(me.info().get("user_head"));
        // Splits the issued token at its colons; the second bad token keeps the first and third
        // parts and changes only the middle.
        String[] issued = call(null, "uc/index/qiniutoken").getAsString().split(":");
        // Two bad tokens: an empty one, and one with its middle part replaced.
        for (String token : new String[]{"", issued[0] + ":unsigned:" + issued[2]}) {
            UserMsgManagementActivity a = sheet("相册");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            Intent crop = next(a);
            // Set after sheet() saved a valid token and before the crop answer, so the upload uses
            // the bad one.
            MyApplication.getPreferences().edit().putString("token", token).commit();
            // Clears earlier toasts, so only this upload's message is checked.
            ShadowToast.reset();
            answer(a, crop);
            toast("上传失败");
            settle();
            // The server keeps the old head.
            assertEquals(head, String.valueOf(me.info().get("user_head")));
        }
    }
}
