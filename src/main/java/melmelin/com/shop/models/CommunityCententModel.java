/*
 * Holds one question with its answers: InfoBean describes the question, with counters, author and
 * images. data is a paged list of answers, and each answer nests its replies as
 * CommunityAnswerModel.DataBean entries in answer_info.
 */
package melmelin.com.shop.models;

import java.util.List;

public class CommunityCententModel {

    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public InfoBean info;
    public List<DataBean> data;

    public static class InfoBean {

        public int id;
        public int uid;
        public int category_id;
        public Object question_content_fulltext;
        public String detail;
        public int answer_count;
        public int answer_users;
        public int view;
        public int focus_count;
        public int comment_count;
        public int popular_value;
        public Object weibo_msg_id;
        public int anonymous;
        public int thanks_count;
        public int last_answer;
        public int best_answer;
        public Object unverified_modify;
        public int sort;
        public int lock;
        public int agree_count;
        public int against_count;
        public int has_attach;
        public String create_time;
        public String update_time;
        public String ip;
        public int is_recommend;
        public Object chapter_id;
        public int unverified_modify_count;
        public int popular_value_update;
        public int action_history_id;
        public String title;
        /**
         * pics is a single String, while imgs holds a list of image strings, so the two can carry
         * the same images in different shapes.
         */
        public String pics;
        public String head;
        public String nickname;
        public List<String> imgs;
        public Object received_email_id;
        public int group_id;

    }

    public static class DataBean {

        public int question_id;
        /**
         * answer_id and uid are Strings in answers, while question_id and InfoBean.uid are ints,
         * so comparisons between them need conversion.
         */
        public String answer_id;
        public int force_fold;
        public int anonymous;
        public int has_attach;
        public String ip;
        public String head;
        public String uid;
        public String category_id;
        public int comment_count;
        public String answer_content;
        public Object publish_source;
        public String add_time;
        public String create_time;
        public String update_time;
        public int uninterested_count;
        public int against_count;
        public int agree_count;
        public int thanks_count;
        public String nickname;
        public int ccount;
        public List<String> imgs;
        /**
         * Replies to this answer, using the same entry type as CommunityAnswerModel.data.
         */
        public List<CommunityAnswerModel.DataBean> answer_info;
        /**
         * isComment defaults to false and can be set by a screen, for example to track an open
         * reply box.
         */
        public boolean isComment;
        public String answer_username;
    }
}
