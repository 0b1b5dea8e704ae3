/*
 * Holds a page of trading-area entries, each carrying its owner's user data, a user card, keyword
 * lists, pictures and a list of coupons that can themselves carry a card and user data. Every
 * class implements Serializable so a whole instance graph can go through Java serialization; that
 * only succeeds if each Object-typed field and each List instance is serializable at runtime too,
 * or writeObject throws NotSerializableException.
 */
package melmelin.com.shop.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's structure; adding, removing or retyping a field changes it, and instances serialized
 * before then fail to load with InvalidClassException.
 */
public class TradingAreaModel implements Serializable{
    public int count;
    public int totalPages;
    public int currentPage;
    public int numsPerPage;
    public List<DataEntity> data;

    public static class DataEntity implements Serializable{

        public UserDataEntity userdata;
        public int id;
        public String title;
        public String name;
        public String descript;
        public String icon_image;
        public String icon_url;
        public String create_time;
        public Object edit_time;
        public int status;
        public String keywords;
        /**
         * moeny is a String in this class but an int in DataCpunpon below.
         */
        public String moeny;
        public String use_conditions;
        public Object phone;
        public String mobile;
        public Object txt_image;
        public String address;
        public String lnglat;
        public int use_max;//优惠券最大可使用数量；
        public int user_get_max;//每人最大领取数量
        public String start_time;
        public String end_time;
        public String warning;
        public String city;
        public String onwer_id;
        public String focus_count;
        public String is_foucs;
        public Object admin_remark;
        public String head;
        public String hours;
        public String size = "";
        public List<String> keywords2;
        public UserCardEntity user_card;
        public List<DataCpunpon> coupons;
        //优惠券图片image;
        public List<String> pics;
        /**
         * Each coupon has its own user_card and userdata fields, separate from the entry's; Java
         * serialization writes a shared object once and restores the sharing, so one instance
         * referenced from both places stays a single object after reading back.
         */
        public static class DataCpunpon implements Serializable {

            public int id;
            public String title;
            public int coupon_type;
            public String descript;
            public String create_time;
            public Object edit_time;
            public int status;
            public String sort;
            public int moeny;
            public float discount;
            public Object use_conditions;
            public Object phone;
            /**
             * city is an int here but a String on the outer entry.
             */
            public int city;
            public int city_group;
            public Object cmswing_localshopcol;
            public String start_time;
            public String end_time;
            public Object icon_image;
            public String icon_url;
            public String datas;
            public List<String> pics;
            public String warning;
            public int use_max;
            public Object admin_remark;
            public int onwer_id;
            public int user_get_max;
            public String lnglat;
            public int focus_count;
            public Object txt_image;
            public String address;
            public UserCardEntity user_card;
            public UserDataEntity userdata;
        }

        public static class UserCardEntity implements Serializable {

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
            public int coupon_id;
            public Object admin_remark;
        }


        public static class UserDataEntity implements Serializable {

            public int id;
            public String username;
            public String password;
            public int status;
            public long last_login_time;
            public String last_login_ip;
            public String update_time;
            public int message;
            public Object user_head;
            public int score;
            public int is_admin;
            public int login;
            public long reg_time;
            /**
             * reg_ip is an int here but a String in UserMsgModel.InfoEntity.
             */
            public int reg_ip;
            public String email;
            public String mobile;
            public int groupid;
            public int modelid;
            public int amount;
        }

    }
}
