/*
 * Shows a paged product list that comes either from a list id or from a keyword search, topped by
 * a three-tab drop-down menu for two sorts and a category filter. Intent extras choose the mode in
 * initViews. Refresh, load-more, sort and filter callbacks reset or advance the shared page
 * counter, then issue either goodsList or search. Both request callbacks pass results to
 * showProducts, which replaces the list on page 1 and appends on later pages. Category titles are
 * fetched from the server before the menu adapter is installed.
 */
package melmelin.com.shop.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.model.TitleModel;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.models.ProductModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;

/**
 * 商品列表界面
 */
public class ProductListActivity extends BaseActionBarActivity implements OnFilterDoneListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * Set by the view binder in onCreate and set to null again by its unbind.
     */
    @Bind(R.id.recyclerview)
    PullLoadMoreRecyclerView productRecycler;
    @Bind(R.id.emptyview)
    TextView  emptyView;

    private DropDownMenu dropDownMenu;
    private ProductListAdapter productAdapter;
    /**
     * Id from the product_list_id extra; also the base for sorted list keys and the subcategory id
     * sent when filtering.
     */
    private String productListId = "";
    private String searchKey = "";
    private String category = "";
    /**
     * Key that refresh and load-more pass to loadGoodsList; sortBy rewrites it as productListId
     * plus "-" plus the sort value.
     */
    private String listKey = "";
    /**
     * Keyword that refresh and load-more resend in search or filtered mode; onFilterDone replaces
     * it with a category title when not searching.
     */
    private String searchQuery = "";
    /**
     * Sort value sent with search requests; sortBy and onFilterDone set it.
     */
    private String sortType = "0";
    private String categoryId = "";
    private String productFrom = "";
    private boolean isSearch = false;//是否是通过关键字搜索的
    /**
     * Set when a category is picked outside search mode, so paging then goes through search
     * instead of goodsList; clicks on the first two tabs clear it.
     */
    private boolean isFiltered = false;
    /**
     * Flipped on each price-tab click; while false, the next click sends "5".
     */
    private boolean isPriceAsc = false;
    /**
     * The same list instance the adapter holds, so appending here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ProductModel.DataBean> products;
    /**
     * Sent with every search; becomes "2" when the is_shop extra is true.
     */
    private String shopType = "0";
    /**
     * Category titles from the server, indexed by the row position that onFilterDone receives.
     */
    private String[] classifyTitles;
    private FilterAdapter filterAdapter;
    /**
     * 1-based page sent with every request; reset to 1 before each new query and incremented only
     * by onLoadMore.
     */
    private int page = 1;

    /**
     * 根据关键字搜索商品
     *
     * @param key            关键字
     * @param sort           排序
     * @param category       分类
     * @param subcategory_id 商品分类id
     */
    private void searchProducts(String key, String sort, String category, String subcategory_id) {

        // The current page goes out as a string; the ProgressSubscriber hands the parsed
        // ProductModel to handleProducts.
        HttpMethods.getInstance().search(new ProgressSubscriber<ProductModel>(new SubscriberOnNextListener<ProductModel>() {
            @Override
            public void onNext(ProductModel productModel) {
                handleProducts(productModel);
            }

            /**
             * 获取商品列表成功
             */
            void handleProducts(ProductModel productModel) {
                // Reads as (non-empty data) or (page past 1). For example, page 3 returning an
                // empty list still hides the empty view and goes through showProducts, which keeps
                // the list and refreshes it; only an empty page 1 shows the empty view.
                if (productModel.data != null && productModel.data.size() != 0 || page != 1) {
                    emptyView.setVisibility(View.GONE);
                    showProducts(productModel.data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Ends the pull or load-more indicator in both branches.
                productRecycler.setPullLoadMoreCompleted();
            }
        }, this), key, page + "", sort, category, subcategory_id, shopType);
    }

    /**
     * 展示商品
     */
    private void showProducts(List<ProductModel.DataBean> dataBeens) {
        // Page 1, or no list or adapter yet, replaces the data and builds a fresh adapter; any
        // later page appends.
        if (productAdapter == null || products == null || page == 1) {
            this.products = dataBeens;
            productAdapter = new ProductListAdapter(this, this.products);
            // Tests the list just assigned; an empty or null first page hides the recycler and
            // leaves the new adapter unattached.
            if (products != null && products.size() > 0) {
                productRecycler.setVisibility(View.VISIBLE);
                productRecycler.setAdapter(productAdapter);
            } else {
                productRecycler.setVisibility(View.GONE);
            }
        } else {
            // A null later page appends nothing, but the adapter is still notified.
            if (dataBeens != null) {

                products.addAll(dataBeens);
                if (products != null && products.size() > 0) {
                    productRecycler.setVisibility(View.VISIBLE);
                } else {
                    productRecycler.setVisibility(View.GONE);
                }
            }

            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载筛选条件的分类
     */
    private void loadFilterTitles(final TitleModel[] titles) {
        // Requests the classify entries for productFrom, with "1" as the second argument; the raw
        // result is cast to a list of ProductClassifyModel.
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber(ProductListActivity.this) {
            @Override
            public void onNext(Object o) {
                handleClassifies((List<ProductClassifyModel>) o);
            }

            /**
             * 分类数据回来
             */
            void handleClassifies(List<ProductClassifyModel> classifies) {
                // Titles are copied in server order, so a menu row index maps straight back to
                // classifyTitles in onFilterDone.
                if (classifies != null) {
                    classifyTitles = new String[classifies.size()];
                    for (int i = 0; i < classifies.size(); i++) {
                        classifyTitles[i] = classifies.get(i).title;
                    }
                } else {
                    // A null result still yields a one-entry array, so the category panel has one
                    // row.
                    classifyTitles = new String[]{""};
                }
                // The menu receives its adapter only when this response arrives.
                filterAdapter = new FilterAdapter(ProductListActivity.this, titles, classifyTitles);

                dropDownMenu.setMenuAdapter(filterAdapter);
            }
        }, productFrom, "1");

    }

    /**
     * 根据 intent 初始化列表和筛选菜单
     */
    private void initViews() {
        // Read first because loadFilterTitles, started later in this method, sends it; the default
        // applies when the preference is unset.
        productFrom = MyApplication.preferences.getString("product_from", "3359");
        // Both extras can be present; then both requests fire, and the search branch, which runs
        // second, leaves isSearch true.
        if (getIntent().hasExtra("product_list_id")) {
            productListId = getIntent().getStringExtra("product_list_id");
            isSearch = false;
            loadGoodsList(productListId);
            listKey = productListId;
        }
        if (getIntent().hasExtra("search_key")) {
            searchKey = getIntent().getStringExtra("search_key");
            isSearch = true;
            // is_shop sets shopType before the search request reads it.
            if (getIntent().getBooleanExtra("is_shop", false)) {
                shopType = "2";
            }
            searchProducts(searchKey, "", category, "");
            searchQuery = searchKey;
        }

        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        productRecycler.setLinearLayout();
        productRecycler.setOnPullLoadMoreListener(this);
        // Filter titles are built once; a repeat call from onNewIntent keeps the existing adapter
        // and its category titles.
        if (filterAdapter == null) {
            buildFilterTitles();
        }
        if (isSearch) {
            titleText.setText("");
        } else {
            titleText.setText("");
        }

    }

    /**
     * 加载商品列表
     */
    private void loadGoodsList(String listKey) {
        // Result handling matches searchProducts, but the request goes to goodsList with the list
        // key and page.
        HttpMethods.getInstance().goodsList(new ProgressSubscriber<ProductModel>(new SubscriberOnNextListener<ProductModel>() {
            @Override
            public void onNext(ProductModel productModel) {
                handleProducts(productModel);
            }

            /**
             * 获取商品列表成功
             */
            void handleProducts(ProductModel productModel) {
                // An empty page 1 shows the empty view; any page beyond 1 is passed on even when
                // it is empty.
                if ((productModel.data != null && productModel.data.size() != 0) || page != 1) {
                    emptyView.setVisibility(View.GONE);
                    showProducts(productModel.data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                productRecycler.setPullLoadMoreCompleted();

            }
        }, this), listKey, page + "");
    }

    /**
     * 构建筛选菜单的标题
     */
    private void buildFilterTitles() {
        // Three tabs: the first two have no drop-down and act as sort buttons, the third opens the
        // category list. The titles go to loadFilterTitles so the adapter can be built once
        // categories arrive.
        TitleModel[] titles = new TitleModel[3];
        TitleModel titleModel0 = new TitleModel();
        titleModel0.setTitle("");
        titleModel0.setDropDown(false);
        titles[0] = titleModel0;
        TitleModel titleModel1 = new TitleModel();
        titleModel1.setDropDown(false);
        titleModel1.setTitle("");
        titles[1] = titleModel1;
        TitleModel titleModel2 = new TitleModel();
        titleModel2.setDropDown(true);
        titleModel2.setTitle("");
        titles[2] = titleModel2;
        loadFilterTitles(titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Binding must come before initViews, which uses productRecycler, emptyView and titleText.
        ButterKnife.bind(this);
        setActionBarIcons(R.mipmap.action_back, R.mipmap.action_bar_shopping_cart);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying search_key replace the current one; page resets so the new search
        // starts from page 1.
        if (intent.hasExtra("search_key")) {
            setIntent(intent);
            page = 1;
            initViews();//设置新的intent
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is fetched on every resume, so the action-bar badge shows changes made on
        // other screens.
        loadCartCount();
    }

    private void loadCartCount() {
        HttpMethods.getInstance().cartNum(new NormalSubscriber(ProductListActivity.this) {
            @Override
            public void onNext(Object o) {
                onCartLoaded((BaseModel) o);
            }

            /**
             * 购物车数量显示
             */
            void onCartLoaded(BaseModel baseModel) {
                setCartCount(baseModel.count);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        // Search or category-filtered mode reruns search with the stored query, sort, category and
        // id; otherwise the list key is reloaded, possibly with a sort suffix.
        if (isSearch || isFiltered) {
            searchProducts(searchQuery, sortType, category, categoryId);
        } else {
            loadGoodsList(listKey);
        }
    }

    /**
     * Called from a category row click with the row index and its text; urlValue is not read.
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        Drawable priceDrawable = getResources().getDrawable(R.mipmap.price_defualt);
        // The price tab goes back to its default arrow because the category choice replaces the
        // price order.
        dropDownMenu.fixedTabIndicator.getChildAtCurPos(0).setCompoundDrawablesWithIntrinsicBounds(null, null, priceDrawable, null);
        page = 1;
        // Nothing is requested until categories have loaded, but the tab text is still set and the
        // menu still closes.
        if (classifyTitles != null) {
            if (isSearch) {
                // In search mode the keyword stays, and the picked title is sent as category with
                // sort "11".
                sortType = "11";
                category = classifyTitles[position];
                searchProducts(searchKey, sortType, classifyTitles[position], "");
            } else {
                // Outside search mode the title becomes the keyword and productListId the
                // subcategory id, with sort "10"; isFiltered then routes paging through search.
                searchQuery = classifyTitles[position];
                sortType = "10";
                categoryId = productListId;
                searchProducts(searchQuery, sortType, "", categoryId);
                isFiltered = true;
            }
        }
        dropDownMenu.setCurrentIndicatorText(positionTitle);
        dropDownMenu.close();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Page advances before the request, for example from 1 to 2, so handleProducts appends the
        // result.
        page++;
        if (isSearch || isFiltered) {
            searchProducts(searchQuery, sortType, category, categoryId);
        } else {
            loadGoodsList(listKey);
        }

    }

    /**
     * Supplies the drop-down menu with its three titles and panels: tabs 0 and 1 get click
     * listeners that sort directly, and tab 2 gets the category list.
     */
    class FilterAdapter implements MenuAdapter {
        private TitleModel[] titles;
        private String[] priceOptions = {"价格由高到低", "价格由低到高"};
        private String[] salesOptions = {"销量由高到低"};
        private String[] likeOptions = {"点赞数由高到低"};
        private String[] classifyNames = null;
        private String[] selectedOptions = null;
        private Context context;

        FilterAdapter(Context context, TitleModel[] titles, String[] classifyNames) {
            this.titles = titles;
            this.classifyNames = classifyNames;
            this.context = context;
        }

        @Override
        public int getMenuCount() {
            return titles != null ? titles.length : 0;
        }

        @Override
        public TitleModel getMenuTitle(int position) {
            return titles[position];
        }

        @Override
        public int getBottomMargin(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, FrameLayout parentContainer) {
            // Each call wires the indicator tab at this position, then returns a list panel for
            // it.
            final TextView tab = dropDownMenu.fixedTabIndicator.getChildAtCurPos(position);
            switch (position) {
                case 0:
                    Drawable priceDrawable = getResources().getDrawable(R.mipmap.price_defualt);
                    tab.setCompoundDrawablesWithIntrinsicBounds(null, null, priceDrawable, null);
                    tab.setCompoundDrawablePadding(UIUtil.dp(context, 10));
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.close();
                            tab.setTextColor(getResources().getColor(R.color.main_red));
                            dropDownMenu.fixedTabIndicator.highLightPos(position);
                            dropDownMenu.fixedTabIndicator.setPositionText(2, "");
                            // With isPriceAsc false, the first click shows the up icon and sends
                            // "5"; the flag then flips, so the next click shows the down icon and
                            // sends "4".
                            if (isPriceAsc) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.price_down_icon);
                                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                sortBy("4");
                            } else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.price_up_cion);
                                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                sortBy("5");
                            }
                            // Clearing isFiltered sends later refresh and load-more back to the
                            // list or keyword path that sortBy set up.
                            isFiltered = false;
                            isPriceAsc = !isPriceAsc;
                        }
                    });
                    break;
                case 1:
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.close();
                            dropDownMenu.fixedTabIndicator.highLightPos(position);
                            dropDownMenu.fixedTabIndicator.setPositionText(2, "");

                            // The second tab puts the price arrow back to default and sends "6"
                            // through sortBy.
                            Drawable priceDrawable = getResources().getDrawable(R.mipmap.price_defualt);
                            dropDownMenu.fixedTabIndicator.getChildAtCurPos(0).setCompoundDrawablesWithIntrinsicBounds(null, null, priceDrawable, null);
                            sortBy("6");
                            isFiltered = false;
                        }
                    });
                    break;
                case 2:
                    // Only position 2 sets selectedOptions; positions 0 and 1 return a panel built
                    // from whatever it holds at that moment, an empty list while it is still null.
                    selectedOptions = classifyNames;
                    break;
            }

            return createListView(selectedOptions);
        }

        /**
         * Builds a single-choice list whose rows show the strings unchanged; checked rows turn
         * main red, and every row gets 15dp padding on three sides.
         */
        private View createListView(final String[] options) {
            SingleListView<String> view = new SingleListView<String>(context)
                    .adapter(new SimpleTextAdapter<String>(null, context) {
                        @Override
                        public String provideText(String s) {
                            return s;
                        }

                        @Override
                        protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                            if (checkedTextView.isChecked()) {
                                checkedTextView.setTextColor(getResources().getColor(R.color.main_red));
                            }
                            int padding = UIUtil.dp(ProductListActivity.this, 15);
                            checkedTextView.setPadding(padding, padding, 0, padding);
                        }
                    });

            // Null options give an empty list rather than a failure.
            view.setList(options != null ? Arrays.asList(options) : new ArrayList<String>(), -1);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row index matches classifyTitles because the options were built from
                    // that same array.
                    onFilterDone(position, ((TextView) view).getText().toString(), "");
                }
            });
            return view;
        }

    }

    //排序
    public void sortBy(String order) {
        // Page resets so the sorted results replace the list. Search mode searches the keyword
        // again with this order, drops any category and stores both for paging. List mode appends
        // the order to the id, so "12" with "4" gives "12-4", and keeps that as listKey.
        page = 1;
        if (isSearch) {
            searchProducts(searchKey, order, "", "");
            searchQuery = searchKey;
            sortType = order;
            category = "";
        } else {
            loadGoodsList(productListId + "-" + order);
            listKey = productListId + "-" + order;
        }
    }
}
