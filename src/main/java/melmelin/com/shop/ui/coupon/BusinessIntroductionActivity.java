/*
 * Shows a shop introduction screen: onCreate sets the layout, lets ButterKnife fill the sixteen
 * annotated views and sets the title with a share icon. Nothing in this class writes text or
 * images into those views.
 */
package melmelin.com.shop.ui.coupon;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

public class BusinessIntroductionActivity extends BaseActionBarActivity {

    @Bind(R.id.iv_introduce_avatar)
    ImageView avatar;
    @Bind(R.id.tv_introduce_name)
    TextView ownerName;
    @Bind(R.id.tv_introduce_sign)
    TextView signature;
    @Bind(R.id.tv_business_product_num)
    TextView productCount;
    @Bind(R.id.tv_business_sell_num)
    TextView sellCount;
    @Bind(R.id.tv_describe_score)
    TextView describeScore;
    @Bind(R.id.tv_describe_score_than)
    TextView describeScoreCompare;
    @Bind(R.id.tv_server_score)
    TextView serverScore;
    @Bind(R.id.tv_server_score_than)
    TextView serverScoreCompare;
    @Bind(R.id.tv_send_score)
    TextView sendScore;
    @Bind(R.id.tv_send_score_than)
    TextView sendScoreCompare;
    @Bind(R.id.tv_company_name)
    TextView companyName;
    @Bind(R.id.tv_look)
    TextView lookCount;
    @Bind(R.id.tv_place)
    TextView place;
    @Bind(R.id.tv_open_time)
    TextView openTime;
    @Bind(R.id.tv_qpcode)
    TextView qpCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_introduction);
        // Must follow setContentView, since the binder looks the annotated ids up in the inflated
        // layout, and a missing id fails here.
        ButterKnife.bind(this);
        setTitleWithRightIcon("店铺简介", R.mipmap.share_icon);
    }
}
