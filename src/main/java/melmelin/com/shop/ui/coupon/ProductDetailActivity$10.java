package melmelin.com.shop.ui.coupon;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the add-to-cart marker only while its animation runs and hides it at the end; a cancel
 * leaves it visible.
 */
class ProductDetailActivity$10 implements Animator.AnimatorListener
{
    ProductDetailActivity activity;

    @Override
    public void onAnimationStart(Animator animation)
    {
        activity.addNumIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.addNumIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }
}
