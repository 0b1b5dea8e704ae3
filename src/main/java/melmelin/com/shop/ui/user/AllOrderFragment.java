/*
 * Lists the user's orders page by page in a pull-to-refresh list. loadOrders requests the current
 * page and hands the result to showOrders, which either starts a new list on page one or appends
 * to the existing one. page advances only when a page returns items. A pull, a load-more gesture
 * or an order_refresh message on the event bus all feed the same load path.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.OrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.utils.PLOG;

/**
 * @Description: 全部订单
 */
public class AllOrderFragment extends BaseFragment {

    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;

    private OrderAdapter adapter;
    private List<OrderModel.DataEntity> orders;
    /**
     * Next page to request; reset to 1 for a fresh view or a pull-down refresh.
     */
    private int page = 1;
    private String status = "";
    private boolean hasMore = false;

    private View rootView;

    /**
     * 订单列表
     *
     * @param orderList
     */
    private void showOrders(List<OrderModel.DataEntity> orderList) {
        // Page 1 means a fresh list: the response replaces the orders and a new adapter is built.
        // Because loadOrders increments page only after this call, the first response still sees
        // page 1.
        if (adapter == null || orders == null || page == 1) {
            orders = orderList;
            adapter = new OrderAdapter(getActivity(), orders);
            if (orders != null && orders.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            } else {
                // An empty or null first page hides the list.
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (orderList != null) {
                // Appends to the list the adapter already holds, so notifyDataSetChanged is enough
                // and no new adapter is set.
                orders.addAll(orderList);
                if (orders != null && orders.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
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
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
                loadOrders();
            }
        });
    }

    /**
     * 加载全部订单
     */
    private void loadOrders() {
        HttpMethods.getInstance().myOrder(new NormalSubscriber<OrderModel>(getActivity()) {
            @Override
            public void onNext(OrderModel model) {
                PLOG.getPrimaryLogger().info("-------------------------------------------------  onNext ");
                showOrders(model.data);
                // Example: page 1 returns items, page becomes 2 and the next load-more fetches
                // page 2; an empty result leaves page unchanged.
                if (model.data != null && model.data.size() > 0) {
                    page++;
                    hasMore = true;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        }, status, page);
    }

    @OnClick(R.id.tv_buy)
    void goHome() {
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 0).putExtra("isReset", true));
        getActivity().finish();
    }


    @Subscribe
    public void event(String msg) {
        // Only the order_refresh message triggers a reload; other strings posted on the bus are
        // ignored.
        if (msg.equals("order_refresh")) {
            recyclerView.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An earlier root is detached from its old parent. A new root is still inflated each time,
        // while orders carry over until the first page replaces them.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_all_order, container, false);
        // Fields must be bound before initRefresh, which uses recyclerView.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initRefresh();
        // A new view starts empty, so it loads from the first page.
        page = 1;
        loadOrders();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so the next created view can register this
        // fragment again.
        EventBus.getDefault().unregister(this);
    }
}
