// Stand-in for mikyou CountDownTimerLib (not served): makes the countdown shown in a TextView.
package com.mikyou.countdowntimer.utils;

import android.content.Context;

import com.mikyou.countdowntimer.bean.MikyouCountDownTimer;

public class TimerUtils {
    /** A countdown of millis shown with pattern ("HH:mm:ss") on the drawable; style is not used. */
    public static MikyouCountDownTimer getTimer(int style, Context context, long millis, String pattern, int drawableRes) {
        return new MikyouCountDownTimer(context, millis, pattern, drawableRes);
    }
}
