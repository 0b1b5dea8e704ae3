/*
 * Draws a filled circle, an outline ring and a progress arc behind centered text. start posts
 * progressChangeTask on the view's handler. Each run lowers progress by one, redraws, reports to
 * the listener and reposts itself every 30 ms until progress reaches 0. stop removes the pending
 * run, and start calls it first, so only one countdown is ever queued.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A round text button with a ring that counts down from 100 to 0 in three seconds, reporting each
 * step to its listener.
 */
public class CircleTextProgressbar extends AppCompatTextView {
    /**
     * Divided over 100 steps, this gives a 30 ms interval.
     */
    private static final long TIME_MILLIS = 3000;

    /**
     * Colours start at 0, fully transparent, until their setters are called.
     */
    private int outLineColor;
    private int inCircleColor;
    private int progressColor;
    private int progressLineWidth = 8;
    private int progress = 100;
    /**
     * Passed back unchanged with each step, so one listener can tell several bars apart.
     */
    private int listenerWhat;
    private OnCountdownProgressListener countdownProgressListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (countdownProgressListener != null) {
                // The listener sees 99 down to 0. The call with 0 is the last, since nothing is
                // reposted after it.
                countdownProgressListener.onProgress(listenerWhat, progress);
            }
            if (progress > 0) {
                postDelayed(this, TIME_MILLIS / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.countdownProgressListener = listener;
    }

    public void start() {
        stop();
        progress = 100;
        postDelayed(progressChangeTask, TIME_MILLIS / 100);
    }

    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For width 100, height 80 and line width 8: size is 80, radius 40 and fill radius 32. The
        // ring stroke is centred at 36 and spans 32 to 40, so it stays inside the view.
        int size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - progressLineWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - progressLineWidth / 2f, paint);
        // Text is drawn after the circles so it sits on them, and before the arc, which is drawn
        // over it.
        super.onDraw(canvas);
        paint.setColor(progressColor);
        float inset = progressLineWidth / 2f;
        // Inset by half the stroke so the arc lies on the outline ring. For the sizes above it
        // spans 14,4 to 86,76.
        arcRect.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
        // Starts at 12 o'clock and sweeps clockwise in proportion: progress 25 gives a 90 degree
        // arc.
        canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
