/*
 * Lists the goods passed in the "goods_list" intent extra so each can be reviewed. onCreate binds
 * the views, then showGoods reads the extra and gives the RecyclerView a vertical layout manager
 * and a CommentListAdapter. The adapter fills one ContentHolder per item with image, title, prices
 * and count. Tapping a row opens PublishCommentActivity with that item's order_id and postid as
 * string extras.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.OrderModel;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class CommentListActivity extends BaseActionBarActivity {
    @Bind(R.id.rcv_comment_goods)
    RecyclerView commentList;

    /**
     * Null when the intent has no "goods_list" extra.
     */
    private List<OrderModel.DataEntity.GoodsEntity> goodsList;

    private void showGoods() {
        // Without the extra, neither a layout manager nor an adapter is set, so the list stays
        // blank.
        if (getIntent().hasExtra("goods_list")) {
            // Unchecked cast: the extra must be a Serializable List of GoodsEntity, or this line
            // throws ClassCastException.
            goodsList = (List<OrderModel.DataEntity.GoodsEntity>) getIntent().getSerializableExtra("goods_list");
            commentList.setLayoutManager(new LinearLayoutManager(this));
            commentList.setAdapter(new CommentListAdapter(goodsList, this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_list);
        // Must follow setContentView so commentList exists before showGoods uses it.
        ButterKnife.bind(this);
        setTitle("评价");
        showGoods();
    }

    /**
     * Finds the item_shop_content subviews once per holder so binding does not search the tree
     * again.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        public TextView describe;
        public TextView colorHint;
        public TextView priceNow;//现在的价格
        public TextView priceOld;//原来的价格
        public TextView goodsNumber;//商品数量
        public ImageView goodsImage;//商品图片

        public ContentHolder(View itemView) {
            super(itemView);

            describe = (TextView) itemView.findViewById(R.id.tv_describe);
            colorHint = (TextView) itemView.findViewById(R.id.tv_color_hint);
            priceNow = (TextView) itemView.findViewById(R.id.tv_price_now);
            priceOld = (TextView) itemView.findViewById(R.id.tv_price_old);
            goodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
        }

    }

    /**
     * Declared without a holder type, so onBindViewHolder must cast to ContentHolder; createHolder
     * and bindHolder carry the typed work.
     */
    class CommentListAdapter extends RecyclerView.Adapter {
        private List<OrderModel.DataEntity.GoodsEntity> goods;
        private Context context;

        CommentListAdapter(List<OrderModel.DataEntity.GoodsEntity> goods, Context context) {
            this.goods = goods;
            this.context = context;
        }

        public ContentHolder createHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_shop_content, parent, false);
            return new ContentHolder(view);
        }

        public void bindHolder(ContentHolder holder, final int position) {
            ImageLoadHelper.loadImage(context, goods.get(position).pic, holder.goodsImage, R.mipmap.icon_default);
            // Example: a real_price of 0 hides the old price, while 59 shows "￥59" struck through.
            // Both branches set visibility because recycled holders keep the previous row's state.
            if (goods.get(position).real_price <= 0) {
                holder.priceOld.setVisibility(View.GONE);
            } else {
                holder.priceOld.setVisibility(View.VISIBLE);
                holder.priceOld.setText("￥" + goods.get(position).real_price);
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is switched back on next.
                holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceOld.getPaint().setAntiAlias(true);//抗锯齿
            }
            holder.describe.setText(goods.get(position).title);
            holder.priceNow.setText("￥" + goods.get(position).goods_price);
            holder.goodsNumber.setText("x" + goods.get(position).goods_nums);
            // A new listener is attached on each bind, capturing this row's position. Appending ""
            // turns the numeric ids into strings.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PublishCommentActivity.class)
                            .putExtra("order_id", goods.get(position).order_id + "")
                            .putExtra("order_goods_id", goods.get(position).postid + ""));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows rather than failing.
            return goods != null ? goods.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ContentHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
