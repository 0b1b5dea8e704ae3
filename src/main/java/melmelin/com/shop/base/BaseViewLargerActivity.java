/*
 * Shows an image in a full-screen overlay and animates its scale with a Rebound spring. onCreate
 * records the screen size and the status and title bar heights. imageInfo must be set and
 * initMainView called before addImageView, because both are dereferenced there. addImageView loads
 * the image into a new ImageView inside mainView and calls animateImage. animateImage chooses a
 * direction from the spring's end value, and ScaleSpringListener maps each spring value onto the
 * image's scale.
 */
package melmelin.com.shop.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.helper.photo.ImageInfo;
import melmelin.com.shop.ui.helper.photo.ImageLoaders;

public class BaseViewLargerActivity extends BaseActivity {
    /**
     * One spring per activity, shared by animateImage, revealMainView and the listener. Its end
     * value, 0 or 1, is also the state that tells animateImage which way to go next.
     */
    private final Spring spring = SpringSystem.create().createSpring()
            .addListener(new ScaleSpringListener());
    private RelativeLayout mainView;
    /**
     * Kept across calls, so showToast updates one toast in place instead of queuing a new one for
     * each message.
     */
    private Toast toast;
    protected ImageView imageView;
    protected ImageInfo imageInfo;


    protected float pivotX = 0, pivotY = 0;
    public float screenWidth, screenHeight; //屏幕尺寸
    /**
     * Scale the image reaches at spring value 1; the listener interpolates from 1 at value 0 to
     * these values at value 1.
     */
    private float targetScaleX, targetScaleY;
    private float offsetX, offsetY;
    private float imageHeight;

    private int statusBarHeight; //系统状态栏高度
    private int titleBarHeight; //标题栏高度

    protected void initMainView() {
        mainView = (RelativeLayout) findViewById(R.id.mainview);
    }

    protected void onDataReady() {

    }

    /**
     * 简单吐司
     *
     * @param msg 内容
     */
    @Override
    public void showToast(String msg) {
        // The first call creates the toast; later calls only replace its text and duration, so a
        // fast series of messages shows as one toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void onLoadComplete() { }

    protected void addImageView() {
        imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        //设置图片
        ImageLoaders.displayImage(imageInfo.url, imageView);
        // Aspect-ratio scaling: an 800 x 600 image on a 1080-pixel-wide screen gives 600 * 1080 /
        // 800 = 810. The division is floating-point because screenWidth is a float, so a width of
        // 0 gives Infinity or NaN instead of throwing.
        imageHeight = imageInfo.height * screenWidth / imageInfo.width;
        //设置定位
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                0, 0);
        imageView.setLayoutParams(params);

        //将图片添加到父控件
        mainView.addView(imageView);
        imageView.setVisibility(View.VISIBLE);
        // A new spring has end value 0, so the first call takes the reveal branch and scales the
        // image toward its target.
        animateImage();
    }

    private class ScaleSpringListener implements SpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            // Only onSpringUpdate reacts to the spring; the other three below are left empty.
            double value = spring.getCurrentValue();
            //按弹簧进度把缩放从1映射到目标值
            float scaleX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1 , targetScaleX);
            float scaleY = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1 , targetScaleY);

            imageView.setScaleX(scaleX);
            imageView.setScaleY(scaleY);

            // Exact comparison: onAnimationEnd runs only on an update whose value is exactly 1,
            // and never on the way back to 0.
            if (value == 1) {
                onAnimationEnd();
            }
        }

        @Override
        public void onSpringAtRest(Spring spring) {
        }

        @Override
        public void onSpringActivate(Spring spring) {
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
        }
    }

    protected void animateImage() {
        // The first branch resets the offsets and reveals mainView. Otherwise a different config
        // is set and the end value is set to 0.
        if (spring.getEndValue() == 0) {
            // Origami tension 170 with friction 5 gives a fast opening, while the return branch
            // uses tension 1, so closing is much slower.
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(170, 5));
            offsetX = 0;
            offsetY = 0;
            revealMainView();
        } else {
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1, 5));
            spring.setEndValue(0);
        }
    }

    private void revealMainView() {
        // mainView is made visible and the scale type is switched before setEndValue(1), so whatever
        // that call triggers draws on the visible view.
        mainView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ScaleType.FIT_XY);
        spring.setEndValue(1);
    }
    protected void onAnimationEnd() {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //获取状态栏高度
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible display frame starts just below the status bar, so its top equals the status
        // bar height.
        statusBarHeight = rect.top;

        //获取标题栏高度
        int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        // The content view's top sits below both bars, so subtracting the status bar height leaves
        // the title bar height.
        titleBarHeight = contentTop - statusBarHeight;
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
