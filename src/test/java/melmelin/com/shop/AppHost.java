/*
 * Drives the app from a terminal: main runs Session.run as one JUnit test so Robolectric builds
 * the sandbox, and run reads one command per line. Most commands act on the top activity's
 * windows; settle then advances the main looper's clock in steps, each followed by follow, which
 * turns intents the app started into new activities or pending requests and pops finished
 * activities, handing their results back. The controller stack, whose top is the shown activity,
 * is the state most methods share; the loop ends when it empties. Pending requests wait in
 * ask/asker and outside/requester until permit or answer replies.
 */
package melmelin.com.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import melmelin.com.shop.ui.zxing.CaptureActivity;
import melmelin.com.shop.user2.Area;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the shop server stand-in on loopback, points ShopConfig at it and runs the
 * manifest's launcher activity inside Robolectric's sandbox. It follows the activities the app starts, prints the
 * screen on top (activity, its dialogs and popups: view trees with ids and texts) and the app's toasts, and takes commands on stdin:
 *   tree | click ID [CHILD...] | tap TEXT | text ID VALUE | swipe ID | back | shot FILE.png | wait SECONDS | quit   (EOF = quit)
 * and plays the phone around the app: the system's permission dialog (allow | deny), the camera and crop apps
 * (answer | cancel), and the device's pictures, position and camera frames (photo NAME.png | gps LAT LNG | qr TEXT).
 */
public final class AppHost {
    /**
     * Runs just this one test method so RobolectricTestRunner sets up the sandbox; each failure's
     * stack trace goes to stderr, and the exit status is 0 only when run returned without
     * throwing.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("host: " + (result.wasSuccessful() ? "app closed" : "app crashed"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * Controllers of the app's activities, newest first, so peek is the shown one; start
         * pushes, and a finishing activity or quit pops.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The last other app asked for a result (camera, crop screen), and who asked. */
        private Intent outside;
        /**
         * Kept with the request so the result reaches the activity that asked, even if another is
         * on top by the time the user answers.
         */
        private Activity requester;
        /** The permission request the system dialog shows (Android asks it with an intent for a result), and who asked. */
        private Intent ask;
        private Activity asker;
        /** How many of the app's toasts have been printed. */
        private int toasts;

