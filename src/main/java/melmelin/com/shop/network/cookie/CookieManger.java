/*
 * Keeps one static cookie list shared by every instance. Cookies are replaced by name as responses
 * arrive, and the ones that match a request URL are handed back. After each non-empty response,
 * the whole list is rebuilt into a name=value string and stored for a week in ACache.
 */
package melmelin.com.shop.network.cookie;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.utils.cache.ACache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the app's HTTP client. The cookies it holds are also written, as one Cookie
 * header value, into ACache "Set-Cookie", which outlives the process and feeds the WebViews.
 */
public class CookieManger implements CookieJar {
    private static final List<Cookie> cookies = new ArrayList<>();

    public static synchronized List<Cookie> getCookies() {
        // Callers get a copy, so changing it leaves the jar untouched.
        return new ArrayList<>(cookies);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        if (received.isEmpty()) {
            // No cookies means no change, and the cached header is left as it was.
            return;
        }
        for (Cookie cookie : received) {
            // Removes every stored cookie with the same name, whatever its domain or path. Walking
            // backwards keeps the indexes valid while removing.
            for (int i = cookies.size() - 1; i >= 0; i--) {
                if (cookies.get(i).name().equals(cookie.name())) {
                    cookies.remove(i);
                }
            }
            // An already-expired cookie is not added back, so a server that expires a cookie
            // deletes it here.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : cookies) {
            // Joined like a Cookie header: cookies a=1 and b=2 give a=1; b=2.
            header.append(header.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
        }
        // 60*60*24*7 is 604800, the seconds in one week.
        ACache.getInstance(MyApplication.getAppContext()).put("Set-Cookie", header.toString(), 60 * 60 * 24 * 7);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Cookie.matches applies OkHttp's domain, path and secure checks against this URL.
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
