package melmelin.com.shop.ui.community;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import melmelin.com.shop.R;

/**
 * Pairs the six Holder fields with their ids in item_community_reply_answer. A field change in
 * Holder needs a matching change here and in the reset method.
 */
public class CommunityAnswerAdapter$Holder$$ViewBinder<T extends CommunityAnswerAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        target.userPortraitImgBtn = (RoundedImageView) finder.castView(view, R.id.user_portrait_img_btn, "field 'userPortraitImgBtn'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        target.tvCommMsgUserName = (TextView) finder.castView(view, R.id.tv_comm_msg_user_name, "field 'tvCommMsgUserName'");
        view = (View) finder.findRequiredView(source, R.id.tv_reply_mark, "field 'tvReplyMark'");
        target.tvReplyMark = (TextView) finder.castView(view, R.id.tv_reply_mark, "field 'tvReplyMark'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_reply_name, "field 'tvCommReplyName'");
        target.tvCommReplyName = (TextView) finder.castView(view, R.id.tv_comm_reply_name, "field 'tvCommReplyName'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        target.tvCommMsgContent = (TextView) finder.castView(view, R.id.tv_comm_msg_content, "field 'tvCommMsgContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
        target.tvCommMsgTime = (TextView) finder.castView(view, R.id.tv_comm_msg_time, "field 'tvCommMsgTime'");
    }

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
