/*
 * Shows a product's base details (name, prices, sales count, picture slider, freight, and either a
 * specification chooser or a quantity stepper), loaded from a URL built from the "info_url"
 * argument. onCreateView inflates and binds the views, then initData starts the detail request and
 * registers a quantity listener with the hosting ProductDetailActivity. When the response arrives,
 * showDetail fills the views and posts the whole ProductDetailModel on the default EventBus;
 * clicks on the choose-type row post the clicked View instead. handleClick and the registered
 * getNum both read numEdit and treat an empty field as 1.
 */
package melmelin.com.shop.ui.coupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.ProductDetailModel;
import melmelin.com.shop.models.ProductSukModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class ProductBaseInfoFragment extends BaseFragment {

    @Bind(R.id.tv_product_info_name)
    TextView nameView;
    @Bind(R.id.tv_product_now_price)
    TextView nowPriceView;
    @Bind(R.id.tv_product_discount_price)
    TextView discountPriceView;
    @Bind(R.id.product_detail_type)
    TextView typeView;
    @Bind(R.id.rl_choose_type)
    RelativeLayout chooseTypeLayout;
    @Bind(R.id.tv_trunk_price)
    TextView freightView;
    @Bind(R.id.tv_selled_num)
    TextView soldNumView;

    @Bind(R.id.slider_product_pic)
    SliderLayout sliderLayout;
    @Bind(R.id.indicator_coupon_ad)
    PagerIndicator pagerIndicator;
    @Bind(R.id.ib_cart_sub)
    ImageButton subButton;
    @Bind(R.id.et_cart_num)
    EditText numEdit;
    @Bind(R.id.ib_cart_add)
    ImageButton addButton;
    @Bind(R.id.rl_add_num)
    RelativeLayout addNumLayout;


    private View rootView;
    /**
     * The base URL with the "info_url" argument, set by initData.
     */
    private String infoUrl = ShopConfig.shopBaseUrl;

    /**
     * The host activity must be a ProductDetailActivity, because the listener is registered
     * through a cast; without an "info_url" argument no request is sent and infoUrl keeps the bare
     * base URL.
     */
    private void initData() {
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("info_url"))) {
                infoUrl = ShopConfig.shopBaseUrl + getArguments().getString("info_url");

                loadDetail(infoUrl);
            }
        }

        ((ProductDetailActivity) getActivity()).setNumListener(new ProductDetailActivity.PruductNumListener() {
            @Override
            public int getNum() {
                // An empty field counts as 1, as it does for the stepper buttons.
                if (TextUtils.isEmpty(numEdit.getText().toString()))
                    return 1;
                return Integer.parseInt(numEdit.getText().toString());
            }
        });

    }


    /**
     * The request goes through HttpMethods.productDetail with a ProgressSubscriber tied to the
     * activity; all view updates happen in showDetail once onNext delivers the model.
     */
    private void loadDetail(String url) {

        ProgressSubscriber<ProductDetailModel> subscriber = new ProgressSubscriber<>(new Subscriber() {
            public void showDetail(ProductDetailModel productModel) {

                //商品名
                nameView.setText(productModel.info.title);
                //现价

                if (productModel.info.price != null && productModel.info.price.contains("{")) {
                    try {
                        JSONObject jsonObject = new JSONObject(productModel.info.price);

                        productModel.info.price = jsonObject.getString("present_price");
                        String discountPrice = jsonObject.getString("discount_price");

                        nowPriceView.setText("￥" + productModel.info.price);
                        discountPriceView.setText("原价：￥" + discountPrice);
                        //如果原价存在，则显示出来，并添加中划线
                        discountPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    } catch (JSONException e) {
                        // If either key cannot be read, neither price view is set.
                        e.printStackTrace();
                    }
                } else {
                    // A plain price is shown directly, and a null or empty one as "￥0.0".
                    nowPriceView.setText("￥" + (TextUtils.isEmpty(productModel.info.price) ? "0.0" : productModel.info.price));
                }

                //销量
                soldNumView.setText(productModel.info.product_sale + "");

                //配图轮播
                if (productModel.info.pics != null) {
                    // Each picture becomes one slide; the indicator and the duration are set again
                    // on every pass, the duration being what dpToPx returns for 10.0F.
                    for (String item : productModel.info.pics) {
                        DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                        defaultSliderView
                                .image(ImageLoadHelper.getImageUrl(item))
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);

                        sliderLayout.addSlider(defaultSliderView);
                        sliderLayout.setCustomIndicator(pagerIndicator);
                        sliderLayout.setDuration((long) dpToPx(context, 10.0F));
                    }
                }

                //运费
                if (TextUtils.isEmpty(productModel.real_freight)) {
                    freightView.setText("￥0.00~25.00");
                } else if (productModel.real_freight.equals("0")) {
                    freightView.setText("免邮费");
                } else {
                    freightView.setText("￥" + productModel.real_freight);
                }

                //商品属性
                if (!TextUtils.isEmpty(productModel.info.suk)) {

                    Gson gson = new Gson();
                    ProductSukModel suk = gson.fromJson(productModel.info.suk, ProductSukModel.class);

                    String typeStr = "";
                    // A comma follows each entry that differs from the last entry, so ["Red","L"]
                    // becomes "Red,L".
                    for (String item : suk.type) {
                        if (item.equals(suk.type.get(suk.type.size() - 1))) {
                            typeStr += item;
                        } else {
                            typeStr += item + ",";
                        }
                    }
                    typeView.setText(typeStr);
                    chooseTypeLayout.setVisibility(View.VISIBLE);
                    addNumLayout.setVisibility(View.GONE);
                } else {
                    chooseTypeLayout.setVisibility(View.GONE);
                    addNumLayout.setVisibility(View.VISIBLE);
                }
                // Posted after the views are filled, so subscribers get the model including any
                // price rewritten above.
                EventBus.getDefault().post(productModel);
            }

            @Override
            public void onNext(Object o) {
                showDetail((ProductDetailModel) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, getActivity());

        HttpMethods.getInstance().productDetail(subscriber, url);
    }


    @OnClick({R.id.rl_choose_type, R.id.ib_cart_add, R.id.ib_cart_sub})
    void handleClick(View view) {

        switch (view.getId()) {
            // The choose-type row changes nothing here; it only posts the clicked View on the
            // default EventBus.
            case R.id.rl_choose_type:
                // Event:选择规格点击
                EventBus.getDefault().post(view);

                break;

            case R.id.ib_cart_sub:

                int num = 1;
                if (!TextUtils.isEmpty(numEdit.getText().toString())) {
                    int result = Integer.parseInt(numEdit.getText().toString());
                    // Decrements but stops at 1: "3" becomes "2" and "1" stays "1"; an empty field
                    // is set to "1".
                    num = result > 1 ? result - 1 : result;
                }

                numEdit.setText(num + "");
                break;
            case R.id.ib_cart_add:
                int add = 1;
                if (!TextUtils.isEmpty(numEdit.getText().toString())) {
                    int result = Integer.parseInt(numEdit.getText().toString());
                    // An empty field becomes "1"; otherwise the value grows by one, so "3" becomes
                    // "4".
                    add = result + 1;
                }
                numEdit.setText(add + "");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //parent view
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_product_base_info, container, false);
        } catch (InflateException e) {
        }

        // Binding must come before initData, since initData and the request callbacks write to the
        // bound views.
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // view将要被销毁，解除butter knife的绑定
        super.onDestroyView();
        // Unbinding sets every bound view field back to null.
        ButterKnife.unbind(this);
    }


}
