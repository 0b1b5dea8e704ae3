/*
 * Screen for entering a new delivery address, or editing one passed in as the "address_info"
 * extra, and sending it to the server. onCreate sets the layout, binds the views, registers on the
 * EventBus and fills the form. Tapping the area field loads the top-level area list; its response
 * opens a popup of three wheels and cascades through populateWheel and loadAreas to the first
 * province's cities and that city's counties. Turning the province or city wheel reloads the lists
 * below it. Confirming writes the chosen codes and names into fields that submitAddress reads when
 * a "submit" string event arrives.
 */
package melmelin.com.shop.ui.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.AreaModel;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.PlaceModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.customView.wheel.OnWheelChangedListener;
import melmelin.com.shop.ui.customView.wheel.WheelView;
import melmelin.com.shop.ui.customView.wheel.adapters.ArrayWheelAdapter;

/**
 * 添加地址
 */
public class NewPlaceActivity extends BaseActionBarActivity implements OnWheelChangedListener {
    @Bind(R.id.edit_place_name)
    ClearEditText editPlaceName;
    @Bind(R.id.edit_place_phone)
    ClearEditText editPlacePhone;
    @Bind(R.id.edit_place_post_code)
    ClearEditText editPlacePostCode;
    @Bind(R.id.edt_place_area)
    ClearEditText editPlaceArea;
    @Bind(R.id.edt_place_streat)
    ClearEditText editPlaceStreet;
    @Bind(R.id.sw_defualt)
    Switch defaultSwitch;

    /**
     * Non-null only when editing; submitAddress then adds its id and picks the edit success
     * message.
     */
    private AreaModel.DataBean addressInfo;

    /**
     * 地区选择
     */
    private PopupWindow areaPopup;
    /**
     * The wheels exist only after createAreaPopup runs, which showAreaPopup triggers before any
     * list is written into them.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    /**
     * Names and ids of a level are parallel by position: entry i of the names array and of the ids
     * list come from the same PlaceModel, and wheel position i selects both. Each load of a level
     * replaces them whole.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] countyNames;

    private List<String> provinceIds;
    private List<String> cityIds;
    private List<String> countyIds;

    /**
     * Codes sent on submit. They are preset from the edited address, replaced only when a popup
     * choice is confirmed, and stay null for a new address until then.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;

    /**
     * Becomes true once the top-level list (parent code "0") has arrived and then stays true;
     * populateWheel cascades to the next level only after that.
     */
    private boolean provinceLoaded = false;

