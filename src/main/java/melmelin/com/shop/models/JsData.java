/*
 * Carries a flat set of String fields: number, title, type, url, owner id, coordinates, address
 * and order ids. It also nests a DataEntity, which has its own errno and errmsg, many coupon
 * fields, and a DataBean. That DataBean holds a claimed-coupon record and its CouponBean
 * definition. The same coupon attributes therefore appear at two depths, and a reader has to pick
 * the level the payload actually fills.
 */
package melmelin.com.shop.models;

public class JsData {

    public String no;
    public String title;
    public String type;
    public String url;
    public String onwer_id;
    /**
     * Coordinates are kept as one String here, unlike the float pair in LnglatModel.
     */
    public String lnglat;
    public String address;
    public String order_id;
    public String order_goods_id;
    public DataEntity data;

    public static class DataEntity {

        public String title;
        public int id;
        public int onwer_id;
        public String lnglat;
        public String pics;
        public String create_time;
        public String start_time;
        public String end_time;
        public int status;
        public String txt_image;
        public String errmsg;
        public String errno;
        /**
         * Nested claim record holding the coupon definition in CouponBean.
         */
        public DataBean data;

        public String coupon_type;
        /**
         * moeny is an int here, but a String in GetCouponModel.CouponEntity.
         */
        public int moeny;
        public String sort;
        public String icon_image;
        public String icon_url;
        public String address;
        public String city;
        public String city_group;
        public String use_conditions;
        public String warning;
        public int use_max;
        public int user_get_max;
        public String admin_remark;
        public String cmswing_localshopcol;
        public String descript;
        /**
         * Discount as a float, carried at this level and again in CouponBean.
         */
        public float discount;
        public String edit_time;
        public int focus_count;
        public String phone;
    }

    public static class DataBean {

        public CouponBean coupon;
        public int onwer_id;
        public int id;
        public int status;
        public String card_no;
        public String people_name;
        public String mobile;
        public String start_time;
        public String end_time;
        public String admin_remark;
        public long create_time;
        /**
         * shop_user_id is a String, while user_id beside it is an int.
         */
        public String shop_user_id;
        public int user_id;
        /**
         * coupon_id is an int here but a String in CouponBean, so matching the two needs
         * conversion.
         */
        public int coupon_id;


        public static class CouponBean {

            public String coupon_id;
            public String title;
            public String coupon_type;
            public int onwer_id;
            public String start_time;
            public String end_time;
            /**
             * A long, while start_time and end_time are Strings.
             */
            public long create_time;
            public float discount;
            public String mobile;
            public String phone;
            public String edit_time;
            public String city;
            public String city_group;
            public String sort;
            //图片地址
            public String icon_url;
            public String address;
            public String lnglat;
            public String pics;
            //使用须知
            public String use_conditions;
            //温馨提示
            public String warning;
            public int use_max;
            public int status;
            public int user_get_max;

            /**
             * moeny is an int here too, matching DataEntity.
             */
            public int moeny;
            public String people_name;
            public int focus_count;
            public String admin_remark;
            public String user_id;
            public String icon_image;
            public String txt_image;
            public String cmswing_localshopcol;
            public String descript;
        }
    }
}
