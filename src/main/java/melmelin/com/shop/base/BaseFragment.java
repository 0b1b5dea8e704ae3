/*
 * Gives fragments the same helpers as BaseActivity, taking the host context in onAttach.
 */
package melmelin.com.shop.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Common base of the app's fragments; context is the host, set on attach.
 */
public class BaseFragment extends Fragment {
    /**
     * showToast depends on this field, so it works only after onAttach.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the context passed in, not the field, so it also works before attach: 8 dp at density
     * 3.0 gives 24.0 px.
     */
    public float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void setDrawableLeft(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
