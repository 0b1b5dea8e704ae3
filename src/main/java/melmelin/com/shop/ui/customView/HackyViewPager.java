/*
 * Treats an IllegalArgumentException thrown by its own touch interception as no interception.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: PhotoView's pinch can make ViewPager's touch handling throw
 * IllegalArgumentException, which is caught here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child page, so the gesture carries on
            // there.
            return false;
        }
    }
}
