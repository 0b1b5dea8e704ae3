/*
 * Draws a vertical column of item views from a WheelViewAdapter, centred on currentItem, and lets
 * the user drag it through a WheelScroller. Touch events go to the scroller, whose callbacks feed
 * doScroll. doScroll turns the accumulated pixel offset into a new current item plus a leftover
 * offset. onDraw then rebuilds the child LinearLayout so it holds exactly the rows in view,
 * reusing views through WheelRecycle. It draws the layout shifted so the current item sits between
 * the two centre lines. Listeners hear of every change of currentItem, whether it comes from code
 * or from a drag.
 */
package melmelin.com.shop.ui.customView.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.ui.customView.wheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel of items that scrolls by touch and settles on one item, the current one.
 */
public class WheelView extends View {
    /**
     * Number of rows the view asks for when its height isn't fixed, and the number of rows built
     * around the current item while measuring.
     */
    private static final int VISIBLE_ITEMS = 5;

    private int currentItem;
    /**
     * Height of one row in pixels, cached once the first child has a height. 0 means it is not
     * known yet.
     */
    private int itemHeight;
    /**
     * Pixels the rows are drawn away from their resting place. Positive values move them down,
     * uncovering lower indexes above the current item.
     */
    private int scrollingOffset;
    /**
     * Adapter index of itemsLayout's first child. The children hold consecutive indexes from here.
     */
    private int firstItem;
    private LinearLayout itemsLayout;
    private WheelViewAdapter viewAdapter;
    private final WheelRecycle recycle = new WheelRecycle(this);
    private final WheelScroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint centerPaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.LTGRAY);
        centerPaint.setStrokeWidth(2);
        scroller = new WheelScroller(context, new WheelScroller.ScrollingListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScroll(int delta) {
                doScroll(delta);
                int height = getHeight();
                // A fling can't move the rows more than one view height from rest. When it would,
                // the offset is pinned there and the scroller is stopped.
                if (scrollingOffset > height || scrollingOffset < -height) {
                    scrollingOffset = scrollingOffset > 0 ? height : -height;
                    scroller.stopScrolling();
                }
            }

            @Override
            public void onFinished() {
                // A leftover offset from a drag is scrolled back out, so the current item comes to
                // rest centred. An offset of 0 or 1 pixel is left for onScrollEnded to reset.
                if (Math.abs(scrollingOffset) > 1) {
                    scroller.startScroll(scrollingOffset, 0);
                }
            }

            @Override
            public void onScrollEnded() {
                scrollingOffset = 0;
                invalidate();
            }
        });
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Views made by the previous adapter are dropped, so none is reused for the new one.
        recycle.clearAll();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        scrollingOffset = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return false;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped to the item range: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The new item is drawn at rest, so any drag offset is discarded. doScroll restores
            // what it still needs afterwards.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /**
     * Turns the total offset into whole rows, rounding to the nearest row. Example with rows of
     * 40, currentItem 5 of 10 and an offset of 65: count is 1 and pos is 4. The remainder of 25 is
     * over half a row, so pos becomes 3 and count becomes 2. The current item is set to 3, and the
     * offset left is 65 - 80 = -15. Past either end, the current item stops at 0 or at the last
     * index and the excess stays in the offset, so the rows can be pulled beyond the end.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % height;
        // A remainder of at most half a row doesn't move the selection on by one.
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // The offset is saved here because setCurrentItem zeroes scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * height;
        // When the offset runs past one view height, it is kept between one and two view heights.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Events are consumed even while the view is disabled or has no adapter, so they don't
            // reach the views beneath.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops a scrolling parent from taking over a drag once it has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        // Until a row has a height, the row height is taken as a fifth of the view's height.
        return getHeight() / VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            // Existing children are handed to the recycler with an empty range before the rows are
            // rebuilt.
            recycle.recycleItems(itemsLayout, firstItem, new ItemsRange(0, 0));
        }
        // Builds the two rows on either side of the current item, adding each at position 0 from
        // the highest index down. The children therefore end up in ascending order, and firstItem
        // ends at the lowest index added. Out-of-range indexes get invisible rows.
        for (int i = currentItem + VISIBLE_ITEMS / 2; i >= currentItem - VISIBLE_ITEMS / 2; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Unless the height is fixed, the view asks for five rows using the first row's
            // measured height. AT_MOST then caps that.
            if (itemsLayout.getChildAt(0) != null) {
                itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            height = Math.max(itemHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass finds the rows' natural width. The second pass fixes the layout at the
        // chosen width, so every row spans it.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row layout fills the view. Which part of it shows is decided by the translation in
        // onDraw.
        itemsLayout.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Measure and layout run again only when the set of row views has changed.
        if (rebuildItemsLayout()) {
            calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
            itemsLayout.layout(0, 0, getWidth(), getHeight());
        }
        canvas.save();
        // Centres the current row. Example: in a view 200 high with rows of 40, and the current
        // item as third child, top is 80 + (40 - 200) / 2 = 0. That row is then drawn from 80 to
        // 120, centred in the view.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        int half = getItemHeight() / 2;
        canvas.drawLine(0, center - half, getWidth(), center - half, centerPaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, centerPaint);
    }

    /**
     * Recycles views outside the needed range, adds rows in front down to the range start, then
     * appends rows until the child count equals the range count. Returns whether the first index
     * or the number of children differed, which tells onDraw to measure and lay out again.
     */
    private boolean rebuildItemsLayout() {
        ItemsRange range = getItemsRange();
        int first = recycle.recycleItems(itemsLayout, firstItem, range);
        boolean updated = firstItem != first;
        firstItem = first;
        if (!updated) {
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            // When the kept children don't reach back into the range, the range start becomes the
            // first index and rows are appended from there.
            firstItem = range.getFirst();
        }
        first = firstItem;
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private ItemsRange getItemsRange() {
        // Starts with the current row and grows one row each way until the rows cover the view.
        // Example: with a view of 200 and rows of 40, the count goes 1, 3, then 5, with first at
        // currentItem - 2.
        int first = currentItem;
        int count = 1;
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        // While the rows are dragged, one more row is added on the uncovered side, plus one per
        // whole row of offset. Example: an offset of 50 with rows of 40 moves first back by 2 and
        // adds 2 to the count.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new ItemsRange(first, count);
    }

    /**
     * Puts the row first or last in itemsLayout. It returns false only when there is no view,
     * which happens only without an adapter or items.
     */
    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * Indexes outside the items get an invisible view of the same size.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            // Placeholder rows come through getRecycledOther, while real rows come through
            // getRecycledItem.
            View empty = viewAdapter.getItem(0, recycle.getRecycledOther(), itemsLayout);
            empty.setVisibility(INVISIBLE);
            return empty;
        }
        return viewAdapter.getItem(index, recycle.getRecycledItem(), itemsLayout);
    }
}
