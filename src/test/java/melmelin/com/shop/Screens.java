/*
 * Static helpers that move Robolectric's main looper by its clock (idle) or until a condition
 * holds (TestServer.waitFor), search view trees depth-first for shown text, and read the intents
 * the app started, oldest first. open records each controller so closeAll can tear them down after
 * a test, while click, deviceStorage and forgetFileProviderRoots reset static state that would
 * otherwise carry over between tests. showQrCode hands the scanner a generated NV21 frame through
 * the camera shadow's preview callback.
 */
package melmelin.com.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import melmelin.com.shop.ui.zxing.CaptureActivity;

import static melmelin.com.shop.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The test side of the app's screens: the main looper's clock, finding views by text, taps, dialogs, started screens, camera frames. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper for 100 ms of its clock. */
    public static void idle() {
        idle(100);
    }

    /** Runs the main looper for this many ms of its clock. */
    public static void idle(long millis) {
        // Runs every task due within that span and moves the looper's clock, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets pending round trips answer (about a second), for checks that nothing happened. */
    public static void settle() {
        // A real second by the wall clock, during which waitFor keeps running the main looper; its
        // 10 s limit is never reached here.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The first shown TextView under root with exactly this text, or null. */
    public static TextView text(View root, String text) {
        return text(root, text::equals);
    }

    /** The first shown TextView under root whose text passes this test, or null. */
    public static TextView text(View root, Predicate<String> shows) {
        // Depth-first, parent before children; isShown rules out a match that is hidden itself or
        // under a hidden ancestor, and the search goes on past it. Buttons are TextViews, so they
        // match too.
        if (root instanceof TextView && shows.test(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), shows);
                if (t != null) return t;
            }
        return null;
    }

    /** A text test: this text with the spaces around it aside. */
    public static Predicate<String> trimmed(String text) {
        // " 12 " passes trimmed("12"); "12 pcs" does not.
        return s -> text.equals(s.trim());
    }

    /** A text test: starts with this text. */
    public static Predicate<String> startingWith(String text) {
        return s -> s.startsWith(text);
    }

    /** Waits until a shown TextView under root has exactly this text; returns it. */
    public static TextView waitText(View root, String text) {
        return waitText(root, text::equals);
    }

    /** Waits until a shown TextView under root passes this test; returns it. */
    public static TextView waitText(View root, Predicate<String> shows) {
        waitFor(() -> text(root, shows) != null);
        // Searched again once the wait holds; after 10 s without a match waitFor throws instead.
        return text(root, shows);
    }

    /** The text of the TextView with this id under root. */
    public static String textOf(View root, int id) {
        // Throws if the id is missing under root or names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The RecyclerView of a pull-to-load list, or the view itself when it is a RecyclerView. */
    public static RecyclerView list(View recycler) {
        // Any other type of view fails the cast.
        return recycler instanceof RecyclerView ? (RecyclerView) recycler : ((PullLoadMoreRecyclerView) recycler).getRecyclerView();
    }

    /** Lays a list out so its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        // A fixed 480 by 4000 px size, exact in both directions, so the list binds as many rows as
        // fit in that height without needing a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Taps a view. ButterKnife's debouncer turns taps back on by a post to the tapped view, which never runs once
     * that screen is gone; the flag is static, so it is cleared first.
     */
    public static void click(View v) {
        try {
            Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            // A static field, so the target object is null.
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Throws when no dialog has been shown.
        return d.getWindow().getDecorView();
    }

    /** Clicks the button or text with exactly this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        clickInDialog(text::equals);
    }

    /** Clicks the first button or text that passes this test in the dialog shown last. */
    public static void clickInDialog(Predicate<String> shows) {
        text(dialog(), shows).performClick();
        // Idles afterwards so anything the click posted runs before the caller checks.
        idle();
    }

    /** Waits until the app has shown this toast in the current test. */
    public static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The activities the app started since the last call, oldest first. */
    public static List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        // Robolectric returns the newest first; inserting each at the front restores the order
        // they were started in.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) list.add(0, i);
        return list;
    }

    /** The one activity the app started since the last call, failing if it is not of this class. */
    public static Intent next(Class<?> cls) {
        List<Intent> list = started();
        List<String> names = new ArrayList<>();
        // An intent without a component is listed by its action, so an unexpected camera request
        // shows by name in the failure message.
        for (Intent i : list) names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        // Exactly one intent, of this class: none, several or another class fails.
        assertEquals(List.of(cls.getName()), names);
        return list.get(0);
    }

    /** The activity that a started next, or null. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until a starts an activity; returns it, checked for its class. */
    public static Intent next(Activity a, Class<?> expected) {
        // peek leaves the intent queued, so the get below still takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Static, so it outlives one test; closeAll must run after each test to empty it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen as the app would (created, started, resumed, visible); closeAll() ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        // setup drives create, start, resume and visible in one call.
        return c.setup().get();
    }

    /** After a test: lets ButterKnife's click debouncer re-enable clicks and destroys the screens (their EventBus registrations go). */
    public static void closeAll() {
        idle();
        // In opening order, each goes through pause, stop and destroy; the list is then emptied
        // for the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** A camera app on the device: the app's camera screens look one up before they ask it for a photo. */
    public static void cameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        // The package and activity names only need to resolve; a lookup of ACTION_IMAGE_CAPTURE
        // now finds this entry.
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A picture on the device (40x40 PNG in Pictures), as the picker stand-in lists them. */
    public static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs does nothing when Pictures exists; an existing file of this name is overwritten.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * As on a device, Pictures lies under the external storage that file_paths.xml shares (Robolectric keeps them
     * apart), and FileProvider's cache of roots from an earlier test's folders is dropped.
     */
    public static void deviceStorage() throws ReflectiveOperationException {
        // The external storage root becomes the parent of Pictures, so any path under Pictures
        // also lies under the storage root that FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        forgetFileProviderRoots();
    }

    /** Robolectric gives each test new folders, but FileProvider keeps the roots of the first test in a static cache. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Read by reflection because the field is private and static; once cleared, the next
        // lookup reads the roots again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** One camera frame of the scanner holding text as a QR code (the preview surface is created first, as on a phone). */
    public static void showQrCode(CaptureActivity scanner, String text) throws Exception {
        // Only when the camera is closed, surfaceCreated runs on each registered callback as a new
        // preview surface would trigger; the callbacks are copied first so one that adds or
        // removes callbacks cannot disturb the loop.
        if (!scanner.getCameraManager().isOpen()) {
            SurfaceView preview = scanner.findViewById(R.id.capture_preview);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }
        // The camera object sits in a private field of the camera manager.
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        Camera.Size size = scanner.getCameraManager().getPreviewSize();
        // The frame is sized from the preview size, so it has the length of a real preview frame
        // of that size.
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** An NV21 preview frame: the QR code drawn black on white in the luminance plane. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // A 20 px margin overall, 10 on each side; for 640 by 480 the code is 460 px square,
        // placed at left 90 and top 10.
        int side = Math.min(width, height) - 20;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full luminance plane plus half as many bytes of interleaved chroma: 640 by
        // 480 gives 307200 plus 153600, 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // Luminance stays 0xFF, white, and the chroma half is set to 128, its midpoint, so the
        // frame carries no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index into the luminance plane, shifted by the centring margins;
                    // each set module becomes 0, black.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
