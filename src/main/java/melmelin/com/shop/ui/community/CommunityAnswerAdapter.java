/*
 * Supplies rows for an AdapterView of answers, one row per CommunityAnswerModel.DataBean. getView
 * inflates item_community_reply_answer only when no recycled view is passed in, keeps a Butter
 * Knife Holder in the view's tag, and fills the username, avatar, time and message from the answer
 * at that position. Every row shows the same replyName given to the constructor.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.models.CommunityAnswerModel;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class CommunityAnswerAdapter extends BaseAdapter {
    private Context context;
    private List<CommunityAnswerModel.DataBean> answers;
    private LayoutInflater inflater;
    /**
     * A single name shared by all rows, with no per-answer value.
     */
    private String replyName;

    public CommunityAnswerAdapter(Context context, List<CommunityAnswerModel.DataBean> answers, String replyName) {
        this.context = context;
        this.answers = answers;
        this.replyName = replyName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so getView is never asked for a row.
        return answers != null ? answers.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell answers apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // New views get a holder stored in the tag, and recycled views get theirs back from the
        // tag, so views are looked up once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_community_reply_answer, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvCommMsgUserName.setText(answers.get(i).username);
        // Only these fields are written on each call; tvReplyMark keeps whatever text the layout
        // gives it.
        holder.tvCommReplyName.setText(replyName);
        ImageLoadHelper.loadImage(context, answers.get(i).head, holder.userPortraitImgBtn, R.mipmap.head_default);
        holder.tvCommMsgTime.setText(answers.get(i).time);
        holder.tvCommMsgContent.setText(answers.get(i).message);

        return view;
    }

    class Holder {
        @Bind(R.id.user_portrait_img_btn)
        RoundedImageView userPortraitImgBtn;
        @Bind(R.id.tv_comm_msg_user_name)
        TextView tvCommMsgUserName;
        @Bind(R.id.tv_reply_mark)
        TextView tvReplyMark;
        @Bind(R.id.tv_comm_reply_name)
        TextView tvCommReplyName;
        @Bind(R.id.tv_comm_msg_content)
        TextView tvCommMsgContent;
        @Bind(R.id.tv_comm_msg_time)
        TextView tvCommMsgTime;

        /**
         * The views are found once, when the holder is created, and reused for every position the
         * row later shows.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
