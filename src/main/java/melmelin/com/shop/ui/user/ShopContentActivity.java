/*
 * Shows one order's details and the actions its state allows. onCreate reads the order id,
 * prepares the header holder and list layout, then requests the order. When the order arrives, a
 * one-section adapter shows a header with order and receiver data, one row per product, and a
 * footer with totals. setupActionButtons then picks the bottom buttons' labels and click actions
 * from the pay, order and delivery status codes. The confirm-receipt and delete actions go through
 * dialogs built on first use; they send orderId to the server, post "order_refresh" on the default
 * EventBus, and close the screen.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.OrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

/**
 * 订单详情
 */

public class ShopContentActivity extends BaseActionBarActivity {

    /**
     * These five views are bound by ButterKnife.bind in onCreate and stay null until then.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.tv_confirm_receipt)
    TextView tvConfirmReceipt;
    @Bind(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @Bind(R.id.tv_view_logistics)
    TextView tvViewLogistics;
    @Bind(R.id.rl_footer)
    RelativeLayout rlFooter;

    /**
     * Replaced by showOrder on every order response, and null until the first one arrives.
     */
    private ShopContentAdapter adapter;
    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private NormalAlertDialog confirmDialog;
    private NormalAlertDialog deleteDialog;

    /**
     * Overwritten in onCreate with the intent's "orderId" extra. getStringExtra returns null when
     * that extra is missing, so the value sent to the server can be null rather than empty.
     */
    private String orderId = "";

    /**
     * Created once in setupList and returned by the adapter as its header holder. As a result,
     * setupActionButtons writes the status text into the same tvType the list shows.
     */
    private HeaderHolder headerHolder;

