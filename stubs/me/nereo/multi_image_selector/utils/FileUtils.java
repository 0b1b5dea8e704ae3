// Stand-in for multi-image-selector (not served): the device's pictures, and a new file for a camera photo.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /** An empty file for a camera photo, in the Pictures folder (the app's cache if that can't be written). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs() || !dir.canWrite()) {
            dir = context.getCacheDir();
        }
        return File.createTempFile("multi_image_" + System.currentTimeMillis(), ".jpg", dir);
    }

    /** The image files of the Pictures folder, newest first (also used by the rxgalleryfinal stand-in). */
    public static List<File> listPictures() {
        // Only files directly inside Pictures are found, because listFiles does not look into
        // subfolders. The library's picker queries the MediaStore for images anywhere on the
        // device.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> pictures = new ArrayList<File>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && file.length() > 0 && name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                pictures.add(file);
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return pictures;
    }
}
