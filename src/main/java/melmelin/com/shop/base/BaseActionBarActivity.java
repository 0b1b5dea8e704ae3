/*
 * Gives screens a shared title bar. setContentView stacks the bar layout over the screen's own
 * layout and binds the bar views, and the setTitle family then sets the title, icons and labels.
 * The chosen icons are remembered in leftIcon and rightIcon. From them, or from the right label's
 * text, onClick decides whether to open the scanner or the cart, finish, or post a String event on
 * EventBus. The bar fields are null until setContentView, so every setter must come after it.
 */
package melmelin.com.shop.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.cart.ShoppingCartActivity;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.zxing.CaptureActivity;

/**
 * A screen with the app's own bar (layout_base_action_bar) above its content. The bar's views are
 * bound when the content is set.
 */
public class BaseActionBarActivity extends BaseActivity implements View.OnClickListener {
    protected RelativeLayout actionBar;
    protected TextView titleText;
    protected TextView backView;
    protected TextView rightText;
    protected TextView leftToRightText;
    protected TextView cartCountText;
    protected ClearEditText searchEdit;

    /**
     * Back arrow by default. Only the two qrcode icons turn the left button into a scanner button.
     */
    protected int leftIcon = R.mipmap.action_back;
    /**
     * Zero until an icon is set; onClick compares it with the cart and place icons.
     */
    protected int rightIcon;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.layout_base_action_bar, root, true);
        getLayoutInflater().inflate(layoutResID, root, true);
        // Child 0 is the bar and child 1 the screen layout. Zero height with weight 1 makes the
        // content take all the space left under the bar.
        root.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Binding follows super.setContentView so the views are already in the window when they
        // are looked up.
        ButterKnife.bind(this);
    }

    /**
     * Title and search box share the bar's middle, so showing a title hides the search field. The
     * String parameter makes this an overload: a CharSequence argument goes to Activity's own
     * setTitle instead.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);
    }

    public void setTitleWithRightText(String title, String rightLabel) {
        setTitle(title);
        rightText.setText(rightLabel);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setTitleWithRightIcon(String title, int iconRes) {
        setTitle(title);
        setRightIcon(iconRes);
    }

    public void setTitleWithLeftToRight(String title, int leftToRightIcon, int iconRes) {
        setTitleWithRightIcon(title, iconRes);
        setDrawableLeft(leftToRightText, leftToRightIcon);
    }

    public void setActionBarIcons(int leftRes, int rightRes) {
        leftIcon = leftRes;
        setDrawableLeft(backView, leftRes);
        setRightIcon(rightRes);
    }

    private void setRightIcon(int iconRes) {
        rightIcon = iconRes;
        // Clearing the label keeps onClick's text checks from matching an old label; the icon is
        // drawn as rightText's left drawable.
        rightText.setText("");
        setDrawableLeft(rightText, iconRes);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setCartCount(int count) {
        cartCountText.setText(String.valueOf(count));
        // A count of zero or less hides the badge.
        cartCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_action_bar_back) {
            if (leftIcon == R.mipmap.qrcode || leftIcon == R.mipmap.qrcode_white) {
                openScanner();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.base_action_bar_next) {
            // Icon checks come before the label checks, so a right icon wins over any text.
            if (rightIcon == R.mipmap.action_bar_shopping_cart || rightIcon == R.mipmap.action_bar_shopping_cart_white) {
                openShoppingCart();
            } else if (rightIcon == R.mipmap.place_black) {
                EventBus.getDefault().post("place");
            } else if ("编辑".contentEquals(rightText.getText())) {
                rightText.setText("完成");
                EventBus.getDefault().post("edit");
            } else if ("完成".contentEquals(rightText.getText())) {
                rightText.setText("编辑");
                EventBus.getDefault().post("done");
            } else if ("提交".contentEquals(rightText.getText())) {
                EventBus.getDefault().post("submit");
            }
        }
    }

    private void openScanner() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the camera permission this tap only requests it, with request code 1000, and
            // does not open the scanner.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1000);
        } else {
            startActivity(new Intent(this, CaptureActivity.class));
        }
    }

    private void openShoppingCart() {
        // Login state is the isLogin preference, false when absent. A logged-out user gets a toast
        // and the login screen instead of the cart.
        if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
            startActivity(new Intent(this, ShoppingCartActivity.class));
        } else {
            showToast("您还未登陆，请登录");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
