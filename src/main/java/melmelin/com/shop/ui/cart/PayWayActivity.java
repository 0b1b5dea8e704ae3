/*
 * Lets the user pick a payment method for one order and start the payment. onCreate reads the
 * order id, asks the server for the order's number and amount (openScanner) and fills a two-row
 * pay-way list (gotoCart); tapping a row records its code in paymentType. The billing button sends
 * orderId and paymentType to the pay request, and the returned charge is handed as JSON to a
 * separate payment activity. Its result comes back in onActivityResult: success confirms with the
 * server (goBack) before showing the result screen, and fail shows the result screen directly.
 * orderNo and orderMoney, filled by the order request, are what the result screen receives.
 */
package melmelin.com.shop.ui.cart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.PayModel;
import melmelin.com.shop.models.PayOrderContentModel;
import melmelin.com.shop.models.PayWayModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.user.PayOkActivity;
import melmelin.com.shop.ui.user.ShopContentActivity;
import melmelin.com.shop.utils.PLOG;

/**
 * 支付界面
 */
public class PayWayActivity extends BaseActionBarActivity {
    public static final String baseUrl = ShopConfig.shopBaseUrl;
    @Bind(R.id.rcv_pay_way)
    RecyclerView payWayList;
    private PayWayAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so a changed checked flag shows once the
     * adapter is notified.
     */
    private List<PayWayModel> payWays;

    @Bind(R.id.tv_shopping_cart_all_price)
    TextView totalPriceText;

    @Bind(R.id.ry_pay_way_buttom)
    RelativeLayout bottomLayout;

    private String remark = "";
    private String orderId = "";//订单id
    /**
     * Starts at "11" to match the first row, which gotoCart marks checked. Row taps overwrite it,
     * and an empty value stops the pay request in bindClickListeners.
     */
    private String paymentType = "11";
    /**
     * orderNo and orderMoney stay empty until the order request in openScanner returns; goBack and
     * openPayOkActivity read them.
     */
    private String orderNo = "";
    private String orderMoney = "";

    /**
     * 跳转到支付结果界面
     */
    private void openPayOkActivity(boolean payType) {
        // payType is true after the server has answered the confirm call in goBack, and false when
        // the payment screen reports fail.
        startActivity(new Intent(this, PayOkActivity.class).putExtra("payment", paymentType).putExtra("order_no", orderNo).putExtra("money", orderMoney).putExtra("pay_type", payType));
    }

    /**
     * 数据展示
     */
    private void gotoCart() {
        // Row order matters: the adapter maps position 0 to code "11" and position 1 to code "12",
        // and only position 1 shows the recommend icon and intro.
        payWays = new ArrayList<>();
        PayWayModel sandBox = new PayWayModel();
        sandBox.drawableId = R.mipmap.alipay_icon;
        sandBox.payWayName = "支付宝支付";
        // Only the first row starts checked, matching paymentType's default.
        sandBox.checked = true;
        payWays.add(sandBox);

        PayWayModel bankCard = new PayWayModel();
        bankCard.drawableId = R.mipmap.weixin_pay_cion;
        bankCard.payWayName = "微信支付";
        payWays.add(bankCard);

        // Must run after ButterKnife.bind in onCreate, because payWayList is a bound view.
        payWayList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayWayAdapter(this, payWays);
        payWayList.setAdapter(adapter);
    }

    /**
     * Ping++ 支付
     */
    private void requestPay(String orderNumber, String payType) {
        // onNext runs only when the pay call yields a PayModel; the ProgressSubscriber is built
        // with this activity as its context.
        HttpMethods.getInstance().pay(new ProgressSubscriber<PayModel>(new SubscriberOnNextListener<PayModel>() {
            @Override
            public void onNext(PayModel o) {
                //启动Ping++支付界面
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The target activity is addressed by class name under this app's own package, so
                // it must be declared in this app's manifest.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                // The whole PayModel is serialized with Gson and passed under the charge key that
                // the receiving activity reads.
                String result = new Gson().toJson(o);
                PLOG.getPrimaryLogger().info("---------------------------------------------- result --->> " + result);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
                // Request code 1; the outcome arrives in onActivityResult.
                startActivityForResult(intent, 1);
            }
        }, this), orderNumber, payType);
    }

