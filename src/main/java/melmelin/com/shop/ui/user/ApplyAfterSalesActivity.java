/*
 * Lets the user fill in an after-sales request: pick exchange or refund and a reason through
 * dialogs, type an explanation, and attach up to maxPictures photos from the camera or gallery.
 * Type and reason come back as String events on EventBus, which onEventMainThread turns into
 * label, hint and isRefund changes. imagePaths is shared state: a gallery result replaces it with
 * the whole selection, a camera result appends one path. Both then push it into pictureSelector,
 * and removing a tile takes the path out again. The apply button only checks that a reason and an
 * explanation are present, showing a toast for the first one missing.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.baoyz.actionsheet.ActionSheet;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.ui.customView.PictureCandidateView;
import melmelin.com.shop.utils.DialogFactory;

/**
 * 申请售后服务
 */
public class ApplyAfterSalesActivity extends BaseActionBarActivity {


    @Bind(R.id.after_sales_type)
    RelativeLayout typeLayout;//售后类型

    @Bind(R.id.after_sales_reason)
    RelativeLayout reasonLayout;

    @Bind(R.id.after_sales_refund)
    RelativeLayout refundLayout;

    @Bind(R.id.after_sales_caption)
    RelativeLayout captionLayout;

    @Bind(R.id.edit_reason)
    EditText reasonEdit;

    @Bind(R.id.layout_picture_selector)
    LinearLayout pictureLayout;


    @Bind(R.id.after_sales_type_content)
    TextView typeContent;

    @Bind(R.id.after_sales_reason_title)
    TextView reasonTitle;

    @Bind(R.id.after_sales_reason_content)
    TextView reasonContent;

    @Bind(R.id.after_sales_caption_title)
    TextView captionTitle;

    @Bind(R.id.btn_apply)
    Button applyButton;


    //以下属于图片选择
    PictureCandidateView pictureSelector;
    /**
     * Gallery request code; the camera uses the literal 123, and onActivityResult tells the two
     * apart by these values.
     */
    final int galleryRequestCode = 1000;
    /**
     * Limits both the picture view and the gallery picker, so the two agree on when the selection
     * is full.
     */
    private int maxPictures = 9;                 //最大图片数量
    /**
     * Stays null until the first gallery or camera result arrives.
     */
    private List<String> imagePaths;
    //拍照的返回路径
    private File photoFile;
    /**
     * Remembered before the camera starts because, with EXTRA_OUTPUT set, the result intent
     * carries no path.
     */
    private String photoPath;

