/*
 * Shows an order for confirmation: onCreate binds views, registers with EventBus and reads a
 * ConfirmOrderModel from the "confirm_info" extra. A one-section list then renders an address
 * header, one row per checked good, and a footer with totals, freight and a remark box. The
 * footer's text watcher copies the remark into the activity, and an address event replaces the
 * model's address list and redraws the list. The billing button requires an address; createOrder
 * then sends the goods as JSON with the first address id. On success it posts "refresh", opens
 * PayWayActivity with the order id and finishes.
 */
package melmelin.com.shop.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.AreaModel;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class ConfirmOrderActivity extends BaseActionBarActivity {

    @Bind(R.id.rcv_confirm_order)
    RecyclerView recyclerView;
    @Bind(R.id.btn_shopping_cart_billing)
    Button billingButton;
    @Bind(R.id.tv_shopping_cart_all_price)
    TextView totalPriceView;

    /**
     * The adapter holds this same object, so when the address event changes addrlist, the next
     * redraw shows the new address.
     */
    private ConfirmOrderModel orderModel;
    private ConfirmOrderAdapter adapter;
    /**
     * Stays null until the user types in the footer's remark box; createOrder sends whatever it
     * holds at that moment.
     */
    private String remark;

    @OnClick(R.id.btn_shopping_cart_billing)
    public void onConfirmClick() {
        // Both a null and an empty address list stop the order here with a toast, so createOrder
        // can always read the first entry.
        if (orderModel.addrlist == null || orderModel.addrlist.size() == 0) {
            showToast("收货地址不能为空");
            return;
        }
        createOrder();
    }

    //创建订单
    private void createOrder() {
        // Gson serializes the whole checked-goods list into one JSON string for the request.
        String goodsJson = new Gson().toJson(orderModel.check_goods);
        // Only the first address is sent; concatenating with an empty string turns the id into
        // text.
        String addressId = "" + orderModel.addrlist.get(0).id;
        HttpMethods.getInstance().createOrder(
                new ProgressSubscriber<>(new SubscriberOnNextListener() {

                    public void onOrderCreated(BaseModel baseModel) {
                        // EventBus matches subscribers by event type, so this String reaches
                        // String subscribers, not this activity's AreaModel.DataBean handler.
                        EventBus.getDefault().post("refresh");
                        // The new order's order_id is passed to the payment screen under the key
                        // "no".
                        startActivity(new Intent().setClass(ConfirmOrderActivity.this,
                                PayWayActivity.class).putExtra("no", baseModel.order_id));
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response object is cast to BaseModel before it is handled.
                        onOrderCreated((BaseModel) o);
                    }
                }, this), addressId, remark, "1", goodsJson);
    }

    /**
     * Lays out exactly one section: the address header, one row per checked good, and a footer
     * that always exists, even when there are no goods.
     */
    class ConfirmOrderAdapter extends SectionedRecyclerViewAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ConfirmOrderModel orderModel;

        ConfirmOrderAdapter(Context context, ConfirmOrderModel orderModel) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.orderModel = orderModel;
        }

        @Override
        protected int getSectionCount() {
            return 1;
        }

        @Override
        protected int getItemCountForSection(int sectionIndex) {
            // A null goods list gives zero rows; the header and footer are still shown.
            return orderModel.check_goods == null ? 0 : orderModel.check_goods.size();
        }

        @Override
        protected boolean hasFooterInSection(int section) {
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
        protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder headerHolder, int section) {
            bindHeader((HeaderConfirmHolder) headerHolder, section);
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int section, int relativePosition) {
            bindItem((ItemConfirmHolder) itemHolder, section, relativePosition);
        }

        @Override
        protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder footerHolder, int section) {
            bindFooter((FooterConfirmHolder) footerHolder, section);
        }

        protected HeaderConfirmHolder createHeaderHolder(ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.header_confirm_order, parent, false);
            return new HeaderConfirmHolder(view);
        }

        protected FooterConfirmHolder createFooterHolder(ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.footer_confirm_order, parent, false);
            return new FooterConfirmHolder(view);
        }

        protected ItemConfirmHolder createItemHolder(ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.item_shop_content, parent, false);
            return new ItemConfirmHolder(view);
        }

        protected void bindHeader(HeaderConfirmHolder headerHolder, final int section) {
            if (orderModel.addrlist != null && orderModel.addrlist.size() >= 1) {
                headerHolder.shopContent.setVisibility(View.VISIBLE);
                headerHolder.emptyAddressView.setVisibility(View.GONE);
                // There is only one section, so section is always 0 and this reads the first,
                // single address.
                if (orderModel.addrlist.get(section).is_default == 1) {
                    headerHolder.typeView.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.typeView.setVisibility(View.GONE);
                }
                headerHolder.receiverNameView.setText(orderModel.addrlist.get(section).accept_name);
                headerHolder.phoneNumberView.setText(orderModel.addrlist.get(section).mobile);
                // The address parts are joined with no separators between them.
                headerHolder.placeView.setText(orderModel.addrlist.get(section).province + orderModel.addrlist.get(section).city
                        + orderModel.addrlist.get(section).county + orderModel.addrlist.get(section).addr);
            } else {
                headerHolder.shopContent.setVisibility(View.GONE);
                headerHolder.emptyAddressView.setVisibility(View.VISIBLE);
            }
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, PlaceListActivity.class));
                }
            });
        }

        protected void bindFooter(final FooterConfirmHolder footerHolder, int section) {
            // If nums is null, the totals keep their layout text, but the remark watcher below is
            // still attached.
            if (orderModel.nums != null) {
                int amount = 0;
                // Sums the per-good quantities; for example, nums [2, 1, 3] gives "6" items.
                for (Integer count : orderModel.nums) {
                    amount += count;
                }
                footerHolder.goodsTotalView.setText(amount + "件商品，总商品金额");
                // An empty or null real_amount counts as 0; HALF_UP to two places turns "12.345"
                // into 12.35 and "5" into 5.00.
                BigDecimal realAmount = new BigDecimal(TextUtils.isEmpty(orderModel.real_amount) ? "0" : orderModel.real_amount);
                footerHolder.totalPriceView.setText("￥" + realAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
                footerHolder.couponPriceView.setText("" + orderModel.coupon_freight);

                // An empty freight shows a fixed range. Only the exact string "0" shows the
                // free-shipping text, so "0.00" is shown as ￥0.00.
                if (TextUtils.isEmpty(orderModel.real_freight)) {
                    footerHolder.sendPriceView.setText("￥0.00~25.00");
                } else {
                    if (orderModel.real_freight.equals("0")) {
                        footerHolder.sendPriceView.setText("免邮费");
                    } else {
                        footerHolder.sendPriceView.setText("￥" + orderModel.real_freight);
                    }
                }
            }
            footerHolder.remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable edit) {
                    // Keeps the typed remark in the activity field that createOrder sends.
                    remark = edit.toString();
                }
            });
        }

        /**
         * position is the row's index within the single section, so it indexes check_goods
         * directly.
         */
        protected void bindItem(ItemConfirmHolder itemHolder, int section, final int position) {
            itemHolder.describeView.setText(orderModel.check_goods.get(position).title);
            ImageLoadHelper.loadImage(context, orderModel.check_goods.get(position).pic, itemHolder.goodsImage, R.mipmap.icon_default);
            // A null or empty type shows as blank text.
            itemHolder.colorHintView.setText(TextUtils.isEmpty(orderModel.check_goods.get(position).type) ? "" : orderModel.check_goods.get(position).type);
            itemHolder.priceNowView.setText("￥" + orderModel.check_goods.get(position).unit_price);
            itemHolder.goodsNumberView.setText("x" + orderModel.check_goods.get(position).qty);
            // The click reads the good again by the captured position and passes its id (as text),
            // title and picture to the detail screen.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", "" + orderModel.check_goods.get(position).product_id)
                            .putExtra("shareTitle", orderModel.check_goods.get(position).title)
                            .putExtra("imgUrl", orderModel.check_goods.get(position).pic));
                }
            });
        }
    }

    class HeaderOrderHolder extends RecyclerView.ViewHolder {
        protected HeaderOrderHolder() {
            super(null);
        }
    }

    /**
     * Finds its views by id by hand, so a missing id leaves the field null rather than failing.
     */
    class HeaderConfirmHolder extends RecyclerView.ViewHolder {

        TextView placeView;
        RelativeLayout shopContent;
        TextView emptyAddressView;
        TextView receiverNameView;
        TextView phoneNumberView;
        TextView typeView;

        public HeaderConfirmHolder(View view) {
            super(view);
            placeView = (TextView) view.findViewById(R.id.tv_place);
            shopContent = (RelativeLayout) view.findViewById(R.id.rl_shop_content);
            emptyAddressView = (TextView) view.findViewById(R.id.tv_empty_address);
            receiverNameView = (TextView) view.findViewById(R.id.tv_receiver_name);
            phoneNumberView = (TextView) view.findViewById(R.id.tv_phone_number);
            typeView = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    /**
     * These fields are filled when ButterKnife.bind runs in the constructor.
     */
    class FooterConfirmHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.edit_remark)
        EditText remarkEdit;
        @Bind(R.id.tv_goods_total)
        TextView goodsTotalView;
        @Bind(R.id.tv_goods_total_price)
        TextView totalPriceView;
        @Bind(R.id.tv_coupon_price)
        TextView couponPriceView;
        @Bind(R.id.tv_send_price)
        TextView sendPriceView;

        public FooterConfirmHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Finds the row views by id by hand; bindItem then fills them for each checked good.
     */
    class ItemConfirmHolder extends RecyclerView.ViewHolder {

        public TextView describeView;
        public TextView colorHintView;
        public TextView priceNowView;
        public TextView goodsNumberView;
        public ImageView goodsImage;

        public ItemConfirmHolder(View view) {
            super(view);
            describeView = (TextView) view.findViewById(R.id.tv_describe);
            colorHintView = (TextView) view.findViewById(R.id.tv_color_hint);
            priceNowView = (TextView) view.findViewById(R.id.tv_price_now);
            goodsNumberView = (TextView) view.findViewById(R.id.tv_goods_number);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods);
        }
    }

    //初始化订单列表和合计金额
    private void initOrderList() {
        // The layout manager is set even when no order is shown, so the list always has one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra, orderModel stays null and no adapter is attached.
        if (getIntent().hasExtra("confirm_info")) {
            orderModel = (ConfirmOrderModel) getIntent().getSerializableExtra("confirm_info");
            adapter = new ConfirmOrderAdapter(this, orderModel);
            recyclerView.setAdapter(adapter);
            // The bottom total uses order_amount, not the footer's real_amount; an empty value
            // shows ￥0.00.
            if (orderModel != null && orderModel.check_goods != null) {
                BigDecimal orderAmount = new BigDecimal(TextUtils.isEmpty(orderModel.order_amount) ? "0" : orderModel.order_amount);
                totalPriceView.setText("￥" + orderAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Replaces the order's addresses with the one received. A non-empty list is cleared, and a
     * null or empty one is replaced by a new list. An address missing a name or mobile is dropped,
     * which leaves the list empty, so the header shows its empty state and confirmation is
     * blocked.
     */
    @Subscribe
    public void event(AreaModel.DataBean area) {
        if (orderModel.addrlist != null && orderModel.addrlist.size() > 0) {
            orderModel.addrlist.clear();
        } else {
            orderModel.addrlist = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(area.accept_name) && !TextUtils.isEmpty(area.mobile)) {
            orderModel.addrlist.add(area);
        }
        // The adapter is null when the activity started without the "confirm_info" extra.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Views must be bound before initOrderList uses recyclerView and totalPriceView.
        ButterKnife.bind(this);
        // Registration lets this activity receive the address events handled by event().
        EventBus.getDefault().register(this);

        setTitle("确认订单");
        initOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering an activity that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
