// Stand-in for mikyou CountDownTimerLib (not served): a countdown shown in a TextView once a second; at the end
// the text reads "倒计时结束".
package com.mikyou.countdowntimer.bean;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

public class MikyouCountDownTimer {

    private final TextView textView;
    private final long millis;
    private final String pattern;
    private int gapColor;
    private boolean gapColorSet;

    public MikyouCountDownTimer(Context context, long millis, String pattern, int drawableRes) {
        this.millis = millis;
        this.pattern = pattern;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(drawableRes);
    }

    public MikyouCountDownTimer setTimerPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
        return this;
    }

    public MikyouCountDownTimer setTimerTextColor(int textColor) {
        textView.setTextColor(textColor);
        return this;
    }

    /** In px. */
    public MikyouCountDownTimer setTimerTextSize(int textSizePx) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        return this;
    }

    /** Colour of the ':' between the numbers. */
    public MikyouCountDownTimer setTimerGapColor(int gapColor) {
        this.gapColor = gapColor;
        gapColorSet = true;
        return this;
    }

    /** Starts the countdown and returns its TextView. */
    public TextView getmDateTv() {
        show(millis);
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                textView.setText("倒计时结束");
            }
        }.start();
        return textView;
    }

    private void show(long left) {
        long seconds = Math.max(0, left) / 1000;
        String text = pattern
                .replace("HH", String.format(Locale.US, "%02d", seconds / 3600))
                .replace("mm", String.format(Locale.US, "%02d", seconds / 60 % 60))
                .replace("ss", String.format(Locale.US, "%02d", seconds % 60));
        SpannableString spannable = new SpannableString(text);
        for (int i = text.indexOf(':'); gapColorSet && i >= 0; i = text.indexOf(':', i + 1)) {
            spannable.setSpan(new ForegroundColorSpan(gapColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
