/*
 * Describes a chat account, with username, password, type, uuid, ids and creation time. It embeds
 * an AdminBean under admin that holds a full user profile: contact data, counters, login history,
 * vip and status flags.
 */
package melmelin.com.shop.models;

public class ChatModel {

    public String username;
    public String password;
    public String type;
    public String uuid;
    public int id;
    public int uid;
    public String create_time;
    public AdminBean admin;

    public static class AdminBean {

        public String username;
        public String password;
        public String email;
        public String mobile;
        /**
         * Address parts, birthday and real_name are declared as Object, so they keep no fixed type
         * and need casting or checking before use.
         */
        public Object addr;
        public Object city;
        public Object county;
        public Object province;
        public Object birthday;
        public int sex;
        /**
         * Kept as a String, unlike the int counters around it.
         */
        public String overduedate;
        public int vip;
        /**
         * amount is an int here, but a String in OnwerModel.OnwerDescEntity.
         */
        public int amount;
        public int score;
        public String reg_ip;
        public String reg_time;
        public String last_login_ip;
        public String last_login_time;
        public int views_count;
        public int article_count;
        public int fans_count;
        public int friend_count;
        public String user_head;
        public int is_admin;
        public int status;
        public String registrationid;
        public String update_time;
        public int groupid;
        public int login;
        public int modelid;
        public Object real_name;
        public String message;
    }
}
