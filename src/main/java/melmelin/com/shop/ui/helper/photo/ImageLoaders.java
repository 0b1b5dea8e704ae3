package melmelin.com.shop.ui.helper.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class ImageLoaders {
    public static DisplayImageOptions bannerOptions = null;
    public static DisplayImageOptions avatarOptions = null;
    public static DisplayImageOptions defaultOptions = null;
    public static DisplayImageOptions detailOptions = null;

    public static void displayImage(String url, ImageView imageView) {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .a(0)
                    .b(0)
                    .c(0)
                    .a(true)
                    .b(true)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a();
        }
        url = ImageLoadHelper.getImageUrl(url);
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

}
