/*
 * Shows a scrolling list of category blocks fetched from the server for a category id read from
 * preferences, each block drawn in one of several image layouts. onCreateView inflates the layout,
 * binds the recycler view and calls initViews, which sends the first request. Each response passes
 * through handleProducts, which drops untagged entries and sets the empty label, and then through
 * showProducts. The page field, shared by onRefresh, onLoadMore and showProducts, decides whether
 * a response replaces the list or is appended to it. The inner adapter maps each entry's name to a
 * view type, picks a holder layout from that type and wires image clicks to JumpUtil.
 */
package melmelin.com.shop.ui.classify;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;

/**
 * 精选分类
 */
public class ClassifyNewFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Created anew on each page-1 result in showProducts; later pages only notify it.
     */
    private CouponAdapter adapter;
    /**
     * Current entries; the adapter holds this same list, so appending here on later pages changes
     * what the adapter shows.
     */
    private List<ProductClassifyModel> products;
    /**
     * 1-based page sent with each request; 1 means replace the list, and anything higher means
     * append to it.
     */
    private int page = 1;
    /**
     * Label shown when a filtered response has no entries, hidden otherwise.
     */
    private TextView emptyView;
    /**
     * Category id sent with each request; it is set from preferences in initViews.
     */
    private String chooseId = "",title2="";
    /**
     * Kept across view creations so onCreateView can detach it from an earlier parent.
     */
    private View rootView;
    /**
     * Assigned by the ViewBinder during ButterKnife.bind and cleared by its unbind.
     */
    @Bind(R.id.rcv_coupon)
    PullLoadMoreRecyclerView couponRecyclerView;

    /**
     * Either starts a fresh list or appends a page. When the adapter is null, there is no list, or
     * page is 1, the incoming list becomes the shared list and a new adapter wraps it. That
     * adapter is attached only when the list is non-empty; otherwise the recycler view is hidden.
     * For a later page, the entries are appended and the existing adapter is notified.
     */
    private void showProducts(List<ProductClassifyModel> products){
        if (adapter == null||this.products==null||page==1){
            this.products=products;
            adapter=new CouponAdapter(context,this.products);
            if(this.products!=null&&this.products.size()>0){
                couponRecyclerView.setVisibility(View.VISIBLE);
            couponRecyclerView.setAdapter(adapter);
            }else {
                couponRecyclerView.setVisibility(View.GONE);
            }
        }else {
            // A null page adds nothing, but the adapter is still notified below.
            if(products!=null){
                this.products.addAll(products);

                if(this.products!=null&&this.products.size()>0){
                    couponRecyclerView.setVisibility(View.VISIBLE);
                }else {
                    couponRecyclerView.setVisibility(View.GONE);
                }
            }

            // The whole list is refreshed, since the positions of the appended range are not
            // tracked.
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Must run after rootView is set and after ButterKnife.bind, since it uses couponRecyclerView.
     */
    private void initViews() {
        rootView.findViewById(R.id.coupon_action_bar).setVisibility(View.GONE);
        emptyView=(TextView)rootView.findViewById(R.id.choose_emptyview);
        // Placeholder list; the first page-1 result in showProducts replaces it.
        products=new ArrayList<ProductClassifyModel>();
        couponRecyclerView.setLinearLayout();

         couponRecyclerView.setOnPullLoadMoreListener(this);
        couponRecyclerView.setPushRefreshEnable(false);

        // Falls back to the fixed id "3509" when the preference key is absent.
        chooseId = MyApplication.preferences.getString("yumall_choose", "3509");
        // First request, sent while page is still 1.
        loadProducts();
    }

    /**
     * Requests the current page for chooseId, sending page as a decimal string, so page 3 goes out
     * as "3". The subscriber's onNext hands the result to handleProducts.
     */
    private void loadProducts(){
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber(context) {
            @Override
            public void onNext(Object o) {
                // The response object is cast unchecked to a list of models.
                handleProducts((List<ProductClassifyModel>) o);
            }
        },chooseId, page + "");
    }

    /**
     * Filters the response list in place, sets the empty label, passes the list to showProducts
     * and then ends the pull or load indicator. A null list skips the filtering and the label but
     * still reaches showProducts.
     */
    private void handleProducts(List<ProductClassifyModel> products){
        if (products != null) {
            // Only keep the categories tagged for the app
            for (int i = 0; i < products.size(); i++) {
                if (!products.get(i).name.contains("yumallapp")) {
                    products.remove(i);
                    // Steps back so the element that shifted into slot i is checked too. For names
                    // [yumallapp_a, x, y, yumallapp_b], x is removed at i=1, and i returns to 1
                    // after the loop increment. Then y is removed, and yumallapp_b is kept.
                    i--;
                }
            }
            // Judged after filtering, so a page whose entries are all untagged still shows the
            // empty label.
            if (products.size()>0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

        }
        showProducts(products);
        // Called after the list is updated, so the indicator stops for both refresh and load-more.
        couponRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        // Reset so that showProducts replaces the list instead of appending.
        page=1;
        loadProducts();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the response is appended as the next page.
        page++;
        loadProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches a view left from an earlier creation so that it no longer sits in its old
        // parent.
        if (rootView != null) {
            ViewGroup parent= (ViewGroup) rootView.getParent();
            if (parent!=null){
                parent.removeView(rootView);
            }
        }

        // If inflation throws, rootView keeps its previous value and binding proceeds with it.
        try {
            rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        } catch (InflateException e) {
        }
        // Binding has to come before initViews, which reads couponRecyclerView.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps unregister from being called for an object that was never registered
        // with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Single-image holder used for view type 2.
     */
    class CouponDealHolder extends RecyclerView.ViewHolder {
        ImageView dealAdImage;

        public CouponDealHolder(View v) {
            super(v);
            dealAdImage = (ImageView) v.findViewById(R.id.iv_coupon_deal_ad);
        }
    }

    /**
     * Holder for view type 10: a title image plus two images side by side.
     */
    class CouponDoubleHolder extends RecyclerView.ViewHolder {
        ImageView titleImage;
        ImageView leftImage;
        ImageView rightImage;

        public CouponDoubleHolder(View v) {
            super(v);
            titleImage = (ImageView) v.findViewById(R.id.title_image);
            leftImage = (ImageView) v.findViewById(R.id.img_left);
            rightImage = (ImageView) v.findViewById(R.id.img_right);
        }
    }

    /**
     * Holder for view type 20: a title image plus left, middle and right images.
     */
    class CouponTripleHolder extends RecyclerView.ViewHolder {
        ImageView titleImage;
        ImageView leftImage;
        ImageView midImage;
        ImageView rightImage;

        public CouponTripleHolder(View v) {
            super(v);
            titleImage = (ImageView) v.findViewById(R.id.title_image);
            leftImage = (ImageView) v.findViewById(R.id.img_left);
            midImage = (ImageView) v.findViewById(R.id.img_mid);
            rightImage = (ImageView) v.findViewById(R.id.img_right);
        }
    }

    /**
     * Holder for view type 30: a title image, one left image and two stacked right images.
     */
    class CouponLeftAndDoubleHolder extends RecyclerView.ViewHolder {
        ImageView titleImage;
        ImageView leftImage;
        ImageView rightUpImage;
        ImageView rightDownImage;

        public CouponLeftAndDoubleHolder(View v) {
            super(v);
            leftImage = (ImageView) v.findViewById(R.id.img_left);
            titleImage = (ImageView) v.findViewById(R.id.title_image);
            rightUpImage = (ImageView) v.findViewById(R.id.img_right_up);
            rightDownImage = (ImageView) v.findViewById(R.id.img_right_down);
        }
    }

    /**
     * Holder for view type 40: a title image, two stacked left images and one right image.
     */
    class CouponDoubleAndRightHolder extends RecyclerView.ViewHolder {
        ImageView titleImage;
        ImageView leftUpImage;
        ImageView leftDownImage;
        ImageView rightImage;

        public CouponDoubleAndRightHolder(View v) {
            super(v);

            titleImage = (ImageView) v.findViewById(R.id.title_image);
            leftUpImage = (ImageView) v.findViewById(R.id.img_left_up);
            leftDownImage = (ImageView) v.findViewById(R.id.img_left_down);
            rightImage = (ImageView) v.findViewById(R.id.img_right);
        }
    }

    /**
     * Holder with no content, used for unmatched view types and failed inflation; onBindViewHolder
     * does nothing for it.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View v) {
            super(v);
        }
    }

    /**
     * Renders a category list, with a holder per layout type chosen from each entry's name.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ProductClassifyModel> products;
        private LayoutInflater inflater;
        private Context context;
        private boolean loading = false;

        /**
         * The inflater comes from the fragment's activity rather than from the context argument.
         * The list is kept by reference, so the fragment's later appends are seen here.
         */
        public CouponAdapter(Context context, List<ProductClassifyModel> products) {

            this.context = context;
            inflater = LayoutInflater.from(getActivity());
            PLOG.getPrimaryLogger().info("--------------couponList.size()--------------" + (products != null ? products.size() : 0));
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return products != null ? products.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Tests the name for markers in a fixed order, and the first match wins: yumallapp_d
            // gives 10, yumallapp_e gives 40, yumallapp_b gives 20, yumallapp_a gives 30,
            // yumallapp_c gives 2, and anything else gives 1001. For example, a name containing
            // both yumallapp_b and yumallapp_a maps to 20, since b is tested first.
            return products.get(position).name.contains("yumallapp_d") ? 10 : products.get(position).name.contains("yumallapp_e") ? 40 : products.get(position).name.contains("yumallapp_b") ? 20 : products.get(position).name.contains("yumallapp_a") ? 30 : products.get(position).name.contains("yumallapp_c") ? 2 : 1001;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CouponDealHolder) {
                final CouponDealHolder couponDealHolder = (CouponDealHolder) holder;
                // Only the first child entry is shown; with no children, the image is neither
                // loaded nor given a click handler.
                if (products.get(position).data != null && products.get(position).data.size() > 0) {
                    // Captured at bind time, while the model passed to jumpByModel is read at
                    // click time.
                    final String name = products.get(position).data.get(
                            0).name;
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(0).icon_url, couponDealHolder.dealAdImage,
                            R.mipmap.icon_default);
                    couponDealHolder.dealAdImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpByModel(context, name,products.get(position).data.get(
                                    0));
                            PLOG.getPrimaryLogger().info("--------------title-------------->" + products.get(position).data.get(0).title);
                        }
                    });


                }

            } else if ((holder instanceof CouponDoubleHolder)) {
                final CouponDoubleHolder doubleHolder = (CouponDoubleHolder) holder;
                // The title comes from the category's own icon_url and is loaded before the size
                // check, so it shows even with too few children.
                ImageLoadHelper.loadImage(context, products.get(position).icon_url,
                        doubleHolder.titleImage, R.mipmap.icon_default);
                // Needs at least two children, one per image; with fewer, neither image is loaded
                // or made clickable.
                if (products.get(position).data.size() > 1) {
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(0).icon_url,
                            doubleHolder.leftImage, R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(1).icon_url,
                            doubleHolder.rightImage, R.mipmap.icon_default);
                doubleHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context,  products.get(position).data.get(0).name,products.get(position).data.get(
                                0));
                    }
                });
                doubleHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpByModel(context,  products.get(position).data.get(1).name,products.get(position).data.get(
                                1));
                    }
                });
                }
            } else if (holder instanceof CouponTripleHolder) {

                final CouponTripleHolder tripleHolder = (CouponTripleHolder) holder;
                ImageLoadHelper.loadImage(context, products.get(position).icon_url,
                        tripleHolder.titleImage, R.mipmap.icon_default);
                // Needs at least three children; indices 0, 1 and 2 go to the left, middle and
                // right images.
                if (products.get(position).data.size() > 2) {
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(0).icon_url,
                            tripleHolder.leftImage, R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(1).icon_url,
                            tripleHolder.midImage, R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context,
                            products.get(position).data.get(2).icon_url,
                            tripleHolder.rightImage, R.mipmap.icon_default);

                    tripleHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpByModel(context,  products.get(position).data.get(0).name,products.get(position).data.get(
                                    0));
                        }
                    });
                    tripleHolder.midImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpByModel(context,  products.get(position).data.get(1).name,products.get(position).data.get(
                                    1));
                        }
                    });

                    tripleHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpByModel(context,  products.get(position).data.get(2).name,products.get(position).data.get(
                                    2));
                        }
                    });
                }
            } else if (holder instanceof CouponLeftAndDoubleHolder) {

                final CouponLeftAndDoubleHolder leftAndDoubleHolder = (CouponLeftAndDoubleHolder) holder;
                ImageLoadHelper.loadImage(context, products.get(position).icon_url,
                        leftAndDoubleHolder.titleImage, R.mipmap.icon_default);
                // Needs at least three children: index 0 fills the left image, 1 the upper right
                // and 2 the lower right.
                if (products.get(position).data.size() > 2) {
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(0).icon_url, leftAndDoubleHolder.leftImage,
                            R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(1).icon_url, leftAndDoubleHolder.rightUpImage,
                            R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(2).icon_url, leftAndDoubleHolder.rightDownImage,
                            R.mipmap.icon_default);
                    leftAndDoubleHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context, products.get(position).data.get(0).name,products.get(position).data.get(
                                    0));
                        }
                    });
                    leftAndDoubleHolder.rightUpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context, products.get(position).data.get(1).name,products.get(position).data.get(
                                    1));
                        }
                    });
                    leftAndDoubleHolder.rightDownImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context, products.get(position).data.get(2).name,products.get(position).data.get(
                                    2));
                        }

                    });
                }
            } else if (holder instanceof CouponDoubleAndRightHolder) {

                final CouponDoubleAndRightHolder doubleAndRightHolder = (CouponDoubleAndRightHolder) holder;
                ImageLoadHelper.loadImage(context, products.get(position).icon_url,
                        doubleAndRightHolder.titleImage, R.mipmap.icon_default);
                // Needs at least three children: index 0 fills the upper left, 1 the lower left
                // and 2 the right image.
                if (products.get(position).data.size() > 2) {
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(0).icon_url, doubleAndRightHolder.leftUpImage,
                            R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(1).icon_url, doubleAndRightHolder.leftDownImage,
                            R.mipmap.icon_default);
                    ImageLoadHelper.loadImage(context, products.get(position).data
                                    .get(2).icon_url, doubleAndRightHolder.rightImage,
                            R.mipmap.icon_default);

                    doubleAndRightHolder.leftUpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context, products.get(position).data.get(0).name,products.get(position).data.get(0));
                        }
                    });
                    doubleAndRightHolder.leftDownImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context,products.get(position).data.get(1).name,products.get(position).data.get(1));
                        }
                    });
                    doubleAndRightHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.jumpByModel(context, products.get(position).data.get(2).name,products.get(position).data.get(2));
                        }
                    });
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Maps type to layout: 10 to item_rcv_home_1, 20 to item_rcv_home_2, 30 to
            // item_rcv_home_3, 40 to item_rcv_home_4 and 2 to item_coupon; any other value gets an
            // EmptyHolder.
            RecyclerView.ViewHolder holder = null;
            try {
                if (viewType == 10) {
                    holder = new CouponDoubleHolder(
                            inflater.inflate(R.layout.item_rcv_home_1, parent, false));
                } else if (viewType == 20) {
                    holder = new CouponTripleHolder(
                            inflater.inflate(R.layout.item_rcv_home_2, parent, false));
                } else if (viewType == 30) {
                    holder = new CouponLeftAndDoubleHolder(
                            inflater.inflate(R.layout.item_rcv_home_3, parent, false));
                } else if (viewType == 40) {
                    holder = new CouponDoubleAndRightHolder(
                            inflater.inflate(R.layout.item_rcv_home_4, parent, false));
                } else if (viewType == 2) {
                    holder = new CouponDealHolder(
                            inflater.inflate(R.layout.item_coupon, parent, false));
                } else {
                    // Types such as 1001 get a bare TextView with no text, so the row exists but
                    // carries no content.
                    holder = new EmptyHolder(new TextView(getActivity()));
                }
            } catch (InflateException e) {
                // An inflation failure falls back to the same empty row instead of leaving holder
                // null.
                holder = new EmptyHolder(new TextView(getActivity()));
            }

            return holder;
        }

    }

}
