/*
 * Converts dp to pixels by scaling with the screen density and rounding to the nearest pixel; for
 * example, 3 dp at density 1.5 gives 5. A null context falls back to the application context.
 */
package melmelin.com.shop.utils;

import android.content.Context;

import melmelin.com.shop.app.MyApplication;

/**
 * 像素，dip间的转换
 */
public class DensityUtil {

	/**
	 * 获取像素
	 */
	public static int dip2px(Context context, float dpValue) {
		if(context==null){
			PLOG.getPrimaryLogger().error("context为空");
			context= MyApplication.getAppContext();
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
