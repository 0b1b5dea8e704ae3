package melmelin.com.shop.ui.customView.wheel;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
    /**
     * 获取项数
     */
    public int getItemsCount();
    /**
     * 根据索引获取项
     * @param index the item index
     * @return the item
     */
    public String getItem(int index);
}
