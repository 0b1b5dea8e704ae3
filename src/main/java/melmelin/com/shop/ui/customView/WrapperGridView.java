/*
 * A GridView whose height can grow to fit all its rows, switched on or off by the public
 * wrapHeight flag.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @ingroup Widget
 * @brief 可控制wrap_content的GridView
 */
public class WrapperGridView extends GridView{

    public WrapperGridView(Context context) {
        this(context, null);
    }

    public WrapperGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read on every measure pass, so a change applies the next time the grid is measured; false
     * measures with the parent's height spec.
     */
    public boolean wrapHeight = true; // 是否wrap_content
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 预设参数 不使用1<<30的做法
        if(wrapHeight) {
            // A huge AT_MOST height lets the grid measure every row and take their total height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
