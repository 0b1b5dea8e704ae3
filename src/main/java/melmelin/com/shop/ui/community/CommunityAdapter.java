/*
 * Shows a RecyclerView list of community posts taken from a list of CommunityModel.DataBean.
 * onCreateViewHolder inflates item_community into a CommunityHolder, whose view fields Butter
 * Knife fills. onBindViewHolder passes the row to bindItem, which sets the texts and avatar, shows
 * the reply area only when comment_count is nonzero, and parses the pics string into a list that
 * bindPhotos lays out in one of three arrangements. Tapping a row opens the post detail for a
 * logged-in user, or the login screen otherwise. Only the post's own author, when logged in, sees
 * a modify link; it opens an action sheet that leads to CommunityReleaseActivity with the post's
 * data.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.CommunityModel;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;

public class CommunityAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, load images and start activities. showEditSheet casts it to
     * FragmentActivity, so it must be one whenever the modify link can be shown.
     */
    private Context context;
    /**
     * Stored as the caller's list reference. Changes made to that list show up only after the
     * caller triggers a RecyclerView notify.
     */
    private List<CommunityModel.DataBean> items;

    /**
     * Leaves both fields null, so getItemCount returns 0 and no row is ever created or bound.
     */
    public CommunityAdapter() {
    }

    public CommunityAdapter(Context context, List<CommunityModel.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 弹出修改菜单，点击后跳转到圈子编辑页
     */
    private void showEditSheet(final String id, final String title, final String content, final String mark, final ArrayList<String> images) {
        // Applies the iOS-like sheet style to the context's theme before the builder is created
        // from that same context.
        context.setTheme(R.style.ActionSheetStyleiOS7);
        // The sheet is shown through the activity's support FragmentManager; a context that is not
        // a FragmentActivity throws ClassCastException here.
        ActionSheet.Builder builder = ActionSheet.createBuilder(context,
                ((FragmentActivity) context).getSupportFragmentManager());
        builder.setCancelButtonTitle("取消");
        // There is only one extra button, so index is always 0 and onOtherButtonClick does not
        // check it.
        builder.setOtherButtonTitles(new String[]{"修改"});
        // Cancel or dismissal does nothing, and only the modify button leads anywhere.
        builder.setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The edit screen reads these keys. mark carries the category name that bindItem
                // passes, and images is the same photos list that bindItem parsed for this row.
                context.startActivity(new Intent().setClass(context, CommunityReleaseActivity.class)
                        .putExtra("community_title", title)
                        .putExtra("community_content", content)
                        .putExtra("community_id", id)
                        .putExtra("community_mark", mark)
                        .putStringArrayListExtra("community_images", images));
            }
        }).show();
    }

    /**
     * 设置圈子图片的显示规则
     */
    private void bindPhotos(CommunityHolder holder, ArrayList<String> list) {
        // bindItem calls this only when pics is non-empty, so the list holds at least one entry.
        // The default case covers three or more entries and shows just the first three; for
        // example "[a,b,c,d]" gives four entries and d is not displayed.
        switch (list.size()) {
            case 1:
                // Every case sets all three containers, because holders are recycled. A row that
                // last showed three photos must hide that block when it is reused for a single
                // photo.
                holder.lyCommunityPhotoTwo.setVisibility(View.GONE);
                holder.lyCommunityPhotoThree.setVisibility(View.GONE);
                holder.imgOne.setVisibility(View.VISIBLE);
                // trim removes the spaces that splitting on commas leaves behind, so "[a, b]"
                // yields "a" and " b" and the second becomes "b".
                ImageLoadHelper.loadImage(context, list.get(0).trim(), holder.imgOne,
                        R.mipmap.icon_default);
                break;
            case 2:
                holder.lyCommunityPhotoTwo.setVisibility(View.VISIBLE);
                holder.lyCommunityPhotoThree.setVisibility(View.GONE);
                holder.imgOne.setVisibility(View.GONE);
                ImageLoadHelper.loadImage(context, list.get(0).trim(), holder.imgLeftTwo,
                        R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, list.get(1).trim(), holder.imgRightTwo,
                        R.mipmap.icon_default);
                break;
            default:
                holder.lyCommunityPhotoTwo.setVisibility(View.GONE);
                holder.lyCommunityPhotoThree.setVisibility(View.VISIBLE);
                holder.imgOne.setVisibility(View.GONE);
                ImageLoadHelper.loadImage(context, list.get(0).trim(), holder.imgLeft,
                        R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, list.get(1).trim(), holder.imgRightUp,
                        R.mipmap.icon_default);
                ImageLoadHelper.loadImage(context, list.get(2).trim(), holder.imgRightDown,
                        R.mipmap.icon_default);
                break;

        }


    }

    /**
     * viewType is ignored because every row uses the same layout. Passing parent with false gives
     * the row the parent's layout params while leaving the attaching to RecyclerView.
     */
    public CommunityHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community, parent, false);
        return new CommunityHolder(view);
    }

    public void bindItem(CommunityHolder holder, int position) {
        // Declared final so the click listeners created below can capture it.
        final CommunityModel.DataBean item = items.get(position);
        //圈子图片
        final ArrayList<String> photos = new ArrayList<>();
        //圈子标题
        holder.tvCommMsgTitle.setText(item.title);
        //圈子发起者昵称
        holder.tvCommMsgUserName.setText(item.nickname);
        //圈子发起者头像
        ImageLoadHelper.loadImage(context, item.head, holder.userPortraitImgBtn, R.mipmap.head_default);
        //圈子创建时间
        holder.tvCommMsgTime.setText("发表于" + item.create_time);
        //圈子内容
        holder.tvCommMsgContent.setText(item.detail);
        // The three reply views are set in both branches because a recycled holder may still show
        // another post's reply state.
        if (item.comment_count == 0) {
            holder.tvLastReplyName.setVisibility(View.GONE);
            holder.tvLastReplyTime.setVisibility(View.GONE);
            holder.tvLastReplyMark.setVisibility(View.GONE);
        } else {
            holder.tvLastReplyName.setVisibility(View.VISIBLE);
            holder.tvLastReplyTime.setVisibility(View.VISIBLE);
            holder.tvLastReplyMark.setVisibility(View.VISIBLE);
            //最后回复人的姓名
            holder.tvLastReplyName.setText("");
            //最后回复评论时间
            holder.tvLastReplyTime.setText(item.update_time);
        }

        //圈子所属分类
        holder.tvCommMsgFrom.setText("来自:" + item.catename);
        //圈子回复数量
        holder.umengCommCommentTv.setText("" + item.answer_count);
        //圈子浏览数量
        holder.umengCommForwardTv.setText("" + item.view);

        //若圈子有图片，显示其图片
        if (item.pics != null && !item.pics.isEmpty()) {
            // The photo area's visibility is set in both branches for the same recycling reason as
            // the reply views.
            holder.gvCommMsgPhoto.setVisibility(View.VISIBLE);
            //将字符串 转化成数组
            if (item.pics.startsWith("[")) {
                // This strips the first and last characters and splits the rest on commas. For
                // example, "[a,b]" becomes "a,b" and then the entries "a" and "b". Text that does
                // not start with "[" becomes a single entry.
                Collections.addAll(photos, item.pics.substring(1, item.pics.length() - 1).split(","));
            } else {
                photos.add(item.pics);
            }
            bindPhotos(holder, photos);
        } else {
            holder.gvCommMsgPhoto.setVisibility(View.GONE);
        }
        //圈子数据点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read when the row is tapped, so logging in after the list was
                // drawn takes effect without a rebind.
                boolean isLogin = MyApplication.getPreferences().getBoolean("isLogin", false);
                if (isLogin) {
                    //接口传入参数 id catename 跳转下一页
                    context.startActivity(new Intent().setClass(context, CommunityContentActivity.class)
                            .putExtra("community_catename", item.catename)
                            .putExtra("community_id", item.id));
                } else {
                    Toast.makeText(context, "您还未登陆，请登录", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });


        //圈子信息修改,仅限本人
        boolean isLogin = MyApplication.getPreferences().getBoolean("isLogin", false);
        // TextUtils.equals accepts null on either side. The link appears only when the post's uid
        // matches the stored user_id.
        if (isLogin && TextUtils.equals(item.uid, MyApplication.preferences.getString("user_id", ""))) {
            holder.tvModifyCommunity.setVisibility(View.VISIBLE);
            holder.tvModifyCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is turned into a String for the intent extra, and the category name
                    // is passed as the mark.
                    showEditSheet("" + item.id, item.title, item.detail, item.catename, photos);
                }
            });
        } else {
            holder.tvModifyCommunity.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CommunityHolder.
        bindItem((CommunityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The fields are package-private so the binder class in this package can assign them.
     */
    class CommunityHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_portrait_img_btn)
        RoundedImageView userPortraitImgBtn;
        @Bind(R.id.tv_comm_msg_title)
        TextView tvCommMsgTitle;
        @Bind(R.id.tv_modify_community)
        TextView tvModifyCommunity;
        @Bind(R.id.tv_comm_msg_user_name)
        TextView tvCommMsgUserName;
        @Bind(R.id.tv_comm_msg_time)
        TextView tvCommMsgTime;
        @Bind(R.id.tv_comm_msg_content)
        TextView tvCommMsgContent;
        @Bind(R.id.tv_last_reply_name)
        TextView tvLastReplyName;
        @Bind(R.id.tv_last_reply_time)
        TextView tvLastReplyTime;
        @Bind(R.id.tv_reply_mark)
        TextView tvLastReplyMark;
        @Bind(R.id.rl_content)
        RelativeLayout rlContent;
        @Bind(R.id.tv_comm_msg_from)
        TextView tvCommMsgFrom;
        @Bind(R.id.umeng_comm_forward_tv)
        TextView umengCommForwardTv;
        @Bind(R.id.umeng_comm_comment_tv)
        TextView umengCommCommentTv;
        @Bind(R.id.umeng_comm_feed_action_layout)
        LinearLayout umengCommFeedActionLayout;
        @Bind(R.id.img_left)
        ImageView imgLeft;
        @Bind(R.id.img_right_up)
        ImageView imgRightUp;
        @Bind(R.id.img_right_down)
        ImageView imgRightDown;
        @Bind(R.id.ly_community_photo_three)
        LinearLayout lyCommunityPhotoThree;
        @Bind(R.id.img_left_two)
        ImageView imgLeftTwo;
        @Bind(R.id.img_right_two)
        ImageView imgRightTwo;
        @Bind(R.id.ly_community_photo_two)
        LinearLayout lyCommunityPhotoTwo;
        @Bind(R.id.img_one)
        ImageView imgOne;
        @Bind(R.id.gv_comm_msg_photo)
        RelativeLayout gvCommMsgPhoto;

        /**
         * ButterKnife.bind fills every field below, and it throws if the row layout lacks any of
         * their ids.
         */
        CommunityHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
