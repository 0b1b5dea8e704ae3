/*
 * Connects the eight views of one comment row to a CommentHolder and releases them again. bind
 * looks up each id in the source, which is the row view the holder passes in, and casts the view
 * to its field's type. unbind nulls the same eight fields. No click handlers are attached here,
 * because the adapter sets them each time a row is bound.
 */
package melmelin.com.shop.ui.community;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommunityContentActivity$CommentHolder$$ViewBinder<T extends CommunityContentActivity.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes the lookup fail when bind runs, so the row layout has to contain every id
    // listed in this method.
    target.portraitImage = finder.castView(finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'"), R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
    target.nameText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'"), R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
    target.timeText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'"), R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
    target.contentText = finder.castView(finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'"), R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
    target.photoGrid = finder.castView(finder.findRequiredView(source, R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'"), R.id.gv_comm_msg_photo, "field 'gvCommMsgPhoto'");
    target.contentLayout = finder.castView(finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'"), R.id.rl_content, "field 'rlContent'");
    target.replyButton = finder.castView(finder.findRequiredView(source, R.id.tv_click_view, "field 'tvClickView'"), R.id.tv_click_view, "field 'tvClickView'");
    target.replyList = finder.castView(finder.findRequiredView(source, R.id.lv_reply_answer, "field 'lvReplyAnswer'"), R.id.lv_reply_answer, "field 'lvReplyAnswer'");
  }

  /**
   * After unbind, any access through these holder fields returns null.
   */
  @Override public void unbind(T target) {
    target.portraitImage = null;
    target.nameText = null;
    target.timeText = null;
    target.contentText = null;
    target.photoGrid = null;
    target.contentLayout = null;
    target.replyButton = null;
    target.replyList = null;
  }
}
