/*
 * Lists the user's coupons for status "0" in a pull-to-refresh list, fetching them page by page
 * and rendering each as a card that opens a detail web page. onCreateView inflates and binds the
 * view, registers on EventBus and loads page 1. Refresh resets the page to 1, load-more requests
 * the current page, and onNext advances the page only after a non-empty batch arrives. showCoupons
 * either replaces the list and adapter or appends to the list, and the adapter reads the
 * fragment's coupons field directly. A sticky Integer event sets a count badge taken from the
 * hosting CouponActivity's first tab.
 */
package melmelin.com.shop.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.UserCouponModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

public class NotUsedFragment extends BaseFragment {

    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;
    private View rootView;
    private CouponAdapter adapter;
    private List<UserCouponModel> coupons;
    private TextView couponCountView;//优惠券数量
    /**
     * Sent unchanged to userCouponList with every request.
     */
    private String status = "0";
    /**
     * Next page to request; it rises only after a non-empty result, so a load-more after an empty
     * page asks for the same page again.
     */
    private int page = 1;

    /**
     * 初始化
     */
    private void initRefresh() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes showCoupons replace the list rather than append to
                // it.
                page = 1;
                // The indicator is stopped before the request is sent, not when its response
                // arrives.
                recyclerView.setPullLoadMoreCompleted();
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
                loadCoupons();
            }
        });
    }

    private void showCoupons(List<UserCouponModel> coupons) {
        // page is checked before onNext increments it, so the page-1 response replaces the list
        // and builds a new adapter, and page 2 onward append; e.g. after page 1, page becomes 2
        // and the next load-more appends.
        if (adapter == null || this.coupons == null || page == 1) {
            this.coupons = coupons;
            adapter = new CouponAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            // A null batch leaves the list as it is but still refreshes the adapter.
            if (coupons != null)
                this.coupons.addAll(coupons);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCoupons() {
        HttpMethods.getInstance().userCouponList(new NormalSubscriber(getActivity()) {
            @Override
            public void onNext(Object o) {
                // The result arrives as Object and is cast to the coupon list; a null or empty
                // list leaves page unchanged.
                List<UserCouponModel> coupons = (List<UserCouponModel>) o;
                showCoupons(coupons);
                if (coupons != null && coupons.size() > 0) {
                    page++;
                }
            }
        }, status, page);
    }

    /**
     * Integer events from EventBus set the badge; sticky, as UserFragment posts before this screen
     * exists. A count of 3 shows "(3)", and zero or less hides it.
     */
    @Subscribe(sticky = true)
    public void event(Integer couponCount) {
        if (couponCount > 0) {
            couponCountView.setVisibility(View.VISIBLE);
            couponCountView.setText("(" + couponCount + ")");
        } else {
            couponCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The badge view comes from tab 0 of the host's tab layout, so the host must be a
        // CouponActivity whose tabs already exist when the fragment attaches.
        couponCountView = (TextView) ((CouponActivity) activity).tabLayout.getTabAt(0).findViewById(R.id.tv_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent;
        // On a recreated view, the previous root is detached from its parent before a new one is
        // inflated.
        if (rootView != null) {
            // 获得parent
            parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_not_used, container,
                    false);
        } catch (InflateException e) {

        }
        ButterKnife.bind(this, rootView);

        // check if already registered
        if (!EventBus.getDefault().isRegistered(this)) {
            // A fragment whose view is recreated reaches this point again; the check keeps it to
            // one registration, which onDestroy removes.
            EventBus.getDefault().register(this);
        }

        // A new view starts empty, so it loads from the first page.
        page = 1;
        loadCoupons();
        initRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not when the view goes, matches a registration that lasts across
        // view recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);// 解除订阅
        }
        super.onDestroy();
    }


    /**
     * Reads the outer fragment's coupons field, not a copy, so appends made by showCoupons appear
     * after notifyDataSetChanged.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((CouponHolder) holder).contentView.setText(coupons.get(position).coupon.descript);
            ((CouponHolder) holder).timeView.setText("有效期 " + coupons.get(position).start_time + " ～ " + coupons.get(position).end_time);
            // Zero money with a discount under 10 shows the discount followed by 折 and hides the
            // currency sign, e.g. moeny 0 and discount 8 give "8折"; otherwise the money amount
            // shows with the sign, so moeny 0 with discount 10 shows "0".
            if (coupons.get(position).coupon.moeny == 0 && coupons.get(position).coupon.discount < 10) {
                ((CouponHolder) holder).priceUnitView.setVisibility(View.GONE);
                ((CouponHolder) holder).priceView.setText(coupons.get(position).coupon.discount + "折");
            } else {
                ((CouponHolder) holder).priceUnitView.setVisibility(View.VISIBLE);
                ((CouponHolder) holder).priceView.setText("" + coupons.get(position).coupon.moeny);
            }
            ((CouponHolder) holder).shopNameView.setText(coupons.get(position).title);
            // The click opens WebViewActivity with a path built from the coupon id, plus tid and
            // card number as extras, all read at the bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title","优惠券详情").
                            putExtra("url", "/uc/coupon/desc/id/" + coupons.get(position).id)
                            .putExtra("id", coupons.get(position).tid + "")
                            .putExtra("content", coupons.get(position).card_no));
                }
            });
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout parameters but not attached, which
            // RecyclerView requires.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_coupon2, parent, false);
            return new CouponHolder(view);
        }

        class CouponHolder extends RecyclerView.ViewHolder {
            public TextView shopNameView;//商品名称
            public TextView priceUnitView;//价格符号
            public TextView priceView;//当前价格
            public TextView timeView;//时间
            public TextView contentView;//内容

            public CouponHolder(View itemView) {
                super(itemView);
                shopNameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
                priceView = (TextView) itemView.findViewById(R.id.tv_price_now);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                priceUnitView = (TextView) itemView.findViewById(R.id.tv_price_unit);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
