/*
 * Shows a phone number input under a title with a confirm button. onCreate prefills the input from
 * the "mobile" intent extra, or with "" when there is no intent.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;

import butterknife.Bind;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.ui.customView.ClearEditText;

public class UpdateTelePhoneActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_phone_number)
    ClearEditText mobileInput;

    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_telephone);
        setTitleWithRightText("手机号码", "确定");
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
        } else {
            mobile = "";
        }
        mobileInput.setText(mobile);
    }
}
