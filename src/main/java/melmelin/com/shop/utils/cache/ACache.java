/*
 * Keeps one shared cache object over a folder in the app's cache directory, with one file per key.
 */
package melmelin.com.shop.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings kept in files of the app's cache folder, each with the time it expires. Reads and writes take turns, as
 * the network threads read the cookie while a response writes it.
 */
public class ACache {
    /**
     * Created on first use, with the cache folder of the context passed at that time.
     */
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache getInstance(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    public synchronized void put(String key, String value, int saveSeconds) {
        // Seconds become an absolute deadline in milliseconds, and 1000L keeps long durations from
        // overflowing an int. Example: 3600 seconds from time t gives t + 3,600,000.
        long deadline = System.currentTimeMillis() + saveSeconds * 1000L;
        dir.mkdirs();
        try {
            // The file holds the deadline, a newline, then the value, so the value may itself
            // contain newlines.
            Files.write(file(key).toPath(), (deadline + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Only the first newline splits the text, matching the layout that put writes.
            int split = saved.indexOf('\n');
            if (Long.parseLong(saved.substring(0, split)) < System.currentTimeMillis()) {
                // An expired entry is deleted on read and reported as absent.
                file.delete();
                return null;
            }
            return saved.substring(split + 1);
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String key) {
        // Files are named by the key's hashCode, so keys needn't be valid file names.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
