/*
 * Shows the user's submitted opinions and the replies to them in a pull-to-refresh list,
 * requesting pages through a progress-showing subscriber. Refresh sets the page to 1 and load-more
 * raises it before each request. Each response either replaces the list and adapter, for page 1 or
 * when nothing is shown yet, or appends to the list, and then stops the pull indicator. The list
 * is hidden while the combined list is empty.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import melmelin.com.shop.models.OpinionModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;

/**
 * 描述：意见列表
 */

public class OpinionListFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.rcv_opinion)
    PullLoadMoreRecyclerView recyclerView;
    /**
     * Raised before each load-more request even if that page comes back empty, and sent to the
     * server as a string.
     */
    private int page = 1;
    private List<OpinionModel.DataBean> opinions;
    private View rootView;
    private OpinionAdapter adapter;

    private void showOpinions(OpinionModel opinionModel) {
        if (adapter == null || opinions == null || page == 1) {
            // The new adapter keeps this same list object, so a later addAll on opinions is
            // visible to it.
            opinions = opinionModel.data;
            adapter = new OpinionAdapter(context, opinions);
            recyclerView.setAdapter(adapter);
        } else {
            // Appends page 2 onward; opinionModel.data must be non-null here, since addAll of null
            // throws.
            opinions.addAll(opinionModel.data);
            adapter.notifyDataSetChanged();
        }
        // Visibility follows the combined list, so a first page with no opinions hides the list.
        if (opinions != null && opinions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    private void setupRefresh() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(this);
    }

    private void loadOpinions() {
        HttpMethods.getInstance().opinionList(new ProgressSubscriber<>(new SubscriberOnNextListener<OpinionModel>() {
            @Override
            public void onNext(OpinionModel opinionModel) {
                showOpinions(opinionModel);
                // The indicator stops only once the response has been rendered.
                recyclerView.setPullLoadMoreCompleted();
            }
        }, context), page + "");

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadOpinions();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the second load-more asks for page 3.
        page++;
        loadOpinions();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parent;
        if (rootView != null) {
            // 获得parent
            parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // A fresh view is inflated on every call; the old root was detached above.
        rootView = inflater.inflate(R.layout.fragment_opinion_list, container, false);
        ButterKnife.bind(this, rootView);
        setupRefresh();
        // A new view starts empty, so it loads from the first page.
        page = 1;
        loadOpinions();
        return rootView;
    }

    /**
     * Holds its own reference to the list passed in, which is the outer opinions list at creation
     * time.
     */
    private class OpinionAdapter extends RecyclerView.Adapter {

        private List<OpinionModel.DataBean> opinions;

        private Context context;

        private LayoutInflater inflater;

        OpinionAdapter(Context context, List<OpinionModel.DataBean> opinions) {
            this.context = context;
            this.opinions = opinions;
            inflater = LayoutInflater.from(context);

        }

        /**
         * Every row gets the item_opinion layout, whatever the viewType.
         */
        public OpinionHolder createHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.item_opinion, parent, false);
            return new OpinionHolder(view);
        }

        //给每个视图设置数据
        public void bindHolder(OpinionHolder holder, final int position) {
            // TextUtils.isEmpty treats null and "" alike, so either shows 无 after the label.
            if (TextUtils.isEmpty(opinions.get(position).content)) {
                holder.feedbackView.setText("意见反馈：无");
            } else {
                holder.feedbackView.setText("意见反馈：" + opinions.get(position).content);
            }
            if (TextUtils.isEmpty(opinions.get(position).admin_content)) {
                holder.replyView.setText("回复：无");
            } else {
                holder.replyView.setText("回复：" + opinions.get(position).admin_content);
            }

        }

        @Override
        public int getItemCount() {
            return opinions != null ? opinions.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder(((OpinionHolder) holder), position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


    }


    /**
     * Declared on the fragment rather than the adapter; it looks up the two text views once per
     * inflated row.
     */
    class OpinionHolder extends RecyclerView.ViewHolder {
        TextView feedbackView;//反馈

        TextView replyView;//回复


        public OpinionHolder(View itemView) {
            super(itemView);
            feedbackView = (TextView) itemView.findViewById(R.id.tv_opinion_feedback);
            replyView = (TextView) itemView.findViewById(R.id.tv_opinion_reply);

        }
    }


}
