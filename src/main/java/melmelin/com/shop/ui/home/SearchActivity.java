/*
 * Runs the search screen. The action bar's edit box takes a keyword, and either the keyboard's
 * search action or the right-hand text button saves it to MyApplication.searchHistory and opens
 * ProductListActivity with that keyword and an is_shop flag. Every onResume rebuilds both lists:
 * hot titles come from a firstClassifyProduct request and history from the stored keywords. Both
 * lists feed SearchAdapter on a five-column grid whose span per item grows with text length.
 * Tapping an item copies its text into the edit box, and the clear link asks for confirmation
 * before wiping the stored and shown history.
 */
package melmelin.com.shop.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.utils.PopwindowTypeChoose;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActionBarActivity {

    @Bind(R.id.rcv_hot_search)
    RecyclerView rcvHotSearch;
    @Bind(R.id.rcv_near_search)
    RecyclerView rcvNearSearch;
    @Bind(R.id.emptyview)
    TextView emptyview;
    @Bind(R.id.tv_clear_search)
    TextView tvClearSearch;
    /**
     * Kept so that the clear-history dialog can notify it after emptying historyList.
     */
    private SearchAdapter historyAdapter;
    private SearchAdapter hotAdapter;
    /**
     * Read from preferences on each initData and passed as the first parameter of the hot-search
     * request.
     */
    private String hotSearchId;
    private NormalAlertDialog clearHistoryDialog;
    /**
     * Null until backView is first tapped; while it is null, isShop keeps its last value, which is
     * false on a fresh screen.
     */
    private PopwindowTypeChoose typeChoosePopup;
    /*店铺*/
    private boolean isShop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        titleText.setText("搜索");
        titleText.setVisibility(View.GONE);
        // Listeners are attached once here, while list data is rebuilt in onResume.
        bindClickListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a keyword saved just before opening ProductListActivity
        // show up in history on return.
        initData();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Restyles the back view as a 30dp-high chip with a right-hand drawable, a 10dp left
        // margin and a -10dp right margin; dpToPx results are truncated to whole pixels by the int
        // casts.
        backView.setText("宝贝");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_14));
        setDrawableRight(backView, R.mipmap.search_more_cion);
        backView.setCompoundDrawablePadding((int) dpToPx(SearchActivity.this, 5));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) dpToPx(SearchActivity.this, 30));
        int backViewMargin = (int) dpToPx(SearchActivity.this, 10);
        layoutParams.setMargins(backViewMargin, 0, -backViewMargin, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backView.setLayoutParams(layoutParams);
        backView.setBackgroundResource(R.drawable.action_bar_search_bg);

        rightText.setText("取消");
        searchEdit.setCompoundDrawables(null, null, null, null);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // rightText serves as both cancel and search. Its click handler branches on its current
        // label, and this watcher keeps that label at one of the two values.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a deletion, switches the label to search.
                rightText.setText("搜索");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当输入为空时
                if (searchEdit.getText().toString().equals("")) {
                    // afterTextChanged runs after onTextChanged, so clearing the box overrides the
                    // label just set back to cancel.
                    rightText.setText("取消");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 保存搜索历史
                    MyApplication.searchHistory.saveKeyword(searchEdit.getText().toString());
                    // The shop choice is read only from a popup that was actually opened; the
                    // keyword is saved before navigation so it is already in history on return.
                    if (typeChoosePopup != null) {
                        isShop = typeChoosePopup.isShopSelected();
                    }
                    startActivity(new Intent().setClass(SearchActivity.this, ProductListActivity.class).putExtra("search_key", searchEdit.getText().toString()).putExtra("is_shop", isShop));
                    return true;
                }
                return false;
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new PopwindowTypeChoose, and only the latest one is read at
                // search time.
                typeChoosePopup = new PopwindowTypeChoose(SearchActivity.this, backView);
            }
        });

        /*点击监听*/
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen; search repeats the save-and-open steps of the editor
                // action.
                if (rightText.getText().equals("取消")) {
                    onBackPressed();
                } else if (rightText.getText().equals("搜索")) {
                    // 保存搜索历史
                    MyApplication.searchHistory.saveKeyword(searchEdit.getText().toString());
                    if (typeChoosePopup != null) {
                        isShop = typeChoosePopup.isShopSelected();
                    }
                    startActivity(new Intent().setClass(SearchActivity.this, ProductListActivity.class).putExtra("search_key", searchEdit.getText().toString()).putExtra("is_shop", isShop));
                }
            }
        });
    }

    /**
     * Handles clicks for views that registered this activity as their listener; every ID,
     * including the clear link, also reaches the base class first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_clear_search:
                showClearHistoryDialog();
                break;
        }
    }

    private void initData() {
        // The clear link is registered again on each resume; setting the same listener twice has
        // no extra effect.
        tvClearSearch.setOnClickListener(this);
        // 热门搜索请求参数
        hotSearchId = MyApplication.preferences.getString("search", "3323");
        // hotTitles starts as a fresh list on each resume, so titles from an earlier visit are not
        // appended twice; showHotTitles fills it asynchronously.
        historyList = new ArrayList<>();
        hotTitles = new ArrayList<>();
        showHotTitles();
        // 历史搜索
        historyList = MyApplication.searchHistory.getKeywords();
        // historyList now refers to the list returned by getKeywords, and the adapter built below
        // holds that same list.
        updateHistoryVisibility();
        historyAdapter = new SearchAdapter(this, historyList);
        rcvNearSearch.setLayoutManager(createGridLayoutManager(false));
        rcvNearSearch.setAdapter(historyAdapter);
    }

    /**
     * When there are keywords, the history grid and clear link are shown; otherwise only the empty
     * text is shown. The clear dialog calls this again after emptying the list.
     */
    private void updateHistoryVisibility() {
        if (historyList.size() > 0) {
            rcvNearSearch.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
            tvClearSearch.setVisibility(View.VISIBLE);
        } else {
            rcvNearSearch.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
            tvClearSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 显示热门搜索标题
     */
    private void showHotTitles() {
        // When the request delivers its list, onNext appends each title and only then creates the
        // hot adapter and grid, so the hot grid is empty until the response arrives. hotSearchId
        // and "1" are passed as request arguments.
        HttpMethods.getInstance().firstClassifyProduct(new NormalSubscriber<List<ProductClassifyModel>>(this) {
            @Override
            public void onNext(List<ProductClassifyModel> productClassifyModels) {
                for (ProductClassifyModel productClassifyModel : productClassifyModels) {
                    hotTitles.add(productClassifyModel.title);
                }
                hotAdapter = new SearchAdapter(SearchActivity.this, hotTitles);
                // Passing true makes the span lookup read hotTitles, the same list this adapter
                // displays.
                rcvHotSearch.setLayoutManager(createGridLayoutManager(true));
                rcvHotSearch.setAdapter(hotAdapter);
            }
        }, hotSearchId, "1");
    }

    /**
     * Shared by both grids; it keeps a reference to the list it was given rather than a copy, so
     * clearing historyList and notifying refreshes the history grid.
     */
    class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<String> items;
        private Context context;

        SearchAdapter(Context context, List<String> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports the single view type 3, so the switch in onBindViewHolder
            // always takes case 3, and every holder from onCreateViewHolder is an ItemHolder.
            return 3;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 3:
                    // Text longer than five characters is drawn in main_red. For example, a
                    // six-character keyword turns red, while a five-character one keeps the
                    // layout's color.
                    if (items.get(position).length() > 5) {
                        ((ItemHolder) holder).title.setTextColor(getResources().getColor(R.color.main_red));
                        ((ItemHolder) holder).title.setText(items.get(position));
                    } else {
                        ((ItemHolder) holder).title.setText(items.get(position));
                    }
                    ((ItemHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping fills the edit box, and the TextWatcher then switches
                            // rightText to search; the search itself starts only on a later
                            // action.
                            searchEdit.setText(items.get(position));
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a fresh item_search view wrapped in an ItemHolder.
            View root = inflater.inflate(R.layout.item_search, null);
            //使用LayoutInflater来载入布局
            return new ItemHolder(root);
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_search_hot);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        protected FooterHolder() {
            super(null);
        }
    }

    /**
     * 按文字长度分配每项占的列数
     */
    private GridLayoutManager createGridLayoutManager(final boolean isHot) {
        // The five columns are shared by span: text longer than 15 characters takes 4 columns, 9
        // to 15 takes 3, 3 to 8 takes 2, and up to 2 takes 1. For example, a 10-character title
        // takes 3 columns, leaving room on its row for at most a 2-column item.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // isHot picks which field the lookup reads at layout time. A null or empty list
                // falls through to a span of 1.
                if (isHot) {
                    if (hotTitles != null && hotTitles.size() > 0) {
                        return hotTitles.get(position).length() > 15 ? 4 : hotTitles.get(position).length() > 8 ? 3 : hotTitles.get(position).length() > 2 ? 2 : 1;
                    }
                } else {
                    if (historyList != null && historyList.size() > 0) {
                        return historyList.get(position).length() > 15 ? 4 : historyList.get(position).length() > 8 ? 3 : historyList.get(position).length() > 2 ? 2 : 1;
                    }
                }
                return 1;
            }
        });
        return layoutManager;
    }

    /**
     * Both lists are shared between the adapters and the span lookups in createGridLayoutManager.
     */
    private List<String> hotTitles;
    private List<String> historyList;

    private void showClearHistoryDialog() {
        // Builds the dialog with a left confirm button and a right cancel button; the result is
        // stored in a field so that the button callbacks can dismiss it.
        clearHistoryDialog = new NormalAlertDialog.Builder(this)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("温馨提示")
                .setTitleTextColor(R.color.black_light)
                .setContentText("是否删除历史记录")
                .setContentTextColor(R.color.black_light)
                .setLeftButtonText("确定")
                .setLeftButtonTextColor(R.color.black_light)
                .setRightButtonText("取消")
                .setRightButtonTextColor(R.color.black_light)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View v) {
                        // Clears the stored keywords first and then the in-memory list.
                        MyApplication.searchHistory.clearKeywords();
                        // historyList is the list the history adapter holds, so clearing it and
                        // notifying empties the grid; updateHistoryVisibility then shows the empty
                        // text.
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                        updateHistoryVisibility();
                        clearHistoryDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View v) {
                        // Cancel only closes the dialog and leaves the history unchanged.
                        clearHistoryDialog.dismiss();
                    }
                }).build();
        clearHistoryDialog.show();
    }
}
