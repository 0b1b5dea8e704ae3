/*
 * Shows one product. Two tabbed fragments receive the product path built from the "id" extra, and
 * the full product data arrives later as an EventBus event that fills productDetail, which the
 * buttons, the share action and the SKU popup all read. Add-to-cart and buy-now take one of two
 * paths. If no SKU JSON is present, the quantity comes straight from numListener. Otherwise a
 * bottom popup builds tag rows from that JSON, and each tap stores a choice in selectedSkus while
 * selectSku walks the option tree to show the matching price and stock. addToCart sends the joined
 * choices, then either animates the cart badge or requests an order and opens its confirmation.
 * Events are received only between onResume and onPause.
 */
package melmelin.com.shop.ui.coupon;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.models.ProductDetailModel;
import melmelin.com.shop.models.ProductSukModel;
import melmelin.com.shop.models.ProductTypeModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.cart.ConfirmOrderActivity;
import melmelin.com.shop.ui.cart.ShoppingCartActivity;
import melmelin.com.shop.ui.chat.SingleChatActivity;
import melmelin.com.shop.ui.customView.FlowTagLayout;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.ShareUtil;

public class ProductDetailActivity extends BaseActionBarActivity {
    @Bind(R.id.smarttablayout_product_detail)
    SmartTabLayout tabLayout;

    @Bind(R.id.viewpager_product_detail)
    ViewPager viewPager;

    @Bind(R.id.product_detail_server)
    LinearLayout serverLayout;

    @Bind(R.id.product_detail_shop)
    LinearLayout shopLayout;

    @Bind(R.id.iv_detail_cart)
    ImageView cartIcon;

    @Bind(R.id.product_detail_cart)
    RelativeLayout cartLayout;

    @Bind(R.id.product_detail_add_cart)
    Button addCartButton;

    @Bind(R.id.product_detail_buy_now)
    Button buyNowButton;


    @Bind(R.id.ly_product_detail_deal)
    LinearLayout dealLayout;

    @Bind(R.id.tv_cart_num)
    TextView cartNumText;

    @Bind(R.id.iv_add_cart_num)
    ImageView addNumIcon;

    /**
     * Relative path "/p/<id>", passed to both fragments and to sharing. It stays null when the
     * intent has no "id" extra, and the share action then does nothing.
     */
    private String productUrl;
    private String productId;

    private FragmentPagerItems pagerItems;
    private PopupWindow popupWindow;
    /**
     * These three text views point into the popup built most recently. createSkuPopup replaces
     * them each time it runs, so selectSku and the quantity buttons always write to the current
     * popup.
     */
    private TextView priceText;
    private TextView stockNumText;
    private TextView stockStateText;

    /**
     * Popup container that receives one type label and one FlowTagLayout for each SKU type.
     */
    private LinearLayout tagGroupLayout;

    /**
     * Holds the chosen option for each SKU type, keyed by type name, in the order the rows put
     * their defaults. It is created empty again every time the popup is built.
     */
    private Map<String, String> selectedSkus;

    /**
     * Decides what a successful addToCart does next: true shows a toast and the fly-to-cart
     * animation, false requests an immediate order. It is set while the popup is built, or
     * directly on the no-SKU path.
     */
    private boolean isAddCart = false;
    /**
     * Id of the view that last opened the popup. A different id rebuilds the popup, so its button
     * text and isAddCart match the new caller.
     */
    private int selectedViewId;
    /**
     * Local copy of the favourite state. The detail event sets it, and each successful
     * addCollection call flips it.
     */
    private boolean isCollected = false;
    /**
     * Null until the ProductDetailModel event arrives. onActionClick opens the SKU popup only once
     * this is set.
     */
    private ProductDetailModel productDetail;

    /**
     * Supplies the quantity for products without SKU JSON. A result of 0 makes the buy and
     * add-cart taps do nothing.
     */
    public interface PruductNumListener {
        int getNum();
    }

    private PruductNumListener numListener;

    private int buyNum = 0;

