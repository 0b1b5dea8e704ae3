/*
 * Screen for writing either a new answer to a community question or a reply to an existing answer,
 * chosen by intent extras. onCreate binds the views, then bindClickListeners reads the extras and
 * wires the submit button, the anonymous switch and the photo picker. Photos come from a
 * multi-image selector or the camera through onActivityResult, and each new one is compressed and
 * uploaded to Qiniu at once. selectedPhotos holds local paths and uploadedUrls the matching
 * uploaded URLs, which selection, removal and submitComment all share. The single uploadCancelled
 * flag is read by every upload still in progress.
 */
package melmelin.com.shop.ui.community;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONObject;

import rx.Subscriber;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CommunityCententModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.PictureCandidateView;
import melmelin.com.shop.ui.helper.ImageCompressHelper;
import melmelin.com.shop.utils.PLOG;

public class CommunityCommentActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_community_content)
    EditText editCommunityContent;
    @Bind(R.id.ly_community_photo)
    LinearLayout photoContainer;
    @Bind(R.id.ry_anonymous)
    RelativeLayout anonymousRow;
    @Bind(R.id.sw_community)
    Switch anonymousSwitch;
    @Bind(R.id.tv_community_anonymous)
    TextView anonymousLabel;
    /**
     * Created in bindClickListeners; it shows the selected thumbnails, takes add and remove taps,
     * and shows upload progress.
     */
    private PictureCandidateView photoPicker;
    /**
     * Set in openCamera and read back when the camera result arrives, because the photo is written
     * to this file instead of being returned in the result intent.
     */
    private File cameraPhotoFile;
    private String cameraPhotoPath;
    /**
     * Local file paths; each path is also the upload key, so its URL is always
     * ShopConfig.dataBaseUrl plus the path.
     */
    private List<String> selectedPhotos = new ArrayList<>();
    /**
     * Passed both to the picker view and to the selector as its selection limit.
     */
    private int maxSelectCount = 8;
    /**
     * Only used to work out how many more photos the album option may add.
     */
    private int maxPhotoCount = 9;
    private int questionId;
    private String answerName;
    private String categoryId;
    private String answerId;
    /**
     * Request code for the album selector; the camera uses 123.
     */
    private int selectRequestCode = 1000;
    /**
     * One flag for all uploads: a removal sets it true, which every upload in progress sees when
     * polled, and the next uploadImage call sets it back to false.
     */
    private boolean uploadCancelled = false;

    /**
     * Filled only by uploads that finished successfully, and sent as imgs when the user submits.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * False posts a new answer to the question; true posts a reply to an answer. This picks the
     * endpoint in submitComment.
     */
    private boolean isAnswerMode = false;

    /**
     * The extras are checked in this order and each later match overrides isAnswerMode, so an
     * intent with both comment_id and answer_id ends in reply mode, with the title set twice and
     * ending on the reply title.
     */
    private void bindClickListeners() {
        if (getIntent().hasExtra("comment_id")) {
            questionId = getIntent().getIntExtra("comment_id", 0);
            setTitleWithRightText("发表评论", "发表");
            isAnswerMode = false;
        }
        if (getIntent().hasExtra("category_id")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("category_id"))) {
                categoryId = getIntent().getStringExtra("category_id");
                isAnswerMode = false;
            }
        }

        // answer_name is read before answer_id so that the reply hint set below can include the
        // name.
        if (getIntent().hasExtra("answer_name")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("answer_name"))) {
                answerName = getIntent().getStringExtra("answer_name");
                isAnswerMode = true;
            }
        }

        if (getIntent().hasExtra("answer_id")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("answer_id"))) {
                answerId = getIntent().getStringExtra("answer_id");
                setTitleWithRightText("回复评论", "回复");
                isAnswerMode = true;
                // Replies have no anonymous option, so the row is hidden.
                anonymousRow.setVisibility(View.GONE);
                editCommunityContent.setHint("回复 " + answerName);
            }
        }

        // The submit action builds a local record of the comment, which is posted on the EventBus
        // only after a successful new answer.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityCententModel.DataBean comment = new CommunityCententModel.DataBean();
                // A checked switch gives anonymous 0 and an unchecked one gives 1; the label below
                // shows "是" when checked.
                comment.anonymous = anonymousSwitch.isChecked() ? 0 : 1;
                // If the preferences have no name or head, the default strings given here are used
                // instead.
                comment.nickname = MyApplication.preferences.getString("name", "匿名");
                comment.head = MyApplication.preferences.getString("head", "2130903142");
                comment.answer_content = editCommunityContent.getText().toString();
                // The local time in milliseconds as a string, used only in the record posted on
                // the EventBus.
                comment.create_time = System.currentTimeMillis() + "";
                // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(comment.answer_content)) {
                    showToast("内容不能为空");
                } else {
                    submitComment(comment);
                }
            }
        });
        anonymousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymousLabel.setText("是");
                } else {
                    anonymousLabel.setText("否");
                }
            }
        });
        // The picker is built here because it needs the click callbacks below; its thumbnails are
        // 100 dp square.
        photoPicker = new PictureCandidateView(getBaseContext(), maxSelectCount,
                new PictureCandidateView.MyViewOnClick() {
                    @Override
                    public void onAddClick() {
                        // From Lollipop up, camera and storage permissions are requested first and
                        // the sheet opens only once they are granted; older versions show the
                        // sheet directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            requestPhotoPermissions();
                        } else {
                            showPhotoSourceSheet();
                        }
                    }

                    @Override
                    public void onImageRemoved(String removePath) {
                        selectedPhotos.remove(selectedPhotos.indexOf(removePath));
                        // The URL is rebuilt the same way uploadImage builds it, so a removed
                        // photo is not sent with the comment.
                        uploadedUrls.remove(ShopConfig.dataBaseUrl + removePath);
                        // Setting the shared flag makes every upload still in progress see itself
                        // as cancelled at its next poll.
                        uploadCancelled = true;
                    }
                },
                (int) dpToPx(this, 100.0F), (int) dpToPx(this, 100.0F));
        // The picker is added to the photo container at its own size.
        photoContainer.addView(photoPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Two endpoints: a new answer sends content, question id, category id and the anonymous flag;
     * a reply sends message and answer_id. Both send the uploaded photo URLs as imgs.
     */
    private void submitComment(final CommunityCententModel.DataBean comment) {
        if (!isAnswerMode) {
            Map<String, Object> params = new HashMap<>();
            params.put("answer_content", comment.answer_content);
            params.put("question_id", questionId);
            params.put("category_id", categoryId);
            params.put("anonymous", comment.anonymous);
            // Only uploads that have completed successfully have put their URL in this list.
            params.put("imgs", uploadedUrls);
            HttpMethods.getInstance().communityAnswer(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseModel>() {
                @Override
                public void onNext(BaseModel result) {
                    showToast("发表评论成功");
                    // Other screens subscribed to the EventBus receive the local record; the reply
                    // branch below posts nothing.
                    EventBus.getDefault().post(comment);
                    finish();
                }
            }, this), params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("message", comment.answer_content);
            params.put("answer_id", answerId);
            params.put("imgs", uploadedUrls);
            HttpMethods.getInstance().communityCommentsAnswer(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseModel>() {
                @Override
                public void onNext(BaseModel result) {
                    showToast("回复评论成功");
                    finish();
                }
            }, this), params);
        }

    }

    /**
     * RxPermissions emits a single true only when both permissions are granted; errors are
     * ignored.
     */
    private void requestPhotoPermissions() {
        RxPermissions.getInstance(this).request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean isSuccess) {

                if (isSuccess) {
                    // Granted: go on to choosing the photo source.
                    showPhotoSourceSheet();
                } else {
                    showToast("没有获取到权限");
                }
            }
        });
    }

    private void showPhotoSourceSheet() {
        // The theme is set before the sheet is built so the sheet picks up that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Button 0 is "拍照" (camera, handled in the else branch) and button 1 is
                        // "相册" (album).
                        if (index == 1) {
                            // For example, with 3 photos selected, 9 − 3 = 6 remain and the
                            // selector opens; with 9 selected it gives 0 and nothing opens.
                            int remainingCount = selectedPhotos == null ? maxPhotoCount : maxPhotoCount - selectedPhotos.size();
                            if (remainingCount != 0) {
                                Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxSelectCount);
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                                // Current photos are passed as pre-selected so they appear
                                // checked; copySelectedPhotos returns a fresh copy on each call.
                                if (copySelectedPhotos() != null && copySelectedPhotos().size() > 0) {
                                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, copySelectedPhotos());
                                }
                                // The result comes back in onActivityResult under
                                // selectRequestCode.
                                startActivityForResult(intent, selectRequestCode);
                            }


                        } else {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                    }
                })
                .show();
    }

    /**
     * Uploads the compressed image under the local path as its key; URLs of successful uploads are
     * appended in completion order, not selection order.
     */
    private void uploadImage(final String imagePath) {
        uploadCancelled = false;

        // A new UploadManager is built for each upload, fixed to the ShopConfig.upHost zone.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{ShopConfig.upHost})).build());
        // The compressed bytes are uploaded, not the original file.
        byte[] data = ImageCompressHelper.compressImage(this, imagePath);
        // The local path is the object key, and the upload token is read from the app preferences.
        uploadManager.put(data, imagePath, MyApplication.getPreferences().getString("token", ""), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The same dataBaseUrl-plus-key form is used when removing URLs, so removal
                // matches on exact strings.
                String url = ShopConfig.dataBaseUrl + key;
                PLOG.getPrimaryLogger().log("-------------------->UpCompletionHandler" + response + "------" + url);
                // Success stores the URL; a cancelled upload fails silently; any other failure
                // shows a toast and stores nothing.
                if (info.isOK()) {
                    uploadedUrls.add(url);
                } else if (!info.isCancelled()) {
                    showToast("图片上传失败");
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {//Key是文件路径，percent是进度。
                // Qiniu reports progress from 0 to 1, scaled here to 0–100 for the picker.
                photoPicker.setProgressBar(percent * 100);
                PLOG.getPrimaryLogger().log("----------------------------->UpProgressHandler" + key);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {//上传过程中被轮询；移除图片后uploadCancelled为true，上传即取消
                PLOG.getPrimaryLogger().log("----------------------------->UpCancellationSignal" + uploadCancelled);
                return uploadCancelled;
            }
        }));
    }

    /**
     * Returns a new list on each call, empty when selectedPhotos is null, so callers can loop over
     * it while removing from selectedPhotos without a ConcurrentModificationException.
     */
    private ArrayList<String> copySelectedPhotos() {
        ArrayList<String> picturePaths = new ArrayList<String>();
        if (selectedPhotos != null) {
            for (String picture : selectedPhotos) {
                picturePaths.add(picture);
            }
        }
        return picturePaths;
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // Stops with a toast when no app can handle image capture.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // If the temporary file cannot be created, the error is printed and the camera is
                // not opened.
                cameraPhotoFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            cameraPhotoPath = cameraPhotoFile.getAbsolutePath();
            // With EXTRA_OUTPUT set, the camera writes the image to this file, which is why the
            // path is kept in a field.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraPhotoFile));
            startActivityForResult(cameraIntent, 123);
        } else {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns the whole selection including pre-selected paths, so photos left
        // out of it are dropped, and contains() keeps the others from being added and uploaded
        // again.
        if (requestCode == selectRequestCode && resultCode != RESULT_CANCELED) {
            // Example: with [a, b] selected and a result of [b, c], a and its URL are removed, b
            // is kept, and c is added and uploaded, so the picker shows [b, c].
            ArrayList<String> resultList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (resultList != null) {
                for (String path : copySelectedPhotos()) {
                    if (!resultList.contains(path)) {
                        selectedPhotos.remove(path);
                        uploadedUrls.remove(ShopConfig.dataBaseUrl + path);
                    }
                }
                for (String path : resultList) {
                    if (selectedPhotos == null) {
                        selectedPhotos = new ArrayList<>();
                    }
                    if (!selectedPhotos.contains(path)) {
                        selectedPhotos.add(path);
                        uploadImage(path);
                    }
                }
                // The picker is redrawn from the updated list after both passes.
                photoPicker.setImagePaths(selectedPhotos);
            }
        }
        // A camera photo is always appended and uploaded; its path comes from the field set in
        // openCamera.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            selectedPhotos.add(cameraPhotoPath);
            photoPicker.setImagePaths(selectedPhotos);
            uploadImage(cameraPhotoPath);
        }
    }

    /**
     * The views must be bound before bindClickListeners, which uses anonymousRow,
     * editCommunityContent and photoContainer right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_comment);
        ButterKnife.bind(this);
        bindClickListeners();
    }
}
