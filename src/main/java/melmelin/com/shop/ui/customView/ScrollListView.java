/*
 * A ListView that measures itself tall enough to show every row, for use inside another scrolling
 * container.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度完整展开的ListView
 */
public class ScrollListView extends ListView{
    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits within MeasureSpec's size bits and is large enough never to
        // limit the list; with AT_MOST the list measures all its rows.
        int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
