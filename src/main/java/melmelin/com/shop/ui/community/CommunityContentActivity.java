/*
 * Shows one community post and its comments in a pull-to-refresh, load-more list, where row 0 is
 * the post and every later row is a comment. On create the activity binds its views, registers
 * with EventBus, styles the action bar and installs an empty adapter. If a community_id extra is
 * present, it then requests page 1. Each answer goes through showContent, which either replaces
 * the list or extends it and keeps page and hasMore in step. A scroll listener fades the action
 * bar in over the first 150dp and decides when the title appears; it reads hasPictures, which the
 * header row sets when it is bound. Comment rows load their replies on demand, and these are
 * cached per position. A tap on a comment row opens a reply sheet.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActivity;
import melmelin.com.shop.models.CommunityAnswerModel;
import melmelin.com.shop.models.CommunityCententModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.customView.ScrollListView;
import melmelin.com.shop.ui.customView.WrapperGridView;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.ShareUtil;

/**
 * 社区评论信息界面
 */
public class CommunityContentActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.rcv_community_comment)
    PullLoadMoreRecyclerView commentList;
    @Bind(R.id.community_action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.base_action_bar_back)
    TextView actionBack;
    @Bind(R.id.base_action_bar_title)
    TextView actionTitle;
    @Bind(R.id.base_action_bar_search)
    ClearEditText searchEdit;
    @Bind(R.id.base_action_bar_next)
    TextView actionRight;
    @Bind(R.id.ly_comm_comment)
    LinearLayout commentLayout;
    @Bind(R.id.emptyview)
    TextView emptyView;
    /**
     * A new adapter is created each time page 1 arrives; later pages are appended through this
     * same instance.
     */
    private CommunityContentAdapter adapter;
    /**
     * This is the same list object that was handed to the current adapter, so addAll on it also
     * grows the adapter's rows.
     */
    private List<CommunityCententModel.DataBean> dataList;
    /**
     * Post id taken from the community_id extra. It stays 0 when the extra is absent, and in that
     * case no request is sent on create.
     */
    private int communityId;
    /**
     * Set from each detail answer and passed on to the comment screen.
     */
    private int categoryId;
    /**
     * 150dp converted to pixels. scrollOffset is the running sum of vertical scroll deltas and is
     * compared against this value.
     */
    private int scrollThreshold;
    private int scrollOffset;
    /**
     * The next page to request. Refresh resets it to 1, and only showContent advances it, after a
     * page has been shown.
     */
    private int page = 1;
    /**
     * Gate for onLoadMore. It is set to true after each non-empty page and by any DataBean posted
     * on EventBus, and set to false after an empty page.
     */
    private boolean hasMore = false;
    /**
     * Row types: position 0 is the post header, and every other position is a comment.
     */
    private static int VIEW_TYPE_HEADER = 1000;
    private static int VIEW_TYPE_COMMENT = 1001;
    private String categoryName;
    private String title;
    /**
     * Written when the header row is bound and read by the scroll listener to delay the title.
     */
    private boolean hasPictures = false;

    /**
     * The id switch routes each of the three bound views to back navigation, sharing, or the
     * comment screen.
     */
    @OnClick({R.id.base_action_bar_back, R.id.base_action_bar_next, R.id.ly_comm_comment})
    void onDealClick(View view) {
        switch (view.getId()) {
            case R.id.base_action_bar_back://后退
                onBackPressed();
                break;
            case R.id.base_action_bar_next://分享信息
                // The share path is built from the post id. The title comes from the last detail
                // answer, so it is null until that answer arrives.
                ShareUtil.newInstance().shareProduct(CommunityContentActivity.this, "/mod/question/" + communityId, "", title, R.layout.activity_community_content);
                break;
            case R.id.ly_comm_comment://打开评论页
                // category_id is put as a String, built with categoryId + "", rather than as an
                // int.
                startActivity(new Intent()
                        .setClass(this, CommunityCommentActivity.class)
                        .putExtra("comment_id", communityId)
                        .putExtra("category_id", categoryId + ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_content);
        // Views have to be bound before initActionBar and initData touch them.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so event() only receives posts while the activity
        // exists.
        EventBus.getDefault().register(this);
        initActionBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // categoryName is only set when the extra exists and is non-empty; otherwise it keeps its
        // current value. The header shows it after 来自:.
        if (getIntent().hasExtra("community_catename")
                && !TextUtils.isEmpty(getIntent().getStringExtra("community_catename"))) {
            categoryName = getIntent().getStringExtra("community_catename");
        }
        commentList.setLinearLayout();
        commentList.setOnPullLoadMoreListener(this);
        // This placeholder adapter has no data, so it shows just an empty header row until
        // showContent replaces it.
        commentList.setAdapter(new CommunityContentAdapter());
        initScrollListener();//初始化滚动函数
        // Without this extra no request is made, and the list keeps the placeholder adapter.
        if (getIntent().hasExtra("community_id")) {
            communityId = getIntent().getIntExtra("community_id", 0);
            requestDetail();
        }
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        this.searchEdit.setVisibility(View.GONE);
        this.actionTitle.setText("");
        this.setDrawableLeft(actionBack, R.mipmap.action_back);
        this.setDrawableLeft(actionRight, R.mipmap.icon_web_share);
        findViewById(R.id.v_base_divider).setVisibility(View.GONE);
    }

    @Subscribe
    public void event(CommunityCententModel.DataBean dataBean) {
        this.hasMore = true;
    }

    @Override
    public void onRefresh() {
        // With page at 1, showContent rebuilds the adapter instead of appending. The loading
        // indicator is stopped at once, before the answer arrives.
        page = 1;
        requestDetail();
        commentList.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        // While hasMore is false no request is sent. A sent request keeps the list loading until
        // its answer, so the same page is not asked for twice.
        if (hasMore) {
            requestDetail();
        } else {
            commentList.setPullLoadMoreCompleted();
        }
    }

    /**
     * Fetches one page of the post and its comments, sending communityId and the current page as
     * strings. Both success and error stop the pull/load indicator.
     */
    private void requestDetail() {
        HttpMethods.getInstance()
                .communityDetail(new NormalSubscriber(this) {
                    // A local helper called from onNext. It stores the category id and title
                    // before showContent, so that a share or comment tap made afterwards uses
                    // them.
                    public void handleDetail(CommunityCententModel model) {
                        categoryId = model.info.category_id;
                        title = model.info.title;
                        showContent(model.info, model.data);
                        commentList.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onNext(Object response) {
                        handleDetail((CommunityCententModel) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page and hasMore are left unchanged on error, so the next load-more or
                        // refresh asks for the same page again.
                        super.onError(e);
                        commentList.setPullLoadMoreCompleted();
                    }
                }, communityId + "", page + "");
    }

    /**
     * Example: when page 1 arrives, a new adapter is built, hasMore becomes true and page becomes
     * 2. A later page with 10 comments is appended and page becomes 3. An empty or null page sets
     * hasMore to false and leaves page at 3, so load-more sends nothing until hasMore is set
     * again.
     */
    private void showContent(CommunityCententModel.InfoBean header, List<CommunityCententModel.DataBean> data) {
        // Page 1 always rebuilds the adapter with the new header and list, which drops any rows
        // appended earlier.
        if (adapter == null || this.dataList == null || page == 1) {
            this.dataList = data;
            adapter = new CommunityContentAdapter(header, data, CommunityContentActivity.this);
            commentList.setAdapter(adapter);
            if (page == 1) {
                hasMore = true;
                page++;
            }
        } else {
            if (data != null && data.size() > 0) {
                this.dataList.addAll(data);
                this.hasMore = true;
                page++;
                PLOG.getPrimaryLogger().info("--------------------page-------->>" + page);
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置滚动函数
     */
    public void initScrollListener() {
        // The fade runs over this much accumulated scroll, measured in pixels.
        scrollThreshold = (int) dpToPx(CommunityContentActivity.this, 150.0F);
        commentList.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //累加y值
                scrollOffset += dy;
                // Example: with a threshold of 450px and a total scroll of 180px, scale is 0.4 and
                // alpha is 102. The bar is then a translucent white, and for a post with pictures
                // the title 详情 appears at this point.
                if (scrollOffset <= scrollThreshold) {
                    float scale = (float) scrollOffset / scrollThreshold;
                    float alpha = (255 * scale);
                    if (hasPictures) {
                        // With pictures, the title stays blank for the first 40% of the fade;
                        // without pictures it is always shown.
                        if (scale >= 0.4) {
                            actionTitle.setText("详情");
                        } else {
                            actionTitle.setText("");
                        }
                    } else {
                        actionTitle.setText("详情");
                    }
                    // 只是layout背景透明
                    actionBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    // Past the threshold, the bar switches from the white fade to the solid
                    // action_bar_color.
                    actionBar.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
                }
            }
        });
    }

    /**
     * 详情信息适配器
     */
    class CommunityContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shared with the activity's dataList; it is null in the placeholder adapter.
         */
        private List<CommunityCententModel.DataBean> dataList;
        private CommunityCententModel.InfoBean info;
        private Context context;
        /**
         * Holds the last reply adapter that was built; the per-position copies are kept in
         * replyAdapters.
         */
        private CommunityAnswerAdapter replyAdapter;
        /**
         * Reply adapters keyed by adapter position (comment index + 1). An entry is added only
         * after a reply request succeeds. Entries survive rebinds, but they are lost when page 1
         * creates a new adapter.
         */
        private Map<Integer, CommunityAnswerAdapter> replyAdapters = new HashMap<>();

        /**
         * Placeholder constructor: info and dataList stay null, so the adapter shows a single
         * header row with nothing filled in.
         */
        CommunityContentAdapter() {
        }

        CommunityContentAdapter(CommunityCententModel.InfoBean info
                , List<CommunityCententModel.DataBean> data, Context context) {
            this.dataList = data;
            this.info = info;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so 5 comments give 6 rows; with a null list only the
            // header remains.
            return dataList != null ? dataList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_COMMENT;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Header fields are filled only once info is set; the placeholder adapter leaves the
            // header layout as it was inflated.
            if (holder instanceof ContentHolder && info != null) {
                ((ContentHolder) holder).titleText.setText(info.title);
                ((ContentHolder) holder).nameText.setText(info.nickname);
                ImageLoadHelper.loadImage(context, info.head, ((ContentHolder) holder).portraitImage,R.mipmap.head_default);
                ((ContentHolder) holder).timeText.setText("发表于" + info.create_time);
                ((ContentHolder) holder).contentText.setText(info.detail);
                ((ContentHolder) holder).fromText.setText("来自:" + categoryName);
                ((ContentHolder) holder).commentText.setText(info.answer_count + "");
                ((ContentHolder) holder).forwardText.setText(info.view + "");
                // When there are no pictures, the photo list is hidden and the title is shown at
                // once.
                if (info.pics == null || info.pics.isEmpty()) {
                    ((ContentHolder) holder).photoList.setVisibility(View.GONE);
                    hasPictures = false;
                    actionTitle.setText("详情");
                } else {
                    hasPictures = true;
                    ((ContentHolder) holder).photoList.setVisibility(View.VISIBLE);
                    List<String> urls = new ArrayList<>();
                    // A bracketed value is treated as a comma-separated list: "[a.jpg,b.jpg]"
                    // loses its first and last characters and splits into a.jpg and b.jpg. Any
                    // other value is used as a single URL.
                    if (info.pics.startsWith("[")) {
                        urls = Arrays.asList(info.pics.substring(1, info.pics.length() - 1).split(","));
                    } else {
                        urls.add(info.pics);
                    }
                    // The first URL also becomes the header background.
                    bindHeaderStyle((ContentHolder) holder, urls);
                    ((ContentHolder) holder).photoList.setAdapter(new CommunityPhotoAdapter(context, urls));
                }
            } else if (holder instanceof CommentHolder && dataList != null && dataList.size() > 0) {
                // position - 1 skips the header row, so comment 0 is shown at position 1.
                final CommunityCententModel.DataBean comment = dataList.get(position - 1);
                ((CommentHolder) holder).nameText.setText(comment.nickname);
                ImageLoadHelper.loadImage(context, comment.head, ((CommentHolder) holder).portraitImage,R.mipmap.head_default);
                ((CommentHolder) holder).timeText.setText(comment.create_time);
                ((CommentHolder) holder).contentText.setText(Html.fromHtml(comment.answer_content));
                if (comment.imgs == null || comment.imgs.size() == 0) {
                    ((CommentHolder) holder).photoGrid.setVisibility(View.GONE);
                } else {
                    ((CommentHolder) holder).photoGrid.setVisibility(View.VISIBLE);
                    ((CommentHolder) holder).photoGrid.setColumnWidth(3);
                    ((CommentHolder) holder).photoGrid.setAdapter(new GridImageAdapter(comment.imgs, context));
                }
                ((CommentHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row click passes the answer id, the commenter's name, whether the
                        // commenter's uid matches the stored user_id, and the answer text.
                        showReplyMenu(comment.answer_id + "", comment.nickname
                                , TextUtils.equals(comment.uid, MyApplication.preferences.getString("user_id", "")), comment.answer_content);
                    }
                });
                ((CommentHolder) holder).replyButton.setText("查看回复(" + comment.ccount + ")");
                // Replies already loaded for this position are reattached on every rebind; a reused
                // row of a position without them shows none.
                if (replyAdapters.get(position) != null) {
                    ((CommentHolder) holder).replyList.setAdapter(replyAdapters.get(position));
                } else {
                    ((CommentHolder) holder).replyList.setAdapter(null);
                }
                ((CommentHolder) holder).replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap fetches the replies. Later taps only redraw, because the
                        // cached adapter is already attached on bind. position is the value
                        // captured when this row was bound.
                        if (replyAdapters.get(position) == null) {
                            loadComments(comment, position);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == VIEW_TYPE_HEADER) {
                // Header and comment rows use different layouts, and each holder binds its own
                // views in its constructor.
                View headerView = getLayoutInflater().inflate(R.layout.header_community_content, null);
                holder = new ContentHolder(headerView);
            } else {
                View newView = getLayoutInflater().inflate(R.layout.item_community_comm, null);
                holder = new CommentHolder(newView);
            }
            return holder;
        }

        /**
         * Offers a single 回复 option, which opens the comment screen with the answer id and name.
         * Cancel and dismiss do nothing.
         */
        private void showReplyMenu(String id, String name, boolean isOwn, String answerContent) {
            final String answerId = id;
            final String answerName = name;
            // The action-sheet style is applied to the activity theme before the sheet is built
            // and shown.
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.Builder builder = ActionSheet.createBuilder(context, getSupportFragmentManager());
            builder.setCancelButtonTitle("取消");
            builder.setOtherButtonTitles(new String[]{"回复"});
            builder.setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // The index is not checked because 回复 is the only other button.
                    startActivity(new Intent()
                            .setClass(context, CommunityCommentActivity.class)
                            .putExtra("answer_id", answerId).putExtra("answer_name", answerName));
                }
            }).show();
        }

        /**
         * The list has at least one entry here, so get(0) is present; bg_user is the placeholder
         * image for the background.
         */
        private void bindHeaderStyle(ContentHolder holder, List<String> pictures) {
            ImageLoadHelper.loadImage(context, pictures.get(0), holder.backgroundImage, R.mipmap
                    .bg_user);
            // A translucent colour is laid over the background image, and then the title, name and
            // time are recoloured with action_bar_color.
            holder.contentBackground.setBackgroundColor(Color.parseColor("#86222222"));
            holder.titleText.setTextColor(getResources().getColor(R.color.action_bar_color));
            holder.nameText.setTextColor(getResources().getColor(R.color.action_bar_color));
            holder.timeText.setTextColor(getResources().getColor(R.color.action_bar_color));
        }

        /**
         * Requests the replies to one comment by its answer_id. On success, a reply adapter is
         * built from the replies and the commenter's name, cached under the row position, and the
         * whole list is redrawn so onBindViewHolder attaches it. A failed request caches nothing,
         * so the next tap tries again.
         */
        private void loadComments(final CommunityCententModel.DataBean comment, final int position) {
            HttpMethods.getInstance().communityComments(new NormalSubscriber(context) {
                public void handleComments(CommunityAnswerModel model) {
                    replyAdapter = new CommunityAnswerAdapter(CommunityContentAdapter.this.context, model.data, comment.nickname);
                    replyAdapters.put(position, replyAdapter);
                    notifyDataSetChanged();
                }

                @Override
                public void onNext(Object response) {
                    handleComments((CommunityAnswerModel) response);
                }
            }, comment.answer_id);
        }

    }

    /**
     * 顶部信息Holder
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_portrait_img_btn)
        RoundedImageView portraitImage;
        @Bind(R.id.ry_content_bg)
        RelativeLayout contentBackground;
        @Bind(R.id.iv_content_bg)
        ImageView backgroundImage;
        @Bind(R.id.tv_comm_msg_title)
        TextView titleText;
        @Bind(R.id.tv_comm_msg_user_name)
        TextView nameText;
        @Bind(R.id.tv_comm_msg_time)
        TextView timeText;
        @Bind(R.id.v_divider1)
        View divider;
        @Bind(R.id.tv_comm_msg_content)
        TextView contentText;
        @Bind(R.id.rl_content)
        RelativeLayout contentLayout;
        @Bind(R.id.tv_comm_msg_from)
        TextView fromText;
        @Bind(R.id.umeng_comm_forward_tv)
        TextView forwardText;
        @Bind(R.id.umeng_comm_comment_tv)
        TextView commentText;
        @Bind(R.id.umeng_comm_feed_action_layout)
        LinearLayout actionLayout;
        @Bind(R.id.lv_photo_content)
        ScrollListView photoList;

        /**
         * Binds the fields above against the inflated header view; the fields are null until this
         * runs.
         */
        public ContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 评论信息Holder
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_portrait_img_btn)
        RoundedImageView portraitImage;
        @Bind(R.id.tv_comm_msg_user_name)
        TextView nameText;
        @Bind(R.id.tv_comm_msg_time)
        TextView timeText;
        @Bind(R.id.tv_comm_msg_content)
        TextView contentText;
        @Bind(R.id.gv_comm_msg_photo)
        WrapperGridView photoGrid;
        @Bind(R.id.rl_content)
        RelativeLayout contentLayout;
        @Bind(R.id.tv_click_view)
        TextView replyButton;
        @Bind(R.id.lv_reply_answer)
        ScrollListView replyList;

        /**
         * Binds the comment-row fields against the inflated row view; the adapter relies on them
         * from the first bind onward.
         */
        public CommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
