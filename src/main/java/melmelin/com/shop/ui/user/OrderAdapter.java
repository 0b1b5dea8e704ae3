/*
 * Shows a list of orders as a sectioned list. Each order is one section: a header with the seller
 * name and status text, one row per goods item, and a footer with totals and the action buttons.
 * Header, footer and button clicks all derive the order's state from the same three fields,
 * pay_status, delivery_status and status, tested in the same order, so the label, the buttons
 * offered and what a tap does stay in step. Confirming a delete or a receipt calls the server, and
 * only when the reply arrives does the adapter remove the order from the shared list, post
 * "order_refresh" on the event bus and rebind every section.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.models.OrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;

public class OrderAdapter extends SectionedRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, held by reference and changed in place when an order is deleted or received.
     * It is null after the one-argument constructor, which gives zero sections.
     */
    private List<OrderModel.DataEntity> orders;
    /**
     * Holds the dialog built last so that its own button listeners can dismiss it; each show
     * replaces the previous one.
     */
    private NormalAlertDialog deleteDialog;
    private NormalAlertDialog receiptDialog;

    /**
     * Leaves orders null, so the adapter shows nothing until a list is supplied through the other
     * constructor.
     */
    public OrderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public OrderAdapter(Context context, List<OrderModel.DataEntity> orders) {
        this(context);
        this.orders = orders;
    }

    @Override
    protected int getSectionCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every order gets a footer, because the totals and all action buttons live there.
        return true;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Rows in a section are the order's goods; a null goods list gives a header and a footer
        // with no rows between them.
        return orders.get(section).goods == null ? 0 : orders.get(section).goods.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup, int i) {
        return createHeaderHolder(viewGroup, i);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup viewGroup, int i) {
        return createFooterHolder(viewGroup, i);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return createContentHolder(viewGroup, i);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder header, int section) {
        bindHeader((HeaderHolder) header, section);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder footer, int section) {
        bindFooter((FooterHolder) footer, section);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder content, int section, int pos) {
        bindGoodsItem((ContentHolder) content, section, pos);
    }

    protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_header, null);
        return new HeaderHolder(view);
    }


    protected FooterHolder createFooterHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_footer, parent, false);
        return new FooterHolder(view);
    }


    /**
     * position is the section index, which is also the order's index in orders. The click
     * listeners call orders.get(position) at tap time rather than keeping entity, so they read the
     * list as it stands when tapped.
     */
    protected void bindFooter(final FooterHolder holder, final int position) {
        holder.goodsCountTotal.setText("共" + orders.get(position).nums + "件商品");
        holder.tradePrice.setText("￥" + orders.get(position).order_amount);
        holder.stayBack.setText("(含运费 ￥" + orders.get(position).real_freight + ")");
        OrderModel.DataEntity entity = orders.get(position);
        // A recycled footer may hold another state's buttons, so each bind starts from the layout's.
        holder.deliveryGoods.setVisibility(View.VISIBLE);
        holder.deliveryGoods.setBackgroundResource(R.drawable.shape_order_button);
        holder.deliveryGoods.setTextColor(Color.WHITE);
        holder.cancelOrder.setVisibility(View.VISIBLE);
        holder.cancelOrder.setText(R.string.cancel_order);

        PLOG.getPrimaryLogger().info("------------------------  item.pay_status --->> " + entity.pay_status);
        PLOG.getPrimaryLogger().info("------------------------  item.delivery_status --->> " + entity.delivery_status);
        PLOG.getPrimaryLogger().info("------------------------  item.status --->> " + entity.status);

        // Awaiting payment means unpaid, not shipped, and status neither 6 nor 4. For example,
        // pay_status 0, delivery_status 0 and status 3 lands here and not in the next branch,
        // because this test runs first. The pay button shows and cancel keeps its reset text.
        if (entity.pay_status == 0 && entity.delivery_status != 1 && entity.status != 6 && entity.status != 4) {// 待付款
            holder.deliveryGoods.setText(R.string.pay);
            holder.friendsPay.setVisibility(View.GONE);
        } else if ((entity.pay_status == 1 || entity.status == 3) && entity.delivery_status != 1 && entity.status != 4 && entity.status != 6) {
            //待发货
            holder.friendsPay.setVisibility(View.GONE);
            // Awaiting shipment hides every button, for example with pay_status 1, delivery_status
            // 0 and status 2.
            holder.cancelOrder.setVisibility(View.GONE);
            holder.deliveryGoods.setVisibility(View.GONE);
        } else if ((entity.delivery_status == 1) && (entity.status != 6 && entity.status != 4)) {
            //待收货
            holder.deliveryGoods.setVisibility(View.VISIBLE);
            // For a shipped order that is not finished, such as delivery_status 1 with status 2,
            // the main button confirms receipt and the second button is reused for logistics. A
            // shipped order with status 4 or 6 skips this branch.
            holder.deliveryGoods.setText(R.string.confirm_receipt);

            holder.friendsPay.setVisibility(View.GONE);

            holder.cancelOrder.setVisibility(View.VISIBLE);
            holder.cancelOrder.setText(R.string.view_logistics);
        } else if (entity.status == 6) {
            // Status 6 hides every button; the header shows the processing text for it.
            holder.deliveryGoods.setVisibility(View.GONE);
            holder.friendsPay.setVisibility(View.GONE);
            holder.cancelOrder.setVisibility(View.GONE);
        } else if (entity.status == 4) {
            //交易完成
            holder.deliveryGoods.setText(R.string.to_evaluate);
            // Completed orders swap to the gray style, which is why the default background and
            // color are restored at the top of every bind.
            holder.deliveryGoods.setBackgroundResource(R.mipmap.ellipse_gray);
            holder.deliveryGoods.setTextColor(context.getResources().getColor(R.color.main_black));

            holder.friendsPay.setVisibility(View.GONE);
            holder.cancelOrder.setVisibility(View.VISIBLE);
            holder.cancelOrder.setText(R.string.view_logistics);
        } else {
            // Any other combination hides all buttons. For example, pay_status 2 with
            // delivery_status 0 and status 1 fails every test above.
            holder.cancelOrder.setVisibility(View.GONE);
            holder.friendsPay.setVisibility(View.GONE);
            holder.deliveryGoods.setVisibility(View.GONE);

        }


        holder.deliveryGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tests match the display branches but check receipt first. Receipt needs
                // delivery_status 1 and payment needs it not 1, so the order of these two does not
                // change the outcome, and a tap does what the button's label says.
                if ((orders.get(position).delivery_status == 1) && (orders.get(position).status != 6 && orders.get(position).status != 4))
                    showReceiptDialog(orders.get(position).id, position);
                else if (orders.get(position).pay_status == 0 && orders.get(position).delivery_status != 1 && orders.get(position).status != 6 && orders.get(position).status != 4) {
                    // The payment screen gets the order id under the key "no".
                    context.startActivity(new Intent(context, PayWayActivity.class).putExtra("no", orders.get(position).id));
                } else if (orders.get(position).status == 4) {
                    // Passes the order's whole goods list as a Serializable extra so the comment
                    // list has every item.
                    context.startActivity(new Intent(context, CommentListActivity.class)
                            .putExtra("goods_list", (Serializable) orders.get(position).goods));
                } else if ((orders.get(position).pay_status == 1 || orders.get(position).status == 3) && (orders.get(position).delivery_status != 1 && orders.get(position).status != 4 && orders.get(position).status != 6)) {
                    showDeleteDialog(orders.get(position).id, position, "");
                }
            }
        });


        holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap cancels only an awaiting-payment order. In the other states where this
                // button is visible it reads as view logistics and opens the tracking page.
                if (orders.get(position).pay_status == 0 && orders.get(position).delivery_status != 1 && orders.get(position).status != 6 && orders.get(position).status != 4) {
                    PLOG.getPrimaryLogger().info("----------------section------------>>" + position + "--------->" + orders.get(position).id);
                    // "cancel" goes to the server as the request type; the other caller of
                    // showDeleteDialog passes an empty string.
                    showDeleteDialog(orders.get(position).id, position, "cancel");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("isGone", true);
                    intent.putExtra("title", "查看物流");
                    // The page URL is a relative path ending in the express number, so voin must
                    // be set for shipped and completed orders.
                    intent.putExtra("url", "/uc/about/logistics/no/" + orders.get(position).voin.express_no);
                    context.startActivity(intent);
                }
            }
        });

        // A tap anywhere else on the footer opens ShopContentActivity with the order id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShopContentActivity.class).putExtra("orderId", orders.get(position).id));
            }
        });

    }

    /**
     * The left button confirms and runs deleteOrder with extra as the request type; the right
     * button only dismisses.
     */
    private void showDeleteDialog(final String orderId, final int position, final String extra) {
        deleteDialog = new NormalAlertDialog.Builder(context)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("确定删除订单？")
                .setTitleTextColor(R.color.black_light)
                .setContentText("删除之后将不能恢复，你确定要删除吗？")
                .setContentTextColor(R.color.black_light)
                .setLeftButtonText("确定")
                .setLeftButtonTextColor(R.color.black_light)
                .setRightButtonText("取消")
                .setRightButtonTextColor(R.color.black_light)
                .setOnclickListener(new DialogOnClickListener() {

                    @Override
                    public void clickLeftButton(View v) {
                        deleteOrder(orderId, position, extra);
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View v) {
                        deleteDialog.dismiss();
                    }
                })
                .build();

        deleteDialog.show();
    }


    /**
     * The list changes only inside onNext, so the order stays in place until the server's reply
     * arrives.
     */
    private void deleteOrder(String orderId, final int position, String type) {
        HttpMethods.getInstance().deleteOrderId(new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The list can shrink or be replaced between the tap and the reply, so an index
                // past the end is ignored instead of throwing.
                if (orders == null || orders.size() <= position)
                    return;
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                orders.remove(position);
                // The other status tabs hold this order too, so they reload, as after the detail screen.
                EventBus.getDefault().post("order_refresh");
                // The whole list is rebound rather than one section removed, because removing an
                // order shifts every later section and the listeners captured section indexes when
                // they were bound.
                notifyDataSetChanged();
            }
        }, context), orderId, type);
    }


    /**
     * Built like the delete dialog; only the left button goes on to confirmReceipt.
     */
    private void showReceiptDialog(final String orderId, final int position) {

        receiptDialog = new NormalAlertDialog.Builder(context)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("温馨提示")
                .setTitleTextColor(R.color.black_light)
                .setContentText("是否已收货")
                .setContentTextColor(R.color.black_light)
                .setLeftButtonText("确定")
                .setLeftButtonTextColor(R.color.black_light)
                .setRightButtonText("取消")
                .setRightButtonTextColor(R.color.black_light)
                .setOnclickListener(new DialogOnClickListener() {

                    @Override
                    public void clickLeftButton(View v) {
                        confirmReceipt(orderId, position);
                        receiptDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View v) {
                        receiptDialog.dismiss();
                    }
                })
                .build();

        receiptDialog.show();
    }


    /**
     * Works like deleteOrder: on success the order leaves this list, the same event is posted and
     * all sections rebind.
     */
    private void confirmReceipt(String id, final int position) {

        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                if (orders == null || orders.size() <= position)
                    return;
                Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
                orders.remove(position);
                EventBus.getDefault().post("order_refresh");
                notifyDataSetChanged();

            }
        }, context);
        HttpMethods.getInstance().confirmReceipt(subscriber, id);
    }

    /**
     * Uses the footer's branch order, so pay_status 0 with status 3 reads as not paid here too.
     */
    protected void bindHeader(HeaderHolder holder, final int position) {
        OrderModel.DataEntity entity = orders.get(position);
        if (entity.pay_status == 0 && entity.delivery_status != 1 && entity.status != 6 && entity.status != 4) {
            holder.customerType.setText(R.string.buyers_not_pay);
        } else if ((entity.pay_status == 1 || entity.status == 3) && entity.delivery_status != 1 && entity.status != 4 && entity.status != 6) {
            holder.customerType.setText(R.string.buyers_already_pay);
        } else if ((entity.delivery_status == 1) && (entity.status != 6 && entity.delivery_status != 4 && entity.status != 4)) {
            holder.customerType.setText(R.string.seller_already_receipt); // 已经收货
        } else if (entity.status == 6) {
            holder.customerType.setText("系统正在处理");
        } else if (entity.status == 4) {
            holder.customerType.setText(R.string.trade_ok);
        } else {
            holder.customerType.setText("");
        }
        // The seller name falls back to empty text when userdata is null.
        holder.shopName.setText(orders.get(position).userdata == null ? "" : orders.get(position).userdata.username);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BusinessActivity only when the seller id is present; otherwise a tap on
                // the header does nothing.
                if (orders.get(position).userdata != null && !TextUtils.isEmpty(orders.get(position).userdata.id)) {
                    context.startActivity(new Intent(context, BusinessActivity.class).putExtra("onwer_id", orders.get(position).userdata.id));
                }
            }
        });
    }

    /**
     * section picks the order and pos picks the goods item within that order.
     */
    protected void bindGoodsItem(ContentHolder holder, final int section,
                                 final int pos) {
        ImageLoadHelper.loadImage(context, orders.get(section).goods.get(pos).pic, holder.goodsImage,
                R.mipmap.icon_default);
        // A real_price of zero or less hides the struck-through price. Visibility is set in both
        // branches because rows are recycled.
        if (orders.get(section).goods.get(pos).real_price <= 0) {
            holder.priceOld.setVisibility(View.GONE);
        } else {
            holder.priceOld.setVisibility(View.VISIBLE);
            holder.priceOld.setText("￥" + orders.get(section).goods.get(pos).real_price);
            // setFlags replaces every paint flag and so drops anti-aliasing, which the next line
            // turns back on.
            holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceOld.getPaint().setAntiAlias(true);
        }
        holder.describe.setText(orders.get(section).goods.get(pos).title);
        holder.priceNow.setText("￥" + orders.get(section).goods.get(pos).goods_price);
        holder.goodsNumber.setText("x" + orders.get(section).goods.get(pos).goods_nums);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items of completed orders open the comment screen for that one item, with both
                // ids turned into strings by the empty-string concatenation. Any other state opens
                // ShopContentActivity for the whole order.
                if (orders.get(section).status == 4) {
                    context.startActivity(new Intent(context, PublishCommentActivity.class)
                            .putExtra("order_id", "" + orders.get(section).goods.get(pos).order_id)
                            .putExtra("order_goods_id", "" + orders.get(section).goods.get(pos).postid));
                } else {
                    context.startActivity(new Intent(context, ShopContentActivity.class).putExtra("orderId", orders.get(section).id));
                }
            }
        });
    }

    protected ContentHolder createContentHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_shop_content, parent, false);
        return new ContentHolder(view);
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        public TextView describe;
        public TextView colorHint;
        public TextView priceNow;
        public TextView priceOld;
        public TextView goodsNumber;
        public ImageView goodsImage;

        /**
         * Looks up the row's views once per holder, so each bind only sets values.
         */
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


    class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView shopName;
        public TextView customerType;

        public HeaderHolder(View itemView) {
            super(itemView);

            shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            customerType = (TextView) itemView
                    .findViewById(R.id.tv_customer_type);
        }

    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public TextView goodsCountTotal;
        public TextView tradePrice;
        public TextView stayBack;
        public TextView deliveryGoods;
        public TextView cancelOrder;
        public TextView friendsPay;

        public FooterHolder(View itemView) {
            super(itemView);

            goodsCountTotal = (TextView) itemView
                    .findViewById(R.id.tv_goods_number_total);
            tradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            stayBack = (TextView) itemView.findViewById(R.id.tv_stay_back);
            deliveryGoods = (TextView) itemView
                    .findViewById(R.id.tv_delivery_goods);
            cancelOrder = (TextView) itemView.findViewById(R.id.tv_cancel_order);
            friendsPay = (TextView) itemView.findViewById(R.id.tv_friends_pay);
        }
    }

}
