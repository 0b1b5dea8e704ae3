/*
 * Holds six int fields, a service string and user details in info; the ints default to 0 and info
 * to null, so check info before reading its fields.
 */
package melmelin.com.shop.models;

public class UserMsgModel {

    public int orderunpay;
    public int orderunsend;
    public int ordersend;
    public int orderend;
    public int ordererr;
    public InfoEntity info;
    public int couponun;

    public String service;


    public static class InfoEntity {
        public String username;
        public String password;
        public int status;
        public long last_login_time;
        public String last_login_ip;
        public String update_time;
        public int message;
        public String user_head;
        public int score;
        public int is_admin;
        public int login;
        public long reg_time;
        /**
         * reg_ip and user_id are Strings here, while the UserDataEntity in TradingAreaModel types
         * reg_ip and id as int.
         */
        public String reg_ip;
        public String email;
        public String mobile;
        public int groupid;
        public int modelid;
        public int amount;
        public String user_id;
        public String sex;
    }
}
