/*
 * Shows one tab per running or upcoming seckill session, each tab holding a StartSeckillFragment
 * for that session's goods. onCreate binds the views, registers on the default EventBus and
 * requests the session list; loadSessions drops sessions with status -1 and passes index-aligned
 * titles, ids and started flags to setupTabs. setupTabs builds the pager, draws custom tab views
 * with a title and a state label, and enlarges the selected tab's title. A posted "isSeckillEnd"
 * string makes the activity request the sessions again, and the activity unregisters from the bus
 * in onDestroy.
 */
package melmelin.com.shop.ui.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.SeckillModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

public class SeckillActivity extends BaseActionBarActivity {

    @Bind(R.id.smarttablayout)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Overwritten from shared preferences each time setupTabs runs.
     */
    private String seckillId = "";

    /**
     * The result arrives asynchronously in onNext, which either shows the empty text or rebuilds
     * the tabs.
     */
    private void loadSessions() {
        //get the lanmu of seckill
        HttpMethods.getInstance().seckillLanmu(new NormalSubscriber<List<SeckillModel>>(this) {
            @Override
            public void onNext(List<SeckillModel> list) {
                // A null or empty response touches neither the empty text nor the tabs, so the
                // screen keeps what it showed before.
                if (list != null && list.size() > 0) {
                    List<String> titles = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    List<Boolean> typeList = new ArrayList<>();//0 -已开始，1-即将开始
                    // The three lists stay index-aligned: each kept session adds exactly one entry
                    // to each of them.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).status != -1) {//not return the end seckill
                            // Keeps the text before the first '-', so "10:00-12:00" becomes
                            // "10:00"; a title with no '-' is kept whole.
                            titles.add((list.get(i).title.split("-"))[0]);
                            ids.add("" + list.get(i).id);
                            // Only status 0 counts as started; any other kept status (for example
                            // 1) is stored as false.
                            if (list.get(i).status == 0) {
                                typeList.add(true);
                            } else {
                                typeList.add(false);
                            }
                        }
                    }
                    //show tv_empty when there is no seckill acitivty
                    if (titles.size() < 1) {
                        // Reached when every session in the response had status -1.
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        //set TAB
                        setupTabs(titles, ids, typeList);
                    }
                }
            }
        }, "0", 1);
    }

    /**
     * Expects ids and typeList to have at least as many entries as titles, since all three are
     * read by the same index.
     */
    private void setupTabs(final List<String> titles, List<String> ids, List<Boolean> typeList) {
        titleText.setTextColor(getResources().getColor(R.color.main_red));//set title color
        // Falls back to "3426" when the preference key is absent.
        seckillId = MyApplication.preferences.getString("yumallseckill", "3426");
        //load  page
        final List<String> typeStringList = new ArrayList<>();
        List<Class<? extends Fragment>> clazzList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Every tab uses the same fragment class; only the arguments below differ per tab.
            clazzList.add(StartSeckillFragment.class);
            // Started sessions get the in-progress label and all others the upcoming label, at the
            // same index as their title.
            if (typeList.get(i)) {
                typeStringList.add("抢购中");
            } else {
                typeStringList.add("即将开始");
            }
        }

        final FragmentPagerItems seckillList = FragmentPagerItems.with(this)
                .create();
        for (int i = 0; i < titles.size(); i++) {
            // The fragment reads "seck_id" in initData to decide which session to load; the page
            // title is empty because the custom tab view draws its own text.
            seckillList.add(FragmentPagerItem.of("", clazzList.get(i), new Bundler()
                .putString("seck_id", ids.get(i))
                .putString("fragmentTitle", "星河秒杀").get()));
        }
        FragmentPagerItemAdapter seckillAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), seckillList);
        viewPager.setAdapter(seckillAdapter);
        // Must be set before setViewPager, which is where SmartTabLayout builds the tab views from
        // this provider.
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = getLayoutInflater().inflate(R.layout.item_seckill_title, container, false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_smt_title);
                TextView tvType = (TextView) view.findViewById(R.id.tv_smt_type);
                // position runs over the pager items, one per title, so it indexes titles and
                // typeStringList directly.
                tvTitle.setText(titles.get(position));
                tvType.setText(typeStringList.get(position));
                return view;
            }
        });
        smartTabLayout.setViewPager(viewPager);
        //set the defalt select text size
        if (titles.size() > 0)
            ((TextView) smartTabLayout.getTabAt(0).findViewById(R.id.tv_smt_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_16));

        //listener the viewpager change
        // Set on the tab layout, which keeps one listener, so a re-fetch replaces the one holding
        // the old titles.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every tab rather than only the previous one, so a jump across several
                // tabs still leaves just the selected title at the larger size.
                for (int i = 0; i < titles.size(); i++) {
                    if (i == position) {
                        ((TextView) smartTabLayout.getTabAt(i).findViewById(R.id.tv_smt_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_16));
                    } else {
                        ((TextView) smartTabLayout.getTabAt(i).findViewById(R.id.tv_smt_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_14));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Receives every String posted on the default bus; only "isSeckillEnd", which
     * StartSeckillFragment posts on refresh after its countdown finishes, triggers a reload.
     */
    @Subscribe
    public void event(String s) {
        if (s.equals("isSeckillEnd")) {
            loadSessions();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill);
        ButterKnife.bind(this);
        setTitle("星河秒杀");

        // Registered before the first request so an end event posted by a child fragment is not
        // missed.
        EventBus.getDefault().register(this);
        loadSessions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so unregister runs only for an instance that is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
