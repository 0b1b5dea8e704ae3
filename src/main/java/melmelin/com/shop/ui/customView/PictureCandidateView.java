/*
 * Shows a horizontal row of picture thumbnails inside imagesLayout and, when a MyViewOnClick
 * listener is given, adds a delete badge on each thumbnail and a trailing add tile that report to
 * that listener. setImagePaths stores the path list and runs loadThread.start(), which reconciles
 * sourcePaths with that list and, with a listener, keeps cachePaths of compressed copies paired by
 * index; it then rebuilds the row. Without a listener, images load through ImageLoadHelper from
 * their own paths. With one, the compressed files are decoded and rounded by roundBitmap.
 * showCommunityImages puts a separate list of remote images at the front of the row, and
 * setProgressBar drives the progress bar of the last item built.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.helper.ImageCompressHelper;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.DensityUtil;
import melmelin.com.shop.utils.PLOG;

/**
 * @ingroup Widget.优选图片视图
 * @brief 图片视图,支持删除与添加图片操作
 */
public class PictureCandidateView extends LinearLayout {
    /**
     * 原图路径列表
     */
    private List<String> sourcePaths;
    /**
     * 图片路径列表
     */
    List<String> imagePaths;
    private LinearLayout imagesLayout;
    private Context context;
    private View rootView;
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams clearParams;
    /**
     * 缓存路径列表
     */
    private List<String> cachePaths;
    private TextView clearButton;
    private List<RelativeLayout> itemViews;
    private MyViewOnClick listener;
    private int imageWidth;
    private int imageHeight;
    private int imageSize = 8;
    private int maxWidth;
    /**
     * Progress bar of the most recently inflated item; each addImageView call or community item
     * overwrites it, so setProgressBar acts on that last item only.
     */
    private ProgressBar loadingBar;
    /**
     * Images shown ahead of the local ones; once showCommunityImages has run, showingCommunity
     * stays true and every later rebuild shows this list first.
     */
    private List<String> communityImages = new ArrayList<String>();
    private boolean showingCommunity = false;
    /**
     * 加载图片，start()被重写,在调用线程中执行
     */
    Thread loadThread = new Thread() {
        @Override
        public synchronized void start() {
            if (sourcePaths == null) {
                sourcePaths = new ArrayList<String>();
            }
            if (cachePaths == null) {
                cachePaths = new ArrayList<String>();
            }
            // Paths already in sourcePaths are skipped, so repeated calls only compress new
            // images, and paths no longer in imagePaths are dropped with their cache paths. With a
            // listener, each new source path gets a cache path at the same index, and the delete
            // handler relies on that pairing.
            for (int i = sourcePaths.size() - 1; i >= 0; i--) {
                if (!imagePaths.contains(sourcePaths.get(i))) {
                    sourcePaths.remove(i);
                    if (listener != null) {
                        cachePaths.remove(i);
                    }
                }
            }
            for (String uriPath : imagePaths) {
                if (!sourcePaths.contains(uriPath)) {
                    if (listener != null) {
                        String cache = ImageCompressHelper.compress(context, uriPath).getPath();
                        cachePaths.add(cache);
                    }
                    sourcePaths.add(uriPath);
                }
            }
            // showCommunityImages clears the row and re-adds the community items followed by an
            // add tile; with a listener that trailing tile is taken off here so the local
            // thumbnails follow and addAddButton below puts one add tile at the very end.
            if (showingCommunity == true) {
                showCommunityImages(communityImages);
                if (listener != null) {
                    imagesLayout.removeViewAt(imagesLayout.getChildCount() - 1);
                }
                PLOG.getPrimaryLogger().info("----------------uriPath----------------------->>" + communityImages.size());
            } else {
                imagesLayout.removeAllViews();
            }

            // With a listener the compressed cache files are shown and decoded into rounded
            // bitmaps; otherwise the original paths go to ImageLoadHelper.
            for (String cache : listener != null ? cachePaths : sourcePaths) {
                addImageView(cache);
            }

            addAddButton();
        }
    };

    /**
     * A null listener gives a read-only row: no compression, no delete badges and no add tile.
     * imageWidth and imageHeight are the pixel size of every tile, and they must be stored before
     * initView because it builds imageParams from them.
     */
    public PictureCandidateView(Context context, int imageSize, MyViewOnClick listener, int imageWidth, int imageHeight) {
        super(context);
        this.imageSize = imageSize;
        this.context = context;
        this.listener = listener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        initView();

    }

    /**
     * initView 初始化视图, 初始添加图片
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to this view, and inflate returns this view
        // itself.
        rootView = layoutInflater.inflate(R.layout.myview_picture_candidate, this, true);
        imagesLayout = (LinearLayout) rootView.findViewById(R.id.myview_picture_candidate1_iamges);
        imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.setMargins(2, 0, 5, 0);
        // The delete badge is 35 by 35 px; setX(imageWidth - 35) later pins it to the tile's right
        // edge, for example x = 165 on a 200 px tile.
        clearParams = new LinearLayout.LayoutParams(35, 35);
        clearParams.setMargins(2, 0, 0, 0);
        itemViews = new ArrayList<>();
        // Before any images are set the row holds only the add tile, or nothing at all without a
        // listener.
        addAddButton();
    }

    /**
     * addImageView 添加图片
     *
     * @param path 图片路径
     */
    private void addImageView(final String path) {
        // Inflated without a parent; imageParams are applied when the container is added to the
        // row below.
        final RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_image, null);
        loadingBar = (ProgressBar) container.findViewById(R.id.progress_bar_image);
        final ImageView view = (ImageView) container.findViewById(R.id.iv_select);
        view.setMaxWidth(maxWidth);
        if (listener == null) {
            ImageLoadHelper.loadImage(context, path, view);
        } else {
            // Here path is a cache file from ImageCompressHelper; roundBitmap crops it to a
            // centered square.
            view.setImageBitmap(roundBitmap(BitmapFactory.decodeFile(path)));
        }

