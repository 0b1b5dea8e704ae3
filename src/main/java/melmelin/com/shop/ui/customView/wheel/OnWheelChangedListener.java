package melmelin.com.shop.ui.customView.wheel;

/**
 * 监听轮子的改变
 */
public interface OnWheelChangedListener {
    /**
     * 通知当前项已被更改。
     * @param wheel	值改变了的轮子
     * @param oldValue	旧值
     * @param newValue	新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
