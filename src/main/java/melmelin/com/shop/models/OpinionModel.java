package melmelin.com.shop.models;

import java.util.List;

/**
 * Holds one page of feedback entries, each with the user's title and content, a status, and the
 * admin_uid and admin_content fields for a reply.
 */
public class OpinionModel {

    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public int uid;
        public int status;
        public String title;
        public String content;
        public String admin_uid;
        public String create_time;
        public String admin_content;
        public String update_time;
    }
}