        @Test
        public void run() throws Exception {
            // Must come before anything loads url.ShopConfig, whose addresses are fixed from
            // "shop.url" at class load.
            TestServer.start();
            System.out.println("host: shop server stand-in at " + System.getProperty("shop.url"));
            Application app = RuntimeEnvironment.getApplication();
            Screens.deviceStorage();
            Screens.cameraApp();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            settle(1);
            print();

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                // At most three words: the command, its first argument, and the remainder kept
                // whole; "text name Ann Lee" gives [text, name, Ann Lee], so VALUE may hold
                // spaces.
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty()) continue;
                String rest = line.trim().substring(w[0].length()).trim();
                try {
                    switch (w[0]) {
                        // Tears activities down top first; continue skips the settle and the
                        // print, and the emptied stack ends the loop.
                        case "quit": case "exit": while (!stack.isEmpty()) stack.pop().pause().stop().destroy(); continue;
                        case "tree": break;
                        case "back": back(); break;
                        // The id is found in the topmost window that has it, then child follows
                        // the numbers after it; "click tabs 2 0" clicks child 0 of child 2 of
                        // #tabs.
                        case "click": child(find(w[1]), rest.split("\\s+")).performClick(); break;
                        case "tap": tap(rest); break;
                        case "allow": case "deny": permit(w[0].equals("allow")); break;
                        case "answer": case "cancel": answer(w[0].equals("answer")); break;
                        case "photo": System.out.println("host: " + Screens.picture(w[1])); break;
                        case "gps": Area.locate(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                        case "qr": Screens.showQrCode((CaptureActivity) top(), rest); break;
                        // Without a VALUE the view's text is emptied.
                        case "text": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                        case "swipe": swipe(find(w[1])); break;
                        case "wait": settle(Double.parseDouble(w[1])); break;
                        case "shot": shot(w[1]); continue;
                        default: System.out.println("host: commands: tree | click ID [CHILD...] | tap TEXT | text ID VALUE | swipe ID | back"
                                + " | allow | deny | answer | cancel | photo NAME.png | gps LAT LNG | qr TEXT | shot FILE.png | wait SECONDS | quit");
                            continue;
                    }
                } catch (RuntimeException e) {
                    // A missing or malformed argument (index, number or cast errors) and anything
                    // the app's own handlers throw during the command are printed here, and the
                    // session goes on.
                    System.out.println("host: " + e);
                }
                // Half a second of app clock after each command, so the screen printed next shows
                // its reaction, including any activity it started.
                settle(0.5);
                if (!stack.isEmpty()) print();
            }
            while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        }

        private Activity top() { return stack.peek().get(); }

        /**
         * The class comes from the intent's explicit component; the old top loses focus, pauses
         * and stops as on a phone, and setup takes the new one through create, start, resume and
         * visible before it gains focus.
         */
        private void start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("host: starting " + intent.getComponent().flattenToShortString());
            if (!stack.isEmpty()) stack.peek().windowFocusChanged(false).pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        }

        /** Runs the app for the given seconds of its clock, letting its network threads answer, and follows its screens. */
        private void settle(double seconds) throws Exception {
            // One step per 100 ms of app clock, at least one: 1 s gives 10 steps, 0.5 s gives 5, 0
            // gives 1. Each step also sleeps 20 ms of real time so the app's background threads
            // can post their replies.
            long steps = Math.max(1, Math.round(seconds * 10));
            for (long i = 0; i < steps && !stack.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                follow();
            }
        }

        private void follow() throws Exception {
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next); // Robolectric hands back the newest first; a phone starts them in the app's order
            }
            for (Intent next : started) {
                // An explicit component means one of the app's own activities; anything else is a
                // request the user must answer by command.
                if (next.getComponent() != null) {
                    start(next);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    ask = next;
                    asker = top();
                    System.out.println("host: the app asks for "
                            + Arrays.toString(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (allow | deny)");
                } else {
                    // Only the latest request is kept; a second one replaces the first, which can
                    // then no longer be answered.
                    outside = next;
                    requester = top();
                    System.out.println("host: the app asks another app: " + next.getAction() + " (answer | cancel)");
                }
            }
            // A loop, because the activity uncovered may itself be finishing.
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                // Read before destroy: receiveResult matches this intent against the request the
                // caller made, and the result code and data come from the finished activity's
                // shadow.
                Intent request = done.get().getIntent();
                ShadowActivity finished = shadowOf(done.get());
                done.pause().stop().destroy();
                if (stack.isEmpty()) return;
                try {
                    shadowOf(top()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                stack.peek().restart().resume().windowFocusChanged(true);
                System.out.println("host: back to " + top().getClass().getName());
            }
        }

        /** Answers the permission request as the system dialog: grants the permissions or not, then tells the app. */
        private void permit(boolean allow) {
            if (ask == null) throw new IllegalStateException("no permission request to answer");
            Intent request = ask;
            // Cleared before replying, so a second allow or deny throws instead of answering
            // twice.
            ask = null;
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int array is all 0, which is PERMISSION_GRANTED, so on allow every entry reads
            // granted and the application's shadow grants them; on deny each is PERMISSION_DENIED
            // and nothing is granted.
            int[] results = new int[names.length];
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // The reply goes to the activity that asked, with the names and results under the
            // system's own extras.
            shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }

        /** Answers the other app as it would: a plain picture written where EXTRA_OUTPUT asks, RESULT_OK; or RESULT_CANCELED. */
        private void answer(boolean ok) throws Exception {
            if (outside == null) throw new IllegalStateException("no other app was asked");
            Intent request = outside;
            outside = null;
            // Only a request naming EXTRA_OUTPUT gets a file, written through the asking
            // activity's resolver; without it, answer still replies RESULT_OK, with an empty
            // intent and no picture.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (ok && output != null) {
                Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.LTGRAY);
                try (OutputStream out = requester.getContentResolver().openOutputStream(output)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            shadowOf(requester).receiveResult(request, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
        }

        /** Clicks the view showing text (exact text first), or its nearest clickable ancestor, or the list row holding it. */
        private void tap(String text) {
            View shown = null;
            // Exact text first, then text containing it, each pass over all windows topmost first;
            // the null check keeps the first hit, so "Pay" finds an exact "Pay" in any window
            // before a "Pay now" in the top one.
            for (Predicate<String> shows : Arrays.<Predicate<String>>asList(text::equals, s -> s.contains(text))) {
                for (View root : windows()) if (shown == null) shown = Screens.text(root, shows);
            }
            if (shown == null) throw new IllegalArgumentException("nothing shows " + text);
            for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
                // A row of a list is clicked through the list, so its item listener runs with the
                // row's position and id.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            shown.performClick();
        }

        /** The top activity's window and the dialogs and popups shown over it, topmost first. */
        private List<View> windows() {
            View decor = top().getWindow().getDecorView();
            List<View> roots = new ArrayList<>();
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View root = wm.getRootView(name);
                // Window roots come in the order they were added; roots before the top decor are
                // skipped, and the decor and everything after it are each put at the front: roots
                // [A, B, dialog] with B on top give [dialog, B].
                if (root == decor || !roots.isEmpty()) roots.add(0, root);
            }
            if (roots.isEmpty()) roots.add(decor);
            return roots;
        }

        private View find(String idName) {
            Activity a = top();
            // getIdentifier gives 0 for an unknown name; then no window is searched and the lookup
            // fails below.
            int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
            for (View root : windows()) {
                View v = id == 0 ? null : root.findViewById(id);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view with id " + idName);
        }

        /** The view down a path of child positions after the id (for views with neither id nor text, as icon tabs). */
        private static View child(View v, String[] path) {
            // path[0] is the id and is skipped; each later entry indexes a child. A view that is
            // not a group throws ClassCastException, and an index out of range yields null, which
            // fails at the click.
            for (int i = 1; i < path.length; i++) v = ((ViewGroup) v).getChildAt(Integer.parseInt(path[i]));
            return v;
        }

        /** Turns a pager to its next page, or scrolls a list (or another scrolling view) down by its height. */
        private static void swipe(View v) {
            // Checked in this order; a pull-to-load list scrolls its inner RecyclerView, found
            // through Screens.list, by the outer view's height, and any other view scrolls its own
            // content.
            if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1);
            else if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
            else if (v instanceof RecyclerView || v instanceof PullLoadMoreRecyclerView) Screens.list(v).scrollBy(0, v.getHeight());
            else v.scrollBy(0, v.getHeight());
        }

        /** The back key, down and up, to the window on top (a dialog or popup, else the activity), as the phone sends it. */
        private void back() {
            // Index 0 of windows is the topmost. Down and up are both sent because the platform's
            // back handling tracks the press on down and acts on up.
            View focused = windows().get(0);
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }

        private void print() {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toasts counts what was already printed, so each toast appears once; its text is read
            // from the toast shadow's "text" field.
            for (; toasts < shown.size(); toasts++) System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            System.out.println("== " + top().getClass().getName());
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) dump(roots.get(i), "  ");
        }

        private static void dump(View v, String indent) {
            // A GONE view and its whole subtree are left out; INVISIBLE ones are printed with a
            // mark, children included.
            if (v.getVisibility() == View.GONE) return;
            StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                // Ids without a resource entry, such as ones generated at run time, throw here and
                // are simply left out of the line.
                try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException ignored) { }
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
            if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        private void shot(String file) throws Exception {
            // Only the activity's own window is drawn; dialogs and popups over it are not in the
            // picture.
            View root = top().getWindow().getDecorView();
            // At least 1x1, because a bitmap cannot have a zero side, as before the first layout.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("host: wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }
    }
}
