/*
 * Shows one category's community posts in a pull-to-refresh, load-more list, and shows a text view
 * instead when there is nothing to list. initViews reads the category key from the arguments and
 * requests page 1. Each response passes through onCommunityLoaded into showData, which either
 * replaces the list (page 1) or appends to it and advances pageIndex. onRefresh resets pageIndex
 * to 1, and onLoadMore requests only while hasMore is set, so pageIndex and hasMore form the
 * shared paging state.
 */
package melmelin.com.shop.ui.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.CommunityModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

/**
 * 社区界面
 */
public class CommunityMoreFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private View rootView;
    @Bind(R.id.rcv_community)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.community_emptyview)
    TextView emptyView;
    private CommunityAdapter adapter; // 社区列表
    private List<CommunityModel.DataBean> dataList;
    private String question;
    /**
     * The page number sent with the next request; it becomes 2 once the first page has loaded.
     */
    private int pageIndex = 1;
    private boolean hasMore = false;  // 是否有更多

    /**
     * 设置数据
     */
    private void showData(List<CommunityModel.DataBean> communityModels) {
        // On the first page, or when nothing has been loaded yet, the list and adapter are
        // replaced. For example, on the initial load with pageIndex 1 the list is replaced,
        // hasMore becomes true and pageIndex becomes 2.
        if (adapter == null || dataList == null || pageIndex == 1) {
            this.dataList = communityModels;
            adapter = new CommunityAdapter(getActivity(), dataList);
            if (dataList != null && dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            if (pageIndex == 1) {
                hasMore = true;
                pageIndex++;
            }
        } else {
            // A later page with items is appended and advances the page; for example, a page of 10
            // items loaded at pageIndex 2 leaves pageIndex at 3. An empty later page only clears
            // hasMore.
            if (communityModels != null && communityModels.size() > 0) {
                hasMore = true;
                pageIndex++;
                // 添加数据
                dataList.addAll(communityModels);
                if (dataList != null && dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                hasMore = false;
            }
            // The adapter holds dataList, which was appended in place, so it has to be told to
            // redraw.
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        dataList = new ArrayList<>();
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(this);
        if (getArguments() != null) {
            // A key that is already set is kept, so a recreated view reuses it.
            if (TextUtils.isEmpty(question)) {
                question = getArguments().getString("question");
            }
        }
        // With no key, no request is made and the empty view is shown.
        if (question != null && !question.equals("")) {
            pageIndex = 1;
            requestCommunityList();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void requestCommunityList() {
        HttpMethods.getInstance().communityList(new NormalSubscriber(getActivity()) {
            public void onCommunityLoaded(CommunityModel model) {
                // && binds tighter than ||, so any page after the first goes to showData even when
                // empty, where it clears hasMore. Only an empty first page shows the empty view.
                if (model.data != null && model.data.size() != 0 || pageIndex != 1) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    showData(model.data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Ends the refresh or load-more indicator after each response.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(Object o) {
                onCommunityLoaded((CommunityModel) o);
            }
        }, question, pageIndex + "");
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showData replace the list instead of appending.
        pageIndex = 1;
        recyclerView.setPullLoadMoreCompleted();
        requestCommunityList();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            requestCommunityList();
        }
        // The indicator is closed even when no request is sent because hasMore is false.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_community_more, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }
}
