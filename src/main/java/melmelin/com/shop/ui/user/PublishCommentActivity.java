/*
 * Lets the user rate and review one ordered item, attach photos and publish the comment. onCreate
 * binds the views and calls initCommentForm, which adds a photo strip, copies the order ids from
 * the intent and loads the item's picture, title, price and count. Photos come from the gallery
 * selector or the camera through onActivityResult, and each newly added path is uploaded at once;
 * only uploads that succeed are recorded for the comment. commentOnClick copies the form into
 * commentModel and asks for confirmation before submitComment sends it and closes the screen on
 * success.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONObject;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CommentGoodsModel;
import melmelin.com.shop.models.OrderGoodsCommentModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.PictureCandidateView;
import melmelin.com.shop.ui.helper.ImageCompressHelper;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;
import url.ShopConfig;

public class PublishCommentActivity extends BaseActionBarActivity {

    @Bind(R.id.ll_photo)
    LinearLayout photoContainer;
    @Bind(R.id.iv_goods)
    ImageView ivGoods;

    @Bind(R.id.tv_describe)
    TextView tvDescribe;
    @Bind(R.id.tv_price_now)
    TextView tvPriceNow;
    @Bind(R.id.tv_price_old)
    TextView tvPriceOld;
    @Bind(R.id.tv_goods_number)
    TextView tvGoodsNumber;

    @Bind(R.id.edit_comment)
    EditText editComment;


    @Bind(R.id.ratingbar_describe)
    RatingBar ratingbarDescribe;
    @Bind(R.id.ratingbar_goods_quality)
    RatingBar ratingbarGoodsQuality;
    @Bind(R.id.ratingbar_service_attitude)
    RatingBar ratingbarServiceAttitude;

    @Bind(R.id.cb_comment)
    CheckBox cbComment;


    private PictureCandidateView pictureView;
    /**
     * Local paths of the images picked so far; it feeds the candidate view and decides which
     * running uploads count as cancelled.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * pictureLimit caps both the candidate view and the selector's max_select_count, while
     * selectLimit is only used to count the slots left before the selector opens.
     */
    private int pictureLimit = 8;
    private int selectLimit = 9;
    private File photoFile;
    private String photoPath;
    /**
     * Set once any image is removed. An upload then reports cancelled only when its own image is no
     * longer selected.
     */
    private boolean cancelUpload = false;
    /**
     * Keys of the uploads that succeeded, which are the local paths used as keys; removing an
     * image also drops its entry here.
     */
    private List<String> uploadedPaths = new ArrayList<>();

    /**
     * Created in initCommentForm from the intent extras and filled with the form values when
     * publish is tapped.
     */
    private OrderGoodsCommentModel commentModel;


    private void initCommentForm() {

        pictureView = new PictureCandidateView(getBaseContext(), pictureLimit, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onAddClick() {
                showPhotoSheet();
            }

            @Override
            public void onImageRemoved(String path) {
                // The removed path must be in selectedPaths, since indexOf would give -1 and
                // remove(-1) throws; uploadedPaths.remove does nothing for an image whose upload
                // has not finished.
                selectedPaths.remove(selectedPaths.indexOf(path));
                uploadedPaths.remove(path);
                cancelUpload = true;
            }


        }, (int) dpToPx(this, 100.0f), (int) dpToPx(this, 100.0f));
        photoContainer.addView(pictureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        commentModel = new OrderGoodsCommentModel();

        // Both ids are optional extras, and without order_goods_id the goods header stays
        // unloaded.
        if (getIntent().hasExtra("order_id")) {
            commentModel.order_id = getIntent().getStringExtra("order_id");
        }

        if (getIntent().hasExtra("order_goods_id")) {
            commentModel.order_goods_id = getIntent().getStringExtra("order_goods_id");
            loadGoodsInfo();
        }

    }

    private void loadGoodsInfo() {
        HttpMethods.getInstance().goodsInfo(new ProgressSubscriber<CommentGoodsModel>(new SubscriberOnNextListener<CommentGoodsModel>() {
            @Override
            public void onNext(CommentGoodsModel data) {
                // Fills the header from the goods record: the image with a default placeholder,
                // the title, the current price behind a yuan sign and the quantity behind "x".
                ImageLoadHelper.loadImage(PublishCommentActivity.this, data.prom_goods.pic, ivGoods, R.mipmap.icon_default);
                tvDescribe.setText(data.prom_goods.title);
                tvPriceNow.setText("￥" + data.goods_price);
                tvGoodsNumber.setText("x" + data.goods_nums);
            }
        }, this), commentModel.order_goods_id);
    }


    /**
     * 七牛上传图片，每次上传前先压缩图片
     */

    private void uploadPhoto(final String path) {
        // A new manager is built for each upload and pointed at the fixed upload host from
        // ShopConfig.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{ShopConfig.upHost})).build());
        // Uploads the result of ImageCompressHelper.compress for this path, using the local path
        // as the key and the token saved in preferences under "token".
        uploadManager.put(ImageCompressHelper.compress(PublishCommentActivity.this, path), path, MyApplication.getPreferences().getString("token", ""), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                PLOG.getPrimaryLogger().log("-------------------->UpCompletionHandler" + response + "------" + info.path);
                // Only a stored image is sent with the comment.
                if (info.isOK())
                    uploadedPaths.add(key);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The fraction is scaled by 100 for the bar, so 0.42 becomes 42.
                pictureView.setProgressBar(percent * 100);
                PLOG.getPrimaryLogger().log("----------------------------->UpProgressHandler" + key);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                PLOG.getPrimaryLogger().log("----------------------------->UpCancellationSignal" + cancelUpload);
                // Polled during the upload. Example: with a.jpg and b.jpg uploading, removing
                // a.jpg sets the flag, so a.jpg's check returns true while b.jpg's still returns
                // false because b.jpg is still selected.
                return cancelUpload && !selectedPaths.contains(path);
            }
        }));
    }

    private void submitComment() {
        HttpMethods.getInstance().commentGoods(new ProgressSubscriber<BaseModel>(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel data) {
                // Only errno 0 counts as success; otherwise the screen stays open with the form as
                // it was.
                if (data.errno == 0) {
                    showToast("评论成功");
                    finish();
                }
            }
        }, this), commentModel);
    }

    /**
     * 底部提示框
     */
    private void showPhotoSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 1 is the second of the other buttons; any other index opens the
                        // camera.
                        if (index == 1) {   //打开图片选择
                            // Slots left out of selectLimit: with 3 selected, 6 remain, and at 9
                            // the selector is not opened. The selector itself is capped at
                            // pictureLimit, 8.
                            int left = selectedPaths == null ? selectLimit : (selectLimit - selectedPaths.size());
                            if (left != 0) {
                                Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                                intent.putExtra("show_camera", true);
                                intent.putExtra("max_select_count", pictureLimit);
                                intent.putExtra("select_count_mode", 1);
                                // Earlier choices are passed as default_list so they appear
                                // already selected, which is why the result can repeat them.
                                if (getSelectedPaths() != null && getSelectedPaths().size() > 0) {
                                    intent.putExtra("default_list", getSelectedPaths());
                                }
                                startActivityForResult(intent, selectRequestCode);
                            }

                        } else {  //拍照
                            openCamera();
                        }
                    }
                })
                .show();
    }

    /**
     * 之前选择的图片
     */
    private ArrayList<String> getSelectedPaths() {
        // Returns a new list, so the intent never gets selectedPaths itself; a null field gives an
        // empty list.
        ArrayList<String> paths = new ArrayList<String>();
        if (selectedPaths != null) {
            for (String path : selectedPaths) {
                paths.add(path);
            }
        }
        return paths;
    }

    private int selectRequestCode = 1000;

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera opens only when some activity can handle the capture intent; otherwise a
        // toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // Without a file for the photo the camera is not opened.
                photoFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Kept in a field because onActivityResult reads this path for request 123 rather than
            // anything in the returned intent.
            photoPath = photoFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 123);
        } else {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.btn_publish_comment, R.id.tv_publish_comment})
    void commentOnClick() {
        // Reads the form at tap time. The ratings are the bars' float values, and a checked box
        // sends is_public "0" while an unchecked one sends "1".
        commentModel.comment = editComment.getText().toString();
        commentModel.desmatch = ratingbarDescribe.getRating();
        commentModel.quality = ratingbarGoodsQuality.getRating();
        commentModel.serviceattitude = ratingbarServiceAttitude.getRating();

        commentModel.is_public = cbComment.isChecked() ? "0" : "1";
        // With no finished upload the list gets one empty entry, so pics is never empty. pics then
        // points at uploadedPaths itself, so uploads that finish after this still change what
        // submitComment sends.
        if (uploadedPaths.size() == 0) {
            uploadedPaths.add("");
        }
        commentModel.pics = uploadedPaths;
        // The comment is sent only after the left button confirms, and the right button just
        // closes the dialog; the message depends on the checkbox.
        alertDialog = new NormalAlertDialog.Builder(PublishCommentActivity.this)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("温馨提示")
                .setTitleTextColor(R.color.black_light)
                .setContentText(cbComment.isChecked() ? "是否匿名评论" : "是否不匿名评论")
                .setContentTextColor(R.color.black_light)
                .setLeftButtonText("确定")
                .setLeftButtonTextColor(R.color.black_light)
                .setRightButtonText("取消")
                .setRightButtonTextColor(R.color.black_light)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View view) {
                        submitComment();
                        alertDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View view) {
                        alertDialog.dismiss();
                    }
                }).build();
        alertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than cancelled is handled, and data is read at once, so the selector
        // must return an intent.
        if (requestCode == selectRequestCode && resultCode != RESULT_CANCELED) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result != null) {
                // The selector returns earlier choices too; only paths not selected before are
                // added and uploaded.
                for (String path : result) {
                    if (selectedPaths == null) {
                        selectedPaths = new ArrayList<>();
                    }
                    if (!selectedPaths.contains(path)) {
                        selectedPaths.add(path);
                        uploadPhoto(path);
                    }

                }

                pictureView.setImagePaths(selectedPaths);

            }
        }

        // The camera result counts only when it is RESULT_OK; the photo is the file openCamera
        // created at photoPath.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            selectedPaths.add(photoPath);
            pictureView.setImagePaths(selectedPaths);
            uploadPhoto(photoPath);

        }

    }

    /**
     * Held in a field so the dialog's button listeners, created before build returns, can dismiss
     * it.
     */
    private NormalAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        ButterKnife.bind(this);
        setTitle("发表评论");
        // Must run after binding, because initCommentForm adds to photoContainer.
        initCommentForm();
    }
}