    /**
     * Must run after ButterKnife.bind, because it uses viewPager and tabLayout.
     */
    private void initViews() {

        // Without an "id" extra, both fragments get a null path.
        if (getIntent().hasExtra("id")) {
            productId = getIntent().getStringExtra("id");
            productUrl = "/p/" + productId;

        }
        String[] actionTitls = {"商品", "详情"};

        // Both fragments receive the same productUrl, under different keys ("info_url" and
        // "parmeter_url"), and each also gets its own tab title.
        pagerItems = FragmentPagerItems.with(this).add(FragmentPagerItem.of(actionTitls[0], ProductBaseInfoFragment.class,
                new Bundler().putString("info_url", productUrl).putString("fragmentTitle", actionTitls[0]).get()))
                .add(FragmentPagerItem.of(actionTitls[1], ProductParameterFragment.class,
                        new Bundler().putString("parmeter_url", productUrl).putString("fragmentTitle", actionTitls[1]).get()))
                .create();

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both the path and the loaded detail. The image comes from the
                // first picture, or is an empty string when pics is null.
                if (!TextUtils.isEmpty(productUrl) && productDetail != null) {
                    ShareUtil.newInstance().shareProduct(ProductDetailActivity.this, productUrl,
                            productDetail.info.pics == null ? "" : ImageLoadHelper.getImageUrl(productDetail.info.pics.get(0)),
                            productDetail.info.title, R.layout.activity_product_detail);
                }
            }
        });

    }

    /**
     * Dims the whole activity window to 0.5 while the popup is open; the popup's dismiss listener
     * restores it to 1.0.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Recursive walk over the option tree, where each node has a type and name, and either child
     * options (ch) or leaf price and stock. At levels above the tapped type it descends into every
     * branch. At the tapped type it follows only the node whose name was tapped, then continues
     * using the stored choice for each lower type. The last write to the text views wins. Example:
     * types [color, size], tree red{S 10/3, L 12/0}, with L just tapped for size. The walk goes
     * into red, matches leaf L against selectedSkus["size"], and shows ￥12, stock 0, 无货.
     */
    private void selectSku(String name, List<ProductSukModel.ChBean> data, String type) {
        if (data == null || name == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && data.get(i).ch != null) {
                // Nodes of the tapped type whose name differs are passed over without descending.
                if (type.equals(data.get(i).type)) {
                    if (data.get(i).name.equals(name)) {
                        // The tapped option was found. Its children are resolved with whatever is
                        // already chosen for the next type, so changing an upper option keeps the
                        // lower choices.
                        selectSku(selectedSkus.get(data.get(i).ch.get(0).type), data.get(i).ch, data.get(i).ch.get(0).type);
                        break;
                    }
                } else {
                    selectSku(name, data.get(i).ch, type);
                    // Stops after the option currently chosen at this upper level. Earlier
                    // siblings were also searched and may have written values, but the chosen
                    // branch is visited last, so a matching leaf in it leaves its own price and
                    // stock on screen.
                    if (selectedSkus.get(data.get(i).type).equals(data.get(i).name)) {
                        break;
                    }
                }

            } else if (data.get(i) != null && data.get(i).sku_price != null) {
                // A leaf matches when its name equals the choice stored for this level's type,
                // which is read from the first sibling.
                if (selectedSkus.get(data.get(0).type).equals(data.get(i).name)) {
                    priceText.setText("￥" + data.get(i).sku_price);
                    if (data.get(i).sku_stock != null) {
                        // sku_stock is a string. parseInt throws on non-numeric text, and a stock
                        // of 0 or less counts as out of stock.
                        if (Integer.parseInt(data.get(i).sku_stock) > 0) {
                            stockStateText.setText("有货");
                            stockStateText.setTextColor(getResources().getColor(R.color.color_green));
                            stockNumText.setBackgroundResource(R.drawable.shape_rect_bg_green);
                        } else {
                            stockStateText.setText("无货");
                            stockStateText.setTextColor(getResources().getColor(R.color.main_gray));
                            stockNumText.setBackgroundResource(R.drawable.shape_rect_bg_red);
                        }
                        stockNumText.setText(data.get(i).sku_stock);
                        PLOG.getPrimaryLogger().info("------------------data.sku_stock---->>" + data.get(i).sku_stock);
                    }
                }


            }

        }
    }

    /**
     * Given a parsed model, it adds one label and one single-choice tag row per type, stores a
     * default option for each type, and then resolves the opening price and stock. Given null, it
     * shows the product-level price and total_stock instead.
     */
    private void bindSkuOptions(final ProductSukModel sukModel) {
        if (sukModel != null) {
            for (int k = 0; k < sukModel.type.size(); k++) {
                TextView typeLabel = new TextView(ProductDetailActivity.this);
                typeLabel.setText("" + sukModel.type.get(k));
                tagGroupLayout.addView(typeLabel);

                FlowTagLayout flowLayout = new FlowTagLayout(ProductDetailActivity.this);
                tagGroupLayout.addView(flowLayout);

                //单选
                flowLayout.setTagCheckedMode(1);

                styleSkuViews(flowLayout, typeLabel);
                // Depth k gathers the option names found k levels down, which is the level that
                // belongs to type k.
                fillSkuTags(flowLayout, sukModel.data, k, true);

                // A final copy of k, so each listener remembers its own row's type.
                final int currentType = k;
                flowLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                    @Override
                    public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {

                        // With an empty selection nothing changes, so selectedSkus keeps the
                        // earlier choice for this type.
                        if (selectedList.size() > 0) {
                            TextView textView = (TextView) parent.getChildAt(selectedList.get(0)).findViewById(R.id.tv_tag);
                            String tag = textView.getText().toString();

                            // Putting an existing key keeps its position in the LinkedHashMap, so
                            // joinSelectedSkus still lists choices in type order after any tap.
                            selectedSkus.put(sukModel.type.get(currentType), tag);
                            selectSku(tag, sukModel.data, sukModel.type.get(currentType));
                        }

                    }
                });


            }
            if (sukModel.type.size() > 0) {

                // The first pass uses the first top-level option and type 0, the same option
                // fillSkuTags stored as type 0's default.
                selectSku(sukModel.data.get(0).name, sukModel.data, sukModel.type.get(0));
            }
        } else {

            // Fallback when no SKU model was parsed: it shows product-level values and leaves
            // selectedSkus empty.
            if (!TextUtils.isEmpty(productDetail.info.price)) {
                priceText.setText("￥" + productDetail.info.price);
            }

            if (productDetail.info.total_stock > 0) {
                stockStateText.setText("有货");
                stockStateText.setTextColor(getResources().getColor(R.color.color_green));
                stockNumText.setBackgroundResource(R.drawable.shape_rect_bg_green);
            } else {
                stockStateText.setText("无货");
                stockStateText.setTextColor(getResources().getColor(R.color.main_gray));
                stockNumText.setBackgroundResource(R.drawable.shape_rect_bg_red);
            }

            stockNumText.setText(productDetail.info.total_stock + "");

        }
    }

    /**
     * The label and the row share one LayoutParams instance: full width, content height, and a 0.5
     * dp top margin.
     */
    private void styleSkuViews(FlowTagLayout flowLayout, TextView typeLabel) {
        flowLayout.setBackgroundResource(R.color.action_bar_color);

        typeLabel.setBackgroundResource(R.color.action_bar_color);
        typeLabel.setPadding((int) dpToPx(this, 10), (int) dpToPx(this, 10), (int) dpToPx(this, 10), (int) dpToPx(this, 10));
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_16));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) dpToPx(this, 0.5f), 0, 0);
        typeLabel.setLayoutParams(params);
        flowLayout.setLayoutParams(params);
    }

    /**
     * Descends currentDepth levels through every branch and collects names at depth 0. Each call
     * creates its own adapter and label list, so for a lower type the row ends up holding the
     * adapter set by the last branch visited. The default stored for that type is the first option
     * of that last branch, because each branch's put overwrites the one before it.
     */
    private void fillSkuTags(FlowTagLayout flowLayout, List<ProductSukModel.ChBean> data, int currentDepth, boolean fillAdapter) {
        if (data != null) {
            TagAdapter adapter = new TagAdapter<>(this);
            if (fillAdapter) {
                flowLayout.setAdapter(adapter);
            }
            List<String> label = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                if (currentDepth == 0) {
                    label.add(data.get(j).name);
                    if (j == 0) {
                        // Row 0 runs first, so type keys enter the LinkedHashMap in type order.
                        selectedSkus.put(data.get(j).type, data.get(j).name);
                    }


                } else {
                    fillSkuTags(flowLayout, data.get(j).ch, currentDepth - 1, fillAdapter);
                }
            }
            if (fillAdapter) {
                adapter.addItems(label);
            }
        }
    }

    /**
     * Fetches the cart count from the server and writes result.count into the badge. It runs on
     * every resume and after each successful addToCart.
     */
    private void refreshCartNum() {

        HttpMethods.getInstance().cartNum(new NormalSubscriber(this) {
            public void onSuccess(BaseModel result) {
                cartNumText.setText(result.count + "");

            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseModel) o);
            }

        });

    }

    private void showSkuPopup(int clickId) {
        // Callers set selectedViewId after this returns, so the comparison is with the view that
        // opened the popup last time. Rebuilding resets selectedSkus and all tag rows.
        if (popupWindow == null || selectedViewId != clickId) {
            popupWindow = createSkuPopup(clickId);
        }

        View rootView = getLayoutInflater().inflate(R.layout.activity_product_detail, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        setWindowAlpha(0.5f);

    }


    /**
     * Builds a new popup. Besides returning it, this also reassigns the popupWindow, selectedSkus,
     * tagGroupLayout, priceText, stockNumText, stockStateText and isAddCart fields. productDetail
     * must already be set.
     */
    private PopupWindow createSkuPopup(int clickViewId) {
        selectedSkus = new LinkedHashMap<>();

        LayoutInflater layoutInflater = getLayoutInflater();
        View popView = layoutInflater.inflate(R.layout.pop_product_detail, null);
        tagGroupLayout = (LinearLayout) popView.findViewById(R.id.ly_tag_group);

        // Full width and two thirds of the display height; for example, a 1920 px tall display
        // gives 1280 px.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() * 2 / 3);

        popupWindow.setAnimationStyle(R.style.ShareAnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Every way the popup closes restores the window alpha: the close button, dismissal after
        // a successful addToCart, or the system.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        //关闭按钮
        popView.findViewById(R.id.btn_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final Button buyNowButton = (Button) popView.findViewById(R.id.btn_pop_buy);
        //区分加入购物车和 立即购买
        switch (clickViewId) {
            case R.id.product_detail_add_cart:
            case R.id.rl_choose_type:
                buyNowButton.setBackgroundColor(getResources().getColor(R.color.transparent_orange));
                buyNowButton.setText("加入购物车");
                isAddCart = true;
                break;
            case R.id.product_detail_buy_now:
                buyNowButton.setBackgroundColor(getResources().getColor(R.color.main_red));
                buyNowButton.setText("立即购买");
                isAddCart = false;
                break;
        }

        //当前选择sku
        priceText = (TextView) popView.findViewById(R.id.tv_detail_price);
        stockNumText = (TextView) popView.findViewById(R.id.tv_goods_nums);
        stockStateText = (TextView) popView.findViewById(R.id.tv_detail_has_goods);
        final EditText numEdit = (EditText) popView.findViewById(R.id.et_cart_num);

        popView.findViewById(R.id.ib_cart_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never drops below 1: "3" becomes 2, "1" stays 1, and empty text becomes
                // 1.
                int num = 1;
                if (!TextUtils.isEmpty(numEdit.getText().toString())) {
                    num = Integer.parseInt(numEdit.getText().toString());

                    if (num > 1) {
                        num--;
                    }

                }
                numEdit.setText(num + "");

            }
        });

        popView.findViewById(R.id.ib_cart_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capped at the stock shown. With stock "5", a field of "5" shows a toast and
                // stays 5. Empty text becomes 1 without checking stock.
                int num = 1;
                if (!TextUtils.isEmpty(numEdit.getText().toString())) {
                    num = Integer.parseInt(numEdit.getText().toString());
                    if (num >= Integer.parseInt(stockNumText.getText().toString())) {
                        showToast("已达最大库存量");
                    } else {
                        num++;
                    }
                }
                numEdit.setText(num + "");

            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read from the "isLogin" preference; without it, the user is sent to
                // LoginActivity.
                if (MyApplication.getPreferences().getBoolean("isLogin", false)) {


                    // Only the exact text "0" blocks the purchase. Otherwise the raw field text is
                    // sent as the quantity.
                    if (TextUtils.equals(stockNumText.getText().toString(), "0")) {
                        showToast("库存不足");
                    } else {
                        addToCart(numEdit.getText().toString());
                    }
                } else {
                    Toast.makeText(ProductDetailActivity.this, "您还未登陆，请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                }
            }
        });


        ImageView goodsImageIv = (ImageView) popView.findViewById(R.id.iv_detail_pic);

        if (productDetail.info.pics != null) {
            ImageLoadHelper.loadImage(ProductDetailActivity.this, productDetail.info.pics.get(0), goodsImageIv);
        }

        Gson gson = new Gson();
        // The SKU JSON is parsed again on every rebuild, and the resulting model is what
        // bindSkuOptions lays out.
        ProductSukModel sukModel = gson.fromJson(productDetail.info.suk, ProductSukModel.class);

        bindSkuOptions(sukModel);

        return popupWindow;
    }

    /**
     * Joins the chosen option names with commas in type order, e.g. {color=red, size=L} gives
     * "red,L".
     */
    private String joinSelectedSkus() {
        String key = "";
        if (selectedSkus != null) {
            for (String k : selectedSkus.keySet()) {
                key = key + selectedSkus.get(k) + ",";
            }
            // Drops the trailing comma. With no entries, the empty string is returned as is.
            if (key.length() > 0) {
                key = key.substring(0, key.length() - 1);
            }
        }
        return key;


    }

    /**
     * Every purchase passes through the cart endpoint first, with the product id, the quantity and
     * the joined SKU text. Buy-now then serialises the product id and the same SKU text into a
     * query parameter and requests the order.
     */
    private void addToCart(String quantity) {
        HttpMethods.getInstance().addCart(new NormalSubscriber(this) {
            public void onSuccess(BaseModel result) {
                if (!isAddCart) {
                    ProductTypeModel productTypeModel = new ProductTypeModel();
                    productTypeModel.product_id = productDetail.info.id + "";
                    productTypeModel.type = joinSelectedSkus();

                    Gson gson = new Gson();
                    String param = gson.toJson(productTypeModel);

                    buyNow("/uc/cart/getnoworder?carnoworder=" + param);
                } else {
                    showToast("加入购物车成功");
                    playAddCartAnimation();
                }

                //购物车发送刷新通知
                EventBus.getDefault().post("refresh");

                // Refreshes the badge after both branches, so it reflects the item just added.
                refreshCartNum();

                // Only the SKU path has a popup; on the no-SKU path this may be null.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {

                        popupWindow.dismiss();
                    }
                }


            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseModel) o);
            }
        }, productId, quantity, joinSelectedSkus());
    }

    /**
     * Flies the addNumIcon marker from the add-to-cart button to the cart icon along a curve.
     */
    private void playAddCartAnimation() {
        // Every point is relative to the marker's parent, because setX and setY position the view
        // within that parent. The start is the top centre of the add button and the end is the
        // cart icon's top-left.
        int[] parentLocation = new int[2];
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        ((View) addNumIcon.getParent()).getLocationInWindow(parentLocation);
        addCartButton.getLocationInWindow(startLocation);
        cartIcon.getLocationInWindow(endLocation);
        Point startPoint = new Point(startLocation[0] - parentLocation[0] + addCartButton.getWidth() / 2, startLocation[1] - parentLocation[1]);
        Point endPoint = new Point(endLocation[0] - parentLocation[0], endLocation[1] - parentLocation[1]);
        // The control point sits halfway across and 100 dp above the higher endpoint. For example,
        // with start (300,1800), end (60,1800) and 100 dp = 300 px, the control point is
        // (180,1500). At t=0.5 the curve reaches (180,1650), peaking 150 px above the start.
        final Point controlPoint = new Point((startPoint.x + endPoint.x) / 2, Math.min(startPoint.y, endPoint.y) - (int) dpToPx(this, 100));

        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator() {
            public Point bezierPoint(float t, Point startValue, Point endValue) {
                // Quadratic Bezier: B(t) = (1−t)²·P0 + 2t(1−t)·C + t²·P1, truncated to whole
                // pixels.
                int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x);
                int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y);
                return new Point(x, y);
            }

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return bezierPoint(fraction, (Point) startValue, (Point) endValue);
            }
        }, startPoint, endPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Point point = (Point) animator.getAnimatedValue();
                addNumIcon.setX(point.x);
                addNumIcon.setY(point.y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The marker is visible only during the 800 ms flight.
                addNumIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addNumIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(800);
        animator.start();
    }
    /**
     * 加入收藏
     */
    private void toggleCollection() {

        // The same endpoint handles both adding and removing. Once the call succeeds, the local
        // isCollected flag picks the toast and icon and is then flipped.
        HttpMethods.getInstance().addCollection(new NormalSubscriber(this) {
            @Override
            public void onNext(Object o) {

                if (isCollected) {
                    showToast("取消收藏成功");
                    setDrawableRight(leftToRightText, R.mipmap.collect_false);
                    isCollected = false;
                } else {
                    showToast("收藏成功");
                    setDrawableRight(leftToRightText, R.mipmap.collect_true);
                    isCollected = true;
                }

            }
        }, productDetail.info.id + "", "", "");


    }

    /**
     * Requests an order preview for the given url and opens ConfirmOrderActivity with the result
     * under "confirm_info".
     */
    private void buyNow(String url) {

        HttpMethods.getInstance().buyNow(new ProgressSubscriber<>(new SubscriberOnNextListener() {
            public void onSuccess(ConfirmOrderModel result) {
                startActivity(new Intent(ProductDetailActivity.this, ConfirmOrderActivity.class)
                        .putExtra("confirm_info", result));

            }

            @Override
            public void onNext(Object o) {
                onSuccess((ConfirmOrderModel) o);
            }
        }, this), url);

    }

    //处理事件
    @OnClick({R.id.base_action_bar_left_to_right, R.id.product_detail_server, R.id.product_detail_shop,
            R.id.product_detail_cart, R.id.product_detail_add_cart, R.id.product_detail_buy_now})
    void onActionClick(View view) {

        // Handles the six bound views, told apart by id. Login is checked for favourites, customer
        // service and the no-SKU purchase, but not for the shop or cart pages.
        switch (view.getId()) {
            //收藏
            case R.id.base_action_bar_left_to_right:

                if (MyApplication.getPreferences().getBoolean("isLogin", false)) {

                    if (productDetail != null)
                        toggleCollection();

                } else {
                    Toast.makeText(ProductDetailActivity.this, "您还未登陆，请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                }
                break;
            //客服
            case R.id.product_detail_server:
                if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
                    if (productDetail != null) {
                        Gson gson = new Gson();
                        // Customer chat receives the whole detail as JSON, plus the seller's uid
                        // as "userId".
                        String param = gson.toJson(productDetail);
                        startActivity(new Intent(ProductDetailActivity.this, SingleChatActivity.class)
                                .putExtra("userId", productDetail.info.uid + "")
                                .putExtra("product_info", param));
                    }
                } else {
                    Toast.makeText(ProductDetailActivity.this, "您还未登陆，请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                }
                break;
            //商铺
            case R.id.product_detail_shop:
                if (productDetail != null)
                    startActivity(new Intent(ProductDetailActivity.this, BusinessActivity.class)
                            .putExtra("onwer_id", productDetail.info.uid + ""));
                break;
            //购物车
            case R.id.product_detail_cart:
                startActivity(new Intent().setClass(this, ShoppingCartActivity.class));
                break;
            //加入购物车
            case R.id.product_detail_add_cart:

            // Add-to-cart falls through to this case, so both buttons share the logic below.
            case R.id.product_detail_buy_now:
                // No detail yet, or no SKU JSON: the quantity comes from numListener and no popup
                // is shown. This path does nothing until a listener is registered and returns a
                // non-zero quantity.
                if (productDetail == null || TextUtils.isEmpty(productDetail.info.suk)) {
                    if (numListener != null) {
                        buyNum = numListener.getNum();
                        if (buyNum != 0) {
                            // No popup sets the mode on this path, so it is taken from the tapped
                            // button.
                            isAddCart = view.getId() == R.id.product_detail_add_cart;
                            if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
                                //判断是否 加入购物车或立即购买

                                addToCart(buyNum + "");

                            } else {

                                showToast("您还未登陆，请登录");
                                startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                } else {
                    showSkuPopup(view.getId());
                    // Set after showSkuPopup so that showSkuPopup compared against the previous
                    // caller.
                    selectedViewId = view.getId();
                }

                break;
        }

    }

    /**
     * Until this is called, the no-SKU buy and add-cart taps do nothing.
     */
    public void setNumListener(PruductNumListener listener) {
        this.numListener = listener;
    }

    /**
     * A posted View with id rl_choose_type opens the popup in add-to-cart mode; any other view is
     * ignored.
     */
    @Subscribe

    public void event(View view) {
        if (view.getId() == R.id.rl_choose_type) {
            showSkuPopup(view.getId());
            selectedViewId = view.getId();
        }
    }

    //商品详情
    @Subscribe
    public void event(ProductDetailModel detailModel) {
        this.productDetail = detailModel;

        isCollected = productDetail.info.iscollestion;
        //是否是收藏商品
        if (productDetail.info.iscollestion) {
            setDrawableRight(leftToRightText, R.mipmap.collect_true);
        } else {
            setDrawableRight(leftToRightText, R.mipmap.collect_false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        setTitleWithRightIcon("商品详情", R.mipmap.icon_web_share);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in front, so a detail screen left in the back stack does not take
        // a later product's detail or its 选择规格 click. Guarded because EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads the badge each time the screen returns, so changes made on the cart screen are
        // shown.
        refreshCartNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The registration from onResume is undone here, so events posted while this screen is in
        // the background are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

}
