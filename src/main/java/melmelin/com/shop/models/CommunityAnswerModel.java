/*
 * Holds a list of answer entries with author, head image, message and time, plus is_admin as a
 * boolean and is_login as an int. Its DataBean is reused as the reply type inside
 * CommunityCententModel.
 */
package melmelin.com.shop.models;

import java.util.List;

public class CommunityAnswerModel {
    public boolean is_admin;
    public int is_login;
    public List<DataBean> data;

    public static class DataBean {
        public int answer_id;
        public String time;
        public String message;
        public int uid;
        public String head;
        public int id;
        public String username;

    }
}
