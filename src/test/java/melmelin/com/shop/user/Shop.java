/*
 * A test account that wraps a TestServer.User and drives the order lifecycle through server calls.
 * newOrder places one order and returns its id, and pay, ship and receive each run the step before
 * them. So receive(order) leaves an order paid, shipped and received, which puts it in status "3".
 * orders reads one status list, and rows accepts both paged and plain replies.
 */
package melmelin.com.shop.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.TestServer;

/** A fresh user on the server stand-in, signed in to the app, with orders to list, pay, ship and receive for the user-area tests. */
final class Shop extends TestServer.User {
    private Shop(TestServer.User same) {
        super(same);
    }

    /** A new account (password 123456), registered by sms code, and the app signed in as it, as LoginActivity does. */
    static Shop signedIn() {
        return new Shop(TestServer.signedIn());
    }

    /** A new unpaid order of product 1 (x1) to the user's address; returns its id. */
    int newOrder() {
        // An address is added only when the list is empty, so later newOrder calls reuse the first
        // address.
        if (rows(call("uc/address/index?page=1")).size() == 0)
            call("uc/address/addaddr", "accept_name", "测试", "mobile", mobile, "province", "1", "city", "2", "county", "3", "addr", "民族路1号");
        int address = rows(call("uc/address/index?page=1")).get(0).getAsJsonObject().get("id").getAsInt();
        // The goodslist JSON asks for one unit of product 1.
        call("uc/cart/createorder", "address", "" + address, "user_remark", "", "isapp", "1", "goodslist", "[{\"product_id\":1,\"qty\":1}]");
        // The unfiltered list gives the newest order first, so its first row is the order just
        // created.
        return rows(call("uc/order", "status", "", "page", "1")).get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** Pays the order through the payment stand-in's notice. */
    void pay(int order) {
        // The charge is created with payment "11"; its order_no and id are then posted to
        // pay/notify, which marks the order paid.
        JsonObject charge = call("uc/pay/pay", "order_id", "" + order, "payment", "11").getAsJsonObject();
        TestServer.request(null, "pay/notify", null, "order_no", charge.get("order_no").getAsString(), "charge_id", charge.get("id").getAsString());
    }

    void ship(int order) {
        pay(order);
        call("dev/ship?id=" + order);
    }

    void receive(int order) {
        ship(order);
        call("uc/order/confirmreceipt", "id", "" + order);
    }

    /** The user's orders of one tab status ("" all, "0".."3"). */
    List<JsonObject> orders(String status) {
        List<JsonObject> list = new ArrayList<>();
        // Status "" returns every order; "0" to "3" return one stage each.
        for (JsonElement e : rows(call("uc/order", "status", status, "page", "1"))) list.add(e.getAsJsonObject());
        return list;
    }

    /** The rows of a list reply, paged ({data: [...]}) or not. */
    private static JsonArray rows(JsonElement data) {
        // Gson's getAsJsonArray throws IllegalStateException for a reply that is neither a paged
        // object nor an array.
        return data.isJsonObject() ? data.getAsJsonObject().getAsJsonArray("data") : data.getAsJsonArray();
    }
}
