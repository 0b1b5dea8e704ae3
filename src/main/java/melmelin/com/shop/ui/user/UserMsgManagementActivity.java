/*
 * Shows and edits the signed-in user's profile. On every resume it fetches the profile, fills the
 * nickname, sex and head-image views, and keeps username, mobile and sex for the edit screens.
 * Changing the head image runs from the camera permission to an action sheet, then to camera or
 * gallery cropping through cramUtils and onActivityResult. The compressed file is uploaded to
 * storage, its URL is sent to the user-update endpoint, "refresh" is posted on EventBus and the
 * head view is reloaded. Logout ends the chat session and calls the logout endpoint; on success or
 * error alike it clears the login flag and stored cookie, then opens the login screen.
 */
package melmelin.com.shop.ui.user;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.baoyz.actionsheet.ActionSheet;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.UserMsgModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.helper.ImageCompressHelper;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.cache.ACache;
import melmelin.com.shop.utils.cramutils.CramUtils;
import url.ShopConfig;

public class UserMsgManagementActivity extends BaseActionBarActivity {

    @Bind(R.id.iv_head)
    ImageView headView;
    @Bind(R.id.tv_nickname)
    TextView nicknameView;
    @Bind(R.id.tv_sex)
    TextView sexView;

    /**
     * Created in onCreate from the app preferences; logout writes through it, so it must exist
     * before any tap reaches loginout.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Helper that handles photo capture and cropping; its imagePath is read once its
     * onActivityResult reports a handled result.
     */
    private CramUtils cramUtils;
    //性别
    private String sex = "";
    //手机号
    private String mobile = "";
    //用户名
    private String username = "";
    private String imageUrl = "";
    private List<String> pendingPaths = new ArrayList<>();

    private int cropWidth = 1;
    private int cropHeight = 1;
    private int maxImageSize = 1000;
    /**
     * Shared cache that also holds the session cookie, which logout overwrites with an empty
     * value.
     */
    private ACache cache = ACache.getInstance(MyApplication.getAppContext());

