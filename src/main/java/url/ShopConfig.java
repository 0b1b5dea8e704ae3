/*
 * Every address is computed once, when the class first loads, by string edits of one base, so
 * "shop.url" must be set before any of these fields is read.
 */
package url;

/**
 * Server addresses of the shop. The base comes from the system property "shop.url" and ends in "/".
 */
public class ShopConfig {
    public static final boolean DEBUG = true;

    public static final String shopBaseUrl = System.getProperty("shop.url", "http://127.0.0.1:8080/");

    public static final String webBaseUrl = shopBaseUrl.substring(0, shopBaseUrl.length() - 1);

    public static final String dataBaseUrl = shopBaseUrl + "data/";

    public static final String upHost = shopBaseUrl.replaceFirst("^https?://", "").replaceFirst("/.*$", "");

    public static final String DEFAULT_URL = shopBaseUrl;

    public static final String DEFAULT_HEAD_URL = dataBaseUrl + "default_head.png";
}
