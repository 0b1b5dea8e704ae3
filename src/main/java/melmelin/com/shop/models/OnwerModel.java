/*
 * Describes a merchant page: onwer is the merchant record, onwerdesc the linked account, coupon a
 * deduction offer and coupon_user a user's claim on it. The paging counters and the data list of
 * ProductModel.DataBean entries belong to the listing on that page.
 */
package melmelin.com.shop.models;

import java.util.List;

public class OnwerModel {

    public OnwerEntity onwer;
    public OnwerDescEntity onwerdesc;
    public CouponEntity coupon;
    public CouponUserEntity coupon_user;
    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public List<ProductModel.DataBean> data;

    public static class OnwerEntity {

        /**
         * Every field of OnwerEntity is a String, including id, status and create_time.
         */
        public String id;
        public String mobile;
        public String type;
        //商户
        public String address;
        public String icon_image;
        public String txt_image;
        public String head;
        public String status;
        public String lnglat;
        public String create_time;
        public String summary;
        public String admin_remark;
        public String uid;
        public String update_time;
        public String name;
        public String email;
        public String role_id;
    }

    public static class OnwerDescEntity {

        public String user_head;
        public String username;
        public String password;
        public String id;
        //余额
        public String amount;
        public String email;
        public String groupid;
        public String last_login_ip;
        public String last_login_time;
        /**
         * login and score are ints, while the other account fields, including id and status, are
         * Strings.
         */
        public int login;
        public String  message;
        public String mobile;
        public String modelid;
        public int score;
        public String status;
        public String reg_ip;
        public String update_time;
        public String reg_time;
        public String is_admin;
    }

    public static class CouponEntity {

        public int id;
        /**
         * Deduction amounts and thresholds are ints, while the dates are Strings.
         */
        public int deduction;
        public int postage;
        public String rules;
        public int all_deduction_must;
        public int status;
        public int deduction_must;
        public int all_deduction;
        public String title;
        public String create_time;
        public String admin_id;
        public String start_time;
        public String end_time;
        public String txt_image;
    }

    public static class CouponUserEntity {

        public String admin_id;
        /**
         * id and status are ints, but uid and coupon_id are Strings.
         */
        public int id;
        public String uid;
        public int status;
        public String coupon_id;
        public String title;
    }
}
