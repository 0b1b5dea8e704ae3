/*
 * A test account for the coupon-area tests, made with TestServer.signedIn and queried through
 * reply. cart turns the server's cart listing into one string so an assertion can compare a whole
 * cart at once.
 */
package melmelin.com.shop.coupon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import melmelin.com.shop.TestServer;

/** A fresh shopper on the server stand-in, signed in to the app, whose cart the coupon-area tests read back. */
final class Kit extends TestServer.User {
    /**
     * Wraps an existing account through User's copy constructor; signedIn is the only caller.
     */
    private Kit(TestServer.User same) {
        super(same);
    }

    /** Registers a new account by sms code and signs the app in as it, as LoginActivity does. */
    static Kit signedIn() {
        return new Kit(TestServer.signedIn());
    }

    /** Rows of this shopper's cart as "product_id type qty". */
    String cart() {
        StringBuilder b = new StringBuilder();
        JsonElement rows = reply("uc/cart/index").getAsJsonObject("data").get("data");
        // The server sends JSON null for an empty cart, and the method then returns an empty
        // string. An empty type leaves two spaces in a row, as in "1  2", and rows are separated
        // by "; ".
        if (!rows.isJsonNull())
            for (JsonElement r : rows.getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                b.append(b.length() == 0 ? "" : "; ").append(o.get("product_id").getAsString()).append(' ')
                        .append(o.get("type").getAsString()).append(' ').append(o.get("qty").getAsString());
            }
        return b.toString();
    }
}
