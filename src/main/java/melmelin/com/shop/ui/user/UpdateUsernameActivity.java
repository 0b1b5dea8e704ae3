/*
 * Edits the user name. onCreate prefills the input from the "name" extra, and both the action
 * bar's right button and the keyboard's done action call submitUsername. That method checks the
 * length locally and sends the name through HttpMethods.updateuser only when the check passes. On
 * success, the server's reply string is toasted, "refresh" is posted on EventBus and the screen
 * closes.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.customView.ClearEditText;

public class UpdateUsernameActivity extends BaseActionBarActivity {


    @Bind(R.id.edit_username)
    ClearEditText usernameInput;


    /**
     * Length is counted in UTF-16 chars after toString: "abc" (3) is too short, 4 to 20 chars
     * pass, and 21 is too long. A failure shows a Toast and sends nothing.
     */
    private void submitUsername() {
        if (TextUtils.isEmpty(usernameInput.getText())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (usernameInput.getText().toString().length() < 4) {
            Toast.makeText(this, "用户名不能低于4个字符", Toast.LENGTH_SHORT).show();
        } else if (usernameInput.getText().toString().length() > 20) {
            Toast.makeText(this, "用户名不能超出20个字符", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("username", usernameInput.getText() + "");
            HttpMethods.getInstance().updateuser(new NormalSubscriber(this) {
                // The toast shows the message string returned by the server, not a fixed text.
                public void handleSuccess(String message) {
                    showToast(message);
                    EventBus.getDefault().post("refresh");
                    finish();
                }

                @Override
                public void onNext(Object message) {
                    handleSuccess((String) message);
                }
            }, params);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.base_action_bar_next) {
            submitUsername();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        setTitleWithRightText("修改用户名", "确定");
        if (getIntent() != null) {
            // A null or empty extra becomes "", so the field always starts from a String.
            usernameInput.setText(TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name"));
        } else {
            usernameInput.setText("");
        }
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key submits just like the action bar button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitUsername();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default done
                // handling still runs after submitting.
                return false;
            }
        });
    }
}
