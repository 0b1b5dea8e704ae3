package melmelin.com.shop.ui.customView.wheel;

/**
 * Receives the start and the end of a wheel's scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * 当用户开始滚动车轮时调用。
     * @param wheel	轮子现在正在滚动
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 轮子滚动完成后调用。
     *
     * @param wheel	停止滚动的轮子
     */
    void onScrollingFinished(WheelView wheel);
}
