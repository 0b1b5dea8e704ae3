/*
 * Shows one product category's groups as a sectioned three-column grid: a header per group
 * followed by its items, each item opening a product list when tapped. The category id comes from
 * the "appgroup" argument; after inflation, initViews asks HttpMethods for page pageNo of that
 * category, and the response arrives in setClassifyData. setClassifyData either replaces the list
 * and rebuilds the adapter and grid layout, or appends to the list and notifies. The inner adapter
 * holds the same list object as classifyList, so appended rows appear once it is notified. Pulling
 * down resets pageNo to 1 and fetches again.
 */
package melmelin.com.shop.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.truizlop.sectionedrecyclerview.HeaderViewHolder;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;

public class ClassifyMoreFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.rcv_classify_more)
    PullLoadMoreRecyclerView rcvClassifyMore;

    /**
     * The adapter holds this same list object, so adding to it here changes what the adapter shows
     * once it is notified; a null response leaves it null.
     */
    private List<ProductClassifyModel> classifyList;
    private ClassifySectionAdapter sectionAdapter;
    private String classifyId;
    /**
     * Sent as a string with each request; while it is 1 the next response replaces the data
     * instead of appending to it.
     */
    private int pageNo = 1;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If a view remains from an earlier creation it is detached from its old parent first; a
        // fresh view is inflated below either way.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        rootView = inflater.inflate(R.layout.fragment_classify_more, container, false);
        // Binding must come before initViews, which uses rcvClassifyMore.
        ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化data
    private void initViews() {

        classifyList = new ArrayList<>();
        rcvClassifyMore.setOnPullLoadMoreListener(this);
        // Only the pull-down refresh gesture stays enabled; the push gesture at the bottom of the
        // list is turned off.
        rcvClassifyMore.setPushRefreshEnable(false);

        if (getArguments() != null) {
            classifyId = getArguments().getString("appgroup");
            // Without a non-empty id no request is made, so no adapter is ever set and the list
            // stays empty.
            if (classifyId != null && !classifyId.equals("")) {
                PLOG.getPrimaryLogger().info("--------------------------------------------->classifyId  " + classifyId);
                requestClassifyData();
            }
        }
    }

    //请求data
    private void requestClassifyData() {
        // Both callbacks end the pull indicator, so a failed refresh does not leave it spinning.
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber<List<ProductClassifyModel>>(context) {
            @Override
            public void onNext(List<ProductClassifyModel> list) {
                setClassifyData(list);
                rcvClassifyMore.setPullLoadMoreCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rcvClassifyMore.setPullLoadMoreCompleted();
            }
        }, classifyId, pageNo + "");
    }

    //设置data
    private void setClassifyData(List<ProductClassifyModel> list) {
        // The replace path is taken on the first response, or whenever pageNo is 1, for example
        // after onRefresh; a new adapter and grid manager are built so that the span lookup refers
        // to the current adapter.
        if (sectionAdapter == null || classifyList == null || pageNo == 1) {
            classifyList = list;
            sectionAdapter = new ClassifySectionAdapter(context, classifyList);
            rcvClassifyMore.setAdapter(sectionAdapter);
            // Three columns; the sectioned lookup consults the adapter so a header position can
            // fill the whole row while each item takes one cell.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(sectionAdapter, layoutManager));
            rcvClassifyMore.getRecyclerView().setLayoutManager(layoutManager);

            // A null or empty response hides the list, and the adapter then reports zero sections.
            if (classifyList != null && classifyList.size() > 0) {
                rcvClassifyMore.setVisibility(View.VISIBLE);
                rcvClassifyMore.setAdapter(sectionAdapter);
            } else {
                rcvClassifyMore.setVisibility(View.GONE);
            }

        } else {
            // On the append path a null page adds nothing, but the adapter is still notified.
            if (list != null) {
                classifyList.addAll(list);

                if (classifyList != null && classifyList.size() > 0) {
                    rcvClassifyMore.setVisibility(View.VISIBLE);
                } else {
                    rcvClassifyMore.setVisibility(View.GONE);
                }
            }
            sectionAdapter.notifyDataSetChanged();
        }
    }

    //自定义adapter
    class ClassifySectionAdapter extends SimpleSectionedAdapter {

        private Context context;
        private List<ProductClassifyModel> classifies;

        ClassifySectionAdapter(Context context, List<ProductClassifyModel> classifies) {
            this.context = context;
            this.classifies = classifies;
        }

        private void applyTitlePadding(TextView view) {
            // Sets 10 dp of left and top padding, converted to pixels; headers for groups with no
            // items reset it to zero below.
            int padding = (int) dpToPx(context, 10);
            view.setPadding(padding, padding, 0, 0);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            view.getRootView().setLayoutParams(lp);

        }

        //创建ViewHolder
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        //绑定Item内容
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition) {
            bindItem((ItemHolder) holder, section, relativePosition);
        }

        //分组数量
        protected int getSectionCount() {
            // A null list yields no sections, so a null first response renders nothing instead of
            // throwing.
            return (classifies == null) ? 0 : classifies.size();
        }

        //绑定title内容
        @Override
        protected void onBindSectionHeaderViewHolder(HeaderViewHolder headerViewHolder, int section) {
            super.onBindSectionHeaderViewHolder(headerViewHolder, section);
            // Header holders are recycled, so padding and visibility are restored here before
            // deciding whether to hide this header.
            final TextView title = (TextView) headerViewHolder.itemView.findViewById(getTitleTextID());
            applyTitlePadding(title);
            title.setVisibility(View.VISIBLE);
            //如果该类别不存在产品，隐藏类别
            if (classifies.get(section).data == null || classifies.get(section).data.size() == 0) {
                title.setPadding(0, 0, 0, 0);
                title.setVisibility(View.GONE);
                return;
            }

            title.setTextColor(getResources().getColor(R.color.main_black));
            title.setTextSize(15);
            title.setEllipsize(null);

            Drawable drawable = getResources().getDrawable(R.mipmap.rectangle);
            // setCompoundDrawables draws the drawable using its own bounds, so they are set first;
            // without them the marker would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable, null, null, null);
            title.setCompoundDrawablePadding((int) dpToPx(context, 5));
        }

        //绑定item内容
        protected void bindItem(final ItemHolder holder, final int section, final int position) {
            holder.name.setText(classifies.get(section).data.get(position).title);
            ImageLoadHelper.loadImage(context, classifies.get(section).data.get(position).icon_url, holder.icon, R.mipmap.icon_default);
            // Section and position are captured at bind time; the id is read from the list when
            // the click happens and passed as a string extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClass(context, ProductListActivity.class)
                            .putExtra("product_list_id", classifies.get(section).data.get(position).id+""));
                }
            });
        }

        //每组item数量
        protected int getItemCountForSection(int section) {
            // A group with null data has no item rows, and its header is hidden in
            // onBindSectionHeaderViewHolder.
            return (classifies.get(section).data == null) ? 0 : classifies.get(section).data.size();
        }

        //分组标题
        protected String getSectionHeaderTitle(int section) {
            return classifies.get(section).title;
        }

        //创建item的ViewHolder
        protected ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent; the RecyclerView attaches the row itself.
            return new ItemHolder(inflater.inflate(R.layout.item_small_classify_type, null));
        }

        /**
         * Although it is declared last, this field is initialised when the adapter is constructed,
         * so getActivity() is called at that moment.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

    }

    //自定义中类别
    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public ItemHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per inflated row, so bindItem only sets the text
            // and image.
            icon = (ImageView) itemView.findViewById(R.id.iv_classify_small_type_img);
            name = (TextView) itemView.findViewById(R.id.tv_classify_small_type_name);
        }
    }


    //分页加载数据
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response take the replace path in setClassifyData.
        pageNo = 1;
        requestClassifyData();
    }

    @Override
    public void onLoadMore() {
    }
}