    //判断是否为可退状态
    private boolean isRefund;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_sales);
        // Registering an already registered subscriber makes EventBus throw, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("申请售后");
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no String event reaches views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // Each listener is the activity itself; onClick tells the rows apart by view id.
        // refundLayout and captionLayout get no listener.
        typeLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // The view shows at most maxPictures tiles and reports add and remove taps back through
        // the callbacks below.
        pictureSelector = new PictureCandidateView(getBaseContext(),
                maxPictures,
                new PictureCandidateView.MyViewOnClick() {
                    @Override
                    public void onAddClick() {
                        showPictureSheet();
                    }

                    @Override
                    public void onImageRemoved(String p) {
                        // Removal goes by index, so only the first entry equal to p is dropped and
                        // a duplicated path keeps one copy.
                        imagePaths.remove(imagePaths.indexOf(p));
                    }
                }, 180, 180
        );
        pictureLayout.addView(pictureSelector, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    private void showPictureSheet() {
        // Set before the sheet is built so it is created under this style.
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
                        // Other buttons are indexed in the order given: 0 is "拍照" and 1 is "相册".
                        // Index 1 opens the gallery, and any other index opens the camera.
                        if (index == 1) {
                            // With 9 allowed and 9 chosen, remaining is 0 and nothing opens. With
                            // 4 chosen, remaining is 5, yet the picker still gets 9 because it
                            // receives the current 4 as default_list and returns the full
                            // selection.
                            int remaining = imagePaths == null ? maxPictures : (maxPictures - imagePaths.size());
                            if (remaining != 0) {
                                Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                                intent.putExtra("show_camera", false);
                                intent.putExtra("max_select_count", maxPictures);
                                intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
                                // copyImagePaths never returns null and builds a fresh list on
                                // each call, so the null test always passes and only the size
                                // matters.
                                if (copyImagePaths() != null && copyImagePaths().size() > 0) {
                                    intent.putExtra("default_list", copyImagePaths());
                                }
                                startActivityForResult(intent, galleryRequestCode);
                            }
                        } else {
                            openCamera();
                        }
                    }
                })
                .show();
    }

    /**
     * Returns an independent ArrayList, empty when imagePaths is null, so the intent extra is not
     * the live list that the remove callback edits.
     */
    private ArrayList<String> copyImagePaths() {
        ArrayList<String> list = new ArrayList<>();
        if (imagePaths != null) {
            for (String p : imagePaths) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles image capture; the toast covers that case.
        if (intentFromCapture.resolveActivity(getPackageManager()) != null) {
            Uri uri = null;
            try {
                // If the temp file cannot be made, the error is logged and the camera is not
                // started.
                photoFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this,
                        "com.jph.takephoto.fileprovider", photoFile);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + photoFile.getAbsolutePath());
            }
            photoPath = photoFile.getAbsolutePath();
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 123 must match the camera branch in onActivityResult.
            startActivityForResult(intentFromCapture, 123);
        } else {
            Toast.makeText(this, "Not Found System Camera", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers the whole selection, earlier picks included; the camera adds one.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null) {
            // Replaces the list outright, since the picker returns every selected path, earlier
            // ones included.
            imagePaths = data.getStringArrayListExtra("select_result");
            pictureSelector.setImagePaths(imagePaths);
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            // This branch does not read data, which can be null when EXTRA_OUTPUT was given.
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.add(photoPath);
            pictureSelector.setImagePaths(imagePaths);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; ids not listed below fall through the switch
        // unchanged.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.after_sales_type:
                // The choice returns later as a String event handled by onEventMainThread, not as
                // a return value.
                DialogFactory.getInstance().showAfterSalesTypeDialog(this);
                break;
            case R.id.after_sales_reason://原因
                DialogFactory.getInstance().showReasonDialog(isRefund, this);
                break;
            case R.id.btn_apply:
                // With isRefund false (its default) and no reason chosen, the toast reads
                // "请选择换货原因". When both checks pass, nothing further happens here.
                if (reasonContent.getText().toString().equals("")) {
                    showToast("请选择" + (isRefund ? "退款" : "换货") + "原因");
                } else if (reasonEdit.getText().toString().equals("")) {
                    showToast("请输入" + (isRefund ? "退款" : "换货") + "说明");
                }
                break;
        }
    }

    /**
     * event 从其他页面传过来的数据  经过切换类型
     *
     * @param type
     */
    @Subscribe
    public void onEventMainThread(String type) {
        // The three checks are independent; a String matching none, such as "refresh" from
        // CouponActivity, changes nothing. Switching type clears reasonContent because exchange
        // and refund reasons differ.
        if (type != null && type.equals("我要换货")) {
            refundLayout.setVisibility(View.GONE);
            typeContent.setText("我要换货");
            reasonTitle.setText("换货原因");
            reasonContent.setText("");
            captionTitle.setText("换货说明");
            reasonEdit.setHint("请输入换货说明");
            isRefund = false;
        }
        if (type != null && type.equals("我要退款")) {
            refundLayout.setVisibility(View.VISIBLE);
            typeContent.setText("我要退款");
            reasonTitle.setText("退款原因");
            reasonContent.setText("");
            captionTitle.setText("退款说明");
            reasonEdit.setHint("请输入退款说明");
            isRefund = true;
        }
        // "aftersales_" is 11 characters, so substring(11) keeps the rest: "aftersales_X" becomes
        // "X". The type and isRefund are unchanged.
        if (type != null && type.startsWith("aftersales_")) {
            reasonContent.setText(type.substring(11));
        }
    }
}
