/*
 * Downsamples an image file by powers of two and re-encodes it as JPEG at quality 80 into a new
 * cache file. compress does the work, and compressImage reads its output back as bytes.
 */
package melmelin.com.shop.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shrinks a picture to at most MAX_SIDE pixels a side and writes it as JPEG into the cache folder.
 */
public class ImageCompressHelper {
    private static final int MAX_SIDE = 1280;

    public static File compress(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the picture's size into options, without building a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. A 4000 x 3000 picture needs 4, which
        // gives 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The timestamp gives every call its own file, so an earlier result isn't overwritten.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // If writing fails, the original file is returned, so the caller still gets a path.
            return new File(path);
        }
        return file;
    }

    public static byte[] compressImage(Context context, String path) {
        try {
            return Files.readAllBytes(compress(context, path).toPath());
        } catch (IOException e) {
            // An empty array means the file couldn't be read.
            return new byte[0];
        }
    }
}
