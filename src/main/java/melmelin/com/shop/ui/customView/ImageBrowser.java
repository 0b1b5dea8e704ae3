/*
 * Shows a full-screen dialog whose ViewPager has one PhotoView page per URL. The anonymous
 * PagerAdapter builds each page on demand, loads its picture through ImageLoadHelper, and removes
 * the page again when the pager drops it. The URL list is the caller's own object, and the adapter
 * reads it for every count and page. After changing the list, call setCurrentPosition so the pager
 * picks up the new size before it jumps.
 */
package melmelin.com.shop.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import melmelin.com.shop.ui.helper.ImageLoadHelper;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A full-screen pager of zoomable pictures over a list of URLs; a tap on a picture closes it.
 */
public class ImageBrowser extends Dialog {
    private final HackyViewPager viewPager;
    private final List<String> urls;

    public ImageBrowser(Context context, List<String> urls) {
        // The system full-screen black theme has no title bar, so the pager covers the whole
        // screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.urls = urls;
        viewPager = new HackyViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageBrowser.this.urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the PhotoView that instantiateItem returns, so
                // comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // URLs are trimmed before loading, so spaces around a stored URL don't break it.
                ImageLoadHelper.loadImage(container.getContext(), ImageBrowser.this.urls.get(position).trim(), photoView);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // A tap anywhere on the picture closes the whole dialog, not just the
                        // page.
                        dismiss();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(viewPager);
    }

    public void setCurrentPosition(int position) {
        // Refreshes the page count from the list first, so a position inside a grown list is
        // valid. The jump then happens without animation.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
    }
}
