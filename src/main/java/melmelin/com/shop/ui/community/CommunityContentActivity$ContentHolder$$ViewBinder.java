/*
 * Connects the fourteen views of the post header row to a ContentHolder and releases them again.
 * bind looks up each id in the source view and stores it in the holder. Each view is cast to its
 * field's type, except divider, which stays a plain View. unbind nulls all fourteen fields in the
 * same order. Some ids here are the same as the ones used for comment rows: the portrait, name,
 * time, content and rl_content ids. This works because each holder binds against its own inflated
 * layout.
 */
package melmelin.com.shop.ui.community;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommunityContentActivity$ContentHolder$$ViewBinder<T extends CommunityContentActivity.ContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a header layout that lacks any of these ids fails at bind time
    // with the quoted description in the error.
    target.portraitImage = finder.castView(finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'"), R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
    target.contentBackground = finder.castView(finder.findRequiredView(source, R.id.ry_content_bg, "field 'ryContentBg'"), R.id.ry_content_bg, "field 'ryContentBg'");
    target.backgroundImage = finder.castView(finder.findRequiredView(source, R.id.iv_content_bg, "field 'ivContentBg'"), R.id.iv_content_bg, "field 'ivContentBg'");
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'"), R.id.tv_comm_msg_title, "field 'tvCommMsgTitle'");
    target.nameText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'"), R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
    target.timeText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'"), R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
    // No castView here: divider is declared as a View, so the found view is assigned as it is.
    target.divider = finder.findRequiredView(source, R.id.v_divider1, "field 'vDivider1'");
    target.contentText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'"), R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
    target.contentLayout = finder.castView(finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'"), R.id.rl_content, "field 'rlContent'");
    target.fromText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'"), R.id.tv_comm_msg_from, "field 'tvCommMsgFrom'");
    target.forwardText = finder.castView(finder.findRequiredView(source, R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'"), R.id.umeng_comm_forward_tv, "field 'umengCommForwardTv'");
    target.commentText = finder.castView(finder.findRequiredView(source, R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'"), R.id.umeng_comm_comment_tv, "field 'umengCommCommentTv'");
    // The action layout is bound even though the header bind in the activity never reads it.
    target.actionLayout = finder.castView(finder.findRequiredView(source, R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'"), R.id.umeng_comm_feed_action_layout, "field 'umengCommFeedActionLayout'");
    target.photoList = finder.castView(finder.findRequiredView(source, R.id.lv_photo_content, "field 'lvPhotoContent'"), R.id.lv_photo_content, "field 'lvPhotoContent'");
  }

  /**
   * Nulling every field drops the holder's references to its views, and any later use of these
   * fields gets null.
   */
  @Override public void unbind(T target) {
    target.portraitImage = null;
    target.contentBackground = null;
    target.backgroundImage = null;
    target.titleText = null;
    target.nameText = null;
    target.timeText = null;
    target.divider = null;
    target.contentText = null;
    target.contentLayout = null;
    target.fromText = null;
    target.forwardText = null;
    target.commentText = null;
    target.actionLayout = null;
    target.photoList = null;
  }
}
