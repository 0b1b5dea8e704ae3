/*
 * Composes a new community post, or edits an existing one, with a title, content, a category, an
 * anonymous switch and up to nine pictures. onCreate binds the views and calls bindClickListeners.
 * That method reads the intent extras, where a non-empty community_id selects edit mode, requests
 * the category list and wires every listener. Pictures are added through a permission check, an
 * action sheet, and then the album picker or the camera, and onActivityResult merges the returned
 * paths into imagePaths. On save, the local paths are uploaded one by one and the completion
 * callbacks count up, so the last one calls publishCommunity with uploadedUrls. Otherwise
 * publishCommunity is called at once. It sends the post and closes the screen on success.
 */
package melmelin.com.shop.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.cqyanyu.widget.CramUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

import rx.Subscriber;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.adapter.MyBaseAdapter;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CommunityModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.ui.customView.PictureCandidateView;
import melmelin.com.shop.ui.helper.ImageCompressHelper;
import melmelin.com.shop.utils.PLOG;

public class CommunityReleaseActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_community_title_mark)
    TextView                            tvCommunityTitleMark;
    @Bind(R.id.tv_community_release_to)
    TextView                            tvCommunityReleaseTo;
    @Bind(R.id.edit_community_title)
    EditText                            editCommunityTitle;
    @Bind(R.id.tv_community_content_mark)
    TextView                            tvCommunityContentMark;
    @Bind(R.id.edit_community_content)
    EditText                            editCommunityContent;
    @Bind(R.id.tv_community_anonymous_mark)
    TextView                            tvCommunityAnonymousMark;
    @Bind(R.id.tv_community_anonymous)
    TextView                            tvCommunityAnonymous;
    @Bind(R.id.sw_community)
    Switch                              swCommunity;
    @Bind(R.id.activity_community_release)
    RelativeLayout                      activityCommunityRelease;
    @Bind(R.id.ly_community_photo)
    LinearLayout                        photoContainer;
    /**
     * Created in bindClickListeners. It shows the remote URLs and the local paths together, and
     * reports taps on add and removals back through its callback.
     */
    private PictureCandidateView        pictureView;

    /**
     * Local file paths picked or captured but not yet uploaded. They are kept apart from
     * uploadedUrls, so only these go through uploadImage.
     */
    private List<String>                imagePaths        = new ArrayList<>();
    /**
     * Passed to pictureView as its capacity. Minus the number of uploaded URLs, it also gives the
     * picker's selection limit.
     */
    private int                         maxPictureCount   = 9;
    /**
     * Read only by the album branch of the action sheet. With three local paths the remaining
     * count is 7, so the picker opens.
     */
    private int                         maxSelectableCount= 10;
    /**
     * Request code for the album picker. The camera uses the literal 123 instead.
     */
    private int                         selectImagesRequestCode = 1000;
    /**
     * Set by openCamera just before the capture starts, and read back when the camera result
     * arrives.
     */
    private File                        cameraFile;
    private String                      cameraImagePath;
    /**
     * Counts upload completions, successful or failed, since the last save. It is compared with
     * imagePaths.size() to find the final callback.
     */
    private int                         uploadedCount     = 0;
    /**
     * Returned by every upload's cancellation signal each time the upload manager polls it.
     */
    private boolean                     uploadCancelled   =false;
    /**
     * Set by any failed completion in the current save. The final callback reads it to decide
     * between publishing and re-enabling the buttons.
     */
    private boolean                     uploadFailed      =false;
    /**
     * True only when the intent carried a non-empty community_id. It adds the id to the request
     * and stops the category load from overwriting the category.
     */
    private boolean                     isEditMode=false;
    /**
     * categoryMark is the category name passed in for editing. loadCategories matches it against
     * the loaded titles to recover categoryId.
     */
    private String questionId,categoryId,communityId,categoryMark;
    /**
     * Remote image URLs. They are filled from the intent when editing, extended by successful
     * uploads, and sent as pics.
     */
    private List<String>                uploadedUrls      = new ArrayList<>();
    /**
     * Stays null until categories arrive. Until then, tapping the category label only toggles its
     * selected state.
     */
    private PopupWindow categoryPopup;
    /**
     * categoryNames and categoryIds are parallel lists filled in the same loop, so a position
     * picked in the popup maps to the id at the same index.
     */
    private List<String>                categoryNames= new ArrayList<>();
    private List<String>                categoryIds= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_release);
        // Views must be bound before bindClickListeners, which writes to them and attaches
        // listeners.
        ButterKnife.bind(this);
        bindClickListeners();
    }
    /**
     * Builds a 100 by 250 dp drop-down list of category names. Picking a row sets the label and
     * categoryId from the same index in the two parallel lists.
     */
    private PopupWindow createCategoryPopup(List<String> datas) {
        // loadCategories passes categoryNames itself, so this assignment keeps the same list the
        // adapter and click handler read.
        categoryNames=datas;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPop = inflater.inflate(R.layout.view_pop_list, null);
        final PopupWindow pop = new PopupWindow(vPop, (int)dpToPx(this,100), (int)dpToPx(this,250));
        ListView listView = (ListView) vPop.findViewById(R.id.pop_list);
        listView.setAdapter(new MyBaseAdapter<String>(R.layout.item_textview, this, categoryNames) {
            @Override
            public String getKey(String s) {
                return "0";
            }
            @Override
            public void bindView(int position, View contentView, String name) {
                setText(R.id.tv_content, name);
            }
        });
        // 设置点击外部自动消失
        pop.setOutsideTouchable(true);
        // 设置背景后点击外部才能消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvCommunityReleaseTo.setText(categoryNames.get(position));
                categoryId=categoryIds.get(position);
                // Clearing the selected state keeps the label's toggle in step, so the next tap
                // opens the popup again instead of closing an already dismissed one.
                tvCommunityReleaseTo.setSelected(false);
                pop.dismiss();
            }
        });
        return pop;
    }

    private void  bindClickListeners() {
        // The stored question value, or the built-in default when none is saved, is sent as the
        // parameter of the category request.
        questionId = MyApplication.preferences.getString("question","3463");
        loadCategories();
        if (getIntent().hasExtra("community_id")&& !TextUtils.isEmpty(getIntent().getStringExtra("community_id"))){
            setTitleWithRightText("修改","保存");
            communityId=getIntent().getStringExtra("community_id");
            isEditMode=true;
        }else {
            setTitleWithRightText("发布","保存");
            isEditMode=false;
        }
        // Images already attached to the post being edited become uploadedUrls. They are shown at
        // the end of this method and kept on save.
        if (getIntent().hasExtra("community_images")){
            uploadedUrls=getIntent().getStringArrayListExtra("community_images");
        }
        if (getIntent().hasExtra("community_title")&& !TextUtils.isEmpty(getIntent().getStringExtra("community_title"))){
            editCommunityTitle.setText(getIntent().getStringExtra("community_title"));
        }
        if (getIntent().hasExtra("community_content")&& !TextUtils.isEmpty(getIntent().getStringExtra("community_content"))){
            editCommunityContent.setText(getIntent().getStringExtra("community_content"));
        }
        // The passed category name is shown at once, and categoryId is resolved later when the
        // loaded titles are compared with it.
        if (getIntent().hasExtra("community_mark")&& !TextUtils.isEmpty(getIntent().getStringExtra("community_mark"))){
             categoryMark=getIntent().getStringExtra("community_mark");
            tvCommunityReleaseTo.setText(categoryMark);
        }
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of these fields, publishCommunity reads only category_id, title, detail,
                // anonymous and imgs.
                CommunityModel.DataBean  dataBean=new CommunityModel.DataBean();
                dataBean.nickname=MyApplication.preferences.getString("name","匿名");
                dataBean.head=MyApplication.preferences.getString("head","2130903142");
                dataBean.title=editCommunityTitle.getText().toString();
                dataBean.detail=editCommunityContent.getText().toString();
                dataBean.create_time=System.currentTimeMillis()+"";
                dataBean.catename=tvCommunityReleaseTo.getText().toString();
                dataBean.category_id=categoryId;
                dataBean.imgs=uploadedUrls;
                // A checked switch sends 0 and an unchecked one sends 1.
                dataBean.anonymous=swCommunity.isChecked()?0:1;
                if (TextUtils.isEmpty(dataBean.title)){
                    showToast("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(dataBean.detail)){
                    showToast("内容不能为空");
                    return;
                }
                // With local images, publishing is left to the last upload completion, counted
                // afresh on each save. Otherwise it happens at once.
                if (imagePaths!=null && imagePaths.size()!=0){
                    uploadedCount=0;
                    uploadFailed=false;
                    // Every upload shares the one dataBean, so whichever completion turns out to
                    // be the last publishes it.
                    for (String path:imagePaths) {
                        uploadImage(path,dataBean);
                    }
                }else {
                    publishCommunity(dataBean);
                }
            }
        });
        swCommunity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch changes the label here; its state is read when saving and sent as
                // the anonymous flag.
                if (isChecked){
                    tvCommunityAnonymous.setText("是");
                }else {
                    tvCommunityAnonymous.setText("否");
                }
            }
        });
        tvCommunityReleaseTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state, which shows the popup when the state becomes
                // selected and dismisses it otherwise.
                tvCommunityReleaseTo.setSelected(!tvCommunityReleaseTo.isSelected());
                if (categoryPopup != null) {
                    if (tvCommunityReleaseTo.isSelected()) {
                        categoryPopup.showAsDropDown(tvCommunityReleaseTo);
                    } else {
                        categoryPopup.dismiss();
                    }
                }
            }
        });
        // Each picture cell is 100 by 100 dp, and the view holds at most maxPictureCount images.
        pictureView = new PictureCandidateView(getBaseContext(), maxPictureCount, new PictureCandidateView.MyViewOnClick() {
            @Override
            public void onAddClick() {
                // The limit counts both kinds of image. For example, 2 uploaded and 6 local make
                // 8, which still allows an add, while 9 shows the limit toast.
                if (imagePaths.size()+uploadedUrls.size()<9) {
                    // On API 21 and up the tap goes through requestPhotoPermissions first, and only
                    // a true result opens the sheet. Older versions open it directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestPhotoPermissions();
                    } else {
                        showPhotoSourceSheet();
                    }
                } else {
                    showToast("图片数量已达最大");
                }
            }

            @Override
            public void onImageRemoved(String url) {
                if (url.contains("http://")){
                    uploadedUrls.remove(url);
                }else {
                    imagePaths.remove(imagePaths.indexOf(url));
                }
            }

        }, (int) dpToPx(this, 100), (int) dpToPx(this, 100));
        photoContainer.addView(pictureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Remote images passed in for editing are shown before any local ones are added.
        if (uploadedUrls.size()>0){
            pictureView.showCommunityImages(uploadedUrls);
        }
    }
    /**
     * Uploads one compressed local image under its path as the key, with the stored token. It
     * disables save and back and turns the save text gray until the upload round ends.
     */
    private void uploadImage(String path,CommunityModel.DataBean dataBean) {
        rightText.setClickable(false);
        backView.setClickable(false);
        rightText.setTextColor(getResources().getColor(R.color.main_gray));
        // Each call builds its own UploadManager, bound to the fixed upload host from ShopConfig.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{ShopConfig.upHost})).build());
        uploadManager.put(ImageCompressHelper.compressImage(this,path), path, MyApplication.getPreferences().getString("token",""), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The public URL is the data base URL followed by the key the completion reports.
                String imageUrl = ShopConfig.dataBaseUrl + key;
                uploadedCount++;
                PLOG.getPrimaryLogger().info("-------------------->UpCompletionHandler" +response+ "------"+imageUrl);
                // Uploaded URLs are appended once to the same list that may already hold the URLs
                // passed in for editing, so dataBean.imgs carries both old and new images.
                if (!info.isOK()) {
                    uploadFailed=true;
                } else if (!uploadedUrls.contains(imageUrl)) {
                    uploadedUrls.add(imageUrl);
                }
                // Publishing waits until the completion count equals the number of local paths.
                // Example: three local paths publish on the third callback, whichever finishes
                // last. If any upload failed, nothing is published and save and back come back.
                if (uploadedCount==imagePaths.size()){
                    if (uploadFailed) {
                        showToast("图片上传失败");
                        rightText.setClickable(true);
                        backView.setClickable(true);
                        rightText.setTextColor(getResources().getColor(R.color.main_black));
                    } else {
                        dataBean.imgs=uploadedUrls;
                        publishCommunity(dataBean);
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                pictureView.setProgressBar(percent*100);
                rightText.setClickable(false);
                backView.setClickable(false);
                rightText.setTextColor(getResources().getColor(R.color.main_gray));
                PLOG.getPrimaryLogger().info("----------------------------->UpProgressHandler" + key);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                PLOG.getPrimaryLogger().info("----------------------------->UpCancellationSignal" + uploadCancelled);
                return uploadCancelled;
            }
        }));
    }

    /**
     * Builds the request map from dataBean and submits it through communityUpdate. The subscriber
     * disables save and back on start and re-enables them on error or completion.
     */
    private void publishCommunity(CommunityModel.DataBean dataBean) {
        Map map = new HashMap();
        if (isEditMode) {
            // The id key is present only in edit mode, and a new post carries none.
            map.put("id",communityId);
        }
        map.put("group_id", "0");
        // Appending "" turns a null categoryId into the text "null".
        map.put("category_id", dataBean.category_id+"");
        map.put("title", dataBean.title);
        map.put("detail", dataBean.detail);
        map.put("mod_id", "8");
        map.put("anonymous", dataBean.anonymous);
        // pics is left out entirely when there are no images.
        if (dataBean.imgs!=null && dataBean.imgs.size()!=0){
            map.put("pics", dataBean.imgs);
        }
        HttpMethods.getInstance().communityUpdate(new ProgressSubscriber(new Subscriber<BaseModel>() {
            // Any emitted model is treated as success: it shows the toast and closes the screen
            // without looking at its contents.
            public void handleSubmitResult(BaseModel model) {
                showToast("发布成功");
                finish();
            }
            @Override
            public void onNext(BaseModel info) {
                handleSubmitResult(info);
            }
            @Override
            public void onError(Throwable e) {
                rightText.setClickable(true);
                backView.setClickable(true);
                rightText.setTextColor(getResources().getColor(R.color.main_black));
            }

            @Override
            public void onCompleted() {
                rightText.setClickable(true);
                backView.setClickable(true);
                rightText.setTextColor(getResources().getColor(R.color.main_black));
            }

            @Override
            public void onStart() {
                super.onStart();
                rightText.setClickable(false);
                backView.setClickable(false);
                rightText.setTextColor(getResources().getColor(R.color.main_gray));
            }
        }, this), map);
    }

    /**
     * Requests the top-level categories for questionId. It fills the two parallel lists and
     * creates the popup once.
     */
    private void loadCategories() {
        HttpMethods.getInstance().firstClassifyProduct(new NormalSubscriber(this) {
            public void handleCategories(List<ProductClassifyModel> datas) {
                if (datas != null && datas.size() > 0) {
                    // A new post defaults to the first category. In edit mode the label passed in
                    // is kept.
                    if (!isEditMode){
                        tvCommunityReleaseTo.setText(datas.get(0).title);
                        categoryId=datas.get(0).id+"";
                    }
                    for (ProductClassifyModel item: datas) {
                        categoryNames.add(item.title);
                        categoryIds.add(item.id+"");
                        // A title equal to categoryMark overrides categoryId. If more than one
                        // title matches, the last one wins.
                        if (TextUtils.equals(item.title,categoryMark)){
                            categoryId=item.id+"";
                        }
                    }
                    if (categoryPopup == null) {
                        categoryPopup = createCategoryPopup(categoryNames);
                    }
                } else {
                    // An empty or null result clears the label, and no popup is created.
                    tvCommunityReleaseTo.setText("");
                }
            }
            @Override
            public void onNext(Object object) {
                // The emitted object is cast unchecked, so it must be a list of
                // ProductClassifyModel.
                handleCategories((List<ProductClassifyModel>) object);
            }
        }, questionId,"1");
    }
    private void requestPhotoPermissions() {
        // 必须明确使用到相机的权限
        RxPermissions.getInstance(this).request(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    showPhotoSourceSheet();
                } else {
                    showToast("没有获取到权限");
                }
            }
        });
    }
    private void showPhotoSourceSheet(){
        // The theme is set before the sheet is built, so the sheet takes the iOS 7 style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) { }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 1 is the album button. Index 0, the camera button, falls through
                        // to openCamera.
                        if (index==1){//打开相册
                            int remainingCount = imagePaths == null ? maxSelectableCount : maxSelectableCount - imagePaths.size();
                            if (remainingCount > 0) {
                                // 打开图片选择器
                                Intent intent = new Intent(getBaseContext(), MultiImageSelectorActivity.class);
                                // 是否显示拍摄图片
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                // 最大可选择图片数量
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxPictureCount-uploadedUrls.size());
                                // 选择模式
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                                // 默认选择
                                if (copyImagePaths() != null && copyImagePaths().size() > 0) {
                                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, copyImagePaths());
                                }
                                startActivityForResult(intent, selectImagesRequestCode);
                            }
                        }else {
                            openCamera();
                        }
                    }
                })
                .show();
    }
    /**
     * Returns a new ArrayList copy of imagePaths, empty when the field is null, so the picker
     * extra never shares the field's list.
     */
    private ArrayList<String> copyImagePaths() {
        ArrayList<String> resultList = new ArrayList<>();

        if (imagePaths != null) {
            for (String filePath : imagePaths) {
                resultList.add(filePath);
            }
        }
        return resultList;
    }


    /**
     * Starts a camera capture that writes to a new timestamped .png under the external storage
     * photo directory. The path is stored for onActivityResult.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an activity that handles capture, only the no-camera toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), CramUtils.photoDir + System.currentTimeMillis() + ".png");
            if(!cameraFile.getParentFile().exists()) {
                cameraFile.getParentFile().mkdirs();
            }
            Uri uri;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.jph.takephoto.fileprovider", cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + cameraFile.getAbsolutePath());
            }
            cameraImagePath=cameraFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 123);
        } else {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectImagesRequestCode) {
            if (resultCode != Activity.RESULT_CANCELED) {
                // Any result other than cancelled is read, and data is dereferenced without a null
                // check. Paths already in imagePaths are skipped, so picking the same image twice
                // keeps one entry, and paths unchecked in the selector are dropped.
                ArrayList<String> newImages = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (newImages!=null){
                    for (String path:newImages) {
                        if (imagePaths==null){
                            imagePaths=new ArrayList<>();
                        }
                        if (!imagePaths.contains(path)){
                            imagePaths.add(path);
                        }
                    }
                    imagePaths.retainAll(newImages);
                    PLOG.getPrimaryLogger().info("-------------imagePaths.size---------------------------" + imagePaths.size());
                    // The picture view is refreshed with the merged list after every picker result
                    // that is not cancelled.
                    pictureView.setImagePaths(imagePaths);
                }
            }
        }
        // 123 is the camera request code used in openCamera. The
        // path is appended without a duplicate check, since each capture gets a new timestamped
        // name.
        if (requestCode==123 && resultCode==Activity.RESULT_OK){
            if (imagePaths==null){
                imagePaths=new ArrayList<>();
            }
            imagePaths.add(cameraImagePath);
            pictureView.setImagePaths(imagePaths);
        }
    }

}
