/*
 * Builds the category screen. onCreateView inflates and binds the layout, reads the app group from
 * preferences and requests the first-level categories. When they arrive, each category's title and
 * id become one pager tab backed by ClassifyMoreFragment. The more button opens a popup grid of
 * the same titles, and tapping a title switches the pager to that tab. tabTitleArray is filled by
 * the network callback and read by the popup, and viewPager is read by the popup's item clicks.
 */
package melmelin.com.shop.ui.classify;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.SliderItem;

//分类fragment
public class ClassifyFragment extends BaseFragment {
    @Bind(R.id.smarttablayout_classify)
    SmartTabLayout tabLayout;
    @Bind(R.id.viewpager_classify)
    ViewPager viewPager;
    @Bind(R.id.iv_more)
    ImageView moreButton;
    @Bind(R.id.v_trans)
    View transparentMask;
    /**
     * Kept between onCreateView calls. Any earlier view is detached from its parent before a fresh
     * one is inflated.
     */
    private View rootView;
    private List<String> tabTitles;
    private String[] tabTitleArray;
    private Class[] fragmentClasses;
    private RecyclerView popRecyclerView;
    private AlertDialog popDialog;
    private String appGroup = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_classify, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // "111" is the default group when none is stored.
        appGroup = MyApplication.preferences.getString("appgroup", "111");

        // A fresh list on each view creation stops titles from an earlier load from being counted
        // twice.
        tabTitles = new ArrayList<String>();
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        loadTabs();
    }

    private void loadTabs() {
        HttpMethods.getInstance().firstClassifyProduct(new NormalSubscriber(getActivity()) {
            // Runs when the category list arrives. It turns the models into the parallel arrays
            // the pager setup needs.
            public void handleClassifyList(List<ProductClassifyModel> productClassifyModels) {
                for (ProductClassifyModel classifyModel : productClassifyModels) {
                    tabTitles.add(classifyModel.title);
                }
                // An empty list gives an empty array, so the pager is set up with no tabs.
                tabTitleArray = tabTitles.toArray(new String[tabTitles.size()]);
                fragmentClasses = new Class[tabTitleArray.length];
                String[] idArray = new String[tabTitleArray.length];
                for (int i = 0; i < tabTitleArray.length; i++) {
                    fragmentClasses[i] = ClassifyMoreFragment.class;
                    // Titles and ids share index i. For example, models [A id 5, B id 9] give
                    // titles [A, B] and ids ["5", "9"], so tab 1 shows B with "9".
                    idArray[i] = "" + productClassifyModels.get(i).id;
                }
                // Builds the tabs and pages from the parallel arrays and links the tab strip to
                // the pager.
                SliderItem.setupPagerWithArgs(ClassifyFragment.this.context, tabTitleArray, fragmentClasses, idArray, getFragmentManager(), tabLayout, viewPager,
                        "appgroup");
            }

            @Override
            public void onNext(Object o) {
                // The subscriber passes the parsed response as an Object, and it is cast to a list
                // of category models here.
                handleClassifyList((List<ProductClassifyModel>) o);
            }
        }, appGroup, "1");
    }

    /**
     * Builds a new dialog on each click. It uses the titles loaded so far.
     */
    private void showPopupMenu() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_classsfy, null);
        popRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_classify_pop);
        popRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Before the categories load, tabTitleArray is null and the grid shows no items, because
        // getItemCount returns 0.
        popRecyclerView.setAdapter(new PopClassifyAdapter(context, tabTitleArray));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.quick_option_dialog);
        builder.setView(view);
        popDialog = builder.create();

        Window window = popDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top gravity, this offset places the popup just below the action bar.
        lp.y = (int) getResources().getDimension(R.dimen.action_bar_height);
        PLOG.getPrimaryLogger().info("--------------------lp.y----------------->>>" + lp.y);
        // The window behind is not dimmed. The transparentMask view is animated in while the popup
        // shows and out when it is dismissed.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        popDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                transparentMask.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
                transparentMask.setVisibility(View.VISIBLE);
            }
        });
        popDialog.show();

        // The up-arrow inside the popup closes it, which runs the dismiss listener below.
        view.findViewById(R.id.iv_more_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                transparentMask.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_exit));
                transparentMask.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.iv_more)
    public void onMoreClick() {
        showPopupMenu();
    }

    /**
     * Lists the category titles in the popup grid, three per row, and jumps the pager to a title
     * when it is tapped.
     */
    private class PopClassifyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        private String[] items;

        PopClassifyAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.item_classify_pop, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Clears any icons on the title view.
            holder.titleView.setCompoundDrawables(null, null, null, null);
            // Position 0 is always drawn red and the rest black, whichever tab is currently
            // selected.
            if (position == 0) {
                holder.titleView.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.main_black));
            }
            holder.titleView.setText(items[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid positions match pager pages because both come from tabTitleArray.
                    viewPager.setCurrentItem(position);
                    if (popDialog != null && popDialog.isShowing())
                        popDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.length : 0;
        }

    }

    /**
     * Holds the title view of one popup grid cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_classfiy_pop);
        }
    }

}
