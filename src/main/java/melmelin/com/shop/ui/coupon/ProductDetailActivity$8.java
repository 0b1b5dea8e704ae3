package melmelin.com.shop.ui.coupon;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Quadratic Bézier from start to end bent toward controlPoint, e.g. t=0.5 gives 0.25·start +
 * 0.5·control + 0.25·end. Coordinates are truncated to int.
 */
class ProductDetailActivity$8 implements TypeEvaluator
{
    Point controlPoint;

    public Point bezierPoint(float t, Point startValue, Point endValue)
    {
        int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x);
        int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y);
        return new Point(x, y);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue)
    {
        return bezierPoint(fraction, (Point) startValue, (Point) endValue);
    }
}
