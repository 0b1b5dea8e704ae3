/*
 * Holds one user's card record with the same fields as the UserCardEntity in TradingAreaModel plus
 * title and tid, and nests the related coupon in coupon. Fields are public and unchecked, and
 * coupon is null until set.
 */
package melmelin.com.shop.models;

public class UserCouponModel {

    public int id;
    public String card_no;
    public String people_name;
    public int onwer_id;
    public int user_id;
    public String mobile;
    public String start_time;
    public String end_time;
    public int status;
    public long create_time;
    public String title;
    public String tid;
    public int coupon_id;
    public Object admin_remark;

    public CouponEntity coupon;

    public static class CouponEntity {
        public int id;
        public String title;
        public String name;
        public String descript;
        public String create_time;
        public Object edit_time;
        public int status;
        /**
         * moeny is an int and discount a float here, matching DataCpunpon, so this field cannot
         * hold a fractional money value.
         */
        public int moeny;
        public String use_conditions;
        public String phone;
        public String address;
        public String lnglat;
        public String icon_image;
        public String start_time;
        public String end_time;
        public String warning;
        public int use_max;
        public Object admin_remark;
        public int onwer_id;
        public int user_get_max;
        public float discount;
        public String txt_image;
    }
}
