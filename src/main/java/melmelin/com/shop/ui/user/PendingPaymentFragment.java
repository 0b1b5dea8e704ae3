/*
 * Shows orders of status "0" as a paged list with pull to refresh and load more. loadOrders asks
 * myOrder for page pageNo, and its callback passes the rows to showOrders and moves pageNo on only
 * when rows came back. showOrders builds a new list and adapter while pageNo is 1 and appends
 * otherwise, so setting pageNo to 1 before a load turns that load into a refresh. While a view
 * exists the fragment listens on the default EventBus, where an "order_refresh" string reloads the
 * list.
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

public class PendingPaymentFragment extends BaseFragment {
    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;
    private View rootView;
    private OrderAdapter adapter;
    /**
     * Page for the next request; while it is 1 the response replaces the list instead of extending
     * it.
     */
    private int pageNo = 1;
    private List<OrderModel.DataEntity> orders;
    private String orderStatus = "0";
    private boolean hasMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from an earlier call that is still attached to a parent is detached before a new
        // one replaces it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_pending_payment, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView so each view lifetime registers once, because
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        initPullLoad();
        // A new view starts empty, so it loads from the first page.
        pageNo = 1;
        loadOrders();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showOrders(List<OrderModel.DataEntity> orderModels) {
        // Example: page 1 returns 10 rows and builds the adapter, and pageNo becomes 2. Page 2
        // then returns 5 rows, which are appended here for 15 in all.
        if (adapter != null && orders != null && pageNo != 1) {
            if (orderModels != null) {
                orders.addAll(orderModels);
                if (orders != null && orders.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Page 1, or no list yet: an empty or null page hides the list and is not set on the
            // view.
            orders = orderModels;
            adapter = new OrderAdapter(getActivity(), orders);
            if (orders != null && orders.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    private void initPullLoad() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 first makes the coming response replace the list.
                pageNo = 1;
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

        HttpMethods.getInstance().myOrder(new NormalSubscriber<OrderModel>(getActivity()) {
            @Override
            public void onNext(OrderModel data) {
                showOrders(data.data);
                // An empty page leaves pageNo as it is, so the next load asks for the same page
                // again.
                if (data.data != null && data.data.size() > 0) {
                    pageNo++;
                    hasMore = true;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        }, orderStatus, pageNo);

    }


    @Subscribe
    public void event(String action) {
        // Every String posted on the default bus lands here; only "order_refresh" acts on it.
        if (action.equals("order_refresh")) {
            recyclerView.refresh();
        }
    }

    @OnClick(R.id.tv_buy)
    void goHome() {
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 0).putExtra("isReset", true));
        getActivity().finish();
    }
}
