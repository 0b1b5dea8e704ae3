/*
 * Describes a coupon claimed by a user: card number, holder name, mobile, validity window, status
 * and creation time. The coupon definition itself is nested in CouponEntity, with title, type,
 * amount, usage limits, location and images.
 */
package melmelin.com.shop.models;

public class GetCouponModel {

    public int id;
    public String coupon_id;
    public String user_id;
    public String onwer_id;
    public int status;
    public String card_no;
    public String people_name;
    public String mobile;
    public String start_time;
    public String end_time;
    public Object admin_remark;
    /**
     * A long here, while start_time and end_time are Strings.
     */
    public long create_time;
    public CouponEntity coupon;

    public static class CouponEntity {

        public String coupon_id;
        public String user_id;
        public String title;
        public String coupon_type;
        public String onwer_id;
        public String start_time;
        public String end_time;
        /**
         * moeny is a String here, but an int in JsData's coupon classes.
         */
        public String moeny;
        public Object address;
        public Object lnglat;
        public String mobile;
        public Object phone;
        public Object edit_time;
        public String city;
        public String city_group;
        public String icon_url;
        public String pics;
        public String descript;
        public String use_conditions;
        public String warning;
        /**
         * Usage limits are Strings here, but ints in JsData's coupon classes.
         */
        public String use_max;
        public String user_get_max;
        public int status;
        public long create_time;
        public Object admin_remark;
        public Object cmswing_localshopcol;
        public Object icon_image;
        public Object txt_image;
        public String name;
        public String people_name;
        public int focus_count;
    }
}
