/*
 * Supplies pages for a ViewPager that pages through images. The constructor builds one ImageView
 * per URL up front and starts loading each one. instantiateItem adds the prebuilt view for a
 * position to the container, and destroyItem removes it while keeping it in the list for reuse.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

/**
 * 图片浏览的轮播图片
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imageViews;
    private List<String> imageUrls;

    /**
     * 初始化轮播图片资源
     *
     * @param context 上下文
     * @param urls    资源Url
     */
    public ImagePagerAdapter(Context context, List<String> urls) {
        // The URL list must not be null, because the loop below iterates over it. Every image
        // starts loading here, even ones that are never shown.
        imageUrls = urls;
        this.context = context;
        imageViews = new ArrayList<>();
        for (String url : imageUrls) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoadHelper.loadImage(context, url.trim(), imageView, R.mipmap.icon_default);
            imageViews.add(imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same prebuilt view is returned as the page key, which is why isViewFromObject
        // compares by identity.
        container.addView(imageViews.get(position), 0);
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
