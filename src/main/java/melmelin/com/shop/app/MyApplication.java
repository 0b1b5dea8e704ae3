/*
 * Sets up process-wide state when the app starts: the default preference file, the image loader,
 * the Qiniu upload-log switch and a static handle to the application as a context. Two History
 * instances keep newest-first string lists in that preference file, one list per key. They read
 * the static preferences field, so they work only after onCreate has run.
 */
package melmelin.com.shop.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the app context and the one preference file that every part of the app reads.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Null until onCreate assigns it, and every History call dereferences it.
     */
    public static SharedPreferences preferences;

    public static final History searchHistory = new History("search_history");

    public static final AccountHistory accountHistory = new AccountHistory();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The image loader needs this init before any image is displayed through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // qiniu's upload log goes to Qiniu's own host: keep it off, uploads go to ShopConfig's host only
        com.qiniu.android.collect.Config.isUpload = false;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Newest-first list of distinct entries, kept under one preference key.
     */
    public static class History {
        private static final String SEPARATOR = "\n";
        private final String key;

        History(String key) {
            this.key = key;
        }

        /**
         * Moves the keyword to the front without duplicating it. With saved entries b, a, saving a
         * removes it and reinserts it at index 0, giving a, b.
         */
        public void saveKeyword(String keyword) {
            List<String> list = getKeywords();
            list.remove(keyword);
            list.add(0, keyword);
            StringBuilder builder = new StringBuilder();
            for (String item : list) {
                // The separator goes only between entries, so the stored string has no leading or
                // trailing newline.
                builder.append(builder.length() == 0 ? "" : SEPARATOR).append(item);
            }
            // apply writes to disk in the background, but the next getKeywords already reads the
            // new value.
            preferences.edit().putString(key, builder.toString()).apply();
        }

        public List<String> getKeywords() {
            String saved = preferences.getString(key, "");
            // The empty check matters because splitting an empty string gives one empty entry. The
            // copy into an ArrayList is needed because Arrays.asList has a fixed size and
            // saveKeyword removes and inserts.
            return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
        }

        public void clearKeywords() {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Same newest-first list, stored under its own key.
     */
    public static class AccountHistory extends History {
        AccountHistory() {
            super("account_history");
        }

        /**
         * Records the account as the newest entry of account_history.
         */
        public void saveAccount(String account, String password) {
            saveKeyword(account);
        }

        public List<String> getAccounts() {
            return getKeywords();
        }
    }
}