    /**
     * Starts an asynchronous upload with the token stored in preferences; the outcome arrives
     * later in the completion handler, not as a return value.
     */
    private void uploadHeadImage(String privatePath) {
        // The upload host comes from ShopConfig.upHost and is pinned as a fixed zone rather than
        // looked up.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{ShopConfig.upHost})).build());
        // The compressed copy is what gets uploaded, while the original local path is used as the
        // storage key.
        File compressedFile = ImageCompressHelper.compress(this, privatePath);
        String token = MyApplication.getPreferences().getString("token", "");
        // Logs only whether the token is present, never its value.
        PLOG.getPrimaryLogger().log("------------------------- qiniuToken 1----->> " + (TextUtils.isEmpty(token) ? "empty" : "set"));

        uploadManager.put(compressedFile, privatePath, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                PLOG.getPrimaryLogger().log("------------------------------- key --->> " + key);
                PLOG.getPrimaryLogger().log("------------------------------- response --->> " + response);
                if (pendingPaths != null) pendingPaths.clear();
                // On a failed upload the toast is the only outcome and the profile is left
                // unchanged.
                if (!info.isOK()) {
                    showToast("上传失败");
                    return;
                }

                // The public URL is the configured base URL followed by the key returned for the
                // upload; key k gives dataBaseUrl + k.
                updateUserHead(ShopConfig.dataBaseUrl + key);
            }
        }, null);
    }

    /**
     * Sends the new head URL as the single field user_head; onNext receives the server's message
     * as a String and shows it.
     */
    private void updateUserHead(final String headUrl) {
        Map<String, String> maps = new HashMap<>();
        maps.put("user_head", headUrl);
        HttpMethods.getInstance().updateuser(new NormalSubscriber(UserMsgManagementActivity.this) {
            public void onUpdateSuccess(String msg) {
                UserMsgManagementActivity.this.showToast(msg);
                // Screens listening for "refresh" reload, and the head view is loaded from the new
                // URL at once instead of waiting for the next onResume.
                EventBus.getDefault().post("refresh");
                ImageLoadHelper.loadImage(UserMsgManagementActivity.this, headUrl, headView);
            }

            @Override
            public void onNext(Object o) {
                onUpdateSuccess((String) o);
            }
        }, maps);
    }

    @OnClick(R.id.tv_account_security)
    void accountSecurity() {
        startActivity(new Intent(this, AccountSecurityActivity.class));

    }

    @OnClick(R.id.rl_username)
    void updateUsername() {
        // Passes the current username, which stays empty until loadUserInfo has returned a
        // profile.
        startActivity(new Intent(this, UpdateUsernameActivity.class).putExtra("name", username));
    }

    @OnClick(R.id.rl_sex)
    void updateSex() {
        // Passes the raw sex code from the server, not the label shown on screen.
        startActivity(new Intent(this, UpdateSexActivity.class).putExtra("sex", sex));
    }

    @OnClick(R.id.rl_head_img)
    void updateImage() {
        // The camera permission is asked for before the sheet opens, whichever option the user
        // then picks.
        requestCameraPermission();
    }

    @OnClick(R.id.tv_loginout)
    void loginout() {
        // Ends the chat session first, with no callback for its result.
        EMClient.getInstance().logout(true, null);
        //注销
        HttpMethods.getInstance().loginOut(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The same local sign-out runs when the server call fails, so the device is signed
                // out either way.
                prefsEditor.putBoolean("isLogin", false);
                // commit writes synchronously, so the flag is stored before the login screen
                // opens.
                prefsEditor.commit();
                EventBus.getDefault().post("refresh");
                // Overwrites the stored cookie with an empty value kept for one day (24 × 60 × 60
                // = 86400 seconds).
                cache.put("Set-Cookie", "", 24 * 60 * 60);
                UserMsgManagementActivity.this.startActivity(new Intent(UserMsgManagementActivity.this, LoginActivity.class));
                UserMsgManagementActivity.this.finish();
            }

            @Override
            public void onNext(Object o) {

                prefsEditor.putBoolean("isLogin", false);
                prefsEditor.commit();
                EventBus.getDefault().post("refresh");
                cache.put("Set-Cookie", "", 24 * 60 * 60);
                UserMsgManagementActivity.this.startActivity(new Intent(UserMsgManagementActivity.this, LoginActivity.class));
                UserMsgManagementActivity.this.finish();

            }
        });
    }

    private void requestCameraPermission() {
        // RxPermissions emits one Boolean for the request; completion and errors are ignored.
        RxPermissions.getInstance(this).request(new String[]{Manifest.permission.CAMERA}).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    onCameraPermissionGranted();
                } else {
                    showToast("没有获取到权限");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void onCameraPermissionGranted() {
        // The theme is switched before the sheet is built so that the ActionSheet takes its style
        // from it.
        this.setTheme(R.style.ActionSheetStyleiOS7);
        showImageSheet();
    }

    /**
     * Runs on every onResume, so edits made on the username or sex screens show when the user
     * comes back.
     */
    private void loadUserInfo() {
        HttpMethods.getInstance().index(new NormalSubscriber(this) {
            public void onUserInfoLoaded(UserMsgModel userMsgModel) {
                if (userMsgModel.info != null) {
                    username = userMsgModel.info.username == null ? "" : userMsgModel.info.username;
                    mobile = userMsgModel.info.mobile == null ? "" : userMsgModel.info.mobile;
                    // sex may stay null here; the label below treats null or empty as 女.
                    sex = userMsgModel.info.sex;
                    nicknameView.setText(username);
                    ImageLoadHelper.loadImage(UserMsgManagementActivity.this, userMsgModel.info.user_head, headView);
                    // Only the code "1" shows 男; any other value, empty or null, shows 女.
                    sexView.setText(TextUtils.isEmpty(sex) ? "女" : sex.equals("1") ? "男" : "女");
                } else {
                    // With no info object the views and the username and mobile fields are reset,
                    // while sex keeps its previous value.
                    nicknameView.setText("");
                    headView.setImageDrawable(null);
                    sexView.setText("女");
                    username = "";
                    mobile = "";
                }
            }

            @Override
            public void onNext(Object o) {
                onUserInfoLoaded((UserMsgModel) o);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_msg_management);
        // The editor is taken once and reused for every later write.
        prefsEditor = MyApplication.getPreferences().edit();
        cramUtils = new CramUtils(this);
        setTitle("用户信息管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the profile each time the screen returns
        // to the front.
        loadUserInfo();
    }

    /**
     * 显示底部弹窗（拍照 / 相册）
     */
    public void showImageSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Index 0 is the first other button (拍照) and index 1 the second (相册); cancel is
                // reported through onDismiss instead.
                switch (index) {
                    case 0: //拍照
                        cramUtils.takePhoto();
                        break;

                    case 1: //相册
                        RxGalleryFinal.with(UserMsgManagementActivity.this).image().radio().cropMaxResultSize(1024).imageLoader(ImageLoaderType.GLIDE).subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {// Rx 订阅监听
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                Uri imageUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    File file = new File(imageRadioResultEvent.getResult().getOriginalPath());
                                    imageUri = FileProvider.getUriForFile(UserMsgManagementActivity.this, "com.jph.takephoto.fileprovider", file);
                                } else {
                                    imageUri = Uri.parse("file://" + imageRadioResultEvent.getResult().getOriginalPath());
                                }
                                cramUtils.cropImage(UserMsgManagementActivity.this, imageUri, 5, 5, 300, 300, 3);
                            }
                        }).openGallery();
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cramUtils decides whether this result belongs to its own flow, and only when it returns
        // true is its imagePath uploaded.
        if (cramUtils.onActivityResult(requestCode, resultCode, data)) {
            uploadHeadImage(cramUtils.imagePath);
        }
    }
}
