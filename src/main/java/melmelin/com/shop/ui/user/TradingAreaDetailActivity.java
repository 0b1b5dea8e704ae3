/*
 * Shows one trading area's detail. The id and name arrive as intent extras, the detail is fetched
 * over HTTP, and each response replaces the list's adapter. The list has a header row (image
 * slider, keywords, address, hours, info text) followed by one row per coupon. Tapping an
 * unclaimed coupon opens an animated dialog that asks the server for the coupon after a delay,
 * then reloads the detail so claimed state and remaining counts are redrawn from fresh data. The
 * adapter keeps the dialog's views in fields that the dialog setup and the coupon request
 * callbacks share.
 */
package melmelin.com.shop.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.GetCouponModel;
import melmelin.com.shop.models.LnglatModel;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.ShareUtil;

/**
 * Receives pull-to-refresh and load-more callbacks from the recycler; initScreen switches
 * load-more off, so refresh is the path that matters.
 */
public class TradingAreaDetailActivity extends BaseActionBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    @Bind(R.id.rcv_trading_detail)
    PullLoadMoreRecyclerView rcvTradingDetail;
    private TradingDetailAdapter adapter;
    /**
     * Last detail received; null until the first successful load, and the current adapter holds
     * the same object.
     */
    private TradingAreaModel.DataEntity tradingData ;
    private String tradingId = "";
    /**
     * Taken from the loaded detail and passed to the share action; stays empty until a load
     * succeeds.
     */
    private String head = "";
    private String tradingName = "";

    /**
     * Each call builds a fresh adapter around the new data instead of updating the old one, so any
     * state in the old adapter, including its coupon dialog, goes with it.
     */
    private void bindData(TradingAreaModel.DataEntity data) {
        head = data.head;
        tradingData = data;
        adapter = new TradingDetailAdapter(this, tradingData);
        rcvTradingDetail.setAdapter(adapter);
    }

    /**
     * Both extras are optional: without a non-empty name no title or share icon is set, and
     * without a non-empty id no request is made and the list never gets an adapter.
     */
    private void initScreen() {
        if (getIntent().hasExtra("trading_name")
                && !TextUtils.isEmpty(getIntent().getStringExtra("trading_name"))) {
            tradingName = getIntent().getStringExtra("trading_name");
            setTitleWithRightIcon(tradingName, R.mipmap.icon_web_share);
        }
        if (getIntent().hasExtra("trading_id")
                && !TextUtils.isEmpty(getIntent().getStringExtra("trading_id"))) {
            tradingId = getIntent().getStringExtra("trading_id");
            loadShop();
        }
        rcvTradingDetail.setOnPullLoadMoreListener(this);
        rcvTradingDetail.setIsLoadMore(false);
        rcvTradingDetail.setLinearLayout();
        // Sharing reads tradingId, head and tradingName at tap time, so before the first response
        // arrives head is still empty.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.newInstance().shareShop(TradingAreaDetailActivity.this, tradingId, head, tradingName);
            }
        });
    }

    private void loadShop() {
        // A null payload is ignored and the current adapter stays in place; errors are left to
        // NormalSubscriber.
        HttpMethods.getInstance().businessInfo(new NormalSubscriber<TradingAreaModel.DataEntity>(this) {

            @Override
            public void onNext(TradingAreaModel.DataEntity data) {
                if (data != null) {
                    bindData(data);
                }
            }
        }, tradingId);
    }


    /**
     * The refresh indicator is closed at once, before the response arrives; the fresh data shows
     * up later through bindData.
     */
    @Override
    public void onRefresh() {
        loadShop();
        rcvTradingDetail.setPullLoadMoreCompleted();
    }

    /**
     * Nothing is loaded here; the indicator is simply closed if this callback fires.
     */
    @Override
    public void onLoadMore() {
        rcvTradingDetail.setPullLoadMoreCompleted();
    }

    /**
     * setContentView must come before ButterKnife.bind, and bind before initScreen, because
     * initScreen uses rcvTradingDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_area_detail);
        ButterKnife.bind(this);
        initScreen();
    }

    /**
     * Position 0 is the header and position n (n >= 1) shows coupon n - 1; for example, with 3
     * coupons there are 4 rows and row 2 shows coupons index 1.
     */
    class TradingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private Context context;
        private TradingAreaModel.DataEntity data;
        /**
         * The dialog and the views below are created by showCouponDialog and reused;
         * requestCoupon's callbacks read them, so it must only run after showCouponDialog has
         * filled them.
         */
        private Dialog dialog;
        private AnimationDrawable animationDrawable;
        private Animation rotateAnimation;
        private TextView tvCouponTitle;
        private TextView tvPrice;
        private ImageView ivMoney;
        private ImageView ivMoney1;
        private ImageView ivClick;
        private RelativeLayout rlAnimBg;
        private ImageView ivAlreadyGetBg;

        TradingDetailAdapter(Context context, TradingAreaModel.DataEntity data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Success and failure both mark the close button selected, so a later tap on it dismisses
         * the dialog; only success plays the rotation, switches the background and reloads the
         * detail.
         */
        private void requestCoupon(int id, final int position) {
            HttpMethods.getInstance().getCoupon(new Subscriber<GetCouponModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the money animation stops and both images hide, but the detail is
                    // not reloaded.
                    PLOG.getPrimaryLogger().log("------------------- throwable --->> " + e.getMessage());
                    ivClick.setSelected(true);
                    animationDrawable.stop();
                    ivAlreadyGetBg.setVisibility(View.GONE);
                    ivMoney.setVisibility(View.GONE);


                }

                @Override
                public void onNext(GetCouponModel getCouponModel) {
                    PLOG.getPrimaryLogger().log("------------------- onNext --->> ");
                    ivAlreadyGetBg.startAnimation(rotateAnimation);//开始动画
                    ivClick.setSelected(true);
                    rlAnimBg.setBackgroundResource(R.mipmap.already_get_bg);
                    animationDrawable.stop();
                    ivAlreadyGetBg.setVisibility(View.GONE);
                    ivMoney.setVisibility(View.GONE);
                    // Reloading replaces this adapter through bindData, so the claimed state and
                    // remaining counts are drawn from the server's answer.
                    loadShop();
                }
            }, id + "");
        }

        /**
         * The dialog is inflated on the first call only; if inflation throws, dialog stays null,
         * nothing is shown, and the next call tries again.
         */
        private void showCouponDialog(final int position, String couponName) {
            if (dialog == null) {
                try {
                    View view = getLayoutInflater().inflate(R.layout.dialog_anim, null);
                    dialog = new Dialog(context, R.style.loading_dialog);
                    dialog.addContentView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, (int) dpToPx(context, 500)));
                    tvCouponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
                    tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    ivMoney = (ImageView) view.findViewById(R.id.iv_money);
                    ivMoney1 = (ImageView) view.findViewById(R.id.iv_money1);
                    ivClick = (ImageView) view.findViewById(R.id.iv_click);
                    ivAlreadyGetBg = (ImageView) view.findViewById(R.id.iv_already_get_bg);
                    rlAnimBg = (RelativeLayout) view.findViewById(R.id.rl_anim_bg);

                } catch (InflateException e) {
                    dialog = null;
                }
            }
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);

                // The animation objects are fetched again on every show, replacing the ones
                // requestCoupon's callbacks use.
                animationDrawable = (AnimationDrawable) ivMoney.getDrawable();

                rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);

                rotateAnimation.setInterpolator(new LinearInterpolator());
                // A selected close button marks the request as finished; clearing it here keeps
                // taps from closing the dialog until the server answers.
                ivClick.setSelected(false);
                ivMoney1.setVisibility(View.GONE);
                tvCouponTitle.setText(couponName);

                // If the money animation is still running from an earlier show, no new price text
                // is set and no second request is scheduled.
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                    // A discount of 10 or 0 shows the amount in moeny instead; any other value,
                    // for example 8, shows 8 followed by the discount suffix.
                    if (data.coupons.get(position).discount == 10 || data.coupons.get(position).discount == 0)
                        tvPrice.setText("￥" + data.coupons.get(position).moeny + "优惠");
                    else
                        tvPrice.setText(data.coupons.get(position).discount + "折优惠");
                    // The request waits 2000 ms so the animation plays first; the coupon id is
                    // read from data when the delay ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCoupon(data.coupons.get(position).id, position);
                        }
                    }, 2000);
                }

                // The listener is set again on each show; taps do nothing until a request callback
                // has selected the button.
                ivClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ivClick.isSelected()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        }

        private void bindPics(ViewHeaderHolder holder, List<String> pics) {
            // A header bound again starts from an empty slider.
            holder.slider.removeAllSliders();
            // Each picture is resolved to a URL through ImageLoadHelper and cropped to fill; an
            // empty list leaves the slider empty.
            for (String pic : pics) {
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView.image(ImageLoadHelper.getImageUrl(pic)).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                holder.slider.addSlider(sliderView);
                holder.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        }

        private void bindKeywords(ViewHeaderHolder holder, List<String> keywords2) {
            // Hidden for null, an empty list, or a list holding only one empty string; for example
            // [""] hides the area, while ["a", ""] shows two tags, one of them blank.
            if (keywords2 != null && keywords2.size() != 0 && (keywords2.size() != 1 || !keywords2.get(0).equals(""))) {
                holder.rlKeywords.setVisibility(View.VISIBLE);
                // Old tags are removed so that binding again does not stack duplicates.
                holder.rlKeywords.removeAllViews();
                for (String keyword : keywords2) {
                    TextView tv = new TextView(context);
                    tv.setText(keyword);
                    tv.setBackgroundResource(R.drawable.rect_radius_yellow_shape);
                    // Padding is 10 dp left and right and 5 dp top and bottom, converted to
                    // pixels.
                    tv.setPadding((int) dpToPx(context, 10), (int) dpToPx(context, 5), (int) dpToPx(context, 10), (int) dpToPx(context, 5));
                    tv.setTextColor(getResources().getColor(R.color.main_black));
                    holder.rlKeywords.addView(tv);
                }
            } else {
                holder.rlKeywords.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Without data only the header row is counted.
            return data != null ? data.coupons.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // 100 and 200 are the codes onCreateViewHolder checks; only 100 builds a header.
            return position == 0 ? 100 : 200;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHeaderHolder) {
                bindPics(((ViewHeaderHolder) holder), data.pics);
                bindKeywords(((ViewHeaderHolder) holder), data.keywords2);
                ((ViewHeaderHolder) holder).tvPlace.setText(data.address);
                ((ViewHeaderHolder) holder).tvTime.setText("营业时间：" + data.hours);
                // txt_image is cast to String and rendered as HTML; a null or empty value shows a
                // placeholder instead.
                if (!TextUtils.isEmpty((String) data.txt_image)) {
                    ((ViewHeaderHolder) holder).tvInfo.setText(Html.fromHtml((String) data.txt_image));
                } else {
                    ((ViewHeaderHolder) holder).tvInfo.setText("无");
                }
                // The map link is only wired when coordinates exist; the JSON is parsed once here
                // and reused on every tap.
                if (!TextUtils.isEmpty(data.lnglat)) {
                    final LnglatModel lnglatModel = new Gson().fromJson(data.lnglat, LnglatModel.class);
                    ((ViewHeaderHolder) holder).tvPlace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail is wrapped in a one-element model so it can travel as a
                            // single intent extra next to the coordinates.
                            TradingAreaModel model = new TradingAreaModel();
                            model.data = new ArrayList<>();
                            model.data.add(data);
                            startActivity(new Intent(context, MapShopActivity.class)
                                    .putExtra("isGone", true)
                                    .putExtra("lat", lnglatModel.lat)
                                    .putExtra("lng", lnglatModel.lng)
                                    .putExtra("address", data.address)
                                    .putExtra("title", data.name)
                                    .putExtra("data", model));
                        }
                    });
                }
                ((ViewHeaderHolder) holder).tvTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the shop's mobile number in the dialer; the
                        // user still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + (data.mobile))));
                    }
                });
            } else if (holder instanceof ViewItemHolder) {
                // The row icon uses the coupon's first picture, so each coupon needs at least one.
                ImageLoadHelper.loadImage(context, data.coupons.get(position - 1).pics.get(0), ((ViewItemHolder) holder).ivIcon, R.mipmap.icon_default);
                // There are three states: stock left and already claimed (user_card set) shows the
                // used label, stock left and unclaimed shows the grab label, and no stock switches
                // to the no-coupon style.
                if (data.coupons.get(position - 1).use_max > 0) {
                    if (data.coupons.get(position - 1).user_card != null) {
                        ((ViewItemHolder) holder).btnReceive.setText(R.string.used);
                    } else {
                        ((ViewItemHolder) holder).btnReceive.setText(R.string.rob_a_gift);
                    }
                } else {
                    ((ViewItemHolder) holder).btnReceive.setBackgroundResource(R.mipmap.bg_verification);
                    ((ViewItemHolder) holder).btnReceive.setText(R.string.no_coupon);
                    ((ViewItemHolder) holder).btnReceive.setTextColor(getResources().getColor(R.color.main_red));
                }
                ((ViewItemHolder) holder).tvCoupon.setText(data.coupons.get(position - 1).title);
                // The count is capped for display: 150 shows "99+", while 42 shows "42".
                if (data.coupons.get(position - 1).use_max > 99)
                    ((ViewItemHolder) holder).tvLeave.setText("99+");
                else
                    ((ViewItemHolder) holder).tvLeave.setText("" + data.coupons.get(position - 1).use_max);
                // position is captured at bind time; a reload replaces the whole adapter rather
                // than shifting rows under it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A claimed coupon opens its detail page by card id; an unclaimed one
                        // opens the claim dialog only while its stock is above zero.
                        if (data.coupons.get(position - 1).user_card != null) {
                            startActivity(new Intent(context, WebViewActivity.class)
                                    .putExtra("title", "优惠券详情")
                                    .putExtra("url", "/uc/coupon/desc/id/" +
                                            (data.coupons.get(position - 1).user_card.id)));

                        } else {
                            if (data.coupons.get(position - 1).use_max > 0)
                                showCouponDialog(position - 1, data.coupons.get(position - 1).title);
                        }

                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                // If inflation throws, an item holder is built around a bare TextView instead.
                if (viewType == 100) {
                    View view = getLayoutInflater().inflate(R.layout.trading_detail_header, null);
                    return new ViewHeaderHolder(view);
                } else {
                    View view = getLayoutInflater().inflate(R.layout.item_trading_detail_coupon, null);
                    return new ViewItemHolder(view);
                }
            } catch (InflateException e) {
                TextView view = new TextView(TradingAreaDetailActivity.this);
                return new ViewItemHolder(view);
            }
        }

        /**
         * Its ViewBinder fills these fields when the constructor calls ButterKnife.bind.
         */
        class ViewHeaderHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.slider_tading_detail)
            SliderLayout slider;
            @Bind(R.id.tv_tading_place)
            TextView tvPlace;
            @Bind(R.id.tv_tading_time)
            TextView tvTime;
            @Bind(R.id.rl_trading_keywords)
            RelativeLayout rlKeywords;
            @Bind(R.id.tv_trading_intro)
            TextView tvIntro;
            @Bind(R.id.tv_trading_info)
            TextView tvInfo;

            public ViewHeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

        /**
         * Coupon row holder, bound the same way as the header.
         */
        class ViewItemHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.v_divider)
            View divider;
            @Bind(R.id.iv_icon_trading)
            ImageView ivIcon;
            @Bind(R.id.tv_trading_coupon)
            TextView tvCoupon;
            @Bind(R.id.tv_trading_leave)
            TextView tvLeave;
            @Bind(R.id.btn_receive)
            TextView btnReceive;

            public ViewItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
