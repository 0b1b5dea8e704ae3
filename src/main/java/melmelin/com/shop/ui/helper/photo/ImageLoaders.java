/*
 * Shows a remote image in an ImageView through Universal Image Loader. The URL is first rewritten
 * by ImageLoadHelper, and one shared set of display options is used.
 */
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
            // Built on the first call and reused for every image: memory and disk caching,
            // placeholder resource ids of 0, RGB_565 bitmaps at two bytes per pixel, and
            // power-of-two downsampling.
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0)
                    .showImageForEmptyUri(0)
                    .showImageOnFail(0)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        }
        // The rewritten URL is the one passed to the loader, so it is also the key its caches use.
        url = ImageLoadHelper.getImageUrl(url);
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

}