    /**
     * Fills the form from the extra when present and sets the matching title in both cases; it
     * must run after binding because it writes into the bound views.
     */
    private void initViews() {
        if (getIntent().hasExtra("address_info")) {
            setTitleWithRightText("修改地址", "提交");
            addressInfo = (AreaModel.DataBean) getIntent().getSerializableExtra("address_info");

            editPlaceName.setText(addressInfo.accept_name);
            editPlacePhone.setText(addressInfo.mobile);
            // An empty zip leaves the field as the layout has it.
            if (!TextUtils.isEmpty(addressInfo.zip)) {
                editPlacePostCode.setText(addressInfo.zip);
            }

            provinceCode = addressInfo.province_num;
            cityCode = addressInfo.city_num;
            countyCode = addressInfo.county_num;
            // The three names are joined without separators, so province A, city B and county C
            // give "ABC"; the placeholder-city rule of the popup is not applied here.
            editPlaceArea.setText(addressInfo.province + addressInfo.city + addressInfo.county);
            editPlaceStreet.setText(addressInfo.addr);

            // Any value other than 1 leaves the switch in its layout state.
            if (addressInfo.is_default == 1) {
                defaultSwitch.setChecked(true);
            }
        } else {
            setTitleWithRightText("添加地址", "提交");
        }

        // Hides the keyboard, then requests the top-level list; the popup appears only when that
        // response arrives, and each tap reloads all three levels from the start.
        editPlaceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                loadAreas("0", 0);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup, and the
     * dismiss listener sets 1.0 back.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Writes names into the pre-sized array and appends ids to the fresh list, then moves the
     * wheel to the first entry. For levels that ask for it, it then loads the children of that
     * first entry: loadLevel 1 (province wheel) fetches cities, 2 (city wheel) fetches counties,
     * and -1 (county wheel) stops. An empty result leaves an empty wheel and loads nothing
     * further.
     */
    private void populateWheel(List<PlaceModel> resultList, String areaCode, List<String> areaIds,String[] areaNames, WheelView areaWheel, int loadLevel) {
        for (int i = 0; i < resultList.size(); i++) {
            areaNames[i] = resultList.get(i).name;
            areaIds.add(resultList.get(i).id + "");
        }
        areaWheel.setViewAdapter(new ArrayWheelAdapter<>(this, areaNames));
        areaWheel.setCurrentItem(0);
        if(provinceLoaded&&loadLevel!=-1&&resultList.size()>0) {
            loadAreas(resultList.get(0).id + "", loadLevel);
        }
    }

    /**
     * Builds the popup once and reuses it. Showing and dimming happen only when it is not already
     * visible, so the several responses of one cascade do not show it twice.
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = createAreaPopup();
        }
        if (!areaPopup.isShowing()) {
            areaPopup.showAtLocation(getLayoutInflater().inflate(R.layout.activity_new_place, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * Asks the server for the children of areaCode and routes the answer by level: 0 fills
     * provinces, 1 cities and 2 counties. Answers arrive asynchronously, so requests for several
     * levels can be pending at once. Each level's lists are rebuilt from the answer before its
     * wheel is repopulated.
     */
    private void loadAreas(String areaCode,final int level) {
        HttpMethods.getInstance().plcaeArea(new NormalSubscriber<List<PlaceModel>>(this) {
            @Override
            public void onNext(List<PlaceModel> resultList) {
                // This must come before populating: the wheels are created together with the
                // popup, so on the first response they are still null until this runs.
                showAreaPopup();
                if (level == 0) {
                    provinceIds = new ArrayList<>();
                    provinceNames = new String[resultList.size()];

                    // Only the top-level request uses "0", so this marks that the province list is
                    // in.
                    if (areaCode.equals("0")) {
                        provinceLoaded = true;
                    }
                    populateWheel(resultList,areaCode,provinceIds,provinceNames,provinceWheel,1);
                } else if (level == 1) {
                    cityIds = new ArrayList<>();
                    cityNames = new String[resultList.size()];
                    populateWheel(resultList,areaCode,cityIds,cityNames,cityWheel,2);
                } else if (level == 2) {
                    // After a province change the counties of the old first city may come last;
                    // only a list for a city now on the wheel is shown.
                    if (cityIds == null || !cityIds.contains(areaCode))
                        return;
                    countyIds = new ArrayList<>();
                    countyNames = new String[resultList.size()];
                    populateWheel(resultList,areaCode,countyIds,countyNames,countyWheel,-1);
                }
            }
        },areaCode);
    }

    /**
     * Inflates the wheel layout, keeps the three wheels in fields and wires cancel and confirm. It
     * registers this activity as changing listener on the province and city wheels only, since
     * nothing hangs below the county wheel.
     */
    private PopupWindow createAreaPopup() {
        View popview = getLayoutInflater().inflate(R.layout.pop_place_area, null);
        provinceWheel = (WheelView) popview.findViewById(R.id.weel_province);
        cityWheel = (WheelView) popview.findViewById(R.id.weel_cities);
        countyWheel = (WheelView) popview.findViewById(R.id.weel_area);
        provinceWheel.setWheelBackground(R.color.action_bar_color);
        cityWheel.setWheelBackground(R.color.action_bar_color);
        countyWheel.setWheelBackground(R.color.action_bar_color);

        areaPopup = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores full alpha however the popup closes, whether through cancel, confirm or
        // otherwise.
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        popview.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaPopup.dismiss();
            }
        });

        popview.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes are read from the parallel id lists at the selected positions, so they
                // match the names put into the area text. Until the city and county lists have
                // come, or when one came empty, there is nothing to take.
                if (cityIds == null || countyIds == null || cityIds.isEmpty() || countyIds.isEmpty())
                    return;
                // City ids are only ever requested with province ids, so once cityIds holds
                // entries the province list is present too.
                provinceCode = provinceIds.get(provinceWheel.getCurrentItem());
                cityCode = cityIds.get(cityWheel.getCurrentItem());
                countyCode = countyIds.get(countyWheel.getCurrentItem());
                String areaResult;

                // "市辖区" and "县" are placeholder city names and are left out of the text
                if (!cityNames[cityWheel.getCurrentItem()].equals("市辖区") &&
                        !cityNames[cityWheel.getCurrentItem()].equals("县")) {
                    areaResult = provinceNames[provinceWheel.getCurrentItem()]
                            + cityNames[cityWheel.getCurrentItem()]
                            + countyNames[countyWheel.getCurrentItem()];
                } else {
                    areaResult = provinceNames[provinceWheel.getCurrentItem()]
                            + countyNames[countyWheel.getCurrentItem()];
                }
                editPlaceArea.setText(areaResult);
                areaPopup.dismiss();
            }
        });
        areaPopup.setAnimationStyle(R.style.ShareAnimationFade);

        // The popup takes input focus, and touches outside it are not set to close it.
        areaPopup.setFocusable(true);
        areaPopup.setOutsideTouchable(false);

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        return areaPopup;
    }

    /**
     * Requests the cities of the province at the wheel's current position.
     */
    private void loadCities() {
        int provinceIndex = provinceWheel.getCurrentItem();
        loadAreas(provinceIds.get(provinceIndex),1);
    }

    private void loadCounties() {
        int cityIndex = cityWheel.getCurrentItem();
        // Uses cityIds as it stands now, that is, the cities currently on the wheel. There are
        // none before the first city list arrives, or for a province without cities.
        if (cityIds == null || cityIds.isEmpty())
            return;
        loadAreas(cityIds.get(cityIndex),2);
    }

    /**
     * Puts the form and the area codes into request parameters, then checks name, phone, street
     * and area in that order. The first empty one stops the submit with a toast; the request goes
     * out only when all four are filled.
     */
    private void submitAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accept_name", editPlaceName.getText().toString());
        params.put("mobile", editPlacePhone.getText().toString());
        // Zip is sent even when empty; it is not among the required fields.
        params.put("zip", editPlacePostCode.getText().toString());
        params.put("addr", editPlaceStreet.getText().toString());
        params.put("province", provinceCode);
        params.put("city", cityCode);
        params.put("county", countyCode);
        // The id key is present only when editing an existing address.
        if (addressInfo != null) {
            params.put("id", "" + addressInfo.id);
        }
        if (defaultSwitch.isChecked()) {
            params.put("is_default", "1");
        } else {
            params.put("is_default", "0");
        }

        if (TextUtils.isEmpty(params.get("accept_name"))) {
            showToast("请填写收货人姓名");
        } else if (TextUtils.isEmpty(params.get("mobile"))) {
            showToast("请填写电话号码");
        } else if (TextUtils.isEmpty(params.get("addr"))) {
            showToast("请填写详细地址");
        } else if (TextUtils.isEmpty(editPlaceArea.getText().toString())) {
            showToast("请选择省市区");
        } else {
            // The success callback shows a message matching add or edit and then finishes the
            // activity.
            HttpMethods.getInstance().addAddress(
                    new ProgressSubscriber(new SubscriberOnNextListener<BaseModel>() {
                        @Override
                        public void onNext(BaseModel baseModel) {
                            if (addressInfo != null) {
                                showToast("修改地址成功");
                            } else {
                                showToast("添加地址成功");
                            }
                            finish();   //退出添加或修改
                        }
                    }, this), params);
        }
    }

    /**
     * A province change reloads the cities and also asks for counties of the city position on the
     * old city list; the level-2 guard in loadAreas drops that answer if its city is no longer
     * listed. The new city list then starts its own county load through populateWheel. A city
     * change only reloads the counties.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            loadCities();
            loadCounties();
        } else if (wheel == cityWheel) {
            loadCounties();
        }
    }

    /**
     * Any String posted on the default EventBus reaches this method; only "submit" does anything.
     */
    @Subscribe
    public void event(String type) {
        if (type.equals("submit")) {
            submitAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding, and binding comes before initViews, which
        // uses the bound views.
        setContentView(R.layout.activity_new_place);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the finished activity from receiving further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
