package melmelin.com.shop.ui.customView.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮回收逻辑
 */
public class WheelRecycle {
    // 回收的项目views
    private List<View> recycledItems;
    // 回收的其他views（索引无效）
    private List<View> recycledOthers;
    private WheelView wheelView;

    /**
     * 初始化回收
     *
     * @param wheel WheelView
     */
    public WheelRecycle(WheelView wheel) {
        wheelView = wheel;
    }

    /**
     * 从列表中取出第一个视图
     *
     * @param list 视图列表
     * @return 视图，列表为空时为null
     */
    private View pollView(List<View> list) {
        View view = null;
        // Views are taken from the head, so they are reused in the order they were recycled.
        if (list != null && list.size() > 0) {
            view = list.get(0);
            list.remove(0);
        }
        return view;
    }

    /**
     * 添加视图到列表，创建新列表，如果需要的话。
     *
     * @param view View
     * @param list
     *            the 列表 视图添加到
     * @return the list containing view
     */
    private List<View> addToList(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    /**
     * 回收视图，放入项目集或其他集
     *
     * @param view View to recycle
     * @param index
     *            视图的索引
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();

        // On a non-cyclic wheel, out-of-range positions are not item rows, so they are kept apart
        // from item views.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // 索引无效
            recycledOthers = addToList(view, recycledOthers);
        } else {
            // On a cyclic wheel negative positions wrap around; for example, -1 with 10 items
            // becomes 9. A cyclic wheel needs at least one item here, or the modulo throws.
            while (index < 0) {
                index = count + index;
            }
            index = index % count;
            recycledItems = addToList(view, recycledItems);
        }
    }

    /**
     * 清除布局中不在范围内的视图并将它们回收
     *
     * @param layout LinearLayout to recycle
     * @param firstItem
     *            当前第一行项目索引
     * @param range 当前行项目范围
     * @return 当前第一行项目索引
     */
    public int recycleItems(LinearLayout layout, int firstItem,
                            ItemsRange range) {
        int index = firstItem;
        // i only advances when a child is kept, because removing child i shifts the next one into
        // slot i. index advances on every pass, so it tracks each original child's position.
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the front move the first position. For example, firstItem 5
                // with a range starting at 7 gives two front removals and returns 7.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 获取回收的项目视图，没有时返回null
     *
     * @return View
     */
    public View getRecycledItem() {
        return pollView(recycledItems);
    }

    /**
     * 从其他视图集合获取视图
     *
     * @return View
     */
    public View getRecycledOther() {
        return pollView(recycledOthers);
    }

    /**
     * 清除所有回收的视图
     */
    public void clearAll() {
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (recycledOthers != null) {
            recycledOthers.clear();
        }
    }
}
