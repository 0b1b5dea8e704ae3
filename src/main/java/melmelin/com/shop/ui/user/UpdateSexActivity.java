/*
 * Lets the user pick one of three sex values, showing the choice by making one of three check
 * icons visible. The value starts from the "sex" intent extra, which showSelectedSex reads in
 * onCreate. Row taps then call the choose methods, which overwrite the shared sex field. The
 * action bar's right button sends whatever the field holds through HttpMethods.updateuser. A
 * successful save shows a toast, posts "refresh" on EventBus and closes the screen.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

public class UpdateSexActivity extends BaseActionBarActivity {


    @Bind(R.id.iv_choose_man)
    ImageView manIcon;   //男

    @Bind(R.id.iv_choose_girl)
    ImageView girlIcon;   //女

    @Bind(R.id.iv_choose_invisible)
    ImageView invisibleIcon;   //无性别

    /**
     * Holds "1", "0" or "" after any row tap; before that it holds whatever showSelectedSex left
     * in it.
     */
    private String sex = "";


    /**
     * 根据传入的性别显示对应的选中图标，未传入时默认为女
     */
    private void showSelectedSex() {
        // A missing extra gives null, which isEmpty treats like "": the female mark shows and sex
        // becomes "0". An unrecognized value such as "2" also shows the female mark, but sex keeps
        // "2" until a row is tapped.
        if (getIntent() != null) {
            sex = getIntent().getStringExtra("sex");
        }
        // Clearing every mark first leaves exactly one visible after the branch below.
        hideMarks();
        if (TextUtils.isEmpty(sex)) {
            girlIcon.setVisibility(View.VISIBLE);
            sex = "0";
        } else {
            if (sex.equals("1")) {
                manIcon.setVisibility(View.VISIBLE);
            } else {
                girlIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 隐藏所有选中图标
     */
    private void hideMarks() {
        manIcon.setVisibility(View.GONE);
        girlIcon.setVisibility(View.GONE);
        invisibleIcon.setVisibility(View.GONE);
    }

    /**
     * 性别选择 男
     */
    @OnClick
    void chooseMan() {
        hideMarks();
        sex = "1";
        manIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 性别选择  女
     */
    @OnClick
    void chooseGirl() {
        hideMarks();
        sex = "0";
        girlIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 性别选择 无
     */
    @OnClick
    void chooseInvisible() {
        hideMarks();
        sex = "";
        invisibleIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.base_action_bar_next) {
            // The map carries only the sex key, so updateuser is asked to change just that value.
            Map<String, String> params = new HashMap<>();
            params.put("sex", sex);
            HttpMethods.getInstance().updateuser(new NormalSubscriber(this) {
                public void handleSuccess(String message) {
                    showToast("修改成功");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);
        setTitleWithRightText("修改性别", "确定");
        // Runs after setContentView because it changes the visibility of the icon views.
        showSelectedSex();
    }

}
