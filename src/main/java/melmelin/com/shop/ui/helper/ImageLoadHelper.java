/*
 * Turns stored image paths into loadable URIs through getImageUrl and hands them to Picasso. An
 * optional placeholder is shown while loading and also on errors.
 */
package melmelin.com.shop.ui.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import url.ShopConfig;

/**
 * Loads the server's images into views.
 */
public class ImageLoadHelper {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // 0 is not a resource ID, so no placeholder is set.
        loadImage(context, url, imageView, 0);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        String imageUrl = getImageUrl(url);
        // Picasso rejects an empty path string but accepts null. With null it only shows the
        // placeholder, or nothing.
        RequestCreator request = Picasso.with(context).load(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    /**
     * A path of the server ("/uploads/a.jpg") becomes a full URL; full URLs stay as they are.
     */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("/") && new File(url).isFile()) {
            return "file://" + url;
        }
        if (url.isEmpty() || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        // Any other relative path gets a base URL: ShopConfig.webBaseUrl when it starts with a
        // slash, ShopConfig.shopBaseUrl otherwise.
        return url.startsWith("/") ? ShopConfig.webBaseUrl + url : ShopConfig.shopBaseUrl + url;
    }
}
