/*
 * Lists the goods of one seckill session in a pull-to-refresh, load-more list, with a countdown
 * header row above the goods. initData reads the session id from the arguments and starts the
 * first request; each response sets the started/ended flags and the countdown seconds, then either
 * replaces the list (page 1) or appends to it. The adapter builds the header's timer from
 * countDownTime when it creates that row and styles each goods row from the flags. Refreshing
 * resets to page 1 and, once the countdown text shows it has finished, posts "isSeckillEnd" so
 * SeckillActivity reloads its sessions.
 */
package melmelin.com.shop.ui.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mikyou.countdowntimer.bean.MikyouCountDownTimer;
import com.mikyou.countdowntimer.utils.TimerUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.SeckillModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;

public class StartSeckillFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;
    private SeckillAdapter seckillAdapter;
    /**
     * On page 1 the same list object is handed to the adapter, so later addAll calls here also
     * grow the adapter's list and notifyDataSetChanged is enough.
     */
    private List<SeckillModel.DataEntity> seckillList;
    private String seckillId = "";

    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * increments it before requesting.
     */
    private int page = 1;


    //combine the data
    private void setSeckillData(List<SeckillModel.DataEntity> dataEntityList) {
        // A new adapter replaces the old one on page 1 or before the first load; if that page's
        // list is null, the adapter reports 0 rows, hiding even the header.
        if (seckillAdapter == null || seckillList == null || page == 1) {
            this.seckillList = dataEntityList;
            seckillAdapter = new SeckillAdapter(context, dataEntityList);
            recyclerView.setAdapter(seckillAdapter);
        } else {
            // A null list for a later page leaves the rows unchanged.
            if (dataEntityList != null) {
                seckillList.addAll(dataEntityList);
                seckillAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        // The id is placed in the arguments by SeckillActivity.setupTabs.
        seckillId = getArguments().getString("seck_id");
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(this);
        // An empty id means no request is made, so the list stays without an adapter.
        if (!seckillId.isEmpty())
            loadSeckillData();
    }

    private void loadSeckillData() {
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<SeckillModel>() {

            @Override
            public void onNext(SeckillModel seckillModel) {
                if (seckillModel != null) {
                    // Status 0 means started, 1 not yet started and -1 ended; any other value
                    // leaves both flags as they were.
                    if (seckillModel.status == 0) {
                        started = true;
                    } else if (seckillModel.status == 1) {
                        started = false;
                    } else if (seckillModel.status == -1) {
                        started = false;
                        ended = true;
                    }
                    // Seconds until the next state change; it is only read when the header holder
                    // is created, where it is multiplied by 1000.
                    countDownTime = seckillModel.timecut;
                    setSeckillData(seckillModel.data);
                    // Stops the refresh or load-more indicator once the rows are in place.
                    recyclerView.setPullLoadMoreCompleted();
                }
            }
        }, context);
        HttpMethods.getInstance().seckill(subscriber, seckillId, page);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        // The finished-countdown text means this session's state has changed, so the activity is
        // asked to rebuild the tabs; the current page is still reloaded below.
        if (countDownView != null && countDownView.getText().equals("倒计时结束")) {
            EventBus.getDefault().post("isSeckillEnd");
        }
        loadSeckillData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        page++;
        loadSeckillData();

    }

    /**
     * Row 0 is the countdown header and row n shows item n-1, so 5 items give 6 rows.
     */
    class SeckillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SeckillModel.DataEntity> seckillList;
        private final int countDownViewType = 0;
        private final int seckillViewType = 1;

        SeckillAdapter(Context context, List<SeckillModel.DataEntity> seckillList) {
            this.seckillList = seckillList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            RecyclerView.ViewHolder holder;
            if (viewType == countDownViewType) {
                //倒计时
                countDownTimer = TimerUtils.getTimer(0, context, countDownTime * 1000, "HH:mm:ss", R.drawable.timer_shape2)
                        .setTimerPadding(7, 7, 7, 7)
                        .setTimerTextColor(getResources().getColor(R.color.action_bar_color))
                        .setTimerTextSize((int) getResources().getDimension(R.dimen.textsize_14))
                        .setTimerGapColor(getResources().getColor(R.color.main_black));
                countDownView = countDownTimer.getmDateTv();

                v = LayoutInflater.from(getActivity()).inflate(R.layout.seckill_count_down, parent, false);
                holder = new CountDownHolder(v);
            } else {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_start_seckill, parent, false);
                holder = new SeckillHolder(v);
            }


            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list yields 0 rows rather than just the header.
            return seckillList != null ? seckillList.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? countDownViewType : seckillViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The shared timer view is added to this header's container after emptying it, so
            // rebinding does not add it twice.
            if (holder instanceof CountDownHolder) {
                PLOG.getPrimaryLogger().info("-----------------countDownTime------->>>>" + countDownTime);
                ((CountDownHolder) holder).lyCountDown.removeAllViews();
                ((CountDownHolder) holder).lyCountDown.addView(countDownView);
                // The labels say whether the countdown runs to the end or to the start of the
                // session.
                if (started) {
                    ((CountDownHolder) holder).tvDescStart.setText(getResources().getString(R.string.seckill_start_countdown));
                    ((CountDownHolder) holder).tvStartFor.setText(getResources().getString(R.string.seckill_for_end));
                } else {
                    ((CountDownHolder) holder).tvDescStart.setText(getResources().getString(R.string.seckill_not_start_countdown));
                    ((CountDownHolder) holder).tvStartFor.setText(getResources().getString(R.string.seckill_for_start));
                }
            } else {
                // The minus one skips the header row.
                final SeckillModel.DataEntity item = seckillList.get(position - 1);
                ImageLoadHelper.loadImage(getActivity(), item.conver_id, ((SeckillHolder) holder).ivGoods, R.mipmap.icon_default);
                ((SeckillHolder) holder).tvTitle.setText(item.title);
                // A missing or empty price is shown as ￥0; the old price below is handled the same
                // way.
                if (item.price == null || item.price.isEmpty()) {
                    ((SeckillHolder) holder).tvPriceNow.setText("￥" + 0);
                } else {
                    ((SeckillHolder) holder).tvPriceNow.setText("￥" + item.price);
                }
                if (item.price2 == null || item.price2.isEmpty()) {
                    ((SeckillHolder) holder).tvPriceOld.setText("￥" + 0);
                } else {
                    ((SeckillHolder) holder).tvPriceOld.setText("￥" + item.price2);
                }
                ((SeckillHolder) holder).tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ((SeckillHolder) holder).tvPriceOld.getPaint().setAntiAlias(true);
                // progress is a fraction from 0 to 1 shown as a whole percent: 0.375 becomes (int)
                // 37.5 = 37, so the text reads 已售37% and the bar is set to 37.
                if (started) {
                    ((SeckillHolder) holder).tvSelledNum.setVisibility(View.VISIBLE);
                    ((SeckillHolder) holder).proSekill.setVisibility(View.VISIBLE);
                    ((SeckillHolder) holder).tvSelledNum.setText("已售" + ((int) (item.progress * 100)) + "%");
                    ((SeckillHolder) holder).proSekill.setProgress((int) (item.progress * 100));
                    // Only an exact 1.0f marks the item sold out; 0.999 still shows the buy hint.
                    if (item.progress == 1.0f) {
                        ((SeckillHolder) holder).tvHint.setText("已抢完");
                        ((SeckillHolder) holder).tvHint.setBackgroundResource(R.drawable.shape_rect_bg_gray);
                    } else {
                        ((SeckillHolder) holder).tvHint.setBackgroundResource(R.drawable.shape_rect_bg_red);
                        ((SeckillHolder) holder).tvHint.setText("去抢购");
                    }

                    // Only started rows get a click handler that opens the item's link.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpToUrl(getActivity(), item.url, item.title, "tbopen://seckill", item.conver_id);
                        }
                    });
                } else if (!ended) {
                    ((SeckillHolder) holder).tvSelledNum.setVisibility(View.GONE);
                    ((SeckillHolder) holder).proSekill.setVisibility(View.GONE);
                    ((SeckillHolder) holder).tvHint.setText("即将开始");
                    ((SeckillHolder) holder).tvHint.setBackgroundResource(R.drawable.shape_rect_bg_gray);
                } else {
                    ((SeckillHolder) holder).tvSelledNum.setVisibility(View.GONE);
                    ((SeckillHolder) holder).proSekill.setVisibility(View.GONE);
                    ((SeckillHolder) holder).tvHint.setText("已结束");
                    ((SeckillHolder) holder).tvHint.setBackgroundResource(R.drawable.shape_rect_bg_gray);
                }
            }
        }
    }

    /**
     * Holds one goods row; its fields are filled by the matching binder in the constructor.
     */
    class SeckillHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_goods)
        ImageView ivGoods;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_hint)
        TextView tvHint;
        @Bind(R.id.tv_price_now)
        TextView tvPriceNow;
        @Bind(R.id.tv_price_old)
        TextView tvPriceOld;
        @Bind(R.id.tv_selled_num)
        TextView tvSelledNum;
        @Bind(R.id.progress_sekill)
        ProgressBar proSekill;

        public SeckillHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the header row; the timer view itself is added in onBindViewHolder, not here.
     */
    class CountDownHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_desc_seckill_start)
        TextView tvDescStart;
        @Bind(R.id.tv_start_for)
        TextView tvStartFor;
        @Bind(R.id.ly_count_down)
        LinearLayout lyCountDown;

        public CountDownHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Created with each header holder and kept so its text view can be placed in the header.
     */
    private MikyouCountDownTimer countDownTimer;
    private long countDownTime = 0;
    private TextView countDownView;
    private View rootView;
    /**
     * Set from the latest response status and read by every row bind, so a reload restyles rows
     * only after the adapter is notified or replaced.
     */
    private boolean started = false;
    private boolean ended = false;

    public StartSeckillFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // If a view from an earlier call is still attached, it is removed from that parent
            // before a new layout is inflated.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        try {
            rootView = inflater.inflate(R.layout.fragment_start_seckill, container, false);

        } catch (InflateException e) {
        }

        // Binding must come before initData, which uses recyclerView.
        ButterKnife.bind(this, rootView);

        initData();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Clears the bound list field before the fragment itself is destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
