/*
 * Shows the orders for status "1" in a pull-to-refresh, load-more list, fetched one page at a
 * time. onCreateView binds the views, registers with EventBus, wires the pull listeners and
 * requests the first page. Each response goes through showOrders, and the page number advances
 * only when the response holds orders, so a load-more after an empty response asks for the same
 * page again. An "order_refresh" string event asks the list to refresh, and the buy button returns
 * to MainActivity.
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

/**
 * 待发货
 */
public class WaitingDeliverGoodsFragment extends BaseFragment {
    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;
    private OrderAdapter adapter;
    /**
     * Shared with the adapter; load-more pages are appended to this same list.
     */
    private List<OrderModel.DataEntity> orders;
    /**
     * Next page to request; it starts at 1 and only a non-empty response advances it.
     */
    private int page = 1;
    private String status = "1";
    private boolean hasData = false;

    /**
     * Page 1, or a missing list or adapter, replaces the list with a new adapter; later pages
     * append to it. An empty or null first page hides the list, and a later non-empty one shows it.
     */
    private void showOrders(List<OrderModel.DataEntity> data) {
        if (adapter == null || orders == null || page == 1) {
            //初始化
            orders = data;
            adapter = new OrderAdapter(getActivity(), orders);
            recyclerView.setAdapter(adapter);
            if (orders == null || orders.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (data != null) {
                this.orders.addAll(data);
                adapter.notifyDataSetChanged();
                if (orders == null || orders.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setupPullLoadMore() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showOrders replace the list instead of appending.
                page = 1;
                // This ends the pull indicator at once; onNext ends it again when the response
                // arrives.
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

    private void loadOrders() {
        // The page is read when the request is built: after page 1 returns 10 orders, page becomes
        // 2, so the next load-more asks for page 2.
        HttpMethods.getInstance().myOrder(new NormalSubscriber<OrderModel>(getActivity()){
            @Override
            public void onNext(OrderModel result) {
                // showOrders runs before page++, so it still sees the page that was requested and
                // picks replace or append by it.
                showOrders(result.data);
                if (result.data != null && result.data.size() > 0) {
                    page++;
                    hasData = true;
                }
                recyclerView.setPullLoadMoreCompleted();
            }

        }, status, page);
    }

    @OnClick(R.id.tv_buy)
    void goHome() {
        // The extras ask MainActivity for tab 0 with a reset, and the hosting activity is then
        // closed.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 0).putExtra("isReset", true));
        getActivity().finish();
    }

    @Subscribe
    public void event(String msg) {
        // Only this exact string reacts; any other posted string is ignored.
        if (msg.equals("order_refresh")) {
            recyclerView.refresh();
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a new one
        // replaces it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_waiting_deliver_goods, container, false);
        ButterKnife.bind(this, rootView);
        // Each registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        setupPullLoadMore();
        // A new view starts empty, so it loads from the first page.
        page = 1;
        loadOrders();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
