/*
 * Writes tagged Android log lines through two lazily created loggers, each with its own fixed tag.
 * Every method writes only when ShopConfig.DEBUG is true. All output goes under the Android tag
 * ShopLog, prefixed where possible with the logger's tag and the calling thread, file, line and
 * method.
 */
package melmelin.com.shop.utils;

import android.util.Log;

import java.util.Hashtable;

import url.ShopConfig;

/**
 * 封装Log类,可以统一管理Log显示状态，也很方便定位类名、方法名、行数
 * */
public class PLOG {
    private static PLOG primaryLogger;
    private static PLOG secondaryLogger;

    /**
     * Read once when the class initializes; while it is false, every logging call returns without
     * walking the stack.
     */
    private static final boolean debugEnabled = ShopConfig.DEBUG;

    private String tag;
    private static Hashtable<String, PLOG> loggers = new Hashtable<String, PLOG>();

    private PLOG(String tag) {
        this.tag = tag;
    }

    public static PLOG getSecondaryLogger() {
        if (secondaryLogger == null)
            secondaryLogger = new PLOG("@bob@");
        return secondaryLogger;
    }

    public static PLOG getPrimaryLogger() {
        if (primaryLogger == null)
            primaryLogger = new PLOG("@alice@");
        return primaryLogger;
    }

    /**
     * 获取调用位置信息（线程、文件、行号、方法名）
     */
    private String buildCallerTag() {
        String callerTag = null;

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        if (stackTrace != null) {
            // Skips native frames and frames of Thread and of this class, so the first remaining
            // frame is normally the code that called info, debug, error or log.
            for (StackTraceElement stackTraceElement : stackTrace) {
                if (stackTraceElement.isNativeMethod()) {
                    continue;
                }

                if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
                    continue;
                }

                if (stackTraceElement.getClassName().equals(this.getClass().getName())) {
                    continue;
                }
                callerTag =
                        tag
                                + "[ "
                                + Thread.currentThread().getName()
                                + ":"
                                + stackTraceElement.getFileName()
                                + ":"
                                + stackTraceElement.getLineNumber()
                                + " "
                                + stackTraceElement.getMethodName()
                                + " ]";
                break;
            }
        }
        return callerTag;
    }

    public void log(Object message) {
        info(message);
    }

    /**
     * InfoLog
     */
    public void info(Object message) {
        if (debugEnabled) {
            String tag = buildCallerTag();
            // When no frame qualifies, the message is logged with no prefix.
            if (tag != null)
                Log.i("ShopLog", tag + "--" + message);
            else
                Log.i("ShopLog", message.toString());
        }
    }

    public void debug(Object message) {
        if (debugEnabled) {
            String tag = buildCallerTag();
            if (tag != null)
                Log.d("ShopLog", tag + "--" + message);
            else
                Log.d("ShopLog", message.toString());
        }
    }

    public void error(Object message) {

        if (debugEnabled) {
            String tag = buildCallerTag();
            if (tag != null)
                Log.e("ShopLog", tag + "--" + message);
            else
                Log.e("ShopLog", message.toString());
        }

    }

}
