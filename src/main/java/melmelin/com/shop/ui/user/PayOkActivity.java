/*
 * Shows the result of a payment from the launching intent's extras, then lets the user go back to
 * the main screen. pay_type picks the success or failure style, order_no and money are shown as
 * given, and payment code "11" or "12" picks the payment-mode label. Both buttons start
 * MainActivity and close this screen.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.ui.home.MainActivity;

public class PayOkActivity extends BaseActionBarActivity {

    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNo;
    @Bind(R.id.tv_price)
    TextView tvMoney;
    @Bind(R.id.tv_pay_mode)
    TextView tvMode;
    private String orderNo = "";
    private String money = "";
    private String payment = "";
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showPayResult writes to the bound views, so it must run after setContentView.
        setContentView(R.layout.activity_pay_ok);
        setTitle("支付结果");

        showPayResult();
    }

    private void showPayResult() {
        if (getIntent() == null) return;
        // A missing pay_type extra counts as a failed payment.
        if (getIntent().getBooleanExtra("pay_type", false)) {
            tvPayType.setBackgroundResource(R.drawable.shape_pay_ok);
            tvPayType.setText(R.string.pay_ok);
        } else {
            tvPayType.setBackgroundResource(R.drawable.shape_pay_failure);
            tvPayType.setText(R.string.pay_failure);
        }
        tvOrderNo.setText(getResources().getString(R.string.order_no) + getIntent().getStringExtra("order_no"));
        tvMoney.setText(getIntent().getStringExtra("money"));
        // Any payment code other than "11" or "12" leaves the mode text as the layout sets it.
        if (getIntent().getStringExtra("payment").equals("11")) {
            tvMode.setText(getResources().getString(R.string.pay_mode) + "支付宝手机支付");
        } else if (getIntent().getStringExtra("payment").equals("12")) {
            tvMode.setText(getResources().getString(R.string.pay_mode) + "微信手机支付");
        }
    }

    @OnClick(R.id.btn_user_center)
    void userCenter() {
        // Opens MainActivity with index 3 and isReset true, then finishes so that back does not
        // return to this result.
        startActivity(new Intent(this, MainActivity.class).putExtra("index", 3).putExtra("isReset", true));
        finish();
    }

    @OnClick(R.id.btn_back_home)
    void backHome() {
        // Same as userCenter except that it passes index 0.
        startActivity(new Intent(this, MainActivity.class).putExtra("index", 0).putExtra("isReset", true));
        finish();
    }


}
