/*
 * Builds the community home screen as a tab strip over a pager, with one tab per top-level product
 * category. onCreateView inflates and binds the views, then initData reads a stored key and starts
 * the category request. When the list arrives, each category becomes a CommunityMoreFragment page
 * whose arguments carry the category id and title. The tabs are created only in the network
 * callback, so the pager has no adapter until the response arrives.
 */
package melmelin.com.shop.ui.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

/**
 * 社区主页
 */
public class CommunityFragment extends BaseFragment {
    /**
     * Kept across view creations so a previous root can be detached from its old parent.
     */
    private View rootView;
    @Bind(R.id.smarttablayout_community)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_community)
    ViewPager viewPager;
    /**
     * Parallel to titleArray: index i holds the page class for title i.
     */
    private Class[] fragmentClasses;
    private List<String> titles;
    private String[] titleArray;
    /**
     * Sent as the first argument of the category request.
     */
    private String question = "";


    private void initData() {
        // Falls back to a fixed key when the preference has never been stored.
        question = MyApplication.preferences.getString("question", "3549");
        // A fresh list on each call, so recreating the view does not append titles to the previous
        // list.
        titles = new ArrayList<>();
        loadCategories();
    }

    private void loadCategories() {
        HttpMethods.getInstance().firstClassifyProduct(new NormalSubscriber(getActivity()) {
            public void onCategoriesLoaded(List<ProductClassifyModel> productClassifyModels) {
                // Titles are added in response order, so titles[i] matches
                // productClassifyModels.get(i), which the id loop below relies on.
                for (ProductClassifyModel model : productClassifyModels
                        ) {
                    titles.add(model.title);
                }
                // With no category, titleArray is empty and the pager gets no tabs.
                if (titles.size() != 0) {
                    titleArray = titles.toArray(new String[titles.size()]);
                } else {
                    titleArray = new String[0];
                }
                // Every page uses the same fragment class; the pages differ only by their
                // arguments.
                fragmentClasses = new Class[titleArray.length];
                String[] categoryIds = new String[titleArray.length];
                for (int i = 0; i < titleArray.length; i++) {
                    fragmentClasses[i] = CommunityMoreFragment.class;
                    // The id is turned into a string by concatenation; for example, id 12 becomes
                    // "12".
                    categoryIds[i] = productClassifyModels.get(i).id + "";
                }
                FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(getActivity());
                if (categoryIds.length != 0) {
                    for (int j = 0; j < fragmentClasses.length; j++) {
                        // The "question" key carries the category id, and CommunityMoreFragment
                        // reads it as its request key.
                        fragmentPagerItems.add(FragmentPagerItem.of(titleArray[j], fragmentClasses[j],
                                new Bundler().putString("question", categoryIds[j]).putString("fragmentTitle", titleArray[j]).get()));
                    }
                }
                // The child fragment manager is used because the pages are nested inside this
                // fragment.
                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                        getChildFragmentManager(), fragmentPagerItems);
                viewPager.setAdapter(adapter);
                // This runs after setAdapter, so the tab strip builds its tabs from the adapter's
                // titles.
                smartTabLayout.setViewPager(viewPager);
            }

            @Override
            public void onNext(Object o) {
                // The response object is assumed to be a list of category models.
                onCategoriesLoaded((List) o);
            }
        }, question, "1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches any earlier root from its parent before a new root is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, rootView);
        // Every view creation issues a new category request.
        initData();
        return rootView;
    }
}
