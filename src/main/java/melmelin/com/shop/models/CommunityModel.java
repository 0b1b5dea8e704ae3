/*
 * Holds one page of community posts: paging counters plus entries with title, detail, author,
 * images and counters. Both the page and its entries implement Serializable, so a whole page can
 * be passed in a Bundle when its list is serializable.
 */
package melmelin.com.shop.models;

import java.io.Serializable;
import java.util.List;

public class CommunityModel implements Serializable {

    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int comment_count;
        /**
         * category_id and uid are Strings here, unlike the int id, so lookups by them compare
         * text.
         */
        public String category_id;
        public Object chapter_id;
        public String nickname;
        public String head;
        public int id;
        public String title;
        public String detail;
        public int view;
        public int answer_count;
        public int focus_count;
        public int popular_value;
        public String update_time;
        public Object weibo_msg_id;
        public int anonymous;
        public int thanks_count;
        public String pics;
        public String uid;
        public List<String> imgs;
        public int answer_users;
        public int popular_value_update;
        public String ip;
        public int is_recommend;
        public int last_answer;
        public int unverified_modify_count;
        public Object received_email_id;
        public int group_id;
        public Object unverified_modify;
        public int lock;
        public int has_attach;
        public int action_history_id;
        public Object question_content_fulltext;
        public int sort;
        /**
         * Defaults to false and is available as a screen-side flag per post.
         */
        public boolean isComment;
        public String create_time;
        public int against_count;
        public int agree_count;
        /**
         * Category name carried alongside category_id, so it can be shown without a lookup.
         */
        public String catename;
        public int best_answer;

    }
}
