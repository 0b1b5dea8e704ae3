/*
 * Turns touch drags and flings into pixel deltas for a ScrollingListener. Drags are reported
 * directly from onTouchEvent, while flings and startScroll animations run in a Handler loop that
 * polls a Scroller and reports the change since the last poll. When a scroll phase ends the
 * listener gets onFinished and a justify phase follows, ending with onScrollEnded. onScrollStarted
 * and onScrollEnded are paired through isScrolling.
 */
package melmelin.com.shop.ui.customView.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮滚动处理程序类。处理滚动上下文滚轮，
 */
public class WheelScroller {

    /**
     * 滚动侦听器中使用的侦听器接口
     */
    public interface ScrollingListener {
        /**
         * 滚动已开始
         */
        void onScrollStarted();

        /**
         * 滚动中。
         * @param delta 滚动距离
         */
        void onScroll(int delta);

        /**
         * 滚动完成了
         */
        void onScrollEnded();

        /**
         * 滚动停止，开始校正位置
         */
        void onFinished();
    }

    private Context context;

    // 滚动滚轮。
    private Scroller scroller;

    // 最后滚动y坐标
    private int lastScrollY;

    // 最后一次触摸y坐标
    private float lastTouchY;

    // 是否滚动
    private boolean isScrolling;

    // 滚动监听器
    private ScrollingListener scrollingListener;

    public WheelScroller(Context context, ScrollingListener listener) {
        // gestureListener is a field initializer, so it is already set when the constructor body
        // runs.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        scrollingListener = listener;
        this.context = context;
    }

    /**
     * what codes for the two animation phases: scrolling (fling or startScroll) and justifying
     * after onFinished.
     */
    private final int msgScroll = 0;
    private final int msgJustify = 1;
    /**
     * 发送动画消息
     */
    private void sendMessage(int msgWhat) {
        // Pending messages are dropped first so only one polling loop runs at a time.
        removeMessages();
        animationHandler.sendEmptyMessage(msgWhat);
    }
    private void removeMessages() {
        animationHandler.removeMessages(msgScroll);
        animationHandler.removeMessages(msgJustify);
    }

    /**
     * 处理消息的Handler
     */
    private Handler animationHandler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The sign is inverted: with lastScrollY 0 and currY 30, delta is -30, so
            // startScroll(100) reports a total of -100, and a downward fling, which drives currY
            // negative, reports positive deltas like a downward drag.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                scrollingListener.onScroll(delta);
            }

            // 接近最终坐标时结束滚动
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Re-posts the same what, so the loop keeps its phase until the scroller finishes.
            if (!scroller.isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == msgScroll) {
                finishScrolling();
            } else {
                onScrollEnded();
            }
        }
    };

    /**
     * 结束滚动
     */
    private void finishScrolling() {
       // If onFinished starts a correction with startScroll, the sendMessage below removes that
       // scroll message and polls the same Scroller as a justify phase, which ends in
       // onScrollEnded instead of another onFinished.
       scrollingListener.onFinished();
        sendMessage(msgJustify);
    }

    /**
     * 手势侦听器。
     */
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returns true without moving; drags are reported from ACTION_MOVE in onTouchEvent
        // instead.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The fling starts at y 0 with no real bound in y, so it runs until the Scroller's own
            // deceleration stops it.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(msgScroll);
            return true;
        }
    };

    /**
     * 通知监听者的onStarted
     */
    private void onScrollStarted() {
        if (!isScrolling) {
            isScrolling = true;
            scrollingListener.onScrollStarted();
        }
    }

    /**
     * 结束滚动
     */
    public void stopScrolling() {
        // Only stops the Scroller; a pending poll then sees it finished and runs the end of its
        // phase.
        scroller.forceFinished(true);
    }

    /**
     * 通过指定的滚动来启动滚动 distance
     *
     * @param distance 滚动距离
     * @param time 滚动持续
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 falls back to 400 ms.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        sendMessage(msgScroll);
        onScrollStarted();
    }

    /**
     * 设置Interpolator滚动
     *
     * @param interpolator Interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * 使用指定事件滚动轮
     *
     * @param event 触摸事件
     * @return 总是true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any animation and its pending polls so the finger takes over.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                // 触发滚动
                int distanceY = (int)(event.getY() - lastTouchY);
                if (distanceY != 0) {
                    onScrollStarted();
                    scrollingListener.onScroll(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }
        // When the detector handles the ACTION_UP as a fling, the fling animation ends later
        // through the handler; otherwise the release ends the drag here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * 滚动完成时通知监听器。
     */
    void onScrollEnded() {
        // Guarded so onScrollEnded reaches the listener once per started scroll.
        if (isScrolling) {
            scrollingListener.onScrollEnded();
            isScrolling = false;
        }
    }
}
