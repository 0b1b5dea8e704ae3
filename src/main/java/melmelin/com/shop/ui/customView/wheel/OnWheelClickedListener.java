package melmelin.com.shop.ui.customView.wheel;

/**
 * 监听轮子上的单击事件。
 */
public interface OnWheelClickedListener {
    /**
     * 单击轮当前项时调用
     * Called when wheel item is clicked
     * @param wheel	WheelView
     * @param itemIndex	index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
