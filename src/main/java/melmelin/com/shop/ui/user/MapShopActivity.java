/*
 * Shows a map in one of two modes, chosen by the "isGone" intent extra. When the extra is false,
 * the map centres on a single shop with a detail card. When it is true, it shows a marker for
 * every shop in a trading area passed in the intent, plus the user's own position. onCreate starts
 * location updates and calls showShops, which reads the extras, builds the map in setupMap and
 * places the markers. The first successful location fix supplies the start point for navigation
 * and the distance shown in tvSize. Tapping a shop marker opens a popup matched to a shop by its
 * coordinates, with links to navigation and to the trading area screen.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.math.BigDecimal;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.LnglatModel;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.AvilibleUtil;

public class MapShopActivity extends BaseActionBarActivity implements TencentLocationListener {
    /**
     * The binder fills these fields and unbind sets them back to null.
     */
    @Bind(R.id.mapview) MapView mapView;
    @Bind(R.id.tv_shop_name) TextView tvShopName;
    @Bind(R.id.tv_size) TextView tvSize;
    @Bind(R.id.tv_place) TextView tvPlace;
    @Bind(R.id.rl_shop) RelativeLayout rlShop;
    @Bind(R.id.ll_plan_btns) LinearLayout llPlan;
    /**
     * Assigned in setupMap. It is null until showShops has run, and onLocationChanged and the
     * marker code rely on it.
     */
    private TencentMap map;
    /**
     * These default coordinates apply when the intent has no "lat" or "lng" extra. They are also
     * the target of the distance shown in tvSize.
     */
    private float lng = 106.33f;
    private float lat = 29.35f;
    private String address = "重庆";
    private String title = "";
    private TradingAreaModel tradingArea;
    private List<TradingAreaModel.DataEntity> shops;
    /**
     * It is read from the "isGone" extra. When false, the map shows one shop with its card; when
     * true, it shows every shop in the area plus the user's marker and centres on the user.
     */
    private boolean isGone = false;//为true时显示商圈内所有商家

    /**
     * Set only on the first successful fix in area mode. The info window adapter gives it no popup
     * and the click listener hides its window.
     */
    private Marker userMarker;
    /**
     * Stays true until a fix arrives with ERROR_OK, so only that first good fix is used. Every
     * failed fix before it shows a toast.
     */
    private boolean firstLocate = true;
    private TencentLocationManager locationManager;
    private TencentLocation location;

    /**
     * This plain marker has an empty title and cannot be dragged. Its popup's navigation link
     * therefore passes an empty destination name.
     */
    private void addShopMarker(float lat, float lng) {
        map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title("")
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker()).draggable(false));
    }

    @OnClick(R.id.tv_see_around)
    void seeAround() {//查看周边
        searchNearby();
    }

    /**
     * The "isLogin" preference decides the route. The id travels as a string extra. If the user is
     * not logged in, only the login screen is opened and the trading area is not reopened
     * afterwards.
     */
    private void openTradingArea(int tradingId,String tradingName) {
        if (MyApplication.getPreferences().getBoolean("isLogin", false))
            startActivity(new Intent(this, TradingAreaDetailActivity.class)
                    .putExtra("trading_id", tradingId+"").putExtra("trading_name",tradingName));
        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_shop);
        mapView.onCreate(savedInstanceState);
        setTitle("商家地图");
        locationManager = TencentLocationManager.getInstance(this);
        // Updates are requested every 500 ms with direction allowed and this activity as listener.
        // They keep arriving, but onLocationChanged ignores all but the first good one. onDestroy
        // removes them.
        locationManager.requestLocationUpdates(
                TencentLocationRequest.create().setRequestLevel(1).setInterval(500).setAllowDirection(true),this);
        // showShops assigns map, which onLocationChanged depends on.
        showShops();
    }

    /**
     * The fields stay 0 until the first successful fix, and they become the start point of the
     * navigation link.
     */
    private float currentLat;
    private float currentLng;
    /**
     * Set from the tapped marker just before the route intent is built.
     */
    private float destLat;
    private float destLng;

    /**
     * Each extra replaces its default only when present. "data" must hold a serialized
     * TradingAreaModel, and its data list becomes shops. Example: with isGone true and no "data"
     * extra, shops stays null, addShopMarkers adds nothing, and the map later shows only the
     * user's marker.
     */
    private void showShops() {
        if (getIntent() != null) {
            isGone = getIntent().getBooleanExtra("isGone", false);
            if (getIntent().hasExtra("lat"))
                lat = getIntent().getFloatExtra("lat", lat);
            if (getIntent().hasExtra("lng"))
                lng = getIntent().getFloatExtra("lng", lng);
            if (getIntent().hasExtra("address"))
                address = getIntent().getStringExtra("address");
            if (getIntent().hasExtra("title"))
                title = getIntent().getStringExtra("title");
            if (getIntent().hasExtra("data")){
                tradingArea = (TradingAreaModel) getIntent().getSerializableExtra("data");
                shops = tradingArea.data;
            }
        }
        tvShopName.setText(title);
        tvPlace.setText(address);
        // setupMap must come before the branches below, since they use map.
        setupMap();
        if (!isGone) {
            rlShop.setVisibility(View.VISIBLE);
            llPlan.setVisibility(View.GONE);
            // In single-shop mode the view is centred on the intent's coordinates at once. Area
            // mode has no centring here and waits for the first fix in onLocationChanged.
            map.setCenter(new LatLng(lat, lng));
            addShopMarker(lat, lng);
        } else {
            llPlan.setVisibility(View.GONE);
            rlShop.setVisibility(View.GONE);
            addShopMarkers();
        }

    }

    /**
     * Turns traffic on and satellite off, sets zoom 15, and installs the popup adapter and the
     * marker click handler. It runs once from showShops.
     */
    private void setupMap() {
        map = mapView.getMap();
        map.setSatelliteEnabled(false);// 设置卫星图
        map.setTrafficEnabled(true);//显示实时路况
        map.setZoom(15);
        map.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                View infoView = getLayoutInflater().inflate(R.layout.pop_marker_view, null);
                TextView robGiftText = (TextView) infoView.findViewById(R.id.tv_rob_a_gift);
                TextView navigationText = (TextView) infoView.findViewById(R.id.tv_navigation);
                TextView shopNameText = (TextView) infoView.findViewById(R.id.tv_shop_name);
                TextView sizeText = (TextView) infoView.findViewById(R.id.tv_size);
                TextView priceText = (TextView) infoView.findViewById(R.id.tv_price);
                TextView featureText = (TextView) infoView.findViewById(R.id.tv_feature);
                ImageView headImage = (ImageView) infoView.findViewById(R.id.iv_head);
                if (shops != null&&shops.size()>0){
                    for (int i = 0; i < shops.size(); i++) {
                        if (!TextUtils.isEmpty(shops.get(i).lnglat)){
                            Gson gson = new Gson();
                            LnglatModel location = gson.fromJson(shops.get(i).lnglat,LnglatModel.class);
                           if (location.lat ==(float)marker.getPosition().getLatitude()&&location.lng==(float)marker.getPosition().getLongitude()){
                               sizeText.setText(shops.get(i).size);
                               shopNameText.setText(shops.get(i).name);
                               // The price text is a currency sign followed by the moeny field as
                               // it stands.
                               priceText.setText("￥"+shops.get(i).moeny);
                               ImageLoadHelper.loadImage(MapShopActivity.this, shops.get(i).icon_url, headImage);
                           }
                        }
                    }
                }
                navigationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The destination comes from the marker. The start comes from currentLat
                        // and currentLng, which hold the first fix.
                        destLat = (float) marker.getPosition().getLatitude();
                        destLng = (float) marker.getPosition().getLongitude();
                        // The route link is built only when that package is installed, and
                        // setPackage makes only that app receive the intent. The destination name
                        // is the marker title: the shop name in area mode, empty in single-shop
                        // mode.
                        if (AvilibleUtil.isInstalled(MapShopActivity.this, "com.autonavi.minimap")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=示例商城" +
                                    "&slat=" + currentLat +
                                    "&slon=" + currentLng +
                                    "&sname=我的位置" +
                                    "&dlat=" + destLat +
                                    "&dlon=" + destLng +
                                    "&dname=" + marker.getTitle() + "&dev=0&m=0&t=1"));
                            intent.setPackage("com.autonavi.minimap");
                            startActivity(intent);
                        } else
                            showToast("请先安装高德地图");
                        // The popup closes whether or not navigation started.
                        marker.hideInfoWindow();
                    }
                });
                robGiftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shops != null&&shops.size()>0){
                            for (TradingAreaModel.DataEntity shop :shops){
                                Gson gson = new Gson();
                                if(!TextUtils.isEmpty(shop.lnglat)){
                                    LnglatModel location = gson.fromJson(shop.lnglat,LnglatModel.class);
                                    // The marker coordinates are compared as floats, as the
                                    // popup above matches them. The first match opens its
                                    // trading area.
                                    BigDecimal latitude = new BigDecimal(marker.getPosition().getLatitude());
                                    BigDecimal longitude = new BigDecimal(marker.getPosition().getLongitude());
                                    float markerLng = longitude.floatValue();
                                    float markerLat = latitude.floatValue();
                                    if (location.lat == markerLat&&location.lng==markerLng){
                                        openTradingArea(shop.id,shop.name);
                                        break;
                                    }
                                }
                            }
                        }
                        marker.hideInfoWindow();
                    }
                });
                // Tapping anywhere else on the popup just closes it.
                infoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        marker.hideInfoWindow();
                    }
                });
                // The user's own marker gets null in place of the shop popup.
                if (marker.equals(userMarker)) {
                    return null;
                } else {
                    return infoView;
                }
            }

            @Override
            public void onInfoWindowDettached(Marker marker, View view) {

            }
        });
        // The user's marker is recognised by its "user" tag. Its window is always hidden, while
        // other markers toggle theirs. Returning false leaves the event unconsumed.
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTag() != null && marker.getTag().equals("user")) {//点击的是当前用的位置marker
                    userMarker.hideInfoWindow();
                } else {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Adds one draggable marker per shop with a non-empty lnglat, at the parsed float coordinates,
     * titled with the shop name and using the custom icon. Shops without coordinates are skipped,
     * and a null or empty list adds nothing.
     */
    private void addShopMarkers() {
        if (shops != null&&shops.size()>0){
            for (int i = 0; i < shops.size(); i++) {
                Gson gson = new Gson();
                if(!TextUtils.isEmpty(shops.get(i).lnglat)){
                    LnglatModel location = gson.fromJson(shops.get(i).lnglat,LnglatModel.class);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.iv_map_marker)));
                    markerOptions.draggable(true);
                    markerOptions.title(shops.get(i).name);
                    markerOptions.position(new LatLng(location.lat,location.lng));
                    map.addMarker(markerOptions);
                }
            }
        }
    }

    /**
     * Runs a keyword search around a fixed point set here, with a radius of 1000 and up to 20
     * results. It never uses the user's fix or the shop's position.
     */
    private void searchNearby() {
        // 查询 116.39757,39.917236 周边1公里内的银行
        Location gps = new Location();
        gps.lat(39.917236f);
        gps.lng(116.39757f);

        SearchParam.Nearby nearby = new SearchParam.Nearby().point(gps);
        nearby.r(1000);
        SearchParam searchParam = new SearchParam().keyword("银行").boundary(nearby).page_size(20);

        TencentSearch tencentSearch = new TencentSearch(this);

        tencentSearch.search(searchParam, new HttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                // On failure only the status code is shown.
                showToast("" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, BaseObject result) {
                // The result is cast to the search result type. When it carries no data, nothing
                // is shown; otherwise each address is logged and added to one toast text, one per
                // line after a header.
                SearchResultObject searchResult = (SearchResultObject) result;
                if (searchResult.data != null) {
                    String message = "搜索北京地区含有银行的poi\n\n";
                    for (SearchResultObject.SearchResultData poi : searchResult.data) {
                        Log.v("demo", "title:" + poi.address);
                        message += poi.address + "\n";
                    }
                    MapShopActivity.this.showToast(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down first. Location updates are removed after the activity's own
        // teardown.
        mapView.onDestroy();
        super.onDestroy();
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason){
        if(firstLocate){
            if(error == TencentLocation.ERROR_OK){
                firstLocate = false;
                location = tencentLocation;
                currentLat = (float) tencentLocation.getLatitude();
                currentLng = (float) tencentLocation.getLongitude();
                if (isGone) {
                    map.setCenter(new LatLng(currentLat, currentLng));
                    userMarker = map.addMarker(new MarkerOptions().position(new LatLng(currentLat, currentLng)).tag("user")
                            .draggable(true).icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.route_start))));
                }
                // The distance in metres is divided by 1000 and passed through its string form, so
                // BigDecimal gets the printed decimal and not the double's binary expansion.
                // Example: 1234.5 m gives "1.2345", which HALF_UP at scale 2 turns into 1.23km,
                // while 1235 m gives 1.235 and then 1.24km.
                BigDecimal distanceKm = new BigDecimal("" + TencentLocationUtils.distanceBetween(tencentLocation.getLatitude(),
                        tencentLocation.getLongitude(), lat, lng)/1000);
                BigDecimal roundedKm = distanceKm.setScale(2, BigDecimal.ROUND_HALF_UP);
                // tvSize is null once the binder has unbound, so the text is skipped then.
                if (tvSize != null) {
                    if(roundedKm ==null){
                        tvSize.setText("");
                    }else{
                        tvSize.setText(roundedKm+"km");
                    }
                }
            }else{
                // firstLocate stays true, so the next update tries again.
                showToast("定位失败");
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc){
    }

    @Override
    protected void onPause() {
        // The map view needs each activity lifecycle event forwarded to it. Here it is forwarded
        // before the superclass call.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        mapView.onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

}
