/*
 * Copies the views of one community list row into the matching fields of a
 * CommunityAdapter.CommunityHolder, and drops those references again. bind looks each id up in
 * source through the Butter Knife Finder, which throws if the id is not found, then casts the view
 * to the field's declared type. The quoted field names only label those error messages. unbind
 * nulls exactly the fields that bind set. bind has to run before the adapter touches any holder
 * field, because until then every field is null.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

/**
 * T is bounded to CommunityHolder so the binder can assign the holder's package-private view
 * fields directly.
 */
public class CommunityAdapter$CommunityHolder$$ViewBinder<T extends CommunityAdapter.CommunityHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls looks up one id and then casts it, and the order follows the field order
     * of CommunityHolder. If a required id is missing from the inflated layout, the whole bind
     * stops at that point with an exception.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A single local is reused for every lookup, since each view only has to live until it is
        // cast and stored.
        View view;
        view = finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        target.userPortraitImgBtn = finder.castView(view, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'");
        target.tvCommMsgTitle = finder.castView(view, R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'");
        view = finder.findRequiredView(source, R.id.tv_modify_community, "field 'tvModifyCommunity'");
        target.tvModifyCommunity = finder.castView(view, R.id.tv_modify_community, "field 'tvModifyCommunity'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        target.tvCommMsgUserName = finder.castView(view, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        target.tvCommMsgTime = finder.castView(view, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        target.tvCommMsgContent = finder.castView(view, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        view = finder.findRequiredView(source, R.id.tv_last_reply_name, "field 'tvLastReplyName'");
        target.tvLastReplyName = finder.castView(view, R.id.tv_last_reply_name, "field 'tvLastReplyName'");
        view = finder.findRequiredView(source, R.id.tv_last_reply_time, "field 'tvLastReplyTime'");
        target.tvLastReplyTime = finder.castView(view, R.id.tv_last_reply_time, "field 'tvLastReplyTime'");
        // The id tv_reply_mark is stored in the field tvLastReplyMark, so the id and the field
        // name differ here. Renaming either one means updating both this line and the @Bind
        // annotation in the holder.
        view = finder.findRequiredView(source, R.id.tv_reply_mark, "field 'tvLastReplyMark'");
        target.tvLastReplyMark = finder.castView(view, R.id.tv_reply_mark, "field 'tvLastReplyMark'");
        view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'");
        target.tvCommMsgFrom = finder.castView(view, R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'");
        view = finder.findRequiredView(source, R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'");
        target.umengCommForwardTv = finder.castView(view, R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'");
        view = finder.findRequiredView(source, R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'");
        target.umengCommCommentTv = finder.castView(view, R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'");
        // The cast targets the field's type, a LinearLayout. The layout's view with this id must
        // therefore be that type or a subclass, or castView throws.
        view = finder.findRequiredView(source, R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'");
        target.umengCommFeedActionLayout = finder.castView(view, R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'");
        view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
        target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
        view = finder.findRequiredView(source, R.id.img_right_up, "field 'imgRightUp'");
        target.imgRightUp = finder.castView(view, R.id.img_right_up, "field 'imgRightUp'");
        view = finder.findRequiredView(source, R.id.img_right_down, "field 'imgRightDown'");
        target.imgRightDown = finder.castView(view, R.id.img_right_down, "field 'imgRightDown'");
        view = finder.findRequiredView(source, R.id.ly_community_photo_three, "field 'lyCommunityPhotoThree'");
        target.lyCommunityPhotoThree = finder.castView(view, R.id.ly_community_photo_three, "field 'lyCommunityPhotoThree'");
        view = finder.findRequiredView(source, R.id.img_left_two, "field 'imgLeftTwo'");
        target.imgLeftTwo = finder.castView(view, R.id.img_left_two, "field 'imgLeftTwo'");
        view = finder.findRequiredView(source, R.id.img_right_two, "field 'imgRightTwo'");
        target.imgRightTwo = finder.castView(view, R.id.img_right_two, "field 'imgRightTwo'");
        view = finder.findRequiredView(source, R.id.ly_community_photo_two, "field 'lyCommunityPhotoTwo'");
        target.lyCommunityPhotoTwo = finder.castView(view, R.id.ly_community_photo_two, "field 'lyCommunityPhotoTwo'");
        view = finder.findRequiredView(source, R.id.img_one, "field 'imgOne'");
        target.imgOne = finder.castView(view, R.id.img_one, "field 'imgOne'");
        // This id fills a RelativeLayout field. bindItem uses that field to show or hide the whole
        // photo area of a row.
        view = finder.findRequiredView(source, R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'");
        target.gvCommMsgPhoto = finder.castView(view, R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'");
    }

    /**
     * Setting each field to null lets the holder stop referencing its views. The layout's views
     * themselves are left unchanged. Any field added to bind should also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.userPortraitImgBtn = null;
        target.tvCommMsgTitle = null;
        target.tvModifyCommunity = null;
        target.tvCommMsgUserName = null;
        target.tvCommMsgTime = null;
        target.tvCommMsgContent = null;
        target.tvLastReplyName = null;
        target.tvLastReplyTime = null;
        target.tvLastReplyMark = null;
        target.rlContent = null;
        target.tvCommMsgFrom = null;
        target.umengCommForwardTv = null;
        target.umengCommCommentTv = null;
        target.umengCommFeedActionLayout = null;
        target.imgLeft = null;
        target.imgRightUp = null;
        target.imgRightDown = null;
        target.lyCommunityPhotoThree = null;
        target.imgLeftTwo = null;
        target.imgRightTwo = null;
        target.lyCommunityPhotoTwo = null;
        target.imgOne = null;
        target.gvCommMsgPhoto = null;
    }
}
