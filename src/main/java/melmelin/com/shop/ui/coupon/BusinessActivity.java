/*
 * Shows one seller's shop: the owner id from the intent drives paged product requests, and each
 * response sets the coupon state, the owner header and the product grid. onRefresh resets page to
 * 1 and onLoadMore raises it, both through loadProducts, and page then decides in showProducts
 * whether the adapter is rebuilt or the shared list grows. BusinessAdapter draws one section: a
 * header with owner details and coupon controls above a two-column product grid. It reads the
 * activity's coupon and couponUser at bind time. The action bar's right text opens a chat when
 * logged in, else the login screen.
 */
package melmelin.com.shop.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.OnwerModel;
import melmelin.com.shop.models.ProductModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.chat.SingleChatActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

public class BusinessActivity extends BaseActionBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Replaced by every loadProducts response; null hides the coupon area in the header, and its
     * id feeds both the pull request and the coupon web page.
     */
    private OnwerModel.CouponEntity coupon;
    /**
     * Read from the "onwer_id" extra; sent with every product request and passed to the chat
     * screen as "userId".
     */
    private String ownerId = "";
    /**
     * One-based page number, sent as a string; 1 means the next response rebuilds the list,
     * anything higher means it is appended.
     */
    private int page = 1;
    @Bind(R.id.rcv_business_info)
    PullLoadMoreRecyclerView rcvBusinessInfo;
    /**
     * The same list object is handed to BusinessAdapter, so addAll here changes what the adapter
     * shows without a new adapter.
     */
    private List<ProductModel.DataBean> products;
    private BusinessAdapter adapter;
    /**
     * Non-null means the coupon counts as taken, so the header shows no grab text; it is set from
     * the response or after a successful pull.
     */
    private OnwerModel.CouponUserEntity couponUser;
    private String ownerMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // Binding must run before initViews(), which sets the paging listener on rcvBusinessInfo.
        ButterKnife.bind(this);
        setTitleWithRightIcon("卖家店铺", R.mipmap.shop_server);
        initViews();
    }

    /**
     * Appends only when an adapter and list already exist and page is above 1; otherwise it
     * replaces the list and builds a fresh two-column GridLayoutManager whose
     * SectionedSpanSizeLookup lets the section adapter size each row.
     */
    private void showProducts(List<ProductModel.DataBean> items,OnwerModel.OnwerDescEntity owner) {
        // Example: page 2 returning 10 items after a first page of 20 leaves 30 items in the
        // shared list, then one notifyDataSetChanged redraws them; a null items list on this path
        // changes nothing but still notifies.
        if (adapter != null && products != null && page != 1) {
            if (items != null) {
                products.addAll(items);
                if (products != null && products.size() > 0) {
                    rcvBusinessInfo.setVisibility(View.VISIBLE);
                } else {
                    rcvBusinessInfo.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            this.products = items;
            GridLayoutManager layout = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            adapter = new BusinessAdapter(this, products,owner);
            layout.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layout));
            rcvBusinessInfo.getRecyclerView().setLayoutManager(layout);
            rcvBusinessInfo.setAdapter(adapter);
            // An empty or null first page hides the whole view, including the header with the
            // owner and coupon details.
            if (products != null && products.size() > 0) {
                rcvBusinessInfo.setVisibility(View.VISIBLE);
                rcvBusinessInfo.setAdapter(adapter);
            } else {
                rcvBusinessInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The owner id must be read before loadProducts, since the request sends it; the paging
     * listener is set first so refresh and load-more reach this activity.
     */
    private void initViews() {
        if (getIntent().hasExtra("onwer_id")) {
            ownerId = getIntent().getStringExtra("onwer_id");
        }
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        rcvBusinessInfo.setOnPullLoadMoreListener(this);
        loadProducts();
    }

    /**
     * On success the response text is ignored: a local couponUser carrying the coupon's id is made
     * and the adapter redrawn, so bindHeader blanks the grab text.
     */
    private void receiveCoupon(String id) {
        HttpMethods.getInstance().pullCoupon(new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                couponUser = new OnwerModel.CouponUserEntity();
                couponUser.id = coupon.id;
                adapter.notifyDataSetChanged();
            }
        }, this), id);
    }

    /**
     * Login state comes from the "isLogin" preference, read as false when missing.
     */
    private void openChat() {
        if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
            startActivity(new Intent(this, SingleChatActivity.class)
                    .putExtra("userId",ownerId));
        } else {
            Toast.makeText(this, "您还未登陆，请登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Sends ownerId and the current page; the response sets coupon and couponUser, fills the list
     * through showProducts, then ends the pull or load indicator.
     */
    private void loadProducts() {
        HttpMethods.getInstance().onwerProducts(new ProgressSubscriber<>(new SubscriberOnNextListener<OnwerModel>() {
            @Override
            public void onNext(OnwerModel onwerModel) {
                // The right text is the chat entry, so it is shown only for an owner with a
                // non-empty mobile number.
                if (onwerModel != null && onwerModel.onwerdesc != null && !TextUtils.isEmpty(onwerModel.onwerdesc.mobile)) {
                    rightText.setVisibility(View.VISIBLE);
                    ownerMobile = onwerModel.onwerdesc.mobile;
                } else {
                    rightText.setVisibility(View.GONE);
                }
                // Overwritten on every page, load-more pages included, so the header follows the
                // latest response.
                coupon = onwerModel.coupon;
                couponUser = onwerModel.coupon_user;
                showProducts(onwerModel.data,onwerModel.onwerdesc);
                // Runs after showProducts, so the indicator stops once the list has been updated.
                rcvBusinessInfo.setPullLoadMoreCompleted();
            }
        }, this), ownerId, page + "");
    }

    // pull to refresh: reload the first page
    @Override
    public void onRefresh() {
        page = 1;
        loadProducts();
    }

    // load the next page
    @Override
    public void onLoadMore() {
        page = page + 1;
        loadProducts();
    }

    /**
     * Uses one section and no footer; the header binds from owner and the outer coupon fields,
     * items from the shared products list.
     */
    class BusinessAdapter extends SectionedRecyclerViewAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ProductModel.DataBean> products;
        private OnwerModel.OnwerDescEntity owner;

        BusinessAdapter(Context context, List<ProductModel.DataBean> products, OnwerModel.OnwerDescEntity owner) {
            this.context = context;
            // Uses the activity's inflater rather than one made from the passed context.
            inflater = getLayoutInflater();
            this.products = products;
            this.owner = owner;
        }

        // number of sections
        @Override
        protected int getSectionCount() {
            return 1;
        }

        // number of items in a section
        @Override
        protected int getItemCountForSection(int section) {
            // Example: 7 products give 7 item rows; with the one header the adapter shows 8 rows.
            return products == null ? 0 : products.size();
        }

        // whether a section has a footer
        @Override
        protected boolean hasFooterInSection(int section) {
            return false;
        }

        protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.header_business, null);
            return new HeaderViewHolder(view);
        }

        // footer view holder
        @Override
        protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
            // Footers are turned off by hasFooterInSection, so no footer holder is built here.
            return null;
        }

        // header view holder
        @Override
        protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int headerType) {
            return createHeaderViewHolder(parent, headerType);
        }

        protected ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_business, null);
            return new ItemHolder(view);
        }

        // item view holder
        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        // bind footer
        @Override
        protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder vh, int section) {
        }

        // bind header
        @Override
        protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section) {
            bindHeader((HeaderViewHolder) viewHolder, section);
        }

        // bind item
        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int section, int position) {
            bindItem((ItemHolder) viewHolder, section, position);
        }

        /**
         * Owner fields are set only when owner is non-null; the coupon layout is shown exactly
         * when coupon is non-null, and the grab text and its click depend on couponUser being
         * null.
         */
        protected void bindHeader(HeaderViewHolder holder, int section) {
            if (owner != null) {
                ImageLoadHelper.loadImage(context, owner.user_head, holder.avatar, R.mipmap.head_default);
                holder.name.setText(owner.username);
                holder.sign.setText(owner.message);
            }
            if(null==coupon) {
                holder.robGiftLayout.setVisibility(View.GONE);
                }else {
                holder.robGiftLayout.setVisibility(View.VISIBLE);
            }
            if (couponUser == null) {
                holder.robGiftText.setText(getResources().getString(R.string.rob_a_gift));
                holder.robGiftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is turned into a string because the pull request takes a string.
                        receiveCoupon(coupon.id + "");
                    }
                });
            } else {
                holder.robGiftText.setText("");
            }
            if (coupon != null && !TextUtils.isEmpty(coupon.title)) {
                holder.title.setText(coupon.title);
            } else {
                holder.title.setText("");
            }
            //展示优惠券信息
            holder.robGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BusinessActivity.this, WebViewActivity.class)
                            .putExtra("url", "/uc/coupon/coupon/id/" + coupon.id));
                }
            });

        }

        /**
         * Fills one product card from products at position and sets a click that opens
         * ProductDetailActivity with the product's id, title and cover image.
         */
        protected void bindItem(ItemHolder holder, int section, int position) {
            ImageLoadHelper.loadImage(context, products.get(position).conver_id, holder.image, R.mipmap.icon_default);
            holder.describe.setText(products.get(position).title);
            // The empty price is rewritten to "0" in the model itself, so the card shows "¥0" and
            // later binds see "0".
            if (products.get(position).price.equals("")) {
                products.get(position).price = "0";
            }
            holder.price.setText("¥" + products.get(position).price);
            holder.collectNum.setText(products.get(position).attach + "");
            // A new listener is set on every bind and captures this bind's position, so recycled
            // rows open the product they now show.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", products.get(position).id + "")
                            .putExtra("shareTitle", products.get(position).title)
                            .putExtra("imgUrl", products.get(position).cover_id));
                }
            });

        }

    }

    /**
     * Holder for one product card; ButterKnife fills its four views from the item layout.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_business_image)
        ImageView image;
        @Bind(R.id.tv_business_describe)
        TextView describe;
        @Bind(R.id.tv_business_price)
        TextView price;
        @Bind(R.id.tv_business_collect_num)
        TextView collectNum;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the section header: ButterKnife fills the owner avatar, name and sign, and the
     * three coupon views are found by id in the constructor.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_business_avatar)
        ImageView avatar;
        @Bind(R.id.tv_business_name)
        TextView name;
        @Bind(R.id.tv_business_sign)
        TextView sign;
        TextView title;
        TextView robGiftText;
        RelativeLayout robGiftLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These three views have no @Bind, so they are looked up after binding from the same
            // header view.
            title = (TextView) itemView.findViewById(R.id.tv_title);
            robGiftText = (TextView) itemView.findViewById(R.id.tv_rob_a_gift);
            robGiftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_rob_a_gift);
        }
    }
}
