/*
 * Shows a paged list of trading-area entries below a four-tab drop-down filter menu, with a
 * marquee header as the first row. onCreateView binds the views and registers on the default
 * EventBus. It then requests the header data, the filter categories and the first page of entries;
 * each answer arrives in a NormalSubscriber's onNext, which stores it and refreshes the UI. Every
 * page goes through setTradingAreas, which replaces or extends tradingAreas and fills each entry's
 * size with a distance string from the Tencent location service. The page and filter fields are
 * the query that loadCoupons sends; onFilterDone and EventBus string events change them and then
 * reload, sort, or filter the loaded list in place.
 */
package melmelin.com.shop.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.model.TitleModel;
import com.google.gson.Gson;
import com.sunfusheng.marqueeview.MarqueeView;
import com.sunfusheng.marqueeview.Titles;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.models.CategoryModel;
import melmelin.com.shop.models.GetCouponModel;
import melmelin.com.shop.models.LnglatModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.helper.ComparatorTradingArea;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;

import rx.Subscriber;

/**
 * Passes itself to the DropMenuAdapter built in buildFilterMenu, so menu selections come back
 * through onFilterDone.
 */
public class TradingAreaFragment extends BaseFragment implements OnFilterDoneListener {
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated ViewBinder.
     */
    @Bind(R.id.mFilterContentView)
    PullLoadMoreRecyclerView recyclerView;

    /**
     * Kept across onCreateView calls so that a view left over from an earlier call can be detached
     * from its parent before a new one is inflated.
     */
    private View rootView;
    private TradingAreaAdapter adapter;
    /**
     * After the first page this is the same list object the adapter holds: appends mutate it in
     * place, and computeDistances returns the same reference.
     */
    private List<TradingAreaModel.DataEntity> tradingAreas;
    /**
     * Latest coupon response; its data is overwritten with tradingAreas so that it carries every
     * loaded page when it is sent to the map screen.
     */
    private TradingAreaModel tradingAreaModel;
    /**
     * The header row reads only index 2 and needs at least three entries.
     */
    private List<ProductClassifyModel> productClassifies;

    /**
     * Static, so every instance shares one reference; each onCreateView reassigns it before
     * loadCategories can call back into buildFilterMenu.
     */
    static DropDownMenu dropDownMenu;

    private List<CategoryModel> categories;

    /**
     * Filled by buildFilterMenu from the categories named "0", "1", "2" and "3" in that order of
     * fields; each starts as a new list on every build.
     */
    private List<CategoryModel.DataPlaceEntity> areaPlaces;
    private List<CategoryModel.DataPlaceEntity> typePlaces;
    private List<CategoryModel.DataPlaceEntity> sortPlaces;
    private List<CategoryModel.DataPlaceEntity> distancePlaces;

    /**
     * Device position saved at the first successful location fix and used for every later distance
     * while firstLocation is false.
     */
    private float latitude;
    private float longitude;

    /**
     * Next page to request; 1 makes setTradingAreas replace the list instead of appending, and
     * loadCoupons advances it only after a non-empty page.
     */
    private int page = 1;
    private boolean locationRequested = false;
    /**
     * Chooses between asking the location service for a fix and computing directly from the saved
     * latitude and longitude.
     */
    private boolean firstLocation = true;
    /**
     * Query values sent by loadCoupons; onFilterDone fills them from FilterUrl and turns null into
     * "".
     */
    private String keyword = "", areaId = "", categoryId = "";
    /**
     * Read from preferences in initRecyclerView, which onCreateView calls before
     * loadProductClassifies sends it.
     */
    private String shopAdId = "";
    private int sortType = 0;
    /**
     * Limit in km parsed from a filter title such as "5km"; entries whose parsed distance is
     * larger are dropped by filterByDistance.
     */
    private float maxDistance = 0;
    /**
     * Set from FilterUrl's resetFlag; while true, new data and filter choices sort the loaded list
     * with ComparatorTradingArea.
     */
    private boolean nearbyOnly = false;

