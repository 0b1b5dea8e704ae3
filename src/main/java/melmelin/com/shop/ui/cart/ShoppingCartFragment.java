/*
 * Shows the cart, keeps a running price total and item count for the checked entries, and sends
 * the checked entries to checkout, deletion or favourites. loadCarts fetches the cart and builds a
 * fresh adapter, whose cartListener callbacks are the only place the selection and totals grow or
 * shrink. onCartClick joins the checked entries into id strings and then either opens a confirm
 * dialog or requests order info. EventBus strings switch between checkout and edit mode or trigger
 * a reload. Each network success that changes the cart ends in loadCarts.
 */
package melmelin.com.shop.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CartsModel;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.home.MainActivity;

/**
 * Cart screen. selectedItems, totalPrice and selectedCount are kept in step only by the adapter
 * callbacks in cartListener, and loadCarts() resets the selection, the totals and the counter on
 * every reload.
 */
public class ShoppingCartFragment extends BaseFragment implements
        PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.rcv_shopping_cart)
    PullLoadMoreRecyclerView cartRecyclerView;
    @Bind(R.id.cb_cart_select_all)
    CheckBox selectAllCheckBox;
    @Bind(R.id.btn_shopping_cart_billing)
    Button billingButton;
    @Bind(R.id.btn_shopping_cart_add_collect)
    Button addCollectButton;
    @Bind(R.id.tv_shopping_cart_all_price)
    TextView totalPriceView;
    @Bind(R.id.tv_all_price)
    TextView allPriceLabel;
    @Bind(R.id.ry_shopping_cart_deal)
    RelativeLayout dealLayout;
    @Bind(R.id.ry_empty_cart)
    RelativeLayout emptyLayout;
    @Bind(R.id.tv_select_all)
    TextView selectAllView;

    /**
     * Copy of the last loaded cart list, in server order. onCartClick walks this list, so the id
     * strings follow this order rather than the order in which items were checked.
     */
    private List<CartsModel.DataBean> cartItems;
    /**
     * Items checked through the adapter. Membership is tested with contains, so it relies on
     * DataBean equality.
     */
    private List<CartsModel.DataBean> selectedItems;
    /**
     * Running sum of the prices of the checked items, shown rounded half-up to two decimals; for
     * example, 0.125 is shown as ￥0.13.
     */
    private double totalPrice = 0;
    /**
     * Set by the edit and done events; it picks the delete or checkout prefix for the billing
     * button label.
     */
    private boolean editMode = false;
    private int selectedCount = 0;
    private ShoppingCartAdapter cartAdapter;
    private View rootView;
    private NormalAlertDialog alertDialog;
    private int totalNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation may still sit in its old parent, so it is detached
        // before the reference is replaced by a newly inflated view.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        ButterKnife.bind(this, rootView);
        // Registration happens before initViews, so the cart_hide post made there also reaches
        // this fragment's own event method, which ignores it.
        EventBus.getDefault().register(this);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so the next creation can register again.
        // The check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 结算或删除购物车物品
     */
    @OnClick({R.id.btn_shopping_cart_billing, R.id.btn_shopping_cart_add_collect, R.id.tv_select_all, R.id.tv_buy})
    void onCartClick(View view) {
        String checkedIds = "";
        List<String> checkoutIds = new ArrayList<>();

        // With an empty or missing list, only the buy view reacts, through the else branch below.
        if (cartItems != null && cartItems.size() > 0) {
            if (selectedItems.size() > 0) {
                for (CartsModel.DataBean cartItem : cartItems) {
                    if (selectedItems.contains(cartItem)) {
                        if (!TextUtils.isEmpty(cartItem.type)) {
                            // Example: checking product 12 with type red and product 7 with no
                            // type builds 12||red<>7<> here and the list [12||red, 7].
                            checkedIds += cartItem.product_id + "||" + cartItem.type + "<>";
                            checkoutIds.add(cartItem.product_id + "||" + cartItem.type);
                        } else {
                            checkedIds += cartItem.product_id + "<>";
                            checkoutIds.add(cartItem.product_id);
                        }
                    }
                }
                switch (view.getId()) {
                    case R.id.btn_shopping_cart_add_collect:
                        // Drops the trailing separator, turning 12||red<>7<> into 12||red<>7.
                        checkedIds = checkedIds.endsWith("<>") ? checkedIds.substring
                                (0, checkedIds.length() - 2) : checkedIds;
                        showConfirmDialog(checkedIds, "收藏");
                        break;
                    case R.id.btn_shopping_cart_billing:
                        // The mode is read from the button label rather than from editMode. The
                        // event, reload and callback code all keep the label's prefix in step with
                        // that flag.
                        if (billingButton.getText().toString().contains("删除")) {
                            checkedIds = checkedIds.endsWith("<>") ? checkedIds.substring
                                    (0, checkedIds.length() - 2) : checkedIds;
                            showConfirmDialog(checkedIds, "删除");
                        } else {
                            // Guards against checked items that are not in cartItems. The list is
                            // sent as a JSON array of strings.
                            if (checkoutIds.size() > 0) {
                                requestOrderInfo(new Gson().toJson(checkoutIds));
                            }
                        }
                        break;
                    case R.id.tv_select_all:
                        // Toggling the checkbox fires its listener, which forwards to
                        // cartAdapter.selectAll.
                        selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                        break;
                    default:
                        break;
                }
            } else {
                // Nothing is checked, so select-all still toggles and any other click only shows a
                // prompt.
                if (view.getId() == R.id.tv_select_all) {
                    selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                } else {
                    showToast("请选择至少一件商品");
                }
            }
        }else {
            // Empty cart: the buy view opens MainActivity with index 0 and isReset true.
            if (view.getId()==R.id.tv_buy){
                startActivity(new Intent(context,MainActivity.class)
                .putExtra("index",0)
                .putExtra("isReset",true));
            }
        }
    }

    /**
     * 请求确认订单信息
     *
     * @param checkedIds 所选商品的 JSON 列表
     */
    private void requestOrderInfo(String checkedIds) {
        // On success, the returned order model is passed to ConfirmOrderActivity under the
        // confirm_info key.
        HttpMethods.getInstance().getOrderInfo(new NormalSubscriber<ConfirmOrderModel>(context) {
            @Override
            public void onNext(ConfirmOrderModel model) {
                ShoppingCartFragment.this.startActivity(new Intent(context, ConfirmOrderActivity.class)
                        .putExtra("confirm_info", model));
            }
        }, checkedIds);
    }

    /**
     * 显示确认对话框
     *
     * @param checkedIds 商品id
     * @param tip        操作
     */
    private void showConfirmDialog(final String checkedIds, final String tip) {
        // Stored in a field so that both button callbacks can dismiss this same dialog instance.
        alertDialog = new NormalAlertDialog.Builder(this.context)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("提示")
                .setTitleTextColor(R.color.black_light)
                .setContentText("是否" + tip + "所选商品？")
                .setContentTextColor(R.color.black_light)
                .setLeftButtonText("确定")
                .setLeftButtonTextColor(R.color.black_light)
                .setRightButtonText("取消")
                .setRightButtonTextColor(R.color.black_light)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View button) {
                        // The left button confirms and the right button only closes. Any tip other
                        // than the delete label leads to adding to favourites.
                        if (tip.equals("删除"))
                            deleteCartItems(checkedIds);
                        else
                            collectCartItems(checkedIds);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View button) {
                        alertDialog.dismiss();
                    }
                })
                .build();
        alertDialog.show();
    }

    /**
     * 删除购物车条目
     *
     * @param checkedIds id
     */
    private void deleteCartItems(String checkedIds) {
        HttpMethods.getInstance().deleteCart(new NormalSubscriber<BaseModel>(context) {
            @Override
            public void onNext(BaseModel model) {
                showToast("删除成功");
                // Resets the selection and label straight away; loadCarts then repeats the reset
                // and fetches the new list. The label keeps the delete prefix because deletion is
                // only offered while the label already carries it.
                selectedItems.clear();
                selectedCount = 0;
                totalPrice = 0;
                billingButton.setText("删除（" + selectedCount + "）");
                totalPriceView.setText("￥0.00");
                loadCarts();
            }
        }, checkedIds);
    }

    /**
     * 初始化购物车数据
     */
    private void initViews() {
        // Both lists are created here, before loadCarts runs and before any adapter callback can
        // touch them.
        selectedItems = new ArrayList<>();
        cartItems = new ArrayList<>();
        // When not logged in, a cart_hide broadcast goes out before any request, and the load
        // below still runs.
        if (!MyApplication.getPreferences().getBoolean("isLogin", false))
            EventBus.getDefault().post("cart_hide");
        cartRecyclerView.setLinearLayout();
        // Only pull-down refresh is used. onRefresh reloads, and onLoadMore has no work because
        // push loading is switched off here.
        cartRecyclerView.setPushRefreshEnable(false);
        cartRecyclerView.setOnPullLoadMoreListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox can be toggled before the first response arrives, when no adapter
                // exists yet; the change is then ignored.
                if (cartAdapter != null)
                    cartAdapter.selectAll(isChecked);
            }
        });
        loadCarts();
    }

    /**
     * 添加收藏
     *
     * @param checkedIds 收藏ids
     */
    private void collectCartItems(String checkedIds) {
        HttpMethods.getInstance().collCart(new NormalSubscriber<BaseModel>(context) {
            @Override
            public void onNext(BaseModel model) {
                showToast("收藏成功");
                loadCarts();
            }
        }, checkedIds);
    }

    /**
     * 加载购物车数据
     */
    private void loadCarts() {
        // The checkbox is unchecked first and the selection and totals cleared after. Whatever
        // callbacks the uncheck triggers, the display shows ￥0.00 and a count of 0 until new data
        // arrives.
        selectAllCheckBox.setChecked(false);
        selectedItems.clear();
        totalPrice = 0;
        selectedCount = 0;
        totalPriceView.setText("￥" + new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (editMode)
            billingButton.setText("删除（" + selectedCount + "）");
        else
            billingButton.setText("结算（" + selectedCount + "）");
        // The reset above happens before the request, so the old list shows a zero total until the
        // response replaces the adapter.
        HttpMethods.getInstance().carts(new ProgressSubscriber<CartsModel>
                (new SubscriberOnNextListener<CartsModel>() {
            @Override
            public void onNext(CartsModel cartsModel) {
                // cartItems is refilled from the response, while the adapter receives the response
                // list itself. A new adapter replaces the old one on every load.
                cartItems.clear();
                if (cartsModel.data != null) {
                    dealLayout.setVisibility(View.VISIBLE);
                    cartRecyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    cartItems.addAll(cartsModel.data);
                    cartAdapter = new ShoppingCartAdapter(context, cartListener, cartsModel.data);
                    cartRecyclerView.setAdapter(cartAdapter);
                    // totalNum is taken from the response's num field only when data is present.
                    totalNum = cartsModel.num;
                    EventBus.getDefault().post("cart_show");
                }else {
                    // A null data list switches to the empty layout and broadcasts cart_hide. An
                    // empty but non-null list still takes the branch above.
                    EventBus.getDefault().post("cart_hide");
                    emptyLayout.setVisibility(View.VISIBLE);
                    cartRecyclerView.setVisibility(View.GONE);
                    dealLayout.setVisibility(View.GONE);
                }
                // Runs in both branches to end the pull-refresh state started through onRefresh.
                cartRecyclerView.setPullLoadMoreCompleted();
            }
        }, context));
    }

    @Override
    public void onRefresh() {
        loadCarts();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 接收编辑通知
     *
     * @param message 状态信息
     */
    @Subscribe
    public void event(String message) {
        // Edit mode hides the total and shows the favourites button, and done reverses this. Both
        // keep the current count and swap only the label prefix. Any other string is ignored,
        // including the cart_show and cart_hide this fragment posts itself.
        if (message.equals("edit")) {
            addCollectButton.setVisibility(View.VISIBLE);
            totalPriceView.setVisibility(View.GONE);
            allPriceLabel.setVisibility(View.GONE);
            billingButton.setText("删除（" + selectedCount + "）");
            editMode = true;
        } else if (message.equals("done")) {
            addCollectButton.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.VISIBLE);
            allPriceLabel.setVisibility(View.VISIBLE);
            billingButton.setText("结算（" + selectedCount + "）");
            editMode = false;
        } else if (message.equals("refresh")) {
            loadCarts();
        }

    }

    /**
     * 购物车选中状态回调
     */
    ShoppingCartAdapter.CartListener cartListener = new ShoppingCartAdapter.CartListener() {
        @Override
        public void onItemCheckChanged(CartsModel.DataBean cartItem, boolean isChecked) {
            // Example: checking an item with price 10 and qty 2 from zero gives a totalPrice of 10
            // and a selectedCount of 2. Unchecking it returns both to 0.
            if (isChecked) {
                selectedItems.add(cartItem);
                totalPrice += cartItem.price;
                selectedCount += cartItem.qty;
            } else {
                selectedItems.remove(cartItem);
                totalPrice -= cartItem.price;
                selectedCount -= cartItem.qty;
            }
            totalPriceView.setText("￥" + new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
            if (editMode)
                billingButton.setText("删除（" + selectedCount + "）");
            else
                billingButton.setText("结算（" + selectedCount + "）");
        }

        @Override
        public void onSubtotalChanged(double unitPrice, boolean isChecked) {
            if (isChecked) {
                totalPrice += unitPrice;
                selectedCount++;
            } else {
                totalPrice -= unitPrice;
                selectedCount--;
            }
            totalPriceView.setText("￥" + new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
            if (editMode)
                billingButton.setText("删除（" + selectedCount + "）");
            else
                billingButton.setText("结算（" + selectedCount + "）");
        }
    };
}
