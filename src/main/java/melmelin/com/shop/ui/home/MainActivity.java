/*
 * Runs the home screen: a four-page ViewPager of fragments under a custom icon tab bar, with an
 * action bar whose visibility, colors and icons change per page. onCreate starts push, requests
 * classification ids that are cached in shared preferences, builds the tabs and styles page 0.
 * Each onResume refreshes the cart count and an upload token. Relaunching with "index" and
 * "isReset" extras switches the page, permission results start location or QR scanning, and the
 * back key must be pressed twice within two seconds to exit the process.
 */
package melmelin.com.shop.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.classify.ClassifyFragment;
import melmelin.com.shop.ui.coupon.CouponFragment;
import melmelin.com.shop.ui.user.TradingAreaFragment;
import melmelin.com.shop.ui.user.UserFragment;
import melmelin.com.shop.ui.zxing.CaptureActivity;

/**
 * 主页
 *
 */
public class MainActivity extends BaseActionBarActivity {
    // 面板集合
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.smarttablayout)
    SmartTabLayout smartTabLayout;
    private LayoutInflater inflater;
    // 当前选中项
    private int selectedIndex = 0;
    // 购物车数量
    private int cartCount = 0;
    // 重置
    private boolean isReset = false;
    private FragmentPagerItems pagerItems;
    // 最后一次点击的时间
    private long lastBackPressTime = System.currentTimeMillis();
    /**
     * Obtained in initTabs and reused by the token callback, so initTabs must run before the first
     * token reply arrives.
     */
    SharedPreferences.Editor editor;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes first because the calls after it use views from this layout.
        // Styling with index 0 hides the action bar for the first page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarIcons(R.mipmap.qrcode_white, R.mipmap.action_bar_shopping_cart_white);
        inflater = getLayoutInflater();
        initPush();
        loadClassifyIds();
        initTabs();
        updateStyle(R.color.main_red, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. A press more than 2 seconds after the last warning
        // shows a centered toast and is consumed. A press within 2 seconds cancels the toast,
        // reports the process end to analytics, finishes, and exits the process. Example: presses
        // at 10.0 s and 11.5 s exit, while at 10.0 s and 12.5 s the second press only warns again.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2 * 1000) {
            toast = Toast.makeText(getApplicationContext(), "再点击一次退出", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastBackPressTime = currentTime;
            return true;
        } else {
            if (toast != null) {
                toast.cancel();
            }
            MobclickAgent.onKillProcess(this);
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The index defaults to 0, and the pager moves only when isReset is true.
        selectedIndex = intent.getIntExtra("index", 0);
        isReset = intent.getBooleanExtra("isReset", false);
        if (isReset) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1001 with the first permission granted posts a "location" event on EventBus, and
        // code 1000 opens the QR capture screen. Requests made elsewhere with these codes rely on
        // this mapping.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post("location");
        }
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, CaptureActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the cart badge and the stored token stay current.
        loadCartCountAndToken();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initTabs() {
        // The badge starts in the red-on-white style that pages 0 and 1 use.
        cartCountText.setTextColor(getResources().getColor(R.color.main_red));
        cartCountText.setBackgroundResource(R.drawable.small_circle_white_shape);
        editor = MyApplication.getPreferences().edit();
        final int[] pageTitles = new int[]{
                R.string.home_tab_coupon,
                R.string.home_tab_classify,
                R.string.home_tab_circle,
                R.string.home_tab_user};
        // Four pages in fixed order: coupon, classify, trading area and user. The position checks
        // in updateStyle and onPageSelected depend on this order. Each fragment receives its tab
        // title under "fragmentTitle".
        pagerItems = FragmentPagerItems.with(MainActivity.this)
                .add("coupon", CouponFragment.class, new Bundler()
                        .putString("fragmentTitle", getResources().getString(pageTitles[0])).get())
                .add("classify", ClassifyFragment.class, new Bundler()
                        .putString("fragmentTitle", getResources().getString(pageTitles[1])).get())
                .add("", TradingAreaFragment.class, new Bundler()
                        .putString("fragmentTitle", getResources().getString(pageTitles[2])).get())
                .add("", UserFragment.class, new Bundler()
                        .putString("fragmentTitle", getResources().getString(pageTitles[3])).get())
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps every page alive once created, so switching tabs does not recreate
        // the fragments.
        viewPager.setOffscreenPageLimit(4);

        final int[] icons = {R.drawable.tab_coupon_selector,
                R.drawable.tab_all_search_selector,
                R.drawable.tab_circle_selector,
                R.drawable.tab_user_selector};
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View v = inflater.inflate(R.layout.item_tablayout, container, false);
                ImageView imageView = (ImageView) v.findViewById(R.id.iv_tab);
                TextView textView = (TextView) v.findViewById(R.id.tv_tab);
                // The modulo keeps lookups inside the four-entry arrays even if the adapter
                // reports more positions.
                textView.setText(pageTitles[position % pageTitles.length]);
                imageView.setImageResource(icons[position % icons.length]);
                return v;
            }
        });
        // The custom tab provider is set before setViewPager, because setViewPager creates the tab
        // views.
        smartTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pixelsOffset) {

            }

            @Override
            public void onPageSelected(int position) {
                // Besides restyling the bars, each page sets its own mix of back view, right text
                // and cart badge. On pages 0 and 1 the badge reappears only when the cart holds
                // items.
                updateStyle(R.color.main_red, position);
                if (position == 1) {
                    backView.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    if (cartCount > 0) {
                        cartCountText.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    backView.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    cartCountText.setVisibility(View.GONE);
                } else if (position == 3) {
                    rightText.setVisibility(View.GONE);
                    cartCountText.setVisibility(View.GONE);
                    backView.setVisibility(View.GONE);
                } else {
                    if (cartCount > 0) {
                        cartCountText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page 0 hides the action bar. Pages 0 and 1 use the given color for the status and action
     * bars, with white icons and a red-on-white badge. Other pages use the dark primary status
     * color, a plain bar, a dark title and the other badge style; page 2 swaps the icons and page
     * 3 shows a title. Status bar color is set only on Lollipop and later, where that API exists.
     */
    protected void updateStyle(int color, int index) {
        if (index == 0) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }
        if (index == 1 || index == 0) {
            setTitle("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(color));
            }
            setActionBarIcons(R.mipmap.qrcode_white, R.mipmap.action_bar_shopping_cart_white);
            cartCountText.setTextColor(getResources().getColor(R.color.main_red));
            cartCountText.setBackgroundResource(R.drawable.small_circle_white_shape);
            titleText.setTextColor(getResources().getColor(R.color.action_bar_color));
            actionBar.setBackgroundColor(getResources().getColor(color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            cartCountText.setTextColor(getResources().getColor(R.color.action_bar_color));
            cartCountText.setBackgroundResource(R.drawable.small_circle_shape);
            actionBar.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
            titleText.setTextColor(getResources().getColor(R.color.main_black));
            if (index == 2) {
                setTitle("");
                setActionBarIcons(R.mipmap.qrcode, R.mipmap.place_black);
            } else if (index == 3) {
                setTitle("我的");
            }
        }
    }

    private void initPush() {
        // Starts the push SDK with the application context, so it is not tied to this activity's
        // lifetime.
        JPushInterface.init(getApplicationContext());

    }

    private void loadCartCountAndToken() {
        // The count updates the badge and is also posted on EventBus for other screens. On pages 2
        // and 3 the badge is hidden again after setCartCount, since those pages never show it.
        HttpMethods.getInstance().cartNum(new NormalSubscriber(this) {
            @Override
            public void onNext(Object o) {
                handleCartNum((BaseModel) o);
            }

            public void handleCartNum(BaseModel model) {
                cartCount = model.count;
                EventBus.getDefault().post(model);
                setCartCount(cartCount);

                if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
                    cartCountText.setVisibility(View.GONE);
                }
            }
        });
        // The token is saved only when errno is 0, and commit writes it synchronously before the
        // callback returns.
        HttpMethods.getInstance().qiniuToken(new NormalSubscriber(MainActivity.this) {
            public void saveToken(BaseModel model) {
                if (model.errno == 0) {
                    editor.putString("token", (String) model.data);
                    editor.commit();
                }
            }

            @Override
            public void onNext(Object o) {
                saveToken((BaseModel) o);
            }
        });
    }

    private void loadClassifyIds() {
        // Each entry whose name matches a known key has its id stored as a string in shared
        // preferences, and "shopgroup" is stored under "shopad". Other names are skipped, and a
        // null or empty list changes nothing. Example: an entry named "search" with id 12 stores
        // "12" under "search".
        HttpMethods.getInstance().firstClassifyProduct(new NormalSubscriber(this) {
            @Override
            public void onNext(Object o) {
                handleClassifies((List<ProductClassifyModel>) o);
            }

            public void handleClassifies(List<ProductClassifyModel> models) {
                if (models != null) {
                    if (models.size() > 0) {
                        for (ProductClassifyModel productClassifyModel : models) {
                            if (productClassifyModel.name.equals("appgroup")) {
                                MyApplication.getPreferences().edit().putString("appgroup", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("appshop")) {
                                MyApplication.getPreferences().edit().putString("appshop", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("shopgroup")) {
                                MyApplication.getPreferences().edit().putString("shopad", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("search")) {
                                MyApplication.getPreferences().edit().putString("search", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("product_from")) {
                                MyApplication.getPreferences().edit().putString("product_from", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("guidePage")) {
                                MyApplication.getPreferences().edit().putString("guidePage", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("yumallseckill")) {
                                MyApplication.getPreferences().edit().putString("yumallseckill", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("yumall_choose")) {
                                MyApplication.getPreferences().edit().putString("yumall_choose", productClassifyModel.id + "").apply();
                            } else if (productClassifyModel.name.equals("question")) {
                                MyApplication.getPreferences().edit().putString("question", productClassifyModel.id + "").apply();
                            }

                        }
                    }

                }
            }

        }, "0", "1");
    }
}