    /**
     * setPullLoadMoreCompleted runs before the request is sent, so the pull indicator stops at
     * once rather than when the data arrives.
     */
    private void initRecyclerView() {
        shopAdId = MyApplication.preferences.getString("shopad", "131");
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the coming response replace the list rather than extend it.
                page = 1;
                recyclerView.setPullLoadMoreCompleted();
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                // Uses the page that the last non-empty response advanced to; after an empty page
                // it stays put, so the same page is requested again.
                recyclerView.setPullLoadMoreCompleted();
                loadCoupons();
            }
        });
    }

    /**
     * Writes the distance from the device to (shopLatitude, shopLongitude) into
     * tradingAreas[position].size as text like "1.23km".
     */
    private void updateDistance(final float shopLatitude, final float shopLongitude, final int position) {
        // Until one fix succeeds, each call asks the location service; the entry's size is written
        // only when the callback answers, so callers see the old value until then.
        if (firstLocation) {
            TencentLocationListener listener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    // On success the fix is saved, the distance is taken in metres and divided by
                    // 1000; for example 1234.5 m becomes 1.2345, rounds to 1.23 and is stored as
                    // "1.23km".
                    if (TencentLocation.ERROR_OK == error) {
                        firstLocation = false;
                        latitude = (float) location.getLatitude();
                        longitude = (float) location.getLongitude();
                        double distance = TencentLocationUtils.distanceBetween(location.getLatitude(), location.getLongitude(),
                                shopLatitude, shopLongitude) / 1000;
                        // Building the BigDecimal from the double's string rounds the printed
                        // decimal: 1.005 stays 1.005 and rounds half-up to 1.01.
                        BigDecimal b_distance = new BigDecimal(distance + "").setScale(2, BigDecimal.ROUND_HALF_UP);
                        // The list may have been replaced or shortened while the fix was pending,
                        // for example by a page-1 reload or a km filter, so the index is checked
                        // against its current size.
                        if (TradingAreaFragment.this.tradingAreas != null && TradingAreaFragment.this.tradingAreas.size() > position) {
                            if (b_distance == null)
                                TradingAreaFragment.this.tradingAreas.get(position).size = "";
                            else
                                TradingAreaFragment.this.tradingAreas.get(position).size = b_distance + "km";
                        }
                        // Each listener serves one entry, so it unregisters after its first
                        // answer.
                        TencentLocationManager.getInstance(TradingAreaFragment.this.getActivity()).removeUpdates(this);
                        // The callback arrives after the rows were bound, so the adapter must
                        // redraw to show the new text.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {

                        // firstLocation stays true here, so the next call asks for a fix again;
                        // the empty size hides this row's distance view.
                        TradingAreaFragment.this.showToast("获取您当前位置失败");
                        if (TradingAreaFragment.this.tradingAreas != null && TradingAreaFragment.this.tradingAreas.size() > position)
                            TradingAreaFragment.this.tradingAreas.get(position).size = "";
                        TencentLocationManager.getInstance(TradingAreaFragment.this.getActivity()).removeUpdates(this);
                    }

                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                }
            };
            // Every call made before the first successful fix registers its own listener and
            // request, which the listener removes on its first answer.
            TencentLocationRequest request = TencentLocationRequest.create();
            TencentLocationManager.getInstance(TradingAreaFragment.this.getActivity()).requestLocationUpdates(request, listener);
        } else {
            // Synchronous path: the size is written at once and shows on the caller's next
            // notifyDataSetChanged.
            double distance = TencentLocationUtils.distanceBetween(latitude, longitude,
                    shopLatitude, shopLongitude) / 1000;
            BigDecimal b_distance = new BigDecimal(distance + "").setScale(2, BigDecimal.ROUND_HALF_UP);
            if (TradingAreaFragment.this.tradingAreas != null && TradingAreaFragment.this.tradingAreas.size() > position) {
                if (b_distance == null)
                    TradingAreaFragment.this.tradingAreas.get(position).size = "";
                else
                    TradingAreaFragment.this.tradingAreas.get(position).size = b_distance + "km";
            }
        }
    }

    /**
     * Replaces the list when there is no adapter or list yet or the request was page 1, building a
     * new adapter each time; otherwise appends and recomputes distances for every entry, old and
     * new. loadCoupons sets tradingAreaModel before calling, and page still holds the requested
     * page here.
     */
    private void setTradingAreas(List<TradingAreaModel.DataEntity> datas) {
        if (this.adapter == null || this.tradingAreas == null || this.page == 1) {
            this.tradingAreas = datas;
            this.adapter = new TradingAreaAdapter(TradingAreaFragment.this.getActivity(), computeDistances());
            this.recyclerView.setAdapter(this.adapter);
            if (nearbyOnly)
                sortByDistance();
        } else {
            // A null page in append mode leaves the list unchanged, but it is still re-sorted and
            // redrawn below.
            if (datas != null) {
                this.tradingAreas.addAll(datas);
                this.tradingAreas = computeDistances();
            }
            if (nearbyOnly)
                sortByDistance();
        }
        // Keeps the model's data equal to the accumulated list, not just the latest page.
        this.tradingAreaModel.data = tradingAreas;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Each category's name picks a tab: "0" area and "1" type get a leading entry with id -1 and
     * title "全部"; "0" also gives each area its own such child; "2" is a plain tab; "3" uses the
     * server list as is. Categories with other names are skipped and their slot in items stays
     * null.
     */
    private void buildFilterMenu() {
        TitleModel[] items = new TitleModel[4];
        areaPlaces = new ArrayList<>();
        typePlaces = new ArrayList<>();
        sortPlaces = new ArrayList<>();
        distancePlaces = new ArrayList<>();

        if (categories != null && categories.size() > 0) {

            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).name.equals("0")) {
                    TitleModel filterModelArea = new TitleModel();
                    filterModelArea.setTitle(categories.get(i).title);


                    CategoryModel.DataPlaceEntity item = new CategoryModel.DataPlaceEntity();
                    item.title = "全部";
                    item.id = -1;
                    areaPlaces.add(item);
                    if (categories.get(i).data != null)
                        areaPlaces.addAll(categories.get(i).data);

                    // Index 0 is the added entry with no children, so it is skipped; an area whose
                    // data is null keeps data null.
                    for (int j = 0; j < areaPlaces.size(); j++) {
                        if (j != 0) {
                            CategoryModel.DataPlaceEntity place = areaPlaces.get(j);
                            if (place != null) {
                                List<CategoryModel.DataPlaceEntity.DataEntity> children = new ArrayList<>();
                                CategoryModel.DataPlaceEntity.DataEntity allChild = new CategoryModel.DataPlaceEntity.DataEntity();
                                allChild.title = "全部";
                                allChild.id = -1;
                                children.add(allChild);
                                if (place.data != null) {
                                    children.addAll(place.data);
                                    place.data = children;
                                }

                            }

                        }
                    }
                    // At this point areaPlaces holds at least the added entry, so the area tab is
                    // marked as a drop-down.
                    if (areaPlaces != null && areaPlaces.size() > 0) {
                        filterModelArea.setDropDown(true);
                    } else {
                        filterModelArea.setDropDown(false);
                    }

                    items[0] = filterModelArea;
                } else if (categories.get(i).name.equals("1")) {

                    TitleModel filterModelType = new TitleModel();
                    filterModelType.setTitle(categories.get(i).title);


                    CategoryModel.DataPlaceEntity item = new CategoryModel.DataPlaceEntity();
                    item.title = "全部";
                    item.id = -1;
                    typePlaces.add(item);
                    if (categories.get(i).data != null) {
                        typePlaces.addAll(categories.get(i).data);
                    }
                    if (typePlaces != null && typePlaces.size() > 0) {
                        filterModelType.setDropDown(true);
                    } else {
                        filterModelType.setDropDown(false);
                    }

                    items[1] = filterModelType;

                } else if (categories.get(i).name.equals("2")) {

                    TitleModel filterModel = new TitleModel();
                    filterModel.setTitle(categories.get(i).title);


                    CategoryModel.DataPlaceEntity item = new CategoryModel.DataPlaceEntity();
                    item.title = "全部";
                    item.id = -1;
                    sortPlaces.add(item);
                    if (categories.get(i).data != null) {
                        sortPlaces.addAll(categories.get(i).data);
                    }
                    // The "2" tab has no drop-down list, and the menu adapter receives null in the
                    // slot after typePlaces.
                    filterModel.setDropDown(false);
                    items[2] = filterModel;

                } else if (categories.get(i).name.equals("3")) {

                    TitleModel filterModel = new TitleModel();
                    filterModel.setTitle(categories.get(i).title);


                    // The server list is used by reference; with no data, distancePlaces stays the
                    // new empty list from the top of the method.
                    if (categories.get(i).data != null)
                        distancePlaces = categories.get(i).data;

                    if (distancePlaces != null && distancePlaces.size() > 0) {
                        filterModel.setDropDown(true);
                    } else {
                        filterModel.setDropDown(false);
                    }

                    items[3] = filterModel;

                }
            }
        }

        // distancePlaces is non-null here: it starts as a new list and is only replaced by a
        // non-null one.
        PLOG.getPrimaryLogger().log("-------------------mType4-------" + distancePlaces.size());
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(getActivity(), this, areaPlaces, typePlaces, null, distancePlaces, items, dropDownMenu));

    }

    /**
     * Entries with a lnglat JSON string are parsed into LnglatModel and passed to updateDistance
     * by index; entries without one get an empty size. Returns the same list object it was given
     * through the field.
     */
    private List<TradingAreaModel.DataEntity> computeDistances() {
        if (this.tradingAreas != null)
            for (int i = 0; i < this.tradingAreas.size(); i++) {
                if (!TextUtils.isEmpty(this.tradingAreas.get(i).lnglat)) {
                    LnglatModel lnglatModel = new Gson().fromJson(this.tradingAreas.get(i).lnglat, LnglatModel.class);
                    // Latitude first, then longitude, matching updateDistance's parameter order.
                    updateDistance(lnglatModel.lat, lnglatModel.lng, i);

                } else
                    this.tradingAreas.get(i).size = "";
            }
        return this.tradingAreas;
    }

    private void loadCategories() {

        // The result is cast to a List of CategoryModel and the whole menu is rebuilt on every
        // call.
        HttpMethods.getInstance().category(new NormalSubscriber(getActivity()) {
            public void onCategoryLoaded(List<CategoryModel> categories) {
                TradingAreaFragment.this.categories = categories;
                buildFilterMenu();
            }

            @Override
            public void onNext(Object o) {
                onCategoryLoaded((List) o);
            }
        });

    }

    private void loadProductClassifies() {
        // Stores the classifies and redraws so the header row rebinds; before the adapter exists,
        // the header binds when the first page creates it.
        HttpMethods.getInstance().classifyProduct(new NormalSubscriber(context) {
            public void onClassifyLoaded(List<ProductClassifyModel> model) {
                TradingAreaFragment.this.productClassifies = model;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object o) {
                onClassifyLoaded((List) o);
            }
        }, this.shopAdId, "1");
    }

    /**
     * Sends the current page and filters. The response is stored first, then merged by
     * setTradingAreas while page still equals the requested page, and page is advanced only
     * afterwards. Example: page 1 returns 10 entries, the list is replaced, page becomes 2, and
     * the next load-more requests page 2 and appends.
     */
    private void loadCoupons() {
        HttpMethods.getInstance().couponList(new NormalSubscriber(getActivity()) {
            public void onCouponLoaded(TradingAreaModel couponModel) {
                TradingAreaFragment.this.tradingAreaModel = couponModel;
                TradingAreaFragment.this.setTradingAreas(couponModel.data);
                if (couponModel.data != null && couponModel.data.size() > 0)
                    page += 1;
            }

            @Override
            public void onNext(Object o) {
                onCouponLoaded((TradingAreaModel) o);
            }
        }, this.page, this.keyword, this.areaId, this.categoryId, this.sortType);
    }

    /**
     * Parses size back to a number: "1.23km" gives 1.23, and an empty size counts as 0, so entries
     * without a distance always pass. Builds a new list and leaves tradingAreas unchanged.
     * Example: maxDistance 3 with sizes "1.23km", "4.50km" and "" keeps the first and the third.
     */
    private List<TradingAreaModel.DataEntity> filterByDistance() {
        List<TradingAreaModel.DataEntity> trading = new ArrayList<>();
        if (this.tradingAreas != null)
            for (int i = 0; i < this.tradingAreas.size(); i++) {
                TradingAreaModel.DataEntity element = this.tradingAreas.get(i);
                float distance = 0;
                if (!TextUtils.isEmpty(element.size))
                    distance = TextUtils.isEmpty(element.size.replace("km", "")) ? 0 : Float.parseFloat(element.size.replace("km", ""));
                if (distance <= this.maxDistance)
                    trading.add(element);
            }
        return trading;
    }

    /**
     * Sorts the shared list in place, so the adapter shows the new order after the notify without
     * needing a new list.
     */
    private void sortByDistance() {
        if (this.tradingAreas != null)
            Collections.sort(this.tradingAreas, new ComparatorTradingArea());
        if (tradingAreas != null && tradingAreas.size() > 0) {
            for (TradingAreaModel.DataEntity trading : tradingAreas) {
                PLOG.getPrimaryLogger().log("--------------------------- size --->> " + trading.size);
            }
        }

        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

    }

    /**
     * Reads every FilterUrl value before clearInstance empties the singleton, so the next
     * selection starts from blank values. Then exactly one path runs: nearbyOnly sorts the loaded
     * list, a title containing "km" filters it locally, and anything else reloads page 1 with the
     * new query.
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        dropDownMenu.close();
        this.keyword = FilterUrl.getInstance().primaryId == null ? "" : FilterUrl.getInstance().primaryId;
        this.areaId = FilterUrl.getInstance().secondaryId == null ? "" : FilterUrl.getInstance().secondaryId;

        this.categoryId = FilterUrl.getInstance().categoryId == null ? "" : FilterUrl.getInstance().categoryId;
        String description = FilterUrl.getInstance().title == null ? "" : FilterUrl.getInstance().title;
        this.sortType = FilterUrl.getInstance().offset;
        this.nearbyOnly = FilterUrl.getInstance().resetFlag;
        // Reading FilterUrl after this line would give the cleared values.
        FilterUrl.getInstance().clearInstance();
        if (nearbyOnly)
            sortByDistance();
        else {
            // a "km" title filters the loaded list locally instead of reloading it
            if (!TextUtils.isEmpty(description) && description.contains("km")) {
                // Example: "5km" gives 5.0; a bare "km" gives 0, which keeps only entries at 0 km
                // or with no distance.
                if (!TextUtils.isEmpty(description.replace("km", "")))
                    this.maxDistance = Float.parseFloat(description.replace("km", ""));
                else
                    this.maxDistance = 0;
                List<TradingAreaModel.DataEntity> trading = filterByDistance();
                // Load-more pages are appended to this list as they arrive; a refresh or a non-km
                // filter replaces it from page 1.
                this.tradingAreas = trading;
                // The adapter holds its own list reference, so it has to be pointed at the new
                // list too, once the first page has built it.
                if (this.adapter != null) {
                    this.adapter.dataList = trading;
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                // Reset so that the reload replaces the list instead of appending.
                page = 1;
                loadCoupons();
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // A view can have only one parent, so the previous root is removed from its container
        // before the new one is inflated.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_trading_area, container, false);
        // Must run after inflation and before initRecyclerView, which uses the bound recyclerView.
        ButterKnife.bind(this, rootView);
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.dropdownmenu);
        // The check prevents a second registration when onCreateView runs again for the same
        // instance, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // initRecyclerView reads shopAdId, which loadProductClassifies sends, so it runs first.
        initRecyclerView();
        loadProductClassifies();
        loadCategories();
        loadCoupons();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscription made in onCreateView, and clears FilterUrl so selections
        // made here are not read by a later instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        FilterUrl.getInstance().clearInstance();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // "place" opens the map with the currently loaded list, which may be filtered, once a
        // page has arrived. "refresh" reloads from page 1.
        if (event.equals("place") && this.tradingAreaModel != null) {

            Intent intent = new Intent();
            intent.setClass(TradingAreaFragment.this.getActivity(), MapShopActivity.class);
            intent.putExtra("isGone", true);
            // The map screen receives the list as currently filtered or sorted, not the raw
            // response.
            this.tradingAreaModel.data = tradingAreas;
            intent.putExtra("data", this.tradingAreaModel);
            startActivity(intent);

        } else if (event.equals("location")) {
            this.locationRequested = true;
        } else if (event.equals("refresh")) {
            // The refresh replaces the list because page is 1 when the response arrives.
            this.page = 1;
            loadCoupons();
        }
    }

    /**
     * Row 0 is always the header; rows from 1 map to dataList through getDataPosition. Click
     * handlers capture the data index at bind time.
     */
    class TradingAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Package-private so onFilterDone can point it at a filtered list; otherwise it is the
         * fragment's tradingAreas object.
         */
        List<TradingAreaModel.DataEntity> dataList;
        private Context context;
        private View headerView;

        public TradingAreaAdapter(Context context, List<TradingAreaModel.DataEntity> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        // position 0 is the header row when there is data
        private int getDataPosition(int position) {
            // Example: adapter position 3 is dataList index 2. With no data only the header row
            // exists, so the unchanged position is used only for row 0.
            if (this.dataList == null || this.dataList.size() == 0)
                return position;
            return position - 1;
        }

        private void gotoLogin() {
            TradingAreaFragment.this.getActivity().startActivity(new Intent(TradingAreaFragment.this.getActivity(), LoginActivity.class));
        }

        /**
         * Sends a like for id; on success flips is_foucs between "0" and "1" and moves focus_count
         * by one, which must parse as an integer. An empty is_foucs changes nothing but still
         * redraws. position is the index captured when the request was sent.
         */
        private void toggleFocus(String id, final int position) {
            HttpMethods.getInstance().couponThumb(new NormalSubscriber(TradingAreaFragment.this.getActivity()) {
                public void onThumbSuccess(String message) {
                    if (!TextUtils.isEmpty(dataList.get(position).is_foucs)) {
                        if (dataList.get(position).is_foucs.equals("0")) {
                            dataList.get(position).is_foucs = "1";
                            dataList.get(position).focus_count = (Integer.parseInt(dataList.get(position).focus_count) + 1) + "";
                            TradingAreaFragment.this.showToast("点赞成功");
                        } else {
                            dataList.get(position).is_foucs = "0";
                            dataList.get(position).focus_count = (Integer.parseInt(dataList.get(position).focus_count) - 1) + "";
                        }
                    }
                    TradingAreaAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onNext(Object o) {
                    onThumbSuccess((String) o);
                }
            }, id);
        }

        private void bindHeader(HeaderHolder holder, int position) {
            // Uses classify index 2 for the icon and the marquee; with fewer than three classifies
            // the header stays blank.
            if (TradingAreaFragment.this.productClassifies != null && TradingAreaFragment.this.productClassifies.size() >= 3) {

                holder.itemView.setPadding((int) TradingAreaFragment.this.dpToPx(TradingAreaFragment.this.getActivity(), 20), (int) TradingAreaFragment.this.dpToPx(TradingAreaFragment.this.getActivity(), 5), 0, (int) TradingAreaFragment.this.dpToPx(TradingAreaFragment.this.getActivity(), 5));
                ImageLoadHelper.loadImage(context, productClassifies.get(2).icon_url, holder.iconView, R.mipmap.icon_default);
                List<Titles> marqueeViewData = new ArrayList<>();
                for (ProductClassifyModel m : productClassifies.get(2).data) {
                    // A title "A<>B" becomes title A with tag B; a title without "<>" gets an
                    // empty tag.
                    if (m.title.contains("<>")) {
                        String tag = m.title.split("<>")[1];
                        String title = m.title.split("<>")[0];
                        marqueeViewData.add(new Titles(tag, title));
                    } else {
                        marqueeViewData.add(new Titles("", m.title));
                    }
                }
                holder.marqueeView.startWithList(marqueeViewData);
                holder.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View textView) {
                        // The clicked marquee index selects the child whose name, with the parent
                        // model, decides where JumpUtil goes.
                        JumpUtil.jumpByModel(context, productClassifies.get(2).data.get(position).name, productClassifies.get(2));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the data size for the header; a null list still shows the header.
            if (this.dataList == null)
                return 1;
            return this.dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 a data row, matching the viewType check in
            // onCreateViewHolder.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder( final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                bindHeader((HeaderHolder) holder, position);
            } else if (holder instanceof TradingAreaHolder) {
                final int dataPosition = getDataPosition(position);
                ImageLoadHelper.loadImage(TradingAreaFragment.this.getActivity(), this.dataList.get(dataPosition).icon_url, ((TradingAreaHolder) holder).goodsImage);
                ((TradingAreaHolder) holder).nameText.setText(this.dataList.get(dataPosition).userdata.username);
                ((TradingAreaHolder) holder).describeText.setText("￥" + this.dataList.get(dataPosition).moeny + "/人");
                ((TradingAreaHolder) holder).numberText.setText(this.dataList.get(dataPosition).keywords);
                ((TradingAreaHolder) holder).cityText.setText(this.dataList.get(dataPosition).city);
                // size must be non-null here; an empty size, set for entries without coordinates
                // or after a failed fix, hides the distance view.
                if (!this.dataList.get(dataPosition).size.isEmpty()) {
                    ((TradingAreaHolder) holder).distanceText.setVisibility(View.VISIBLE);
                    ((TradingAreaHolder) holder).distanceText.setText(TextUtils.isEmpty(this.dataList.get(dataPosition).size) ? "\t\t\t\t\t" : this.dataList.get(dataPosition).size);
                } else
                    ((TradingAreaHolder) holder).distanceText.setVisibility(View.GONE);
                ((TradingAreaHolder) holder).thumbText.setText(this.dataList.get(dataPosition).focus_count);
                if (!TextUtils.isEmpty(this.dataList.get(dataPosition).is_foucs) && this.dataList.get(dataPosition).is_foucs.equals("1"))// 点过赞
                    ((TradingAreaHolder) holder).thumbText.setSelected(true);
                else
                    ((TradingAreaHolder) holder).thumbText.setSelected(false);

                ((TradingAreaHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the detail screen and login are chosen by the isLogin preference
                        // flag; the detail screen gets the id as a string and the name.
                        if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
                            TradingAreaFragment.this.startActivity(new Intent(TradingAreaFragment.this.getActivity(), TradingAreaDetailActivity.class).putExtra("trading_id", dataList.get(dataPosition).id + "").putExtra("trading_name", dataList.get(dataPosition).name));
                        } else
                            gotoLogin();
                    }
                });

                ((TradingAreaHolder) holder).goodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // putStringArrayListExtra needs an ArrayList, so the pictures are copied
                        // into one; the viewer opens at the first picture.
                        ArrayList<String> backPics = new ArrayList<>();
                        if (dataList.get(dataPosition).pics != null && dataList.get(dataPosition).pics.size() > 0) {
                            backPics.addAll(dataList.get(dataPosition).pics);
                            TradingAreaFragment.this.startActivity(new Intent(TradingAreaFragment.this.getActivity(), ViewLargerActivity.class).putStringArrayListExtra("urls", backPics).putExtra("position", 0));
                        } else
                            TradingAreaFragment.this.showToast("暂无图片查看");
                    }
                });

                ((TradingAreaHolder) holder).thumbIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getPreferences().getBoolean("isLogin", false)) {
                            // Only an entry not yet liked reacts: the icon scales from 1 to 1.8
                            // around its centre for 500 ms with the add-one text shown, and the
                            // like request is sent when the animation ends.
                            if (TextUtils.isEmpty(dataList.get(dataPosition).is_foucs) || !dataList.get(dataPosition).is_foucs.equals("1")) {
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                                scaleAnimation.setDuration(500);
                                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        ((TradingAreaHolder) holder).addOneText.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ((TradingAreaHolder) holder).addOneText.setVisibility(View.GONE);
                                        toggleFocus(dataList.get(dataPosition).id + "", dataPosition);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                ((TradingAreaHolder) holder).thumbIcon.startAnimation(scaleAnimation);
                            }
                        } else
                            gotoLogin();
                    }
                });

                ((TradingAreaHolder) holder).couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Claiming a coupon also requires the isLogin flag; otherwise the login
                        // screen opens.
                        if (MyApplication.getPreferences().getBoolean("isLogin", false))
                            showCouponDialog(dataPosition);
                        else
                            gotoLogin();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            // Both layouts are inflated on every call, and viewType decides which one is wrapped
            // in a holder.
            View view = LayoutInflater.from(TradingAreaFragment.this.getActivity()).inflate(R.layout.item_trading_area, parent, false);

            headerView = LayoutInflater.from(TradingAreaFragment.this.getActivity()).inflate(R.layout.item_coupon_text, parent, false);
            if (viewType == 1) {
                return new TradingAreaHolder(view);
            } else {
                // Row 0 is always a header; bindHeader fills it once productClassifies has index 2.
                return new HeaderHolder(headerView);
            }
        }

        /**
         * Caches the row's views once per holder so binding does not search the layout again.
         */
        class TradingAreaHolder extends RecyclerView.ViewHolder {
            public ImageView goodsImage;
            public TextView nameText;
            public TextView describeText;
            public TextView numberText;
            public TextView cityText;
            public TextView distanceText;
            public TextView thumbText;
            public ImageView thumbIcon;
            public TextView addOneText;
            public TextView couponView;

            public TradingAreaHolder(View itemView) {
                super(itemView);
                this.goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
                this.thumbText = (TextView) itemView.findViewById(R.id.iv_thumb);
                this.nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
                this.describeText = (TextView) itemView.findViewById(R.id.tv_describe);
                this.numberText = (TextView) itemView.findViewById(R.id.tv_goods_number);
                this.distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
                this.cityText = (TextView) itemView.findViewById(R.id.tv_city);
                this.thumbIcon = (ImageView) itemView.findViewById(R.id.iv_thumb_icon);
                this.addOneText = (TextView) itemView.findViewById(R.id.tv_add_one);
                this.couponView = (TextView) itemView.findViewById(R.id.btn_receive);
            }
        }

        /**
         * Holds the header's icon and marquee for bindHeader.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            MarqueeView marqueeView;

            public HeaderHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_ad_text);
                marqueeView = (MarqueeView) itemView.findViewById(R.id.marqueeView);
            }
        }

        /**
         * Claims the coupon card of dataList[position] in the dialog_anim dialog, built once. Its
         * close icon works once the claim has answered.
         */
        private void showCouponDialog(final int position) {
            // The dialog and its views are built once per adapter; a page-1 load creates a new
            // adapter and so a new dialog. Closing also redraws the rows so that claim changes
            // such as use_max show.
            if (couponDialog == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_anim, null);
                couponDialog = new Dialog(context, R.style.loading_dialog);
                couponDialog.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, (int) dpToPx(context, 500)));
                couponText = (TextView) view.findViewById(R.id.tv_coupon_title);
                couponIcon = (ImageView) view.findViewById(R.id.iv_money);
                couponHide = (ImageView) view.findViewById(R.id.iv_already_get_bg);
                couponButton = (ImageView) view.findViewById(R.id.iv_click);
                couponLayout = (RelativeLayout) view.findViewById(R.id.rl_anim_bg);
                couponButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (couponButton.isSelected()) {
                            notifyDataSetChanged();
                            couponDialog.dismiss();
                        }
                    }
                });
            }
            // The icon's drawable must be an AnimationDrawable for this cast. Each showing resets
            // the button to unselected and shows the icon and overlay again, because the last
            // claim left them hidden.
            loadingAnimation = (AnimationDrawable) couponIcon.getDrawable();
            couponButton.setSelected(false);
            couponIcon.setVisibility(View.VISIBLE);
            couponHide.setVisibility(View.VISIBLE);
            couponText.setText(dataList.get(position).name);
            loadingAnimation.start();
            // A plain rx Subscriber, so failures are handled here: the error message replaces the
            // title. Both success and failure select the button, which is what enables closing.
            HttpMethods.getInstance().getCoupon(new Subscriber<GetCouponModel>() {
                public void onCouponSuccess(GetCouponModel couponModel) {
                    couponText.setText("抢取成功");
                    TradingAreaModel.DataEntity.UserCardEntity userCard = new TradingAreaModel.DataEntity.UserCardEntity();
                    userCard.id = couponModel.id;
                    dataList.get(position).user_card = userCard;
                    // Updates the local entry so the row reflects the claim after the redraw that
                    // happens on close.
                    dataList.get(position).use_max--;
                    couponButton.setSelected(true);
                    couponLayout.setBackgroundResource(R.mipmap.already_get_bg);
                    loadingAnimation.stop();
                    couponHide.setVisibility(View.GONE);
                    couponIcon.setVisibility(View.GONE);
                }

                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable throwable) {
                    PLOG.getPrimaryLogger().log("------------------- throwable --->> " + throwable.getMessage());
                    couponButton.setSelected(true);
                    couponText.setText(throwable.getMessage());
                    loadingAnimation.stop();
                    couponHide.setVisibility(View.GONE);
                    couponIcon.setVisibility(View.GONE);
                }

                @Override
                public void onNext(GetCouponModel couponModel) {
                    onCouponSuccess(couponModel);
                }
            }, dataList.get(position).id + "");
            // The dialog opens right after the request is sent; the callbacks change the same
            // views while it is showing.
            couponDialog.show();
        }

        /**
         * Shared by every showCouponDialog call, since one dialog instance is reused.
         */
        AnimationDrawable loadingAnimation;
        Dialog couponDialog;
        ImageView couponIcon;
        ImageView couponHide;
        ImageView couponButton;
        TextView couponText;
        RelativeLayout couponLayout;
    }
}
