/*
 * Lists the user's orders with status code "3", one page at a time, in a pull-to-refresh,
 * load-more list. onCreateView binds views, registers with EventBus, installs the refresh listener
 * and fetches page 1. Each response goes through showOrders, which replaces the list on the first
 * page or when no adapter exists yet, and appends otherwise. page advances only after a non-empty
 * response, and an "order_refresh" event triggers the list's own refresh, which resets page to 1.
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

public class WaitingCommentFragment extends BaseFragment {

    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;

    @OnClick(R.id.tv_buy)
    void goHome() {
        // Opens the main screen on tab index 0 with a reset flag, then closes the hosting activity
        // so Back does not return here.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 0).putExtra("isReset", true));
        getActivity().finish();
    }

    private View rootView;

    // 从第 1 页开始取
    private int page = 1;
    private OrderAdapter orderAdapter;
    // Order List
    private List<OrderModel.DataEntity> orders;
    private String orderStatus = "3";
    private boolean hasMore = false;

    @Subscribe
    public void event(String event) {
        // Other strings posted on the bus, such as "refresh", are ignored here.
        if (event.equals("order_refresh")) {
            recyclerView.refresh();
        }
    }

    /**
     *  按订单状态分页加载订单
     */
    private void loadOrders() {
        HttpMethods.getInstance().myOrder(new NormalSubscriber(getActivity()) {
            public void onOrdersLoaded(OrderModel orderModel) {

                showOrders(orderModel.data);
                // An empty or null page leaves page unchanged, so the next load-more asks for the
                // same page again; after pages 1 and 2 have loaded, page stays 3 until page 3
                // returns data.
                if (orderModel.data != null && orderModel.data.size() > 0) {
                    page++;
                    hasMore = true;
                }
                // Stops the pull or load-more spinner once the result is shown.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(Object o) {
                onOrdersLoaded((OrderModel) o);
            }
        }, orderStatus, page);
    }

    private void showOrders(List<OrderModel.DataEntity> orderModels) {

        // showOrders runs before page is advanced, so the first response sees page 1 and replaces
        // the list; the response for page 2 sees page 2 and appends.
        if (orderAdapter == null || orders == null || page == 1) {

            // The response list becomes the adapter's backing list, so later addAll calls grow it
            // in place.
            orders = orderModels;
            orderAdapter = new OrderAdapter(getActivity(), orders);
            recyclerView.setAdapter(orderAdapter);
            // 数据提示
            if (orders != null && orders.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {

            // A null later page adds nothing and leaves the visibility as it was.
            if (orderModels != null) {
                orders.addAll(orderModels);
                orderAdapter.notifyDataSetChanged();
                // 数据提示
                if (orders != null && orders.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 上拉刷新
     */
    private void initRefresh() {

        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so that showOrders replaces the list rather than
                // appending to it.
                page = 1;
                // The spinner is cleared at once here and again when the response arrives.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a fresh one
        // is inflated.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_waiting_comment, container, false);
        ButterKnife.bind(this, rootView);
        // Registration here pairs with the unregister in onDestroyView.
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
        // Unregistering stops order_refresh events from reaching a view that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
