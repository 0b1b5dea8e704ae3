/*
 * Collects a username, mobile number, type and remark, pre-filling the first two from intent
 * extras, and submits them through HttpMethods.mypost wrapped in a ProgressSubscriber. Only a
 * response that reaches onNext shows the toast and closes the screen.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;

public class EnteringActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_account)
    EditText usernameEdit;

    @Bind(R.id.edit_password)
    EditText mobileEdit;

    @Bind(R.id.edit_type)
    EditText typeEdit;

    @Bind(R.id.edit_re_mark)
    EditText remarkEdit;

    /**
     * Both start empty and are replaced by the intent extras, which are null when absent.
     */
    private String username = "";
    private String mobile = "";

    /**
     * The ProgressSubscriber receives this activity as its context, and finish() is called only
     * from onNext.
     */
    private void register(String username, String mobile, String type, String remark) {

        HttpMethods.getInstance().mypost(new ProgressSubscriber<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                showToast("");
                finish();
            }
        }, EnteringActivity.this), username, mobile, type, remark);
    }

    @OnClick(R.id.tv_commit)
    void commit() {
        // Username, mobile and type are checked in that order, and only the first empty one is
        // reported; the remark is optional and may be sent empty.
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(mobileEdit.getText())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(typeEdit.getText())) {
            showToast("");
        } else {
            // Appending "" turns each Editable into a String.
            register(usernameEdit.getText() + "", mobileEdit.getText() + "", typeEdit.getText() + "", remarkEdit.getText() + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entering);
        setTitle("");

        if(getIntent() != null){
            username  = getIntent().getStringExtra("username");
            mobile = getIntent().getStringExtra("mobile");
        }

        // TextUtils.isEmpty also treats null as empty, so a missing extra leaves the field
        // untouched.
        if(!TextUtils.isEmpty(username)){
            usernameEdit.setText(username);
        }
        if(!TextUtils.isEmpty(mobile)){
            mobileEdit.setText(mobile);
        }

    }

}
