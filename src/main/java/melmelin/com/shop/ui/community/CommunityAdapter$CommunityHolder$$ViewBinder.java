package melmelin.com.shop.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import melmelin.com.shop.R;

/**
 * Pairs each CommunityHolder field with its id in item_community. A field added to or removed from
 * the holder needs a matching change both here and in the reset method below.
 */
public class CommunityAdapter$CommunityHolder$$ViewBinder<T extends CommunityAdapter.CommunityHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every field and is overwritten before each cast.
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        // The portrait must be a RoundedImageView, not a plain ImageView.
        target.userPortraitImgBtn = (RoundedImageView) finder.castView(view, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'");
        target.tvCommMsgTitle = (TextView) finder.castView(view, R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_modify_community, "field 'tvModifyCommunity'");
        target.tvModifyCommunity = (TextView) finder.castView(view, R.id.tv_modify_community, "field 'tvModifyCommunity'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        target.tvCommMsgUserName = (TextView) finder.castView(view, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        target.tvCommMsgTime = (TextView) finder.castView(view, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        target.tvCommMsgContent = (TextView) finder.castView(view, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_last_reply_name, "field 'tvLastReplyName'");
        target.tvLastReplyName = (TextView) finder.castView(view, R.id.tv_last_reply_name, "field 'tvLastReplyName'");
        view = (View) finder.findRequiredView(source, R.id.tv_last_reply_time, "field 'tvLastReplyTime'");
        target.tvLastReplyTime = (TextView) finder.castView(view, R.id.tv_last_reply_time, "field 'tvLastReplyTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_reply_mark, "field 'tvLastReplyMark'");
        target.tvLastReplyMark = (TextView) finder.castView(view, R.id.tv_reply_mark, "field 'tvLastReplyMark'");
        view = (View) finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'rlContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'");
        target.tvCommMsgFrom = (TextView) finder.castView(view, R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'");
        view = (View) finder.findRequiredView(source, R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'");
        target.umengCommForwardTv = (TextView) finder.castView(view, R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'");
        view = (View) finder.findRequiredView(source, R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'");
        target.umengCommCommentTv = (TextView) finder.castView(view, R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'");
        view = (View) finder.findRequiredView(source, R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'");
        target.umengCommFeedActionLayout = (LinearLayout) finder.castView(view, R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'");
        view = (View) finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
        target.imgLeft = (ImageView) finder.castView(view, R.id.img_left, "field 'imgLeft'");
        view = (View) finder.findRequiredView(source, R.id.img_right_up, "field 'imgRightUp'");
        target.imgRightUp = (ImageView) finder.castView(view, R.id.img_right_up, "field 'imgRightUp'");
        view = (View) finder.findRequiredView(source, R.id.img_right_down, "field 'imgRightDown'");
        target.imgRightDown = (ImageView) finder.castView(view, R.id.img_right_down, "field 'imgRightDown'");
        // The photo containers are LinearLayouts and gvCommMsgPhoto is a RelativeLayout. The
        // layout has to use those classes or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.ly_community_photo_three, "field 'lyCommunityPhotoThree'");
        target.lyCommunityPhotoThree = (LinearLayout) finder.castView(view, R.id.ly_community_photo_three, "field 'lyCommunityPhotoThree'");
        view = (View) finder.findRequiredView(source, R.id.img_left_two, "field 'imgLeftTwo'");
        target.imgLeftTwo = (ImageView) finder.castView(view, R.id.img_left_two, "field 'imgLeftTwo'");
        view = (View) finder.findRequiredView(source, R.id.img_right_two, "field 'imgRightTwo'");
        target.imgRightTwo = (ImageView) finder.castView(view, R.id.img_right_two, "field 'imgRightTwo'");
        view = (View) finder.findRequiredView(source, R.id.ly_community_photo_two, "field 'lyCommunityPhotoTwo'");
        target.lyCommunityPhotoTwo = (LinearLayout) finder.castView(view, R.id.ly_community_photo_two, "field 'lyCommunityPhotoTwo'");
        view = (View) finder.findRequiredView(source, R.id.img_one, "field 'imgOne'");
        target.imgOne = (ImageView) finder.castView(view, R.id.img_one, "field 'imgOne'");
        view = (View) finder.findRequiredView(source, R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'");
        target.gvCommMsgPhoto = (RelativeLayout) finder.castView(view, R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'");
    }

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
