/*
 * Shows a pull-to-refresh, load-more list of items fetched page by page from HttpMethods.goodsList
 * for the ID passed in the "info_id" extra. onCreate binds the views and calls initViews, which
 * registers this activity as the pull listener and requests page 1. onRefresh and onLoadMore
 * change the shared page counter and call loadPage again. Each response goes through handleResult,
 * which either shows the empty view or hands the data to showProducts; showProducts replaces the
 * list on page 1 and appends to it on later pages. Tapping a row opens WebViewActivity on that
 * item's page.
 */
package melmelin.com.shop.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.ProductModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.user.WebViewActivity;

public class CouponInfomationActivity extends BaseActionBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * Stays empty when the intent has no "info_id" extra, and is sent to the server as it is.
     */
    private String infoId = "";
    /**
     * One-based page counter shared by onRefresh, onLoadMore and the response handler; it changes
     * before the request is sent, so a load-more after page 2 sets it to 3 first.
     */
    private int page = 1;

    @Bind(R.id.rcv_coupon_info)
    PullLoadMoreRecyclerView couponList;
    @Bind(R.id.emptyview)
    TextView emptyView;
    private CouponInfoAdapter adapter;
    /**
     * The same list instance the current adapter holds, so appending to it on later pages changes
     * what the adapter shows.
     */
    private List<ProductModel.DataBean> products;

    class CouponInfoHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView imageView;
        TextView viewCountView;

        public CouponInfoHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_coupon_info);

            this.timeView = (TextView) view.findViewById(R.id.tv_info_time);

            this.imageView = (ImageView) view.findViewById(R.id.iv_coupon_info);

            this.viewCountView = (TextView) view.findViewById(R.id.tv_coupon_info_thumb);
        }
    }

    private class CouponInfoAdapter extends RecyclerView.Adapter {
        private List<ProductModel.DataBean> items;

        CouponInfoAdapter(List<ProductModel.DataBean> products) {
            this.items = products;
        }

        public void bindHolder(CouponInfoHolder holder, final int position) {
            //标题
            if (this.items.get(position).title == null) {
                holder.titleView.setText("");
            } else {
                holder.titleView.setText(this.items.get(position).title);
            }

            //发表时间
            SimpleDateFormat dateformat = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
            // create_time is passed straight to Date, so it is read as milliseconds since the
            // epoch; the pattern pads the formatted text with a space on each side.
            long time = this.items.get(position).create_time;
            Date date = new Date(time);
            String dateTime = dateformat.format(date);
            holder.timeView.setText(dateTime);

            //配图
            if (this.items.get(position).product_picture == null) {
                ImageLoadHelper.loadImage(CouponInfomationActivity.this, items.get(position).cover_id, holder.imageView, R.mipmap.icon_default);
            } else {
                ImageLoadHelper.loadImage(CouponInfomationActivity.this, items.get(position).product_picture, holder.imageView, R.mipmap.icon_default);
            }

            //浏览量
            if (this.items.get(position).focus_count > 1000) {
                holder.viewCountView.setText("浏览:" + this.items.get(position).focus_count / 1000 * 1000 + "+");
            } else {
                holder.viewCountView.setText("浏览:" + this.items.get(position).focus_count);
            }

            //资讯详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url extra is a path of the form "/p/<id>.html", and WebViewActivity gets
                    // the title and cover ID alongside it.
                    startActivity(new Intent()
                            .setClass(CouponInfomationActivity.this, WebViewActivity.class)
                            .putExtra("url", "/p/" + items.get(position).id + ".html")
                            .putExtra("urlTitle", items.get(position).title)
                            .putExtra("imgUrl", items.get(position).cover_id));
                }
            });
        }

        @Override
        public int getItemCount() {
            if (items != null)
                return items.size();
            else return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((CouponInfoHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            return createHolder(viewGroup, index);
        }

        public CouponInfoHolder createHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_coupon_info, null);
            return new CouponInfoHolder(view);
        }

    }

    private void showProducts(List<ProductModel.DataBean> products) {
        // A first page, or no adapter or list yet, replaces the data with a fresh adapter; the
        // list is attached and shown only when the new data is non-empty, and hidden otherwise.
        if (adapter == null || this.products == null || page == 1) {
            this.products = products;
            adapter = new CouponInfoAdapter(this.products);

            if (this.products != null && this.products.size() > 0) {
                couponList.setVisibility(View.VISIBLE);
                couponList.setAdapter(adapter);
            } else {
                couponList.setVisibility(View.GONE);
            }

        } else {

            // Later pages append to the shared list; a null page leaves it unchanged, but the
            // adapter is still notified.
            if (products != null) {
                this.products.addAll(products);
                if (this.products != null && this.products.size() > 0) {
                    couponList.setVisibility(View.VISIBLE);
                } else {
                    couponList.setVisibility(View.GONE);
                }
            }

            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {

        setTitle("资讯");
        if (getIntent().hasExtra("info_id")) {
            infoId = getIntent().getStringExtra("info_id");
        }
        couponList.setOnPullLoadMoreListener(this);
        couponList.setLinearLayout();
        loadPage();
    }


    private void loadPage() {

        ProgressSubscriber<ProductModel> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((ProductModel) o);
            }

            public void handleResult(ProductModel model) {
                // Only an empty first page shows the empty view; an empty later page still goes to
                // showProducts, which then appends nothing.
                if ((model.data == null || model.data.size() == 0) && (page == 1)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    showProducts(model.data);
                }
                // Called for every response so the refresh or load-more indicator stops.
                couponList.setPullLoadMoreCompleted();

            }
        }, CouponInfomationActivity.this);

        // The page number is sent as a string, so page 2 becomes "2".
        HttpMethods.getInstance().goodsList(subscriber, infoId, "" + page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showProducts replace the current list instead of appending to it.
        page = 1;
        loadPage();

    }

    @Override
    public void onLoadMore() {
        // Because page is no longer 1, showProducts appends the next page rather than replacing
        // the list.
        page++;
        loadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_infomation);
        ButterKnife.bind(this);
        // initViews dereferences couponList, so it must stay after the ButterKnife call above.
        initViews();
    }

}
