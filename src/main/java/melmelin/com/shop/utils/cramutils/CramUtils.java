/*
 * Runs a camera-then-crop flow through startActivityForResult, so the host activity must pass its
 * results to onActivityResult. takePhoto has the camera app write into a new cache file through a
 * FileProvider URI. A good photo result then starts a square 300 x 300 crop under request code 3,
 * and the matching crop result sets imagePath. cropImage can also be called directly for a picked
 * picture, with the caller's own request code.
 */
package melmelin.com.shop.utils.cramutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app and crops it (or a picked picture) with the system crop
 * screen; imagePath then names the cropped file.
 */
public class CramUtils {
    /**
     * FileProvider.getUriForFile accepts only an authority that the app declares for a
     * FileProvider.
     */
    private static final String AUTHORITY = "com.jph.takephoto.fileprovider";
    /**
     * Request codes given to cropImage shouldn't be 1, or the crop's result would be taken for a
     * photo.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    private final Activity activity;
    private File photoFile;
    private File cropFile;
    /**
     * Stays -1 until a crop starts, so no result counts as a crop before then.
     */
    private int cropRequestCode = -1;
    public String imagePath;

    public CramUtils(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this URI, and the flags let it write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void cropImage(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        cropFile = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        cropRequestCode = requestCode;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // Asks for the cropped picture in cropFile rather than in the returned Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True once the cropped picture is ready in imagePath. A taken photo goes on to the crop
     * screen first.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
            // The photo just taken becomes the input of a 1:1 crop at 300 x 300 pixels. The caller
            // then waits for the crop's result.
            cropImage(activity, FileProvider.getUriForFile(activity, AUTHORITY, photoFile), 1, 1, 300, 300, 3);
            return false;
        }
        if (requestCode == cropRequestCode) {
            // cropImage must have run before this, because it sets cropFile together with
            // cropRequestCode.
            imagePath = cropFile.getPath();
            return true;
        }
        return false;
    }
}
