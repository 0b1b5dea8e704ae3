/*
 * Connects a CommunityAnswerAdapter.Holder to the six views of an answer row. bind looks up each
 * id in source, where findRequiredView throws if the id is absent, then casts the view to the
 * field's type. unbind clears the same six fields.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommunityAnswerAdapter$Holder$$ViewBinder<T extends CommunityAnswerAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        target.userPortraitImgBtn = finder.castView(view, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        target.tvCommMsgUserName = finder.castView(view, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        // tvReplyMark is bound here even though getView never writes to it, so the row's layout
        // must still contain this id.
        view = finder.findRequiredView(source, R.id.tv_reply_mark, "field 'tvReplyMark'");
        target.tvReplyMark = finder.castView(view, R.id.tv_reply_mark, "field 'tvReplyMark'");
        view = finder.findRequiredView(source, R.id.tv_comm_reply_name, "field 'tvCommReplyName'");
        target.tvCommReplyName = finder.castView(view, R.id.tv_comm_reply_name, "field 'tvCommReplyName'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        target.tvCommMsgContent = finder.castView(view, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        view = finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        target.tvCommMsgTime = finder.castView(view, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
    }

    /**
     * Only the holder's references are cleared; the row views keep their content.
     */
    @Override
    public void unbind(T target) {
        target.userPortraitImgBtn = null;
        target.tvCommMsgUserName = null;
        target.tvReplyMark = null;
        target.tvCommReplyName = null;
        target.tvCommMsgContent = null;
        target.tvCommMsgTime = null;
    }
}