    /**
     * 修改支付状态
     */
    private void goBack() {
        // Reached only after the payment screen reports success. The toast, the result screen and
        // finish all wait for the server's reply for orderNo.
        HttpMethods.getInstance().payType(new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String s) {
                showToast("支付成功");
                openPayOkActivity(true);
                // Finishing after starting PayOkActivity takes this cashier screen off the back
                // stack.
                finish();
            }
        }, orderNo);
    }

    /**
     * 获取支付信息
     */
    private void openScanner() {
        // Sends orderId, so this must run after onCreate has read the intent extra.
        HttpMethods.getInstance().orderContent(new NormalSubscriber<PayOrderContentModel>(this) {
            @Override
            public void onNext(PayOrderContentModel o) {
                orderNo = o.order_no;

                // Rounds half up to two decimals for display. For example, an amount of 8.5
                // becomes 8.50, so the text reads ￥8.50, and the same string is kept for the
                // result screen.
                BigDecimal bigDecimal = new BigDecimal(o.order_amount).setScale(2, BigDecimal.ROUND_HALF_UP);
                totalPriceText.setText("￥" + bigDecimal);
                orderMoney = "￥" + bigDecimal;
            }
        }, orderId);
    }

    /**
     * 清除所有支付方式的选中状态
     */
    private void openCommunityRelease() {
        // Clears every flag and then notifies, so only the row set afterwards appears checked.
        for (int i = 0; i < payWays.size(); i++) {
            payWays.get(i).checked = false;
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_shopping_cart_billing)
    void bindClickListeners() {
        // An empty paymentType, set by the adapter's cases 2 to 4, stops the request and shows a
        // prompt instead.
        if (TextUtils.isEmpty(paymentType)) {
            showToast("请选择支付方式");
        } else {
            requestPay(orderId, paymentType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PLOG.getPrimaryLogger().info("---------------------------------------------- onActivityResult ");
        PLOG.getPrimaryLogger().info("---------------------------------------------- requestCode " + requestCode);
        PLOG.getPrimaryLogger().info("---------------------------------------------- resultCode " + resultCode);


        //支付页面返回处理
        String result = data.getExtras().getString("pay_result");
        PLOG.getPrimaryLogger().info("---------------------------------------------- result  " + result);

        String errorMsg = data.getExtras().getString("error_msg"); // 错误信息

        String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息

        // requestCode and resultCode are only logged; the branch depends only on the pay_result
        // extra. "success" confirms with the server, "fail" opens the result screen with false,
        // and any other value counts as cancelled.
        if ("success".equals(result)) {
            PLOG.getPrimaryLogger().info("---------------------------------------------- onActivityResult 2 ");
            goBack();
        } else if ("fail".equals(result)) {
            openPayOkActivity(false);
        } else {
            showToast("您取消了支付");
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the order's detail screen with the same orderId instead of simply returning, then
        // finishes this screen.
        startActivity(new Intent().setClass(PayWayActivity.this, ShopContentActivity.class).putExtra("orderId", orderId));
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        // Must come before openScanner and gotoCart, which both use bound views.
        ButterKnife.bind(this);
        setTitle("收银台");
        // Without a non-empty "no" extra, orderId stays empty and both the order request and the
        // pay request send an empty id.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("no")))
            orderId = getIntent().getStringExtra("no");
        openScanner();
        gotoCart();
    }

    /**
     * Holds one pay-way row's views; ButterKnife fills them from the row through
     * PayWayActivity$ViewHolder$$ViewBinder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_pay_way_name)
        TextView tvPayWayName;

        @Bind(R.id.cb_pay_way)
        CheckBox cbPayWay;

        @Bind(R.id.tv_pay_way_intro)
        TextView tvPayWayIntro;

        @Bind(R.id.iv_pay_way_recommend)
        ImageView ivPayWayRecommend;

        ViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, v);
        }
    }

    /**
     * Being an inner class, the adapter's click handlers can set the activity's paymentType and
     * call openCommunityRelease and showToast directly.
     */
    class PayWayAdapter extends RecyclerView.Adapter {

        private Context context;

        private LayoutInflater inflater;

        private List<PayWayModel> payWays;

        PayWayAdapter(Context context, List<PayWayModel> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.payWays = list;
        }

        /**
         * Copies the model's checked flag onto the given box.
         */
        private void updateCheckBox(CheckBox checkBox, int position) {
            if (payWays.get(position).checked) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        /**
         * The second argument receives the view type from onCreateViewHolder, not a position.
         * Inflating with a null parent means the item root's layout params are not applied.
         */
        public ViewHolder createHolder(ViewGroup parent, int position) {
            View v = inflater.inflate(R.layout.item_pay_way, null);
            return new ViewHolder(v);
        }

        public void bindHolder(final ViewHolder holder, final int position) {
            // Only the second row is made to show the recommend icon and intro; other rows keep
            // whatever visibility their view already has.
            if (position == 1) {
                holder.ivPayWayRecommend.setVisibility(View.VISIBLE);
                holder.tvPayWayIntro.setVisibility(View.VISIBLE);
            }
            holder.tvPayWayName.setText(payWays.get(position).payWayName);

            setDrawableRight(holder.tvPayWayName, payWays.get(position).drawableId);
            holder.cbPayWay.setChecked(payWays.get(position).checked);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears all flags and notifies first, then marks this row and updates its box
                    // at once, so the selection and paymentType change together. position is the
                    // value captured when the row was bound.
                    openCommunityRelease();
                    switch (position) {
                        case 0:
                            payWays.get(position).checked = true;
                            updateCheckBox(holder.cbPayWay, position);
                            paymentType = "11";
                            break;
                        case 1:
                            payWays.get(position).checked = true;
                            updateCheckBox(holder.cbPayWay, position);
                            paymentType = "12";
                            break;
                        case 2:
                            showToast("暂未开通");
                            paymentType = "";
                            break;
                        case 3:
                            showToast("暂未开通");
                            paymentType = "";
                            break;
                        case 4:
                            showToast("暂未开通");
                            paymentType = "";
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return payWays != null ? payWays.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is passed on as createHolder's second argument.
            return createHolder(parent, viewType);
        }
    }
}