        if (listener != null) {
            clearButton = new TextView(context);
            clearButton.setBackgroundResource(R.mipmap.edit_clear);
            container.addView(clearButton, clearParams);
            clearButton.setX(imageWidth - 35);
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cachePaths != null && cachePaths.size() > 0) {
                        // The cache path's index is also the index of its source path. The source
                        // entry is removed before the cache entry because indexOf(path) must still
                        // find path in cachePaths, and the listener gets the original source path,
                        // not the compressed one.
                        if (cachePaths.indexOf(path) != -1) {
                            listener.onImageRemoved(sourcePaths.get(cachePaths.indexOf(path)));
                            sourcePaths.remove(cachePaths.indexOf(path));
                            cachePaths.remove(path);
                            imagesLayout.removeView(container);
                            itemViews.remove(container);
                        }
                    }
                }
            });
        }
        imagesLayout.addView(container, imageParams);
        itemViews.add(container);
    }

    /**
     * addAddButton 添加图片添加按钮
     */
    private void addAddButton() {
        // Only a row with a listener gets an add tile, and it is sized by imageParams like the
        // thumbnails.
        if (listener != null) {
            RelativeLayout button = new RelativeLayout(context);
            button.setBackgroundResource(R.drawable.shape_frame);

            ImageView add = new ImageView(context);
            add.setBackgroundResource(R.mipmap.photo);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            button.addView(add, params);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            imagesLayout.addView(button, imageParams);
            itemViews.add(button);
        }
    }

    /**
     * 转圆角Bitmap,圆角大小为8dp
     *
     * @param source 原图
     * @return 圆角图片
     */
    public Bitmap roundBitmap(Bitmap source) {
        // Crops to the centered square of the shorter side, then draws it as a rounded square.
        // Example: a 400 by 300 bitmap gives size 300, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back source itself when the crop covers the whole image, so source
        // is recycled only when a new square exists; callers must not use source afterwards.
        if (squaredBitmap != source) {
            source.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints squaredBitmap's pixels inside the rounded rectangle; CLAMP only
        // matters outside the bitmap bounds, which the rect never reaches.
        paint.setShader(new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        // The 8 dp corner radius is converted to pixels for this screen density.
        float roundSize = DensityUtil.dip2px(context, 8.0F);
        canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
        // drawRoundRect has already drawn the pixels into bitmap, so the square is no longer
        // needed.
        squaredBitmap.recycle();
        return bitmap;
    }

    /**
     * setImagePaths 加载图片
     *
     * @param imagePaths 图片路径
     */
    public void setImagePaths(List<String> imagePaths) {
        // A null list is ignored and leaves the row as it is. The list is kept by reference, so
        // later changes to it are picked up on the next call.
        if (imagePaths != null) {
            this.imagePaths = imagePaths;
            // The overridden start does the whole rebuild before returning, and since no real
            // thread is started it can be called again on each update.
            loadThread.start();
        }
    }

    /**
     * Replaces the whole row with the given remote images, each loaded from a trimmed URL with a
     * default placeholder, then appends an add tile when there is a listener. It also switches the
     * view into community mode for later rebuilds.
     */
    public void showCommunityImages(List<String> communityImages) {
        imagesLayout.removeAllViews();
        itemViews.clear();
        this.communityImages = communityImages;
        showingCommunity = true;
        for (final String uriPath : communityImages) {
            PLOG.getPrimaryLogger().info("--------------community_images---------------->>" + uriPath);
            final RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_image, null);
            loadingBar = (ProgressBar) container.findViewById(R.id.progress_bar_image);
            final ImageView view = (ImageView) container.findViewById(R.id.iv_select);
            view.setMaxWidth(maxWidth);
            ImageLoadHelper.loadImage(context, uriPath.trim(), view, R.mipmap.icon_default);
            if (listener != null) {
                clearButton = new TextView(context);
                clearButton.setBackgroundResource(R.mipmap.edit_clear);
                container.addView(clearButton, clearParams);
                clearButton.setX(imageWidth - 35);
                clearButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a community image only takes its tile off the row and reports
                        // the URL; communityImages, sourcePaths and cachePaths are left unchanged.
                        imagesLayout.removeView(container);
                        itemViews.remove(container);
                        listener.onImageRemoved(uriPath);

                    }
                });
            }
            imagesLayout.addView(container, imageParams);
            itemViews.add(container);
        }
        addAddButton();

    }

    /**
     * Returns the internal list of compressed file paths itself, paired by index with the source
     * paths; it is null until setImagePaths has run and stays empty when there is no listener.
     */
    public List<String> getCacheIamgePath() {
        return cachePaths;
    }

    /**
     * @param progress 进度值 0--100
     */
    public void setProgressBar(double progress) {
        // Requires that at least one item has been built, since loadingBar is assigned only while
        // building items.
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setProgress((int)progress);
        // Only exactly 100 hides the bar; for example 99.5 shows 99 and leaves it visible.
        if (progress == 100) {
            loadingBar.setVisibility(View.GONE);
        }
        PLOG.getPrimaryLogger().info("------------------------->>>>>progressBar" + loadingBar.getProgress());
    }

    /**
     * @brief 提供代理回调自定义的添加图片与删除图片方法
     */
    public interface MyViewOnClick {
        /**
         * 点击添加按钮时的回调
         */
        void onAddClick();

        /**
         * 点击删除按钮时的操作
         *
         * @param path 图片路径
         */
        void onImageRemoved(String path);
    }


}
