package melmelin.com.shop.ui.coupon;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * Moves the marker to each animated point; the animator must produce Point values.
 */
class ProductDetailActivity$9 implements ValueAnimator.AnimatorUpdateListener
{
    ProductDetailActivity activity;

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        Point point = (Point) animator.getAnimatedValue();
        activity.addNumIcon.setX(point.x);
        activity.addNumIcon.setY(point.y);
    }
}
