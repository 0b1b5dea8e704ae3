/*
 * Wraps a TestServer.User made by TestServer.signedIn and adds the cart, address and order calls
 * the cart tests need, each going through the user's call to the test server. signedIn must come
 * first, since it also writes the account's user_id into the app's preferences, which is how the
 * app knows who is signed in.
 */
package melmelin.com.shop.cart;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;

/** A fresh buyer on the server stand-in, signed in to the app, with its cart, addresses and orders for the cart and community tests. */
final class Buyer extends TestServer.User {
    /**
     * Takes over an existing user through the superclass's copying constructor.
     */
    private Buyer(TestServer.User same) {
        super(same);
    }

    /** Registers a new account by sms code and signs the app in as it, as LoginActivity and the user tab do. */
    static Buyer signedIn() {
        Buyer b = new Buyer(TestServer.signedIn());
        // commit writes the preference before returning, so a screen opened right after already
        // sees the user_id.
        MyApplication.getPreferences().edit().putString("user_id", b.info().get("user_id").getAsString()).commit();
        return b;
    }

    /** Adds a product (no SKU) to this buyer's cart. */
    Buyer add(int product, int qty) {
        // An empty type adds the plain product; the cart tests pass a type such as 红,M to add one
        // SKU as its own row.
        call("uc/cart/addcart", "product_id", "" + product, "qty", "" + qty, "type", "");
        return this;
    }

    /** A new address of this buyer in 重庆市 市辖区 渝中区; returns its id. */
    int address(String name, boolean isDefault) {
        // Every address uses province 1, city 2 and county 3, and its street is the name followed
        // by 路1号.
        call("uc/address/addaddr", "accept_name", name, "mobile", mobile, "zip", "", "province", "1", "city", "2", "county", "3",
                "addr", name + "路1号", "is_default", isDefault ? "1" : "0");
        // The id is found again by name, so with two addresses of the same name the first one
        // listed is returned.
        return addressOf(name).get("id").getAsInt();
    }

    /** This buyer's address with this receiver name, or null. */
    JsonObject addressOf(String name) {
        // Only page 1 of the address list is read, so an address beyond the first page is reported
        // as null.
        for (JsonElement a : call("uc/address/index?page=1").getAsJsonObject().getAsJsonArray("data"))
            if (a.getAsJsonObject().get("accept_name").getAsString().equals(name)) return a.getAsJsonObject();
        return null;
    }

    /** The buyer's newest order of one order-list status ("" all, "0" unpaid, "1" paid). */
    JsonObject order(String status) {
        // Takes the first entry of page 1 and fails if the buyer has no order of that status.
        return call("uc/order", "status", status, "page", "1").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The quantity of a product in this buyer's cart (0 when absent). */
    int qty(int product) {
        JsonElement rows = call("uc/cart/index").getAsJsonObject().get("data");
        // A cart without data reads as 0. Otherwise the first row of the product gives the
        // quantity, so when one product has several SKU rows, only the first row's quantity is
        // returned.
        if (rows == null) return 0;
        for (JsonElement r : rows.getAsJsonArray())
            if (r.getAsJsonObject().get("product_id").getAsInt() == product) return r.getAsJsonObject().get("qty").getAsInt();
        return 0;
    }
}
