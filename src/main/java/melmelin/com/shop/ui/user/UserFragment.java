/*
 * Builds the user tab as a RecyclerView whose first item is a profile header (name, avatar, sex
 * icon, four order badges and order shortcuts), followed by eight fixed menu rows. onCreateView
 * inflates the layout, binds views, fills the row list and attaches UserAdapter. loadUserInfo
 * fetches the profile whenever the tab becomes visible or a "refresh" String arrives on EventBus.
 * The fetched values are kept in fields that click handlers later pass to other screens as intent
 * extras. Row actions are chosen by data index, so the row order built in initUserList must match
 * the index cases in onBindViewHolder.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.UserModel;
import melmelin.com.shop.models.UserMsgModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.cart.PlaceListActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.helper.UpdateAppHelper;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.PLOG;

/**
 * 用户
 */


public class UserFragment extends BaseFragment {

    /**
     * Root view returned from onCreateView; it is kept as a field so that an earlier instance can
     * be detached from its old parent.
     */
    private View contentView;
    /**
     * Injected by ButterKnife.bind in onCreateView and must be set before initHeaderAndList uses
     * it.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;

    private UserAdapter adapter;
    /**
     * Menu rows in display order below the header; when a header is set, index i here is shown at
     * adapter position i + 1.
     */
    private List<UserModel> userModels;
    private ImageView iv_sex;
    private ImageView iv_head;
    private TextView tv_nickname;
    /**
     * Points at the coupon row's content text once that row has been bound; it stays null until
     * then, so a response that arrives earlier skips the coupon label.
     */
    private TextView tv_coupon;

    /**
     * Inflated without a parent because the adapter adds it to the list as its first item.
     */
    private View viewHead;
    private NormalAlertDialog alertDialog;
    private TextView tv_shopping_cart_num;
    private TextView tv_to_be_shipped_num;
    private TextView tv_receipt_of_goods_num;
    private TextView tv_to_be_evaluated_num;
    /**
     * Number dialed and shown in the service dialog; it is replaced only when a response carries a
     * non-empty service value.
     */
    private String servicePhone = "13800000000";

