package melmelin.com.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the shop server stand-in on loopback, points ShopConfig at it and runs the
 * manifest's launcher activity inside Robolectric's sandbox. It follows the activities the app starts, prints the
 * screen on top (activity and view tree with ids and texts) and takes commands on stdin:
 *   tree | click ID | text ID VALUE | swipe ID | back | shot FILE.png | wait SECONDS | quit      (EOF = quit)
 */
public final class AppHost {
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
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            TestServer.start();
            System.out.println("host: shop server stand-in at " + System.getProperty("shop.url"));
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            settle(1);
            print();

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty()) continue;
                try {
                    switch (w[0]) {
                        case "quit": case "exit": while (!stack.isEmpty()) stack.pop().pause().stop().destroy(); continue;
                        case "tree": break;
                        case "back": top().onBackPressed(); break;
                        case "click": find(w[1]).performClick(); break;
                        case "text": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                        case "swipe": ViewPager pager = (ViewPager) find(w[1]); pager.setCurrentItem(pager.getCurrentItem() + 1); break;
                        case "wait": settle(Double.parseDouble(w[1])); break;
                        case "shot": shot(w[1]); continue;
                        default: System.out.println("host: commands: tree | click ID | text ID VALUE | swipe ID | back | shot FILE.png | wait SECONDS | quit");
                            continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("host: " + e);
                }
                settle(0.5);
                if (!stack.isEmpty()) print();
            }
            while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        }

        private Activity top() { return stack.peek().get(); }

        private void start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("host: starting " + intent.getComponent().flattenToShortString());
            if (!stack.isEmpty()) stack.peek().windowFocusChanged(false).pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        }

        /** Runs the app for the given seconds of its clock, letting its network threads answer, and follows its screens. */
        private void settle(double seconds) throws Exception {
            long steps = Math.max(1, Math.round(seconds * 10));
            for (long i = 0; i < steps && !stack.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                follow();
            }
        }

        private void follow() throws Exception {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                return;
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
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

        private View find(String idName) {
            Activity a = top();
            int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
            View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
            if (v == null) throw new IllegalArgumentException("no view with id " + idName);
            return v;
        }

        private void print() {
            Activity a = top();
            System.out.println("== " + a.getClass().getName());
            dump(a.getWindow().getDecorView(), "  ");
        }

        private static void dump(View v, String indent) {
            if (v.getVisibility() == View.GONE) return;
            StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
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
            View root = top().getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("host: wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }
    }
}
