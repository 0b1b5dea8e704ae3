/*
 * Helpers shared by all screens: short toasts, dp to pixel conversion, and setting one compound
 * drawable on a TextView.
 */
package melmelin.com.shop.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public float dpToPx(Context context, float dp) {
        // Multiplies by screen density without rounding: 10 dp at density 2.0 gives 20.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void setDrawableLeft(TextView view, int drawableRes) {
        // Replaces all four compound drawables. Id 0 leaves a side empty, so any other drawable is
        // cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setDrawableRight(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
