/*
 * Runs the launch screen. On the first window focus without a forced update, it builds five local
 * guide pages in a ViewPager and, three seconds later, requests a classify list whose first entry
 * becomes an ad shown on the welcome image with a skip countdown. Whether the app goes straight to
 * MainActivity or first lets the user swipe through the guide depends on isFirstInstall and
 * isVersionUpdated. Each of these writes preferences when it returns true, so each answers true
 * only once per install or version. jumpPending records a tap made before the guide, and reaching
 * the last page opens MainActivity, followed by the ad's target when one was both tapped and
 * loaded.
 */
package melmelin.com.shop.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.ui.customView.CircleTextProgressbar;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.helper.UpdateAppHelper;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PackageUtils;
import melmelin.com.shop.utils.PreferenceUtils;

/**
 * app启动页
 */
public class WelcomeActivity extends BaseActionBarActivity {

    @Bind(R.id.iv_welcome)
    ImageView ivWelcome;
    @Bind(R.id.cp_jump_to)
    CircleTextProgressbar cpJumpTo;
    @Bind(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Replaced in onCreate by the stored value; it is sent as the first argument of the ad
     * request.
     */
    private String guidePageId = "";
    private boolean hasAd = false;

    /**
     * Null until the request returns a non-empty list; while it is null, onClick ignores taps on
     * the welcome image.
     */
    private ProductClassifyModel adModel;
    /**
     * The whole response, kept so that onPageSelected can check that an ad exists before jumping
     * to it.
     */
    private List<ProductClassifyModel> classifyModels;
    /*引导页相关*/
    private List<Integer> guideImageIds;
    /**
     * Holds one ImageView per guide image, filled once in initViewPager and reused by the pager
     * adapter.
     */
    private List<ImageView> guideViews = new ArrayList<>();

    /**
     * Set when the image or the skip button is tapped on a first-install or updated run, so that
     * the guide shows first; read when the last guide page is reached.
     */
    private boolean jumpPending = false;
    /**
     * Runs the delayed ad request; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * When the countdown reaches 0, a first-install or updated run hides the image and the button
     * to uncover the guide pager, and any other run goes to MainActivity. isFirstInstall is
     * checked first, and it stores the current version code, so on a first install
     * isVersionUpdated later returns false.
     */
    private CircleTextProgressbar.OnCountdownProgressListener countdownListener = new CircleTextProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int id, int progress) {
            if (progress == 0) {
                if (isFirstInstall(getApplicationContext())) {
                    ivWelcome.setVisibility(View.GONE);
                    cpJumpTo.setVisibility(View.GONE);
                } else if (isVersionUpdated()) {
                    ivWelcome.setVisibility(View.GONE);
                    cpJumpTo.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // An instance that is not the root of its task finishes before binding views, so the task
        // that is already running is shown instead.
        if (!isTaskRoot()) {
            finish();
        } else {
            ButterKnife.bind(this);
            /*设置状态栏颜色*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.welcome_title));
            }
            titleText.setText("启动页");
            // The skip button stays hidden until an ad arrives in loadFirstClassify.
            cpJumpTo.setVisibility(View.GONE);
            /*引导页请求参数*/
            guidePageId = MyApplication.preferences.getString("guidePage", "3413");
            // The action bar is hidden for the whole launch screen; the update check follows, and
            // its forced state gates the guide in onWindowFocusChanged.
            actionBar.setVisibility(View.GONE);
            // 检查更新
            UpdateAppHelper.INSTANCE.checkUpdate(this, this, true);
        }
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    @OnClick({R.id.iv_welcome, R.id.cp_jump_to})
    public void onClick(View v) {
        // Taps on the welcome image matter only once an ad has loaded. The skip button stops the
        // countdown and takes the else-if branches below.
        if (v.getId() == R.id.cp_jump_to) {
            // Skipping stops the countdown so that its listener cannot also act. Because this ID
            // is not iv_welcome, the flow then continues into the else-if chain below.
            cpJumpTo.stop();
            cpJumpTo.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.iv_welcome) {
            if (adModel != null) {
                /**
                 * 点击广告页跳转到目标Activity
                 */
                cpJumpTo.stop();
                // These are the same checks as in the countdown listener; each true result also
                // updates stored preferences.
                if (isFirstInstall(getApplicationContext())) {
                    ivWelcome.setVisibility(View.GONE);
                    jumpPending = true;
                } else if (isVersionUpdated()) {
                    ivWelcome.setVisibility(View.GONE);
                    jumpPending = true;
                } else {
                    // MainActivity is started before the ad's target so that the target opens
                    // above it and back returns to MainActivity.
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    JumpUtil.jumpByModel(WelcomeActivity.this, adModel.name, adModel);
                    finish();
                }
            }
        } else if (isFirstInstall(getApplicationContext())) {
            // With no guide needed, the else branch goes straight to MainActivity; otherwise the
            // image is hidden to uncover the pager.
            ivWelcome.setVisibility(View.GONE);
            jumpPending = true;
        } else if (isVersionUpdated()) {
            ivWelcome.setVisibility(View.GONE);
            jumpPending = true;
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending loadFirstClassify call so that it cannot run after the screen is
        // destroyed, then stops the countdown.
        handler.removeCallbacksAndMessages(null);
        cpJumpTo.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes any update dialog before leaving the screen.
        UpdateAppHelper.INSTANCE.dismissDialog();
        super.onBackPressed();
    }

    /**
     * 获得焦点且不是强制更新时初始化引导页并请求广告
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts on the first focus gain without a forced update only: guideImageIds is set there.
        if (hasFocus && !UpdateAppHelper.INSTANCE.isForce() && guideImageIds == null) {
            // Guide pages are built before the request is queued, so the pager is ready if the
            // request decides the guide should show.
            initGuideViews();
            initViewPager();
            // The 3000 ms delay keeps the welcome image on screen for at least that long before
            // the ad or the next screen appears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFirstClassify();
                }
            }, 3000);
        }
    }

    /**
     * 是否第一次安装apk
     */
    private boolean isFirstInstall(Context context) {
        // A missing key defaults to true. The first call therefore returns true, stores the
        // installed version code for isVersionUpdated, and sets the flag so that later calls
        // return false.
        if (PreferenceUtils.getBoolean(context, "firstInstall", true)) {
            // 第一次安装并将版本信息保存到本地
            PreferenceUtils.saveInt(getApplicationContext(), "versionCode", PackageUtils.getVersionCode(getApplicationContext()));
            PreferenceUtils.saveBoolean(context, "firstInstall", false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * apk是否已更新
     */
    private boolean isVersionUpdated() {
        // A missing value reads as -1, lower than any real version code. For example, with 5
        // stored and 6 installed, this stores 6 and returns true; on the next launch 6 is not less
        // than 6, so it returns false.
        int localVersionCode = PreferenceUtils.getInt(getApplicationContext(), "versionCode", -1);
        if (localVersionCode < PackageUtils.getVersionCode(getApplicationContext())) {
            // 如果版本号高于安装的版本号认为版本更新
            PreferenceUtils.saveInt(getApplicationContext(), "versionCode", PackageUtils.getVersionCode(getApplicationContext()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化引导页图片
     */
    private void initGuideViews() {
        // Five drawables in fixed order; their count fixes both the page count and the last-page
        // index used in onPageSelected.
        guideImageIds = new ArrayList<>();
        guideImageIds.add(R.mipmap.wel_life);
        guideImageIds.add(R.mipmap.wel_food);
        guideImageIds.add(R.mipmap.wel_genuine);
        guideImageIds.add(R.mipmap.wel_low_price);
        guideImageIds.add(R.mipmap.wel_yumall);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // One full-size ImageView is created per image here and kept for the life of the adapter
        // instead of being made per page.
        for (int i = 0; i < guideImageIds.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideViews.add(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(this, guideImageIds, guideViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With five images, only position 4, the last page, is greater than 3, so reaching
                // the last page ends the guide.
                if (position > guideImageIds.size() - 2) {
                    // As in onClick, MainActivity starts first so that the ad's target lands above it.
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    // A jump is made only if a tap was recorded earlier and the response held at
                    // least one model, which means onNext set adModel.
                    if (jumpPending) {
                        if (classifyModels != null && classifyModels.size() > 0) {
                            JumpUtil.jumpByModel(WelcomeActivity.this, adModel.name, adModel);
                        }
                    }
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 首先查询静态的的信息（即广告页）
     */
    private void loadFirstClassify() {
        // A plain Subscriber is used here, so a failed request in onError sends the user straight
        // to MainActivity.
        HttpMethods.getInstance().firstClassifyProduct(new Subscriber<List<ProductClassifyModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onNext(List<ProductClassifyModel> classifyModels) {
                // Stored even when empty so that onPageSelected can tell whether an ad exists.
                WelcomeActivity.this.classifyModels = classifyModels;
                if (classifyModels != null && classifyModels.size() > 0) {
                    // 只取第一个
                    adModel = classifyModels.get(0);
                    // The welcome image loads the ad's icon_url, and the default iv_welcome
                    // drawable is passed as the image's fallback.
                    hasAd = true;
                    ImageLoadHelper.loadImage(
                            WelcomeActivity.this,
                            classifyModels.get(0).icon_url,
                            ivWelcome,
                            R.mipmap.iv_welcome
                    );
                    // 启动倒计时进度条
                    cpJumpTo.setVisibility(View.VISIBLE);
                    // The button shows the skip label; countdownListener, registered under id 1,
                    // ends the screen when progress reaches 0.
                    cpJumpTo.setText("跳过");
                    // 设置圆圈的边框颜色
                    cpJumpTo.setOutLineColor(0);
                    // 设置圆圈内部颜色
                    cpJumpTo.setInCircleColor(getResources().getColor(R.color.main_gray_light));
                    // 设置进度条的颜色
                    cpJumpTo.setProgressColor(getResources().getColor(R.color.main_red));
                    // 设置倒计时进度监听
                    cpJumpTo.setCountdownProgressListener(1, countdownListener);
                    // 设置绘制圆圈的笔的宽度
                    cpJumpTo.setProgressLineWidth(5);

                    // The countdown starts only after the listener and the colors are set.
                    cpJumpTo.start();
                } else if (isFirstInstall(getApplicationContext())) {
                    // With no ad, the same three-way choice as the countdown listener applies:
                    // hide the image for the guide on a first-install or updated run, or leave for
                    // MainActivity otherwise.
                    ivWelcome.setVisibility(View.GONE);
                } else if (isVersionUpdated()) {
                    ivWelcome.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, guidePageId, "1");
    }

    /**
     * 对引导页的适配器
     */
    class ViewPagerAdapter extends PagerAdapter {

        /**
         * imageIds supplies the drawables and imageViews the page views; both have the same length
         * here, and the page count follows imageViews.
         */
        private List<Integer> imageIds;
        private List<ImageView> imageViews;
        private Context context;

        public ViewPagerAdapter(Context context, List<Integer> imageIds, List<ImageView> imageViews) {
            this.context = context;
            this.imageIds = imageIds;
            this.imageViews = imageViews;
        }

        // 获得size
        @Override
        public int getCount() {
            // A null view list yields zero pages.
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The view is removed but kept in the list, so the same ImageView is re-added when its
            // page comes back.
            container.removeView(imageViews.get(position));
        }

        // 创建一个view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            // This bounds check guards against a view list longer than the image list; in this
            // activity the two lists are always the same length.
            if (position < imageIds.size()) {
                // Picasso loads the drawable resource into that page's view each time the page is
                // instantiated.
                Picasso.with(context).load(imageIds.get(position))
                        .into(imageViews.get(position));
            }
            return imageViews.get(position);
        }

    }

}
