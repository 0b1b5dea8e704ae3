/*
 * Full-screen pager of zoomable images, opened with a list of URLs and a start position in its
 * Intent. onCreate runs the base hooks in order: initMainView finds the pager, onDataReady
 * registers this activity as page listener, and onLoadComplete builds the image list, sets the
 * adapter and jumps to the start page. Each page is a PhotoView filled by Universal Image Loader,
 * and a tap on it closes the activity. When the base animation ends, the pager is shown and the
 * inherited imageView hidden, and page changes reload that imageView with the selected URL.
 */
package melmelin.com.shop.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseViewLargerActivity;
import melmelin.com.shop.ui.customView.HackyViewPager;
import melmelin.com.shop.ui.helper.photo.ImageInfo;
import melmelin.com.shop.ui.helper.photo.ImageLoaders;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;

public class ViewLargerActivity extends BaseViewLargerActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private SamplePagerAdapter pagerAdapter;
    private int position = 0;
    /**
     * Filled once from the Intent; pager positions index into it, so its order is the display
     * order.
     */
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
    /**
     * Left null here, so the loader falls back to its configured default options.
     */
    private DisplayImageOptions displayOptions;

    @Override
    public void initMainView() {
        super.initMainView();
        viewPager = (HackyViewPager) findViewById(R.id.gallery_viewpager);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();

        // Empty entries are skipped: for urls [a, "", b] the pager gets two pages, a at 0 and b at
        // 1, while position is used as given.
        if (getIntent() != null) {
            ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
            position = getIntent().getIntExtra("position", 0);
            for (int i = 0; i < urls.size(); i++) {
                if (!TextUtils.isEmpty(urls.get(i))) {
                    ImageInfo imageInfo = new ImageInfo();
                    // Each URL passes through JumpUtil.completeUrl before it is stored for
                    // loading; width and height are set to 0.
                    imageInfo.url = JumpUtil.completeUrl(urls.get(i));
                    imageInfo.height = 0;
                    imageInfo.width = 0;
                    imageInfos.add(imageInfo);
                }
            }
        }
        // Sets the inherited imageInfo field to the start page's entry before the adapter exists.
        imageInfo = imageInfos.get(position);

        pagerAdapter = new SamplePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem comes after setAdapter so the pager opens on the requested page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // The pager stays hidden until the base animation ends and then takes the place of the
        // inherited single image view.
        viewPager.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Creates pages on demand from imageInfos; the ViewPager adds and removes them from its
     * container as the user swipes.
     */
    class SamplePagerAdapter extends PagerAdapter {

        public SamplePagerAdapter() {}

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page's key object is its view, so removing the view is all the cleanup needed,
            // and isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(final ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = imageInfos.get(position).url;
            ImageLoader.getInstance().displayImage(url, photoView,
                    displayOptions, displayListener);
            // Any single tap on the image closes the viewer.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ViewLargerActivity.this.finish();
                    PLOG.getPrimaryLogger().log("finish了一次");
                }
            });
            // The page fills the pager and is returned as its own key object.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    /**
     * Sets the bitmap on the view once loading succeeds and records each URL the first time it
     * loads, in a list synchronized for access from more than one thread.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> loadedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String url, View imageView, Bitmap bitmap) {
            if (null != bitmap) {
                ((ImageView) imageView).setImageBitmap(bitmap);
                boolean firstDisplay = !loadedUrls.contains(url);
                if (firstDisplay) {
                    loadedUrls.add(url);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_larger);
        // The hooks run in this order because each relies on the one before: onDataReady needs the
        // pager from initMainView, and onLoadComplete sets the pager's adapter.
        initMainView();
        onDataReady();
        onLoadComplete();

        // The inherited addImageView runs only after the adapter and start page are set.
        addImageView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the inherited image view in step with the selected page; the null check covers the
        // case where it has not been set.
        if (null != imageView) {
            ImageLoaders.displayImage(imageInfos.get(i).url, imageView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
