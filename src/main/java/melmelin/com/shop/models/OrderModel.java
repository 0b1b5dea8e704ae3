/*
 * Holds one page of orders with per-status counters, which are Strings. Each DataEntity carries
 * order numbers, amounts, status codes, delivery address, userdata for the buyer, voin with the
 * express number and name, and a goods list of GoodsEntity lines.
 */
package melmelin.com.shop.models;

import java.io.Serializable;
import java.util.List;

public class OrderModel {

    public String evaluated;//待评价
    public String receipt;//待收货
    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public String shipped;//带发货
    public String nopaid;//未付款
    public List<DataEntity> data;
    public static class DataEntity implements Serializable {
        public String id;
        public String order_no;
        public String porder_no;
        public int user_id;
        public int type;
        public int nums;
        /**
         * Order amounts are Strings, while discount_amount, freight, fee and taxes fields are
         * ints.
         */
        public String order_amount;
        public String real_amount;
        public int payment;
        public int pay_status;
        public Object pay_time;
        public int status;
        public String accept_name;
        public String province;
        public String city;
        public String county;
        public String addr;
        public String zip;
        public String phone;
        public String mobile;
        public int delivery_status;
        public Object invoice_title;
        public int is_invoice;
        public int discount_amount;
        public int voucher_id;
        public int is_del;
        public String create_time;
        public Object pay_code;
        public Object is_print;
        public int real_freight;
        public int payable_freight;
        public int handling_fee;
        public int point;
        public int taxes;
        public String user_remark;
        public String coupon_amount;
        public Object admin_remark;
        public int adjust_amount;
        public Object adjust_note;
        public int goods_uid;
        public Object send_time;
        public Object completion_time;
        public String end_time;
        public Object express;
        public Object payable_amount;
        public int prom_id;
        public Object voucher;
        public Object trading_info;
        public Object accept_time;
        public Object pingxx_id;
        public Object prom;
        /**
         * UserDataEntity and VoinEntity do not implement Serializable, unlike DataEntity and
         * GoodsEntity.
         */
        public UserDataEntity userdata;
        public VoinEntity voin;
        public List<GoodsEntity> goods;
        public static class VoinEntity {
            public String express_no;
            public String expressname;
        }

        public static class UserDataEntity {
            public String id;
            public String username;
            public String mobile;
        }

        public static class GoodsEntity implements Serializable {
            public int id;
            public int goods_id;
            public int goods_uid;
            public String pic;
            public String title;
            public String unit_price;
            public String price;
            public int qty;
            public String url;
            public int product_id;
            public int weight;
            public int postid;
            /**
             * real_price is an int, while unit_price, price and goods_price are Strings.
             */
            public int real_price;
            public String type;
            public int order_id;
            public int shipments;
            public int goods_nums;
            public String goods_price;
            /**
             * spec is an Object here but a String in CommentGoodsModel.
             */
            public Object spec;
            public int uid;
            public int goods_weight;
        }

    }
}
