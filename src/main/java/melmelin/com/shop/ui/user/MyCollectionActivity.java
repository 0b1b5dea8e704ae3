/*
 * Lists the user's collected products in a pull-to-refresh, load-more list, one page per request.
 * onCreate wires the list and loads page 1. onRefresh resets the page to 1, and onLoadMore
 * increments it before requesting. Each response goes to showCollections, which replaces the list
 * on page 1 and appends to it otherwise. The inner adapter shares that list, so it can drop an
 * item after a successful removal request or open the product's detail screen.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.CollectionModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PopwindowTypeChoose;

public class MyCollectionActivity extends BaseActionBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView recyclerView;
    private CollectionAdapter adapter;
    private List<CollectionModel.DataBean> collections;
    /**
     * Numbered from 1 and sent to the server as text.
     */
    private int page = 1;

    /**
     * The first branch creates a new adapter over the received list itself, which also runs when
     * adapter or list is null. An empty or null result hides the list. Later pages are added into
     * that same shared list, so notifyDataSetChanged shows them. Example: 20 items on page 1 plus
     * 10 on page 2 gives 30 rows. A null later page leaves the rows unchanged.
     */
    private void showCollections(List<CollectionModel.DataBean> collection) {
        if (adapter == null||collections == null||page == 1) {
            this.collections = collection;
            adapter = new CollectionAdapter(this, collection);
            recyclerView.setAdapter(adapter);
            if (this.collections != null && this.collections.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            } else
                recyclerView.setVisibility(View.GONE);
        } else {
            if (collection != null) {
                this.collections.addAll(collection);
                if (this.collections != null && this.collections.size() > 0)
                    recyclerView.setVisibility(View.VISIBLE);
                else
                    recyclerView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initRefresh() {
        recyclerView.setOnPullLoadMoreListener(this);
        // Lays the list out as a vertical linear list.
        recyclerView.setLinearLayout();
    }

    /**
     * The current page is requested through a progress subscriber, and the response object is cast
     * to CollectionModel. setPullLoadMoreCompleted ends the refresh or load-more indicator after
     * the rows are updated.
     */
    private void loadCollections() {
        HttpMethods.getInstance().collection(new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                onCollectionsLoaded((CollectionModel) o);
            }

            public void onCollectionsLoaded(CollectionModel collectionModel) {
                showCollections(collectionModel.data);
                recyclerView.setPullLoadMoreCompleted();
            }
        }, this), page + "");
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCollections();
    }

    @Override
    public void onLoadMore() {
        // No upper bound is checked here, so each pull asks for the next page number.
        page += 1;
        loadCollections();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first. The action bar's next button then opens
        // the type chooser with rightText.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_action_bar_next:
                new PopwindowTypeChoose<>(this, rightText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setTitle("我的收藏");
        initRefresh();
        loadCollections();
    }

    /**
     * Holds the same list object as the activity, so the activity's additions and this adapter's
     * removals act on one list.
     */
    private class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<CollectionModel.DataBean> items;

        CollectionAdapter(Context context, List<CollectionModel.DataBean> beanList) {
            this.context = context;
            items = beanList;
        }

        class CollectionHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title;
            public TextView color;
            public TextView size;
            public TextView price;
            public TextView underShelf;
            public TextView goodsNumber;

            public CollectionHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.iv_goods);
                title = (TextView) view.findViewById(R.id.tv_describe);
                color = (TextView) view.findViewById(R.id.tv_color);
                size = (TextView) view.findViewById(R.id.tv_size);
                price = (TextView) view.findViewById(R.id.tv_price_now);
                goodsNumber = (TextView) view.findViewById(R.id.tv_goods_number);
                underShelf = (TextView) view.findViewById(R.id.tv_under_shelf);
            }
        }

        /**
         * Sends the item's id. On success it shows the server's message, removes the row at that
         * position and redraws the whole list. The position is the one captured when the row was
         * bound.
         */
        private void removeCollection(final int position) {
            HttpMethods.getInstance().collun(new ProgressSubscriber<>(new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    onRemoveSuccess((String) o);
                }

                public void onRemoveSuccess(String message) {
                    showToast(message);
                    items.remove(position);
                    notifyDataSetChanged();
                }
            }, context), items.get(position).id + "");
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The goodsNumber view is also the remove control, so items with is_addcart equal to 0
            // cannot be removed from this row.
            if (items.get(position).is_addcart == 0)
                ((CollectionHolder) holder).goodsNumber.setVisibility(View.GONE);
            else
                ((CollectionHolder) holder).goodsNumber.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context, items.get(position).pic,
                    ((CollectionHolder) holder).image, R.mipmap.icon_default);
            ((CollectionHolder) holder).title.setText(items.get(position).title);
            ((CollectionHolder) holder).price.setText("¥" + items.get(position).unit_price);
            ((CollectionHolder) holder).goodsNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCollection(position);
                }
            });

            // Opens the product detail with the product id as a string, plus the title and picture
            // used for sharing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", items.get(position).product_id + "")
                            .putExtra("shareTitle", items.get(position).title)
                            .putExtra("imgUrl", items.get(position).pic));
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the row takes its layout params
            // from the list.
            View view = getLayoutInflater().inflate(R.layout.item_collection, parent, false);
            return new CollectionHolder(view);
        }
    }
}
