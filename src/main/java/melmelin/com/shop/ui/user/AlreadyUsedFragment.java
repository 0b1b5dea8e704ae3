/*
 * Lists the user's coupons for status "1" page by page and mirrors the loaded count into the
 * second tab of the hosting CouponActivity. loadCoupons fetches the current page, showCoupons
 * replaces or appends the shared coupons list, and the inner adapter renders straight from that
 * list. Pull-down resets to page one, while load-more asks for the page after the last non-empty
 * one.
 */
package melmelin.com.shop.ui.user;

import android.app.Activity;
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

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.UserCouponModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

/**
 * @Description: 已使用
 */
public class AlreadyUsedFragment extends BaseFragment {

    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;

    private CouponAdapter adapter;
    private List<UserCouponModel> coupons;
    private int page = 1;
    private String status = "1";
    /**
     * Count badge inside the host's second tab, looked up in onAttach.
     */
    private TextView countView;

    private View rootView;

    /**
     * Holds no data of its own: it reads the fragment's coupons field at each bind, so a list
     * replaced or extended in showCoupons is seen once the adapter is set or notified.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_coupon, parent, false);
            return new CouponHolder(view);
        }

        /**
         * Hides the used mark and divider, then fills the validity range, amount, description and
         * title from the coupon at this position; each item is expected to carry a non-null coupon
         * object.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CouponHolder) holder).used.setVisibility(View.GONE);
            ((CouponHolder) holder).line.setVisibility(View.GONE);
            ((CouponHolder) holder).time.setText("有效期 " + coupons.get(position).start_time + " ～ " + coupons.get(position).end_time);
            ((CouponHolder) holder).priceNow.setText(coupons.get(position).coupon.moeny + "");
            ((CouponHolder) holder).content.setText(coupons.get(position).coupon.descript);
            ((CouponHolder) holder).shopName.setText(coupons.get(position).title);
        }

        @Override
        public int getItemCount() {
            return coupons == null ? 0 : coupons.size();
        }

        /**
         * Caches the item's child views once per holder so binding does not search the layout
         * again.
         */
        class CouponHolder extends RecyclerView.ViewHolder {
            public TextView shopName, priceNow, content, time, used, priceUnit;
            public View line;

            public CouponHolder(View itemView) {
                super(itemView);
                shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
                priceNow = (TextView) itemView.findViewById(R.id.tv_price_now);
                content = (TextView) itemView.findViewById(R.id.tv_content);
                time = (TextView) itemView.findViewById(R.id.tv_time);
                used = (TextView) itemView.findViewById(R.id.tv_used);
                priceUnit = (TextView) itemView.findViewById(R.id.tv_price_unit);
                line = itemView.findViewById(R.id.view_line);
            }
        }
    }

    /**
     * 显示初始化
     */
    private void initRefresh() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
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

    /**
     * 展示优惠券
     *
     * @param list
     */
    private void showCoupons(List<UserCouponModel> list) {
        // On page 1 the list is replaced and a fresh adapter is set, even when empty, so stale
        // items disappear; later pages are appended to the existing list.
        if (adapter == null || coupons == null || page == 1) {
            coupons = list;
            adapter = new CouponAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            if (list != null) {
                coupons.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
        // The badge counts coupons loaded so far, not a server total; e.g. two pages of 10 shows
        // (20), and an empty list hides it.
        if (coupons != null && coupons.size() > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("(" + coupons.size() + ")");
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载已使用的优惠券
     */
    private void loadCoupons() {
        HttpMethods.getInstance().userCouponList(new NormalSubscriber<List<UserCouponModel>>(getActivity()) {
            @Override
            public void onNext(List<UserCouponModel> list) {
                showCoupons(list);
                // Only a non-empty page advances the counter, so an empty load-more keeps asking
                // for the same page.
                if (list != null && list.size() > 0) {
                    page++;
                }
            }
        }, status, page);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the host to be a CouponActivity whose tab layout has a second tab containing a
        // tv_number view; the cast fails otherwise. The lookup happens here so countView exists
        // before the first response reaches showCoupons.
        countView = (TextView) ((CouponActivity) activity).tabLayout.getTabAt(1).findViewById(R.id.tv_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_already_used, container, false);
        } catch (InflateException e) { /* inflation failure is ignored; the previous view is kept */ }
        ButterKnife.bind(this, rootView);
        initRefresh();
        // A new view starts empty, so it loads from the first page.
        page = 1;
        loadCoupons();
        return rootView;
    }
}
