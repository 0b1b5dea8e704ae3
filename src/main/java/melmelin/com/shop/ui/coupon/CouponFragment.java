/*
 * Shows a scrolling coupon page whose rows come from two server requests made in a fixed order.
 * loadAd fetches ad groups and keeps at most the first two as the head of classifyList. Its
 * callback then calls loadCoupons, which drops coupon groups whose name lacks "yumallapp" and
 * appends the rest through setAdapterData, and setAdapterData builds a new CouponAdapter over the
 * shared list. The adapter gives positions 0 and 1 the banner slider and the scrolling ad text,
 * and picks a layout for later rows from substrings of the group name. An action bar over the list
 * fades in with scroll distance, its buttons open the scanner, search or cart, and an EventBus
 * subscription updates the cart badge.
 */
package melmelin.com.shop.ui.coupon;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.sunfusheng.marqueeview.Titles;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.cart.ShoppingCartActivity;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.home.SearchActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.zxing.CaptureActivity;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;

/**
 * 优惠券Fragment
 */

public class CouponFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * The view binder fills these fields during ButterKnife.bind and its unbind nulls them again;
     * until onCreateView has run they are null, which is why setUserVisibleHint checks
     * couponActionBar first.
     */
    @Bind(R.id.rcv_coupon)
    PullLoadMoreRecyclerView couponRecycler;
    @Bind(R.id.coupon_action_bar)
    RelativeLayout couponActionBar;
    @Bind(R.id.base_action_bar_back)
    TextView scanButton;
    @Bind(R.id.base_action_bar_search)
    ClearEditText searchEdit;
    @Bind(R.id.base_action_bar_next)
    TextView cartButton;
    @Bind(R.id.tv_shopping_cart_num)
    TextView cartCountView;

    /**
     * Kept across view re-creations; onCreateView detaches any earlier instance from its parent
     * before inflating a fresh one.
     */
    private View rootView;

    /**
     * Replaced with a new instance on every setAdapterData call rather than notified of changes.
     */
    private CouponAdapter adapter;
    /**
     * Scroll distance in pixels over which the action bar goes from transparent to opaque;
     * initScrollListener sets it from 150 dp.
     */
    private int scrollThreshold;
    /**
     * Running sum of every dy the list's scroll listener reports, used as the distance scrolled
     * from the top.
     */
    private int scrollOffset;
    /**
     * Backing list for the adapter: up to two ad groups from loadAd first, then the filtered
     * coupon groups appended by setAdapterData.
     */
    private List<ProductClassifyModel> classifyList;
    /**
     * Page number sent with the coupon request; onRefresh resets it to 1 and onLoadMore increments
     * it.
     */
    private int pageIndex = 1;
    private String appShopId = "";//查询优惠券的appshopId 119
    private String adShopId = "";//广告appshopId 131

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If an earlier root is still attached to a parent, it is detached first; a new layout is
        // inflated below in either case.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Inflated without attaching, because the returned view is added to container by the
        // fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before initViews, which uses the bound views directly.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops event(BaseModel) from updating cartCountView once the views are
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(String str) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before the view exists, so both branches null-check couponActionBar; GONE
        // removes the bar from layout rather than only hiding it.
        super.setUserVisibleHint(isVisibleToUser);
        //判断界面对用户是否可见
        if (getUserVisibleHint()) {
            if (couponActionBar != null) {
                couponActionBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (couponActionBar != null) {
                couponActionBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends the new groups when a list already exists, otherwise adopts the given list, then
     * builds a new adapter over classifyList. Example: with two ad groups already in classifyList
     * and three coupon groups passed in, the adapter gets five rows.
     */
    private void setAdapterData(List<ProductClassifyModel> couponList) {
        if (classifyList != null) {
            if (couponList != null) {
                classifyList.addAll(couponList);
            }
        } else {
            classifyList = couponList;
        }

        adapter = new CouponAdapter(context, classifyList);
        // The adapter is built even when the view is gone, but it is only attached while the
        // recycler exists.
        if (couponRecycler != null) {
            couponRecycler.setAdapter(adapter);
        }
    }

    /**
     * 跳到购物车页面
     */
    private void openShoppingCart() {
        //我的购物车
        if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
            // Login state comes from the stored "isLogin" flag, which counts as false when absent;
            // without it the user is sent to login instead of the cart.
            startActivity(new Intent().setClass(context, ShoppingCartActivity.class));
        } else {
            showToast("您还未登陆，请登录");
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    //打开扫描二维码Activity
    private void openScanner() {
        // Without camera permission this only requests it, with request code 1000, and the scanner
        // is not opened in this call; the request needs context to be a MainActivity for the cast.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(((MainActivity) context),
                    new String[]{Manifest.permission.CAMERA}, 1000);
        } else {
            startActivity(new Intent(context, CaptureActivity.class));
        }
    }

    /**
     * //初始化
     */
    private void initViews() {
        //设置ActionBar
        View dividerView = rootView.findViewById(R.id.v_base_divider);
        // Hides the divider of the shared action-bar layout; findViewById returns null if the
        // layout lacks that id.
        dividerView.setVisibility(View.GONE);
        setDrawableLeft(scanButton, R.mipmap.qrcode_white);
        setDrawableLeft(cartButton, R.mipmap.action_bar_shopping_cart_white);
        // The badge starts as red text on a white circle; the scroll listener switches style once
        // the list moves.
        cartCountView.setTextColor(getResources().getColor(R.color.main_red));
        cartCountView.setBackgroundResource(R.drawable.small_circle_white_shape);
        // Starts empty; loadAd replaces this reference with the ad list before any coupons are
        // appended.
        classifyList = new ArrayList<>();
        couponRecycler.setLinearLayout();
        // This fragment receives the onRefresh and onLoadMore callbacks.
        couponRecycler.setOnPullLoadMoreListener(this);
        couponRecycler.setPushRefreshEnable(false);//设置不要上拉加载更多
        //初始化滚动监听
        initScrollListener();

        // Both shop ids are read from preferences once, here, each with its own default; later
        // refreshes reuse these values.
        appShopId = MyApplication.preferences.getString("appshop", "119");
        adShopId = MyApplication.preferences.getString("shopad", "131");
        // Starts the chain: the ad request runs first and its callback issues the coupon request.
        loadAd();
    }

    /**
     * 拉取广告图片
     *
     */
    private void loadAd() {
        // Always asks the ad shop for page "1"; pageIndex only affects the coupon request.
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber(context) {
            public void onAdLoaded(List<ProductClassifyModel> adList) {
                // At most two ad groups are kept because the adapter gives positions 0 and 1 fixed
                // types, the banner slider and the scrolling text. Example: five ad groups leave a
                // two-element subList view, and coupon groups appended later through that view
                // land right after those two in the backing list.
                if (adList.size() > 2) {
                    classifyList = adList.subList(0, 2);
                } else {
                    classifyList = adList;
                }
                // Coupons are requested only after ads arrive, so classifyList already holds the
                // ad head when setAdapterData appends to it.
                loadCoupons();
                PLOG.getPrimaryLogger().info("--------------------------getAd------>" + classifyList.size());
            }

            @Override
            public void onNext(Object result) {
                // The result arrives as Object and is cast to a raw List; element types are not
                // checked at this point.
                onAdLoaded((List) result);
            }
        }, adShopId, "1");
    }

    /**
     * Requests the page given by pageIndex from the coupon shop, filters it, appends it through
     * setAdapterData and ends any running pull or load indicator.
     */
    private void loadCoupons() {
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber(context) {
            public void onCouponsLoaded(List<ProductClassifyModel> couponList) {

                if (couponList != null) {
                    // Removes in place every group whose name lacks "yumallapp"; stepping i back
                    // after a removal re-checks the element that shifted into slot i. Example:
                    // names [x, yumallapp_d, y] drop x at i=0, re-test index 0 and keep
                    // yumallapp_d, then drop y, leaving one group.
                    for (int i = 0; i < couponList.size(); i++) {
                        if (!couponList.get(i).name.contains("yumallapp")) {
                            couponList.remove(i);
                            i--;
                        }
                    }
                }
                setAdapterData(couponList);

                // The pull or load state is ended only when one is active, so the first load
                // started from initViews leaves it alone.
                if (couponRecycler.isRefresh() || couponRecycler.isLoadMore()) {
                    couponRecycler.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onNext(Object result) {
                onCouponsLoaded((List) result);
            }
        }, appShopId, pageIndex + "");
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // Ignored while a load-more is running; otherwise it restarts from page 1 and reloads ads
        // and then coupons, which rebuilds classifyList from the new ad result.
        if (!couponRecycler.isLoadMore()) {
            pageIndex = 1;
            loadAd();
        }
    }

    /**
     * Shows the count as text capped at "99+" and hides the badge for zero or negative counts.
     * Example: 7 shows "7", 150 shows "99+", 0 hides it.
     */
    protected void updateCartCount(int size) {
        if (size > 0) {
            String shoppingCartNum = size > 99 ? "99+" : size + "";
            cartCountView.setText(shoppingCartNum);
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The view binder attaches this method to the three action-bar views with debounced clicks;
     * the view id selects the action.
     */
    @OnClick({R.id.base_action_bar_back, R.id.base_action_bar_next, R.id.base_action_bar_search})
    void onActionBarClick(View view) {
        switch (view.getId()) {
            case R.id.base_action_bar_back:
                openScanner();
                break;
            case R.id.base_action_bar_next:
                openShoppingCart();
                break;
            case R.id.base_action_bar_search:
                // The search screen opens only while the edit box is not focusable, so a tap does
                // not launch it when the field accepts input.
                if (!searchEdit.isFocusable()) {
                    //打开优惠券搜索
                    startActivity(new Intent().setClass(context, SearchActivity.class));
                }
                break;
            default:
                break;
        }
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Skipped while a refresh is running. It advances pageIndex and reloads from the ads, so
        // classifyList is reset to the ad head and then receives only the new page of coupons.
        if (!couponRecycler.isRefresh()) {
            pageIndex++;
            loadAd();
        }
    }

    /**
     * 事件总线
     */
    @Subscribe
    public void event(BaseModel baseModel) {
        // Any BaseModel posted on the bus sets the badge from its count field; updateCartCount
        // decides how that number is shown.
        updateCartCount(baseModel.count);
    }

    /**
     * 初始化滚动监听
     */
    public void initScrollListener() {
        // dpToPx converts the 150 dp threshold to pixels for this screen; the int cast drops any
        // fraction.
        scrollThreshold = (int) dpToPx(context, 150.0F);//有轮播图的滚动距离阈值
        // setOnScrollListener replaces any listener set earlier on the inner RecyclerView.
        couponRecycler.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算滚动距离
                scrollOffset = scrollOffset + dy;
                // An offset of 0 means the list is at its top, and the badge takes the plain
                // style; any other offset gives red text on a white circle.
                if (scrollOffset == 0) {
                    cartCountView.setTextColor(getResources().getColor(R.color.action_bar_color));
                    cartCountView.setBackgroundResource(R.drawable.small_circle_shape);
                } else {
                    cartCountView.setTextColor(getResources().getColor(R.color.main_red));
                    cartCountView.setBackgroundResource(R.drawable.small_circle_white_shape);
                }

                if (scrollOffset <= scrollThreshold) {//判断有轮播图时，下滑的阈值
                    // Alpha rises linearly with scroll up to the threshold. Example: with a
                    // threshold of 450 px and an offset of 225 px, alpha is 225 / 450 * 255 =
                    // 127.5, cast to 127. Past the threshold the bar takes the solid main_red
                    // colour.
                    float alpha = ((float) scrollOffset) / scrollThreshold * 255;
                    couponActionBar.setBackgroundColor(Color.argb((int) alpha, 232, 4, 3));
                } else {
                    couponActionBar.setBackgroundColor(getResources().getColor(R.color.main_red));
                }
            }
        });
    }

    /**
     * 优惠券菜单
     */
    class CouponMenuHolder extends RecyclerView.ViewHolder {
        /**
         * bindMenu sets click listeners on these four entries, choosing each by the names in the
         * group's data list.
         */
        LinearLayout newMenu;
        LinearLayout hotMenu;
        LinearLayout gameMenu;
        LinearLayout infoMenu;

        public CouponMenuHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id missing from the inflated item_coupon_menu
            // layout.
            newMenu = (LinearLayout) itemView.findViewById(R.id.ly_coupon_new);
            hotMenu = (LinearLayout) itemView.findViewById(R.id.ly_coupon_hot);
            gameMenu = (LinearLayout) itemView.findViewById(R.id.ly_coupon_game);
            infoMenu = (LinearLayout) itemView.findViewById(R.id.ly_coupon_info);
        }
    }

    /**
     * Adapter:两张在左,一张在右
     */
    class CouponDoubleAndRightHolder extends RecyclerView.ViewHolder {
        /**
         * Header image plus three slots; bindDoubleAndRight fills leftUp, leftDown and right from
         * data entries 0, 1 and 2.
         */
        ImageView titleImage;
        ImageView leftUpImage;
        ImageView leftDownImage;
        ImageView rightImage;

        public CouponDoubleAndRightHolder(View itemView) {
            super(itemView);
            titleImage = (ImageView) itemView.findViewById(R.id.title_image);
            leftUpImage = (ImageView) itemView.findViewById(R.id.img_left_up);
            leftDownImage = (ImageView) itemView.findViewById(R.id.img_left_down);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
        }
    }

    /**
     * Adapter:一张在左,两张在右
     */
    class CouponLeftAndDoubleHolder extends RecyclerView.ViewHolder {
        /**
         * bindLeftAndDouble fills left, rightUp and rightDown from data entries 0, 1 and 2.
         */
        ImageView leftImage;
        ImageView titleImage;
        ImageView rightUpImage;
        ImageView rightDownImage;

        public CouponLeftAndDoubleHolder(View itemView) {
            super(itemView);
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            titleImage = (ImageView) itemView.findViewById(R.id.title_image);
            rightUpImage = (ImageView) itemView.findViewById(R.id.img_right_up);
            rightDownImage = (ImageView) itemView.findViewById(R.id.img_right_down);
        }
    }

    /**
     * Adapter:三张图片并排
     */
    class CouponTripleHolder extends RecyclerView.ViewHolder {
        /**
         * bindTriple fills left, mid and right from data entries 0, 1 and 2.
         */
        ImageView leftImage;
        ImageView titleImage;
        ImageView midImage;
        ImageView rightImage;

        public CouponTripleHolder(View itemView) {
            super(itemView);
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            titleImage = (ImageView) itemView.findViewById(R.id.title_image);
            midImage = (ImageView) itemView.findViewById(R.id.img_mid);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
        }
    }

    //Adapter适配器 两张图片并排
    class CouponDoubleHolder extends RecyclerView.ViewHolder {
        /**
         * bindDouble fills left and right from data entries 0 and 1.
         */
        ImageView titleImage;
        ImageView leftImage;
        ImageView rightImage;

        public CouponDoubleHolder(View itemView) {
            super(itemView);
            titleImage = (ImageView) itemView.findViewById(R.id.title_image);
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
        }
    }

    /**
     * 适配器，优惠券特价区
     */
    class CouponDealHolder extends RecyclerView.ViewHolder {
        /**
         * bindDeal fills this from the group's first data entry only.
         */
        ImageView dealAdImage;

        public CouponDealHolder(View itemView) {
            super(itemView);
            dealAdImage = (ImageView) itemView.findViewById(R.id.iv_coupon_deal_ad);
        }
    }

    /**
     * 适配器，优惠券的广告文字
     */
    class CouponAdTextHolder extends RecyclerView.ViewHolder {
        /**
         * bindAdText loads the group's own icon here and feeds the titles of its data entries to
         * the marquee.
         */
        ImageView adTextImage;
        MarqueeView marquee;

        public CouponAdTextHolder(View itemView) {
            super(itemView);
            adTextImage = (ImageView) itemView.findViewById(R.id.iv_ad_text);
            marquee = (MarqueeView) itemView.findViewById(R.id.marqueeView);
        }
    }

    /**
     * 适配器，优惠券的广告
     */
    class CouponAdHolder extends RecyclerView.ViewHolder {
        /**
         * bindAdBanner adds one slide per data entry to the slider and attaches this indicator.
         */
        SliderLayout slider;
        PagerIndicator indicator;

        public CouponAdHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider_coupon_ad);
            indicator = (PagerIndicator) itemView.findViewById(R.id.indicator_coupon_ad);
        }
    }

    /**
     * Chooses a row layout from each group's position and name, binds images and click targets
     * from the group's data list, and sends most taps through JumpUtil with the tapped entry's
     * name and model.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list object the fragment passed in; it is stored as given, with no copy made here.
         */
        private List<ProductClassifyModel> items;
        private LayoutInflater inflater;
        private Context context;
        /**
         * Set by the first banner bind, so slides are added to the slider once per adapter;
         * rebinding row 0 on the same adapter adds nothing.
         */
        private boolean bannerLoaded = false;

        public CouponAdapter(Context context, List<ProductClassifyModel> items) {
            this.context = context;

            // The inflater comes from the fragment's activity, not from the context argument.
            inflater = LayoutInflater.from(getActivity());
            PLOG.getPrimaryLogger().info("--------------couponList.size()--------------" + items.size());
            this.items = items;
        }

        private void bindAdBanner(final CouponAdHolder holder, final int position) {

            // Reads from the fragment's classifyList rather than items; when data is null the
            // slider is left untouched.
            if (classifyList.get(position).data != null) {
                if (!bannerLoaded) {
                    bannerLoaded = true;
                    for (final ProductClassifyModel item : classifyList.get(position).data) {
                        DefaultSliderView sliderView = new DefaultSliderView(context);
                        sliderView
                                .image(ImageLoadHelper.getImageUrl(item.icon_url))
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // Each slide captures its own entry, so a tap jumps with
                                        // that entry's name and model.
                                        JumpUtil.jumpByModel(context, item.name, item);
                                    }
                                })
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);

                        holder.slider.addSlider(sliderView);
                        holder.slider.setCustomIndicator(holder.indicator);
                        // Indicator and duration are set again on every pass of the loop, each
                        // time with the same values.
                        holder.slider.setDuration((long) dpToPx(context, 10.0F));
                    }
                }
            }
        }

        /**
         * Adapter绑定广告
         */
        private void bindAdText(final CouponAdTextHolder holder, final int position) {
            // The row's header image comes from the group itself; the marquee lines come from its
            // data entries.
            ImageLoadHelper.loadImage(context, items.get(position).icon_url, holder.adTextImage, R.mipmap.icon_default);

            List<Titles> adTitles = new ArrayList<>();
            for (ProductClassifyModel product : classifyList.get(position).data) {
                // A title of the form "text<>extra" is split, and the part after "<>" is passed to
                // Titles first. Example: "Sale<>10:00" gives Titles("10:00", "Sale"); a title
                // without the marker passes the whole title as the second argument.
                if (product.title.contains("<>")) {
                    String[] parts = product.title.split("<>");
                    String time = parts[1];
                    String title = parts[0];
                    adTitles.add(new Titles(time, title));
                } else {
                    adTitles.add(new Titles("", product.title));
                }
            }

            //设置数据到视图中
            holder.marquee.startWithList(adTitles);
            //设置点击事件
            holder.marquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int index, View textView) {
                    // The marquee index matches the data order because adTitles is built by
                    // walking data in order, one title per entry.
                    JumpUtil.jumpByModel(context, items.get(position).data.get(index).name, items.get(position).data.get(index));
                }
            });
        }

        /**
         * Adapter绑定特价栏
         */
        private void bindDeal(final CouponDealHolder holder, final int position) {
            // With no data, nothing is bound, so the image view and its listener stay as they
            // were.
            if (items.get(position).data != null && items.get(position).data.size() > 0) {
                // The name is captured at bind time, while the model passed on a tap is read from
                // items again when tapped.
                final String title = items.get(position).data.get(0).name;
                ImageLoadHelper.loadImage(context, items.get(position).data.get(0).icon_url
                        , holder.dealAdImage, R.mipmap.icon_default);
                holder.dealAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, title, items.get(position).data.get(0));
                        PLOG.getPrimaryLogger().info("--------------title-------------->"
                                + items.get(position).data.get(0).title);
                    }
                });
            }
        }

        /**
         * Adapter:两张在左,一张在右
         */
        private void bindDoubleAndRight(final CouponDoubleAndRightHolder holder, final int position) {
            // The header always loads; the three slots are filled only when data has at least
            // three entries, otherwise they stay as they were.
            ImageLoadHelper.loadImage(context, items.get(position).icon_url, holder.titleImage, R.mipmap.icon_default);

            if (items.get(position).data.size() > 2) {
                ImageLoadHelper.loadImage(context, items.get(position).data.get(0).icon_url
                        , holder.leftUpImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(1).icon_url
                        , holder.leftDownImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(2).icon_url
                        , holder.rightImage, R.mipmap.icon_default);

                // These listeners look up items.get(position) at click time, so they act on
                // whatever the list holds at that index then.
                holder.leftUpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(0).name, items.get(position).data.get(0));
                    }
                });
                holder.leftDownImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(1).name, items.get(position).data.get(1));
                    }
                });
                holder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(2).name, items.get(position).data.get(2));
                    }
                });
            }
        }

        /**
         * Adapter:bindDouble
         */
        private void bindDouble(final CouponDoubleHolder holder, final int position) {
            // At least two data entries are needed to fill the slots; with fewer, only the header
            // image loads.
            ImageLoadHelper.loadImage(context, items.get(position).icon_url, holder.titleImage, R.mipmap.icon_default);

            if (items.get(position).data.size() > 1) {
                ImageLoadHelper.loadImage(context, items.get(position).data.get(0).icon_url
                        , holder.leftImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(1).icon_url
                        , holder.rightImage, R.mipmap.icon_default);

                holder.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(0).name, items.get(position).data.get(0));
                    }
                });
                holder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(1).name, items.get(position).data.get(1));
                    }
                });
            }
        }

        /**
         * Adapter:一张在左,两张在右
         */
        private void bindLeftAndDouble(final CouponLeftAndDoubleHolder holder, final int position) {
            // Needs at least three data entries, which fill left, upper right and lower right in
            // order; with fewer, only the header image loads.
            ImageLoadHelper.loadImage(context, items.get(position).icon_url, holder.titleImage, R.mipmap.icon_default);

            if (items.get(position).data.size() > 2) {
                ImageLoadHelper.loadImage(context, items.get(position).data.get(0).icon_url
                        , holder.leftImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(1).icon_url
                        , holder.rightUpImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(2).icon_url
                        , holder.rightDownImage, R.mipmap.icon_default);

                holder.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(0).name, items.get(position).data.get(0));
                    }
                });
                holder.rightUpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(1).name, items.get(position).data.get(1));
                    }
                });
                holder.rightDownImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(2).name, items.get(position).data.get(2));
                    }
                });
            }

        }

        /**
         * 菜单栏绑定
         */
        private void bindMenu(final CouponMenuHolder holder, final int position) {
            // Each entry is matched to one menu view by name: a name containing "kill" goes to the
            // game entry, three exact names go to the others, and other names are ignored. If two
            // entries match the same view, the later entry's listener wins.
            List<ProductClassifyModel> menuList = items.get(position).data;

            for (final ProductClassifyModel item : menuList) {
                if (item.name.contains("kill")) {
                    holder.gameMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpByModel(context, item.name, item);
                        }
                    });
                } else {
                    switch (item.name) {
                        case "yumall_menu1":
                            holder.newMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpUtil.jumpByModel(context, item.name, item);
                                }
                            });
                            break;
                        case "yumall_menu2":
                            holder.hotMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpUtil.jumpByModel(context, item.name, item);
                                }
                            });
                            break;
                        case "yumall_menu4":
                            holder.infoMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The info entry opens CouponInfomationActivity directly
                                    // instead of going through JumpUtil, passing the entry's id as
                                    // a string under "info_id".
                                    startActivity(
                                            new Intent()
                                                    .setClass(context, CouponInfomationActivity.class)
                                                    .putExtra("info_id", item.id + "")
                                    );
                                }
                            });
                            break;
                    }
                }
            }
        }

        /**
         * Adapter:三张图片并排
         */
        private void bindTriple(final CouponTripleHolder holder, final int position) {
            // Needs at least three data entries, which fill left, middle and right in order; with
            // fewer, only the header image loads.
            ImageLoadHelper.loadImage(context, items.get(position).icon_url, holder.titleImage, R.mipmap.icon_default);

            if (items.get(position).data.size() > 2) {
                ImageLoadHelper.loadImage(context, items.get(position).data.get(0).icon_url
                        , holder.leftImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(1).icon_url
                        , holder.midImage, R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, items.get(position).data.get(2).icon_url
                        , holder.rightImage, R.mipmap.icon_default);

                holder.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(0).name, items.get(position).data.get(0));
                    }
                });
                holder.midImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(1).name, items.get(position).data.get(1));
                    }
                });
                holder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context, items.get(position).data.get(2).name, items.get(position).data.get(2));
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // Zero rows when the adapter was given no list.
            return (items != null) ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Positions 0 and 1 always get the banner slider and ad text, matching the two ad
            // groups loadAd puts at the head. Later rows test name substrings in this order, and
            // the first match wins. Example: a group named "yumallapp_c_x" gets type 2, a deal
            // row; a name that matches none gets 1001, an empty row.
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                type = 1;
            } else if (items.get(position).name.contains("yumallapp_d")) {
                type = 10;
            } else if (items.get(position).name.contains("yumallapp_e")) {
                type = 40;
            } else if (items.get(position).name.contains("yumallapp_b")) {
                type = 20;
            } else if (items.get(position).name.contains("yumallapp_a")) {
                type = 30;
            } else if (items.get(position).name.contains("yumallapp_c")) {
                type = 2;
            } else if (items.get(position).name.contains("yumallapp_f")) {
                type = 3;
            } else {
                type = 1001;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // instanceof picks the bind method, so EmptyHolder rows pass every branch and bind
            // nothing.
            if (holder instanceof CouponAdHolder) {
                bindAdBanner((CouponAdHolder) holder, position);
            } else if (holder instanceof CouponDealHolder) {
                bindDeal((CouponDealHolder) holder, position);
            } else if (holder instanceof CouponAdTextHolder) {
                bindAdText((CouponAdTextHolder) holder, position);
            } else if (holder instanceof CouponDoubleHolder) {
                bindDouble((CouponDoubleHolder) holder, position);
            } else if (holder instanceof CouponTripleHolder) {
                bindTriple((CouponTripleHolder) holder, position);
            } else if (holder instanceof CouponLeftAndDoubleHolder) {
                bindLeftAndDouble((CouponLeftAndDoubleHolder) holder, position);
            } else if (holder instanceof CouponDoubleAndRightHolder) {
                bindDoubleAndRight((CouponDoubleAndRightHolder) holder, position);
            } else if (holder instanceof CouponMenuHolder) {
                bindMenu((CouponMenuHolder) holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            try {
                // Type numbers must agree with getItemViewType: 0 banner, 1 ad text, 2 deal, 3
                // menu, 10 double, 20 triple, 30 left-and-double, 40 double-and-right; any other
                // type, 1001 included, gets an EmptyHolder.
                if (viewType == 0) {
                    viewHolder = new CouponAdHolder(inflater.inflate(R.layout.coupon_item_header, parent, false));
                } else if (viewType == 1) {
                    viewHolder = new CouponAdTextHolder(inflater.inflate(R.layout.item_coupon_text, parent, false));
                } else if (viewType == 3) {
                    viewHolder = new CouponMenuHolder(inflater.inflate(R.layout.item_coupon_menu, parent, false));
                } else if (viewType == 10) {
                    viewHolder = new CouponDoubleHolder(inflater.inflate(R.layout.item_rcv_home_1, parent, false));
                } else if (viewType == 20) {
                    viewHolder = new CouponTripleHolder(inflater.inflate(R.layout.item_rcv_home_2, parent, false));
                } else if (viewType == 30) {
                    viewHolder = new CouponLeftAndDoubleHolder(inflater.inflate(R.layout.item_rcv_home_3, parent, false));
                } else if (viewType == 40) {
                    viewHolder = new CouponDoubleAndRightHolder(inflater.inflate(R.layout.item_rcv_home_4, parent, false));
                } else if (viewType == 2) {
                    viewHolder = new CouponDealHolder(inflater.inflate(R.layout.item_coupon, parent, false));
                } else {
                    viewHolder = new EmptyHolder(new TextView(getActivity()));
                }
            } catch (InflateException e) {
                viewHolder = new EmptyHolder(new TextView(getActivity()));
            }
            return viewHolder;
        }
    }

    public interface CartsNumListener {
    }

    /**
     * Placeholder row holding a blank TextView, used for unknown view types and for layouts that
     * fail to inflate.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
