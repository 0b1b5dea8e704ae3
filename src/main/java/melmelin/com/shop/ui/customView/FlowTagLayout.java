/*
 * Takes its children from a ListAdapter and rebuilds them all through reloadData whenever the
 * adapter reports a change. onMeasure and onLayout apply the same wrapping rule, so rows break at
 * the same children in both passes. Selection lives in each child's selected state. In single
 * mode, at most one child is selected, and the tap handler reports its index.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's tag views in rows that wrap. In single-check mode a tap selects one tag
 * (a second tap on it clears the choice) and reports the selected positions.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * The only mode with selection; with the default 0, taps do nothing.
     */
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private int tagCheckMode;
    private ListAdapter adapter;
    private OnTagSelectListener onTagSelectListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    /**
     * Must be set before setAdapter, because reloadData reads it for the initial selection.
     */
    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Detaching from the previous adapter stops its changes from rebuilding this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadData();
    }

    private void reloadData() {
        // Every reload recreates the views without reuse, so selections made by tapping are lost
        // and only the initial selection comes back.
        removeAllViews();
        boolean selected = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i, null, this);
            // Only the first position the adapter reports through isInitSelected is selected;
            // later ones are ignored.
            if (!selected && tagCheckMode == FLOW_TAG_CHECKED_SINGLE && adapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) adapter).isInitSelected(i)) {
                child.setSelected(true);
                selected = true;
            }
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagCheckMode != FLOW_TAG_CHECKED_SINGLE) {
                        return;
                    }
                    // Tapping the selected tag clears the choice; tapping another tag moves the
                    // selection there.
                    boolean select = !child.isSelected();
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(false);
                    }
                    child.setSelected(select);
                    if (onTagSelectListener != null) {
                        List<Integer> selectedList = new ArrayList<>();
                        if (select) {
                            // The child index equals the adapter position because children are
                            // added in adapter order. With tags A, B, C and B selected, tapping B
                            // reports an empty list and tapping C reports [2].
                            selectedList.add(indexOfChild(child));
                        }
                        onTagSelectListener.onTagSelect(FlowTagLayout.this, selectedList);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // A child wraps only when the row already holds something, so a child wider than
            // maxWidth still gets a row of its own. With maxWidth 200 and children 80, 80 and 60
            // wide including margins, the third starts row two. Width is then 160 plus padding.
            if (lineWidth + childWidth > maxWidth && lineWidth > 0) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, lineWidth);
        }
        // Adds the last row, which the loop never closed.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left already includes the left padding, so checking it against width minus right padding
        // matches onMeasure's check on the inner width.
        int maxWidth = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            if (left + childWidth > maxWidth && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, and the advance below includes both
            // margins.
            child.layout(left + params.leftMargin, top + params.topMargin,
                    left + params.leftMargin + child.getMeasuredWidth(), top + params.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Other params are converted on addView. The copy keeps width and height but starts with
        // zero margins.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Required because measureChildWithMargins and both layout passes cast to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public interface OnTagSelectListener {
        void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    public interface OnInitSelectedPosition {
        boolean isInitSelected(int position);
    }
}