    /**
     * Profile values from the last response, passed as extras to the profile and entering screens;
     * they start empty so those extras are never null.
     */
    private String userName = "";
    private String mobile = "";
    private String sex = "";
    private String userHead = "";
    /**
     * Last unused-coupon count, posted as a sticky event when the coupon row is opened.
     */
    private int couponUnusedCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root created earlier may still be attached to the previous container, so it is removed
        // from that parent before a fresh layout is inflated.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
        }
        try {

            contentView = inflater.inflate(R.layout.fragment_user, container, false);
            viewHead = inflater.inflate(R.layout.head_user_fragment, null);
        } catch (InflateException e) {

        }
        // Registration is guarded because onCreateView can run several times while the fragment
        // lives, and unregister happens only in onDestroy; EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before initHeaderAndList, which sets the layout manager and adapter on
        // recyclerView.
        ButterKnife.bind(this, contentView);
        initUserList();
        initHeaderAndList();
        return contentView;
    }

    /**
     * Rebuilds the eight menu rows on each view creation. Their order defines the data indices 0
     * to 7 that onBindViewHolder uses to pick the coupon and update rows and the click action, so
     * adding or reordering a row means changing those index checks too.
     */
    private void initUserList() {
        userModels = new ArrayList<>();
        UserModel collection = new UserModel();
        collection.resId = R.mipmap.collection;
        collection.num = "0";
        collection.type = "我的收藏";
        userModels.add(collection);
        UserModel coupon = new UserModel();
        coupon.resId = R.mipmap.coupon;
        // num is displayed only for the update row; the coupon row's text comes from the server
        // count in loadUserInfo instead.
        coupon.num = "3";
        coupon.type = "我的优惠券";
        userModels.add(coupon);
        UserModel place = new UserModel();
        place.resId = R.mipmap.place;
        place.num = "0";
        place.type = "我的收货地址";
        userModels.add(place);
        UserModel suggest = new UserModel();
        suggest.resId = R.mipmap.opinion;
        suggest.num = "0";
        suggest.type = "意见反馈";
        userModels.add(suggest);
        UserModel our = new UserModel();
        our.resId = R.mipmap.our;
        our.num = "0";
        our.type = "关于我们";
        userModels.add(our);
        UserModel service = new UserModel();
        service.resId = R.mipmap.customer_service;
        service.num = "0";
        service.type = "电话客服";
        userModels.add(service);
        UserModel entering = new UserModel();
        entering.resId = R.mipmap.entering;
        entering.num = "0";
        entering.type = "我要入驻";
        userModels.add(entering);
        UserModel update = new UserModel();
        update.resId = R.mipmap.icon_update;
        // Current app version name, shown as the update row's content text.
        update.num = UpdateAppHelper.INSTANCE.getVersionName(getActivity());
        update.type = "检查更新";
        userModels.add(update);
    }

    /**
     * Looks up the header's badge, name, avatar and sex views, inflating the header first if
     * onCreateView did not produce one. It then attaches a vertical list that has the header as
     * adapter item 0.
     */
    private void initHeaderAndList() {
        if (viewHead != null) {
            tv_shopping_cart_num = (TextView) viewHead.findViewById(R.id.tv_shopping_cart_num);
            tv_to_be_shipped_num = (TextView) viewHead.findViewById(R.id.tv_to_be_shipped_num);
            tv_receipt_of_goods_num = (TextView) viewHead.findViewById(R.id.tv_receipt_of_goods_num);
            tv_to_be_evaluated_num = (TextView) viewHead.findViewById(R.id.tv_to_be_evaluated_num);
            tv_nickname = (TextView) viewHead.findViewById(R.id.nickname);
            iv_head = (ImageView) viewHead.findViewById(R.id.iv_head);
            iv_sex = (ImageView) viewHead.findViewById(R.id.iv_sex);
        } else {
            viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.head_user_fragment, null);
            tv_shopping_cart_num = (TextView) viewHead.findViewById(R.id.tv_shopping_cart_num);
            tv_to_be_shipped_num = (TextView) viewHead.findViewById(R.id.tv_to_be_shipped_num);
            tv_receipt_of_goods_num = (TextView) viewHead.findViewById(R.id.tv_receipt_of_goods_num);
            tv_to_be_evaluated_num = (TextView) viewHead.findViewById(R.id.tv_to_be_evaluated_num);
            tv_nickname = (TextView) viewHead.findViewById(R.id.nickname);
            iv_head = (ImageView) viewHead.findViewById(R.id.iv_head);
            iv_sex = (ImageView) viewHead.findViewById(R.id.iv_sex);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new UserAdapter();
        // Set before setAdapter so the first layout already counts the header: 8 rows plus the
        // header gives 9 items.
        adapter.setHeaderView(viewHead);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            loadUserInfo();
        }
    }

    /**
     * Shows a positive count and hides the badge for zero or less; for example 3 shows "3", while
     * 0 gives an empty badge that is gone. A null view is ignored.
     */
    private void setBadgeNum(TextView badgeText, int num) {
        if (badgeText != null) {
            if (num <= 0) {
                badgeText.setText("");
                badgeText.setVisibility(View.GONE);
            } else {
                badgeText.setText("" + num);
                badgeText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Requests the user summary through HttpMethods.index, and the subscriber's onNext casts the
     * result and applies it. Each non-null profile field is also saved to shared preferences under
     * "name", "head" and "user_id", and the header and cached fields are updated from the same
     * response.
     */
    private void loadUserInfo() {
        HttpMethods.getInstance().index(new NormalSubscriber(getActivity()) {
            public void showUserMsg(UserMsgModel userMsgModel) {
                // Each write happens only when info and that field are non-null, so a value stored
                // earlier remains when the response omits it.
                if (userMsgModel.info != null && userMsgModel.info.username != null) {
                    MyApplication.getPreferences().edit().putString("name", userMsgModel.info.username).apply();
                }

                if (userMsgModel.info != null && userMsgModel.info.user_head != null) {
                    MyApplication.getPreferences().edit().putString("head", userMsgModel.info.user_head).apply();
                }
                if (userMsgModel.info != null && userMsgModel.info.user_id != null) {
                    MyApplication.getPreferences().edit().putString("user_id", userMsgModel.info.user_id).apply();
                }
                if (!TextUtils.isEmpty(userMsgModel.service)) {
                    servicePhone = userMsgModel.service;
                }


                // Each count drives one header badge, and a count of zero or less hides that
                // badge.
                setBadgeNum(tv_shopping_cart_num, userMsgModel.orderunpay);
                setBadgeNum(tv_to_be_shipped_num, userMsgModel.orderunsend);
                setBadgeNum(tv_receipt_of_goods_num, userMsgModel.ordersend);
                setBadgeNum(tv_to_be_evaluated_num, userMsgModel.orderend);

                // tv_coupon is known only after the coupon row has been bound; for 2 unused
                // coupons the row reads "2张未使用", and for 0 it is blanked.
                if (tv_coupon != null) {
                    if (userMsgModel.couponun <= 0) {
                        tv_coupon.setText("");
                    } else {
                        tv_coupon.setText(userMsgModel.couponun + "张未使用");
                    }

                }
                // Stored even when the row is not yet bound, so the count posted on opening the
                // coupon screen follows the latest response.
                couponUnusedCount=userMsgModel.couponun;

                if (userMsgModel.info != null) {
                    userName = userMsgModel.info.username == null ? "" : userMsgModel.info.username;
                    mobile = userMsgModel.info.mobile == null ? "" : userMsgModel.info.mobile;
                    // An empty or null avatar falls back to ShopConfig.DEFAULT_HEAD_URL, and an
                    // empty or null sex falls back to "0", which shows the sex_girl icon. Values
                    // other than "1" and "0" clear the icon.
                    userHead = TextUtils.isEmpty(userMsgModel.info.user_head) ? ShopConfig.DEFAULT_HEAD_URL : userMsgModel.info.user_head;
                    sex = TextUtils.isEmpty(userMsgModel.info.sex) ? "0" : userMsgModel.info.sex;
                    tv_nickname.setText(userName);
                    ImageLoadHelper.loadImage(getActivity(), userHead, iv_head);
                    if (sex.equals("1")) {
                        iv_sex.setImageResource(R.mipmap.sex_man);
                    } else if (sex.equals("0")) {
                        iv_sex.setImageResource(R.mipmap.sex_girl);
                    } else {
                        iv_sex.setImageDrawable(null);
                    }
                } else {
                    // Without info the header shows an empty name, the default avatar and no sex
                    // icon, and the cached name and mobile extras are reset to empty.
                    tv_nickname.setText("");
                    ImageLoadHelper.loadImage(getActivity(), ShopConfig.DEFAULT_HEAD_URL, iv_head);
                    iv_sex.setImageDrawable(null);
                    userName = "";
                    mobile = "";
                }

            }

            @Override
            public void onNext(Object o) {
                showUserMsg((UserMsgModel) o);
            }
        });
    }


    @Subscribe
    public void event(String key) {
        if (key.equals("refresh")) {
            PLOG.getPrimaryLogger().log("------------------------- refresh");
            loadUserInfo();
        }
    }


    /**
     * Shows headerView as item 0 when one is set, followed by one item per userModels entry; view
     * type 0 is the header and type 1 a menu row.
     */
    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View headerView;

        /**
         * Converts a holder's layout position into a userModels index by subtracting the header;
         * for example, layout position 2 with a header gives index 1, the coupon row.
         */
        public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getLayoutPosition();
            position = (headerView != null) ? position - 1 : position;
            return position;
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        @Override
        public int getItemCount() {
            // With a header the count is the row count plus one, here 8 + 1 = 9; with a null list
            // and a header it is still 1, for the header alone.
            return headerView == null ? userModels.size() : (userModels == null ? 1 : userModels.size() + 1);
        }


        @Override
        public int getItemViewType(int position) {
            return (null != headerView && position == 0) ? 0 : 1;
        }

        /**
         * Holds a menu row's icon, title and content views; for the header item these stay null,
         * because header views are looked up directly in onBindViewHolder.
         */
        public class UserHolder extends RecyclerView.ViewHolder {
            public ImageView iconImage;
            public TextView contentText;
            public TextView titleText;

            public UserHolder(View itemView) {
                super(itemView);
                if (itemView != headerView) {
                    iconImage = (ImageView) itemView.findViewById(R.id.iv_type);
                    titleText = (TextView) itemView.findViewById(R.id.tv_type);
                    contentText = (TextView) itemView.findViewById(R.id.tv_content);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Computed before the type check and captured by the row's click listener, so each
            // listener remembers the row it was bound to.
            final int finalPosition = getDataPosition(holder);
            // Header listeners are reattached on every bind of item 0. The order shortcuts open
            // tabs 0 to 4 through openOrderPage, and the profile area opens
            // UserMsgManagementActivity with the cached name, avatar, sex and mobile.
            if (getItemViewType(position) == 0) {
                holder.itemView.findViewById(R.id.rl_user_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing or false "isLogin" preference sends the user to login instead;
                        // getActivity is checked because the click may arrive after the fragment
                        // is detached.
                        if (MyApplication.getPreferences().getBoolean("isLogin",false)) {
                            if (getActivity()!=null){
                                startActivity(new Intent(getActivity(), UserMsgManagementActivity.class)
                                        .putExtra("name",userName)
                                        .putExtra("head",userHead)
                                        .putExtra("sex",sex)
                                        .putExtra("mobile",mobile));
                            }

                        } else {
                            gotoLogin();
                        }

                    }
                });
                holder.itemView.findViewById(R.id.ly_refund).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("正在开发中，敬请期待。。");
                    }
                });
                holder.itemView.findViewById(R.id.rl_user_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderPage(0);
                    }
                });
                holder.itemView.findViewById(R.id.ly_pending_payment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderPage(1);
                    }
                });
                holder.itemView.findViewById(R.id.ly_to_be_shipped).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderPage(2);
                    }
                });
                holder.itemView.findViewById(R.id.ly_receipt_of_goods).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderPage(3);
                    }
                });
                holder.itemView.findViewById(R.id.ly_to_be_evaluated).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderPage(4);
                    }
                });
            } else {
                if (holder instanceof UserHolder) {
                    ((UserHolder) holder).iconImage.setImageResource(userModels.get(finalPosition).resId);
                    ((UserHolder) holder).titleText.setText(userModels.get(finalPosition).type);
                    // Rows are told apart by data index, so index 1 must stay the coupon row and
                    // index 7 the update row as built in initUserList. Binding the coupon row also
                    // records its text view in tv_coupon for loadUserInfo to fill.
                    if (finalPosition == 1) { //优惠券
                        ((UserHolder) holder).contentText.setVisibility(View.VISIBLE);
                        ((UserHolder) holder).contentText.setTextColor(getResources().getColor(R.color.main_red));
                        tv_coupon = ((UserHolder) holder).contentText;
                    } else if (finalPosition == 7) {//检查更新
                        ((UserHolder) holder).contentText.setVisibility(View.VISIBLE);
                        ((UserHolder) holder).contentText.setTextColor(getResources().getColor(R.color.main_gray));
                        ((UserHolder) holder).contentText.setText(userModels.get(finalPosition).num);
                    } else {
                        ((UserHolder) holder).contentText.setText("");
                        ((UserHolder) holder).contentText.setVisibility(View.GONE);
                    }

                    // A new listener replaces the previous one on every bind. Indices 0 to 3
                    // require login, while 4 to 7 open without a login check.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent();
                            switch (finalPosition) {
                                case 0://收藏
                                    if (MyApplication.getPreferences().getBoolean("isLogin",false)) {
                                        mIntent.setClass(getActivity(), MyCollectionActivity.class);
                                        startActivity(mIntent);
                                    } else {
                                        gotoLogin();
                                    }
                                    break;
                                case 1://优惠券
                                    if (MyApplication.getPreferences().getBoolean("isLogin",false)) {
                                        mIntent.setClass(getActivity(), CouponActivity.class);
                                        // Posted sticky before CouponActivity starts, so its
                                        // unused-coupon tab receives it when it registers.
                                        EventBus.getDefault().postSticky(couponUnusedCount);
                                        startActivity(mIntent);
                                    } else {
                                        gotoLogin();
                                    }
                                    break;
                                case 2://我的收货地址
                                    if (MyApplication.getPreferences().getBoolean("isLogin",false)) {
                                        startActivity(new Intent(context, PlaceListActivity.class));
                                    } else {
                                        gotoLogin();
                                    }

                                    break;
                                case 3://意见反馈
                                    if (MyApplication.getPreferences().getBoolean("isLogin",false)){
                                        mIntent.setClass(getActivity(), OpinionActivity.class);
                                        startActivity(mIntent);
                                    }else{
                                        gotoLogin();
                                    }
                                    break;
                                case 4: //关于我们
                                    mIntent.setClass(getActivity(), WebViewActivity.class);
                                    mIntent.putExtra("url", "/uc/about");
                                    mIntent.putExtra("title", "关于我们");
                                    mIntent.putExtra("isGone", true);
                                    startActivity(mIntent);
                                    break;
                                case 5://电话客服
                                    showServiceDialog();
                                    break;
                                case 6://我要入驻
                                    // Receives the cached name and mobile, which are empty strings
                                    // until a profile with info has loaded.
                                    mIntent.setClass(getActivity(), EnteringActivity.class);
                                    mIntent.putExtra("username",userName);
                                    mIntent.putExtra("mobile",mobile);
                                    startActivity(mIntent);
                                    break;
                                case 7://检查更新
                                    // The cast means this row only works when the fragment is
                                    // hosted by MainActivity; any other host throws
                                    // ClassCastException on click.
                                    UpdateAppHelper.INSTANCE.checkUpdate(context, (MainActivity) getActivity(), false);
                                    break;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UserHolder userHolder;
            if (null != headerView && viewType == 0) {
                userHolder = new UserHolder(headerView);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_fragment, parent, false);
                userHolder = new UserHolder(view);
            }
            return userHolder;
        }

    }


    /**
     * A new dialog is built on every call, so its text always shows the current servicePhone; the
     * left button dials the number, and both buttons dismiss the dialog.
     */
    private void showServiceDialog() {
        alertDialog = null;
        if (alertDialog == null) {
            alertDialog = new NormalAlertDialog.Builder(getActivity())
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)

                    .setTitleText("温馨提示")
                    .setTitleTextColor(R.color.black_light)
                    .setContentText("客服电话: " + servicePhone)
                    .setContentTextColor(R.color.black_light)
                    .setLeftButtonText("确定")
                    .setLeftButtonTextColor(R.color.black_light)
                    .setRightButtonText("取消")
                    .setRightButtonTextColor(R.color.black_light)

                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View v) {
                            callService();
                            alertDialog.dismiss();
                        }

                        @Override
                        public void clickRightButton(View v) {
                            alertDialog.dismiss();
                        }

            }).build();

        }
        alertDialog.show();
    }



    private void callService() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)));
    }

    /**
     * index selects the starting tab of MyOrderActivity: 0 comes from the order entry, and 1 to 4
     * from the four status shortcuts in the header.
     */
    private void openOrderPage(int index) {
        if (MyApplication.getPreferences().getBoolean("isLogin",false)){
            startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("index", index));
        }else{
            gotoLogin();
        }
    }

    /**
     * Starts LoginActivity from the hosting activity and drops the reference to any service
     * dialog.
     */
    private void gotoLogin() {
        alertDialog = null;
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in onCreateView, so the bus keeps no reference to the
        // destroyed fragment and refresh events stop reloading it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
