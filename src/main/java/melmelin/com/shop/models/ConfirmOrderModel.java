/*
 * Holds the data for confirming an order: amounts as Strings, payment options, selected goods and
 * saved addresses reused from AreaModel.DataBean. All nested types implement Serializable, so the
 * whole object can be passed between screens.
 */
package melmelin.com.shop.models;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderModel implements Serializable {

    public String order_amount;
    public String real_amount;
    public String real_freight;
    /**
     * coupon_freight is an int while the other money values are Strings.
     */
    public int coupon_freight;
    public List<PaylistBean> paylist;
    public List<String> goodsget;
    public List<CheckGoodsBean> check_goods;
    /**
     * Boxed Integers, so an element can be null, and unboxing a null element throws
     * NullPointerException.
     */
    public List<Integer> nums;
    public List<AreaModel.DataBean> addrlist;

    public static class PaylistBean implements Serializable {
        public int id;
        public int type;
        public int status;
        public String title;
        public String logo;
        public String channel;
        public int sort;
        public String info;

    }

    public static class CheckGoodsBean implements Serializable {

        public int id;
        public int uid;
        public int goods_uid;
        public int qty;
        public String title;
        public double unit_price;
        public double price;
        public String type;
        public String pic;
        public String url;
        /**
         * product_id is an int here but a String in CartsModel.DataBean.
         */
        public int product_id;
        public int stock;
        public int weight;
    }
}