    private void setupList() {
        // Inflated without a parent because the holder exists before the adapter or any list row
        // does.
        View header = getLayoutInflater().inflate(R.layout.item_shop_content_header, null);
        headerHolder = new HeaderHolder(header);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // No adapter is set here; showOrder attaches one when the order arrives.
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 设置订单状态
     */
    private void setupActionButtons(int payStatus, int status, int deliveryStatus, TextView textView
            , final OrderModel.DataEntity order) {


        // First case: payStatus 0, delivery status not 1, and status neither 4 nor 6. The confirm
        // button becomes the pay button, which opens PayWayActivity with the order's id as "no".
        // The cancel button opens the delete dialog with reason "cancel". textView is optional, so
        // every write to it is null-checked.
        if (payStatus == 0 && deliveryStatus != 1 && status != 6 && status != 4) {
            tvConfirmReceipt.setText(R.string.pay);
            if (textView != null)
                textView.setText("\u5f85\u4ed8\u6b3e");
            tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteOrderDialog("cancel");
                }
            });
            tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShopContentActivity.this, PayWayActivity.class)
                            .putExtra("no",order.id));
                }
            });
        } else if ((payStatus != 1 && status != 3) || deliveryStatus == 1 || status == 4 || status == 6) {
            // Delivery status 1 with status other than 4 or 6: the cancel button turns into a
            // logistics button and the confirm button into confirm-receipt.
            if (deliveryStatus == 1 && status != 6 && status != 4) {
                //已发货
                if (textView != null)
                    textView.setText("\u5df2\u53d1\u8d27");
                tvCancelOrder.setText(R.string.view_logistics);
                tvConfirmReceipt.setText(R.string.confirm_receipt);
                // Confirming receipt goes through showConfirmReceiptDialog, which sends
                // confirmReceipt for orderId.
                tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmReceiptDialog();
                    }
                });
                tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLogistics(order);
                    }
                });
            } else if (status == 4) {
                //已完成
                tvViewLogistics.setVisibility(View.VISIBLE);
                // Status 4: the separate logistics view is made visible with its own listener. The
                // cancel button deletes the order with an empty reason, and the confirm button
                // opens the comment list.
                tvCancelOrder.setText(R.string.delete_order);
                tvConfirmReceipt.setText("\u8bc4\u4ef7");
                if (textView != null)
                    textView.setText(R.string.trade_ok);
                tvViewLogistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLogistics(order);
                    }
                });
                tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteOrderDialog("");
                    }
                });
                tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the goods list's runtime type to be Serializable;
                        // otherwise it throws ClassCastException when clicked.
                        startActivity(new Intent(ShopContentActivity.this, CommentListActivity.class)
                                .putExtra("goods_list",(Serializable) order.goods));
                    }
                });
            }
        } else {
            //已支付/待处理
            tvCancelOrder.setVisibility(View.GONE);
            // Remaining cases, for example payStatus 1 with status 0 and delivery status 0: both
            // buttons are hidden and only the status text is set.
            tvConfirmReceipt.setVisibility(View.GONE);
            if (textView != null)
                textView.setText("\u5f85\u53d1\u8d27");
        }

    }

    /**
     * A fresh adapter is built per response, so the header, rows and footer are all rebound from
     * this order.
     */
    private void showOrder(final OrderModel.DataEntity order) {
        adapter = new ShopContentAdapter(this, order);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 订单详情
     */
    private void loadOrder() {

        // Requests the order by orderId through a ProgressSubscriber tied to this activity. In
        // onNext, the list is shown first and the buttons are set up afterwards. The null check
        // skips the buttons if setupList has not created the header holder.
        HttpMethods.getInstance().orderDesc(new ProgressSubscriber<OrderModel.DataEntity>(new SubscriberOnNextListener<OrderModel.DataEntity>() {
            @Override
            public void onNext(OrderModel.DataEntity order) {
                showOrder(order);
                if (headerHolder != null) {
                    setupActionButtons(order.pay_status, order.status, order.delivery_status, headerHolder.tvType, order);
                }
            }
        }, ShopContentActivity.this), orderId);
    }


    /*物流*/
    private void openLogistics(OrderModel.DataEntity order) {
        // Opens WebViewActivity with a path-only url ending in the order's express number.
        // order.voin must be non-null, or building the path throws a NullPointerException.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("isGone", true);
        intent.putExtra("title", "\u67e5\u770b\u7269\u6d41");
        intent.putExtra("url", "/uc/about/logistics/no/" + order.voin.express_no);
        startActivity(intent);
    }

    /**
     * Shows a confirm dialog that is built once and reused. Its a callback confirms receipt
     * through confirmReceipt, and both callbacks then call dismiss() on the dialog.
     */
    private void showConfirmReceiptDialog() {
        if (confirmDialog == null) {
            confirmDialog = new NormalAlertDialog.Builder(this)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)
                    .setTitleText("\u6e29\u99a8\u63d0\u793a")
                    .setTitleTextColor(R.color.black_light)
                    .setContentText("\u662f\u5426\u5df2\u6536\u8d27")
                    .setContentTextColor(R.color.black_light)
                    .setLeftButtonText("\u786e\u5b9a")
                    .setLeftButtonTextColor(R.color.black_light)
                    .setRightButtonText("\u53d6\u6d88")
                    .setRightButtonTextColor(R.color.black_light)
                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View v) {
                            confirmReceipt();
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void clickRightButton(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .build();
        }
        confirmDialog.show();
    }


    private void showDeleteOrderDialog(final String reason) {
        // Built on the first call and then reused. The left button calls deleteOrder and
        // dismisses; the right button only dismisses.
        if (deleteDialog == null) {
            deleteDialog = new NormalAlertDialog.Builder(this)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)
                    .setTitleText("\u786e\u5b9a\u5220\u9664\u8ba2\u5355\uff1f")
                    .setTitleTextColor(R.color.black_light)
                    .setContentText("\u5220\u9664\u4e4b\u540e\u5c06\u4e0d\u80fd\u6062\u590d\uff0c\u4f60\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f")
                    .setContentTextColor(R.color.black_light)
                    .setLeftButtonText("\u786e\u5b9a")
                    .setLeftButtonTextColor(R.color.black_light)
                    .setRightButtonText("\u53d6\u6d88")
                    .setRightButtonTextColor(R.color.black_light)
                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View v) {
                            deleteOrder(reason);
                            deleteDialog.dismiss();

                        }

                        @Override
                        public void clickRightButton(View v) {
                            deleteDialog.dismiss();

                        }
                    })
                    .build();
        }
        deleteDialog.show();

    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Sends orderId. On success it shows a toast, posts the String event "order_refresh" to
        // the default EventBus for any subscriber of that event type, and closes the screen
        // instead of reloading the order.
        HttpMethods.getInstance().confirmReceipt(new ProgressSubscriber<BaseModel>(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel result) {
                showToast("\u786e\u8ba4\u6536\u8d27\u6210\u529f");
                EventBus.getDefault().post("order_refresh");
                finish();
            }
        }, this), orderId);
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String reason) {
        // Sends orderId together with the reason. Success runs the same toast, event and finish
        // steps as confirmReceipt.
        HttpMethods.getInstance().deleteOrderId(new ProgressSubscriber<BaseModel>(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel result) {
                showToast("\u5220\u9664\u6210\u529f");
                EventBus.getDefault().post("order_refresh");
                finish();
            }
        }, this), orderId, reason);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_content);
        // Binding must come after setContentView, since the binder looks the ids up in the
        // inflated content and fails on any that are missing.
        ButterKnife.bind(this);
        setTitle("\u8ba2\u5355\u8be6\u60c5");

        // orderId keeps its empty default only when there is no intent.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        // setupList must run before loadOrder so the header holder and layout manager
        // exist when the response arrives.
        setupList();
        loadOrder();
    }

    /*个人地址*/
    class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_order_number)
        TextView tvOrderNumber;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_receiver_name)
        TextView tvReceiverName;
        @Bind(R.id.tv_phone_number)
        TextView tvPhoneNumber;
        @Bind(R.id.tv_place)
        TextView tvPlace;


        public HeaderHolder(View itemView) {
            super(itemView);
            // Fills the five header fields through HeaderHolder's view binder, which fails if the
            // header layout lacks any of their ids.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Looks up its views directly with findViewById instead of ButterKnife. A missing id leaves
     * that field null instead of failing at construction.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tvDescribe;
        public TextView tvColorHint;
        public TextView tvPriceNow;
        public TextView tvGoodsNumber;
        public ImageView ivGoods;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            tvColorHint = (TextView) itemView.findViewById(R.id.tv_color_hint);
            tvPriceNow = (TextView) itemView.findViewById(R.id.tv_price_now);
            tvGoodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
        }
    }


    /**
     * A new instance is made for each footer the adapter creates, with fields bound by ButterKnife
     * from the footer_confirm_order view.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.edit_remark)
        EditText editRemark;
        @Bind(R.id.tv_goods_total)
        TextView tvGoodsTotal;
        @Bind(R.id.tv_goods_total_price)
        TextView tvTotalPrice;

        @Bind(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @Bind(R.id.tv_send_price)
        TextView tvOrderTotalPrice;
        @Bind(R.id.tv_coupon_price_mark)
        TextView tvCouponPriceMark;
        @Bind(R.id.tv_send_price_mark)
        TextView tvSendPriceMark;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /*适配器*/
    class ShopContentAdapter extends SectionedRecyclerViewAdapter {

        /**
         * Used to load product images and to start the product detail screen from a row click.
         */
        private Context context;
        /**
         * Every header, row and footer value is read from this one order.
         */
        private OrderModel.DataEntity order;

        ShopContentAdapter(Context context, OrderModel.DataEntity order) {
            this.context = context;
            this.order = order;
        }


        @Override
        protected int getSectionCount() {
            // Exactly one section: it holds every product row plus the header and footer.
            return 1;
        }

        @Override
        protected int getItemCountForSection(int section) {
            // A null goods list gives zero product rows instead of failing.
            return order.goods != null ? order.goods.size() : 0;
        }

        @Override
        protected boolean hasFooterInSection(int section) {
            // The footer with totals and remark is always shown, even with no products.
            return true;
        }


        @Override
        protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
            return createHeaderHolder(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
            return createFooterHolder(parent, viewType);
        }


        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        protected void onBindSectionHeaderViewHolder(final RecyclerView.ViewHolder holder, int section) {
            bindHeader((HeaderHolder) holder, section);
        }

        @Override
        protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
            bindFooter((FooterHolder) holder, section);
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, final int relativePosition) {
            bindItem((ItemHolder) holder, section, relativePosition);
        }


        protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {

            // Returns the holder made in setupList instead of inflating one, and ignores parent
            // and viewType. This relies on there being a single section, and therefore a single
            // header.
            return headerHolder;
        }

        protected FooterHolder createFooterHolder(ViewGroup parent, int viewType) {
            // Inflated against parent for layout params but not attached, because RecyclerView
            // attaches row views itself.
            View view = getLayoutInflater().inflate(R.layout.footer_confirm_order, parent, false);

            return new FooterHolder(view);
        }

        protected ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_shop_content, parent, false);

            return new ItemHolder(view);
        }

        /*头部*/
        protected void bindHeader(HeaderHolder holder, int section) {

            // The address is four fields joined with no separator. For example, province "A", city
            // "B", county "C" and addr "12 Road" show as "ABC12 Road".
            holder.tvOrderNumber.setText(order.order_no);
            holder.tvReceiverName.setText(order.accept_name);
            holder.tvPhoneNumber.setText(order.mobile);
            holder.tvPlace.setText(order.province + order.city + order.county + order.addr);
        }

        /*数据*/
        protected void bindItem(ItemHolder holder, int section, final int relativePosition) {

            // relativePosition is the product's index in order.goods within the single section. An
            // empty type shows as an empty string.
            holder.tvDescribe.setText(order.goods.get(relativePosition).title);
            ImageLoadHelper.loadImage(context, order.goods.get(relativePosition).pic, holder.ivGoods, R.mipmap.icon_default);
            holder.tvColorHint.setText(TextUtils.isEmpty(order.goods.get(relativePosition).type) ?
                    ""
                    : order.goods.get(relativePosition).type);
            // Price and quantity are shown as received, with a fixed symbol before the price and
            // an x before the quantity; for example, qty 3 shows as x3.
            holder.tvPriceNow.setText("\uffe5" + order.goods.get(relativePosition).unit_price);
            holder.tvGoodsNumber.setText("x" + order.goods.get(relativePosition).qty);

            /*进入详情*/
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener captures relativePosition and reads order.goods again when
                    // clicked. product_id is turned into a String by concatenation before it is
                    // passed as "id".
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", "" + order.goods.get(relativePosition).product_id)
                            .putExtra("shareTitle", order.goods.get(relativePosition).title)
                            .putExtra("imgUrl", order.goods.get(relativePosition).pic));

                }
            });
        }

        /*脚部*/
        protected void bindFooter(FooterHolder holder, int section) {
            // The product count comes from order.nums, followed by a fixed label.
            holder.tvGoodsTotal.setText(order.nums + "\u4ef6\u5546\u54c1\uff0c\u603b\u5546\u54c1\u91d1\u989d");


            // real_amount is parsed as a BigDecimal, with an empty or null value counted as 0. It
            // is then shown at two decimals, rounding half up: "12.345" becomes 12.35 and ""
            // becomes 0.00. A non-numeric string throws NumberFormatException.
            BigDecimal priceTotal = new BigDecimal(TextUtils.isEmpty(order.real_amount) ? "0" : order.real_amount);

            holder.tvTotalPrice.setText("\uffe5" + priceTotal.setScale(2, BigDecimal.ROUND_HALF_UP));

            // Both label views get fixed texts here. tvOrderTotalPrice shows order_amount exactly
            // as received, with no rounding.
            holder.tvCouponPriceMark.setText("\u8fd0\u8d39");
            holder.tvSendPriceMark.setText("\u8ba2\u5355\u603b\u4ef7");
            holder.tvOrderTotalPrice.setText("\uffe5" + order.order_amount);

            if (TextUtils.isEmpty("" + order.real_freight)) {
                holder.tvCouponPrice.setText("\uffe50.00~25.00");
            } else if (order.real_freight == 0) {
                // A real_freight of 0 shows a fixed text instead of an amount; any other value is
                // printed as received after the price symbol.
                holder.tvCouponPrice.setText("\u514d\u90ae\u8d39");
            } else {
                holder.tvCouponPrice.setText("\uffe5" + order.real_freight);
            }
            // Made non-focusable so the keyboard cannot edit the remark on this screen. An empty
            // or null remark is replaced by a fixed placeholder.
            holder.editRemark.setFocusable(false);
            holder.editRemark.setText(TextUtils.isEmpty(order.user_remark) ? "\u65e0" : order.user_remark);

        }
    }

}
