/*
 * Wraps the Retrofit HttpService in a lazily created singleton that offers one method per server
 * endpoint. Each method takes an RxJava Subscriber and request parameters and gets an Observable
 * from HttpService. Most methods map the HttpResult envelope through HttpResultFunc, which unwraps
 * data or raises ApiException, and then pass it to toSubscribe. toSubscribe runs the call on an IO
 * thread and delivers results on the Android main thread. All calls share one OkHttpClient, which
 * logs requests, adds fixed headers, the version code and a Cookie header read from the ACache key
 * "Set-Cookie". commentGoods and qiniuToken skip the unwrapping step.
 */
package melmelin.com.shop.network.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import url.ShopConfig;

import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.AreaModel;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CartsModel;
import melmelin.com.shop.models.CategoryModel;
import melmelin.com.shop.models.ChatModel;
import melmelin.com.shop.models.CollectionModel;
import melmelin.com.shop.models.CommentGoodsModel;
import melmelin.com.shop.models.CommunityAnswerModel;
import melmelin.com.shop.models.CommunityCententModel;
import melmelin.com.shop.models.CommunityModel;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.models.GetCouponModel;
import melmelin.com.shop.models.HttpResult;
import melmelin.com.shop.models.LandUserInfo;
import melmelin.com.shop.models.OnwerModel;
import melmelin.com.shop.models.OpinionModel;
import melmelin.com.shop.models.OrderGoodsCommentModel;
import melmelin.com.shop.models.OrderModel;
import melmelin.com.shop.models.PayModel;
import melmelin.com.shop.models.PayOrderContentModel;
import melmelin.com.shop.models.PlaceModel;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.models.ProductDetailModel;
import melmelin.com.shop.models.ProductModel;
import melmelin.com.shop.models.SeckillModel;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.models.TripartiteStateModel;
import melmelin.com.shop.models.UpdateModel;
import melmelin.com.shop.models.UserCouponModel;
import melmelin.com.shop.models.UserMsgModel;
import melmelin.com.shop.network.cookie.CookieManger;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.cache.ACache;

/**
 * Only getInstance can produce an instance, because the constructor is private and the holder
 * class creates it.
 */
public class HttpMethods {
    /**
     * Applied only as the connect timeout; read and write timeouts are not set in this class and
     * keep the OkHttp defaults.
     */
    private static final int DEFAULT_TIMEOUT = 60;

    /**
     * Assigned once in the constructor and only used there to create httpService.
     */
    private Retrofit retrofit;
    /**
     * The Retrofit proxy that every public endpoint method calls; it is created once and reused by
     * all of them.
     */
    private HttpService httpService;

    /**
     * Field initializers run before the constructor body, so the cache exists before the header
     * interceptor can read it. The application context must already be available when getInstance
     * is first called.
     */
    private ACache cache = ACache.getInstance(MyApplication.getAppContext());
    //构造方法私有

    private HttpMethods() {

        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Cookies are also handled by this jar, separately from the Cookie header that the
        // interceptor below adds from the cache.
        builder.cookieJar(new CookieManger());
        // Sends each OkHttp log line to the app logger with an "OkHttp: " prefix.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                PLOG.getPrimaryLogger().log("OkHttp: " + message);
            }
        });
        // BASIC logs only the request and response lines, not headers or bodies, so cookies and
        // headers are not written to the log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added. The logging interceptor
        // therefore sees each request before the header interceptor below has changed it.
        builder.addInterceptor(httpLoggingInterceptor);
        // Runs for every call made through this client, so every endpoint gets the same extra
        // headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends rather than replaces, so a header already present on the
                // request ends up with two values. The cache is read twice for Cookie, and a
                // missing entry becomes an empty header value.
                Request build = request.newBuilder()
                        .addHeader("client", "android")
                        .addHeader("user-agent", "android")
                        .addHeader("X-Requested-With", "XMLHttpRequest")
                        .addHeader("yumallapp", "1")
                        .addHeader("version", getVersionCode(MyApplication.getAppContext()))
                        .addHeader("Cookie", cache.getAsString("Set-Cookie") == null ? "" : cache.getAsString("Set-Cookie"))
                        .build();
                // Only the rebuilt request, carrying the extra headers, continues down the chain.
                return chain.proceed(build);
            }
        });

        /***
         *  设置Gson日期的转换
         */

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(
                new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .serializeNulls()
                        .create()
        );

        // Retrofit requires the base URL to end with "/", and relative endpoint paths in
        // HttpService resolve against it.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                //设置Gson日期转换
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ShopConfig.shopBaseUrl)
                .build();

        // Builds the HttpService proxy once; all endpoint methods below share it.
        httpService = retrofit.create(HttpService.class);
        // Printed only once per process, because the constructor runs once through the holder.
        PLOG.getPrimaryLogger().log("执行了这里");

    }

    /**
     * 用于获取单例的方法
     */
    public static HttpMethods getInstance() {
        // The first call loads SingletonHolder and builds the client; later calls return the same
        // object. JVM class initialization makes this lazy creation thread-safe.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 处理请求
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // The HTTP call and any unsubscribe cancellation run on the IO scheduler. onNext, onError
        // and onCompleted reach the subscriber on the main thread, so the subscriber may update
        // views directly.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



    /**
     * 当用到泛型的时候就用这个类
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        /**
         * Runs on the IO thread inside map. An exception thrown here reaches the subscriber's
         * onError on the main thread instead of onNext.
         */
        @Override
        public T call(HttpResult<T> response) {
            PLOG.getPrimaryLogger().log("-------------------------- count   " + response.errno);
            // Success is the exact string "0". Any other code, such as "1" with errmsg "请先登录",
            // becomes an ApiException whose message is "login".
            if (!response.errno.equals("0")) {
                // A single-entry map, so ApiException uses errmsg as its message, or its
                // replacement text.
                Map<String, String> map = new HashMap<>();
                map.put(response.errno, response.errmsg);
                // 将错误码封装直接抛出
                throw new ApiException(map);
            }


            // On success only the payload is passed on; the errno and errmsg of the envelope are
            // dropped.
            return response.data;
        }
    }

    /**
     * 单例模式
     */

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens only in getInstance.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }


    /**
     * 程序版本号
     */
    public String getVersionCode(Context context) {
        // Returned unchanged when the package lookup fails, so the version header then carries
        // "0".
        String appVersion = "0";
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up this app's own package with no extra flags; only versionCode is used,
            // turned into a decimal string, e.g. 12 becomes "12".
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 当前版本的版本号
            appVersion = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException exception) {

        }

        return appVersion;
    }


    /*---------------------------------------------------------------------------*/

    /*
    * 商城类的接口
    *
    * */
    public void login(Subscriber<BaseModel> subscriber, String username, String password, String registrationId) {

        // The result reaches the subscriber as a BaseModel. A non-zero errno arrives as an
        // ApiException through onError.
        Observable<BaseModel> map = httpService.login(username, password, registrationId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void category(Subscriber<List<CategoryModel>> subscriber) {

        // Takes no parameters; the payload is a list of categories.
        Observable<List<CategoryModel>> map = httpService.category().map(new HttpResultFunc<List<CategoryModel>>());
        toSubscribe(map, subscriber);
    }


    public void index(Subscriber<UserMsgModel> subscriber) {

        Observable<UserMsgModel> map = httpService.index().map(new HttpResultFunc<UserMsgModel>());
        toSubscribe(map, subscriber);
    }

    public void userCouponList(Subscriber<List<UserCouponModel>> subscriber, String status, int page) {

        // The int page is sent as text, e.g. page 3 becomes "3"; status is passed unchanged.
        Observable<List<UserCouponModel>> map = httpService.userCouponList(status, "" + page).map(new HttpResultFunc<List<UserCouponModel>>());
        toSubscribe(map, subscriber);
    }


    public void couponList(Subscriber<TradingAreaModel> subscriber, int page, String city, String cityGroup, String couponType, int sort) {

        // Only page is converted to text here; sort goes to HttpService as an int.
        Observable<TradingAreaModel> map = httpService.couponList("" + page, city, cityGroup, couponType, sort).map(new HttpResultFunc<TradingAreaModel>());
        // Same unwrap and threading as the other endpoints; a failed errno check ends in onError.
        toSubscribe(map, subscriber);
    }

    public void myOrder(Subscriber<OrderModel> subscriber, String status, int page) {

        // Same page conversion as userCouponList, with the status string passed through.
        Observable<OrderModel> map = httpService.myOrder(status, "" + page).map(new HttpResultFunc<OrderModel>());
        toSubscribe(map, subscriber);
    }

    public void cartNum(Subscriber<BaseModel> subscriber){

        Observable<BaseModel> map = httpService.cartNum().map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void goodsList(Subscriber<ProductModel> subscriber, String id, String page) {

        // Unlike myOrder, page is already a String here and is passed unchanged.
        Observable<ProductModel> map = httpService.goodsList(id, page).map(new HttpResultFunc<ProductModel>());
        toSubscribe(map, subscriber);
    }

    public void commentGoods(Subscriber<BaseModel> subscriber,OrderGoodsCommentModel orderGoodsCommentModel) {

        // No HttpResultFunc is applied, so a non-zero server code is not turned into onError here.
        // The subscriber receives the raw BaseModel and must check it itself.
        toSubscribe(httpService.commentGoods(orderGoodsCommentModel), subscriber);
    }

    public void chat(Subscriber<ChatModel> subscriber,String url) {

        // The caller supplies the whole url string, which HttpService uses for this request.
        Observable<ChatModel> map = httpService.chat(url).map(new HttpResultFunc<ChatModel>());
        toSubscribe(map, subscriber);
    }


    public void goodsInfo(Subscriber<CommentGoodsModel> subscriber,String orderGoodsId) {

        Observable<CommentGoodsModel> map = httpService.goodsInfo(orderGoodsId).map(new HttpResultFunc<CommentGoodsModel>());
        toSubscribe(map, subscriber);
    }

    public void update(Subscriber<UpdateModel> subscriber, String type, String version) {

        // type and version are forwarded unchanged; the payload is an UpdateModel.
        Observable<UpdateModel> map = httpService.update(type, version).map(new HttpResultFunc<UpdateModel>());
        toSubscribe(map, subscriber);
    }


    public void updateuser(Subscriber<String> subscriber, Map<String,String> updatemap) {

        // The caller's map is passed through as given; its keys and values are decided by the
        // caller.
        Observable<String> map = httpService.updateuser(updatemap).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }




    public void opinionList(Subscriber<OpinionModel> subscriber, String page) {

        Observable<OpinionModel> map = httpService.opinionList(page).map(new HttpResultFunc<OpinionModel>());
        toSubscribe(map, subscriber);
    }


    public void publishOpinion(Subscriber<String> subscriber, String title, String content) {

        // The public name differs from the HttpService method it calls, opinion.
        Observable<String> map = httpService.opinion(title, content).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }


    public void onwerProducts(Subscriber<OnwerModel> subscriber, String ownerId, String page) {

        // ownerId and page are passed as strings without conversion.
        Observable<OnwerModel> map = httpService.onwerProducts(ownerId, page).map(new HttpResultFunc<OnwerModel>());
        toSubscribe(map, subscriber);
    }

    public void qiniuToken( Subscriber<BaseModel> subscriber){

        // Like commentGoods, this skips HttpResultFunc; the subscriber gets the raw BaseModel, and
        // error codes are not raised as exceptions here.
        toSubscribe(httpService.qiniuToken(), subscriber);
    }

    public void viewadd(Subscriber<String> subscriber, String id) {

        Observable<String> map = httpService.viewadd(id).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }


    public void pullCoupon(Subscriber<String> subscriber, String id) {

        // The HttpService method is pullcoupon, in lower case, under a different public name.
        Observable<String> map = httpService.pullcoupon(id).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void getCoupon(Subscriber<GetCouponModel> subscriber, String id) {

        Observable<GetCouponModel> map = httpService.getCoupon(id).map(new HttpResultFunc<GetCouponModel>());
        toSubscribe(map, subscriber);
    }


    public void search(Subscriber<ProductModel> subscriber, String keyword, String page, String sort, String channel, String categoryId, String isShop) {

        // All six filters are forwarded as strings in the same order the caller gives them.
        Observable<ProductModel> map = httpService.search(keyword, page, sort, channel, categoryId, isShop).map(new HttpResultFunc<ProductModel>());
        toSubscribe(map, subscriber);
    }


    public void smsRegister(Subscriber<BaseModel> subscriber, String phone, String smsType, String verifycode, String password, String clause, String registrationId) {

        // Six strings forwarded in order; the payload is a BaseModel.
        Observable<BaseModel> map = httpService.smsRegister(phone, smsType, verifycode, password, clause, registrationId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void emailRegister(Subscriber<BaseModel> subscriber, String username, String phone, String password, String repassword, String clause, String registrationId) {

        // Calls HttpService.register; registrationId is forwarded as with login and smsRegister.
        Observable<BaseModel> map = httpService.register(username, phone, password, repassword, clause, registrationId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void verifycodesend(Subscriber<String> subscriber, String phone, String type) {

        // The first argument is always "1"; callers supply only phone and type.
        Observable<String> map = httpService.verifycodesend("1", phone, type).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void smsVerifycode(Subscriber<String> subscriber, String verifycode,String phone,String smsType) {

        // Argument order here is verifycode, phone, smsType, which differs from forget below.
        Observable<String> map = httpService.smsVerifycode( verifycode,phone,smsType).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void mypost(Subscriber<String> subscriber, String username, String phone,String type,String remark) {

        // Four strings forwarded in order; the result is a String payload.
        Observable<String> map = httpService.mypost( username,phone,type,remark).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }



    public void productDetail(Subscriber<ProductDetailModel> subscriber, String url) {

        // As with chat, the full url comes from the caller.
        Observable<ProductDetailModel> map = httpService.productDetail(url).map(new HttpResultFunc<ProductDetailModel>());
        toSubscribe(map, subscriber);
    }


    public void businessInfo(Subscriber<TradingAreaModel.DataEntity> subscriber, String businessId) {

        // Returns a TradingAreaModel.DataEntity, the nested type, rather than a whole
        // TradingAreaModel.
        Observable<TradingAreaModel.DataEntity> map = httpService.businessInfo(businessId).map(new HttpResultFunc<TradingAreaModel.DataEntity>());
        toSubscribe(map, subscriber);
    }

    public void plcaeArea(Subscriber<List<PlaceModel>> subscriber, String areaId) {

        // plcaeArea is used as spelled, both here and in HttpService.
        Observable<List<PlaceModel>> map = httpService.plcaeArea(areaId).map(new HttpResultFunc<List<PlaceModel>>());
        toSubscribe(map, subscriber);
    }

    public void receiverPlcae(Subscriber<AreaModel> subscriber, String page) {

        Observable<AreaModel> map = httpService.receiverPlcae(page).map(new HttpResultFunc<AreaModel>());
        toSubscribe(map, subscriber);
    }

    public void firstClassifyProduct(Subscriber<List<ProductClassifyModel>> subscriber, String categooryId, String page) {

        // The first-level and lower-level classify endpoints take the same arguments but call
        // different HttpService methods.
        Observable<List<ProductClassifyModel>> map = httpService.firstClassifyProduct(categooryId, page).map(new HttpResultFunc<List<ProductClassifyModel>>());
        toSubscribe(map, subscriber);
    }


    public void classifyProduct(Subscriber<List<ProductClassifyModel>> subscriber, String categooryId, String page) {

        Observable<List<ProductClassifyModel>> map = httpService.classifyProduct(categooryId, page).map(new HttpResultFunc<List<ProductClassifyModel>>());
        toSubscribe(map, subscriber);
    }


    public void seckill(Subscriber<SeckillModel> subscriber, String id, int page) {

        // The int page becomes text, e.g. 1 becomes "1"; the payload is a single SeckillModel.
        Observable<SeckillModel> map = httpService.seckill(id, "" + page).map(new HttpResultFunc<SeckillModel>());
        toSubscribe(map, subscriber);
    }

    public void seckillLanmu(Subscriber<List<SeckillModel>> subscriber, String id, int page) {

        // Same inputs as seckill, but the payload is a list of SeckillModel.
        Observable<List<SeckillModel>> map = httpService.seckillLanmu(id, "" + page).map(new HttpResultFunc<List<SeckillModel>>());
        toSubscribe(map, subscriber);
    }


    public void buyNow(Subscriber<ConfirmOrderModel> subscriber, String url) {

        // The caller builds the url; the payload is a ConfirmOrderModel, the same type that
        // getOrderInfo returns.
        Observable<ConfirmOrderModel> map = httpService.buyNow(url).map(new HttpResultFunc<ConfirmOrderModel>());
        toSubscribe(map, subscriber);
    }

    public void carts(Subscriber<CartsModel> subscriber) {

        Observable<CartsModel> map = httpService.carts().map(new HttpResultFunc<CartsModel>());
        toSubscribe(map, subscriber);
    }


    public void addCart(Subscriber<BaseModel> subscriber, String productId, String quantity, String type) {

        // productId, quantity and type are all strings; quantity is not checked or converted here.
        Observable<BaseModel> map = httpService.addCart(productId, quantity, type).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void payType(Subscriber<String> subscriber, String orderId) {

        Observable<String> map = httpService.payType(orderId).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void getOrderInfo(Subscriber<ConfirmOrderModel> subscriber, String cartIds) {

        // cartIds is a single string passed as given; any joining of several ids is done by the
        // caller.
        Observable<ConfirmOrderModel> map = httpService.getOrderInfo(cartIds).map(new HttpResultFunc<ConfirmOrderModel>());
        toSubscribe(map, subscriber);
    }


    public void createOrder(Subscriber<BaseModel> subscriber, String address, String userRemark, String isApp, String goodsList) {

        // goodsList is one string, so the caller must serialize the goods before calling.
        Observable<BaseModel> map = httpService.createOrder(address, userRemark, isApp, goodsList).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void pay(Subscriber<PayModel> subscriber, String orderId,String payType) {

        // orderId and payType are forwarded in order; the payload is a PayModel.
        Observable<PayModel> map = httpService.pay(orderId,payType).map(new HttpResultFunc<PayModel>());
        toSubscribe(map, subscriber);
    }

    public void addCollection(Subscriber<Object> subscriber,  String productId, String quantity,String type) {

        // Typed as Object, so the subscriber receives the unwrapped data with no specific model
        // type.
        Observable<Object> map = httpService.addCollection(productId,quantity,type).map(new HttpResultFunc<Object>());
        toSubscribe(map, subscriber);
    }

    public void collection(Subscriber<CollectionModel> subscriber,String page) {

        Observable<CollectionModel> map = httpService.collection(page).map(new HttpResultFunc<CollectionModel>());
        toSubscribe(map, subscriber);
    }

    public void collCart(Subscriber<BaseModel> subscriber,String cartId) {

        // Takes a single cartId and unwraps into a BaseModel.
        Observable<BaseModel> map = httpService.collCart(cartId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void thumb(Subscriber<String> subscriber,String id) {

        // thumb and couponThumb take the same id argument but call different HttpService methods.
        Observable<String> map = httpService.thumb(id).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void couponThumb(Subscriber<String> subscriber,String id) {

        Observable<String> map = httpService.couponThumb(id).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void collun(Subscriber<String> subscriber,String id) {

        // Takes one id; the payload is a String.
        Observable<String> map = httpService.collun(id).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }


    public void deleteCart(Subscriber<BaseModel> subscriber,String cartId) {

        Observable<BaseModel> map = httpService.deleteCart(cartId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void stepper(Subscriber<BaseModel> subscriber,String quantity,String cartIds) {

        // quantity comes before cartIds, the reverse of the order in addCart.
        Observable<BaseModel> map = httpService.stepper(quantity,cartIds).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void orderContent(Subscriber<PayOrderContentModel> subscriber, String orderId) {

        Observable<PayOrderContentModel> map = httpService.orderContent(orderId).map(new HttpResultFunc<PayOrderContentModel>());
        toSubscribe(map, subscriber);
    }

    public void defaultAddress(Subscriber<BaseModel> subscriber, String addressId) {

        Observable<BaseModel> map = httpService.defaultAddress(addressId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void forget(Subscriber<String> subscriber, String phone, String password,String smsType,String verifycode) {

        // Calls HttpService.forgetPwd with phone, password, smsType and verifycode in that order.
        Observable<String> map = httpService.forgetPwd(phone,password,smsType,verifycode).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void deleteOrderId(Subscriber<BaseModel> subscriber, String orderId,String type) {

        // The public name adds Id, but the call goes to HttpService.deleteOrder with orderId and
        // type.
        Observable<BaseModel> map = httpService.deleteOrder(orderId,type).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void confirmReceipt(Subscriber<BaseModel> subscriber, String orderId) {

        Observable<BaseModel> map = httpService.confirmReceipt(orderId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void coupon(Subscriber<String> subscriber, String orderId) {

        // Despite the parameter name orderId, the value is passed unchanged as the only argument.
        Observable<String> map = httpService.coupon(orderId).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }
    public void orderDesc(Subscriber<OrderModel.DataEntity> subscriber, String orderId) {

        // Like businessInfo, the result is a nested DataEntity type.
        Observable<OrderModel.DataEntity> map = httpService.orderDesc(orderId).map(new HttpResultFunc<OrderModel.DataEntity>());
        toSubscribe(map, subscriber);
    }

    /*地址操作*/
    public void addAddress(Subscriber<BaseModel> subscriber, Map<String,String> map) {

        // The local is named datamap because the parameter already uses the name map.
        Observable<BaseModel> datamap = httpService.addAddress(map).map(new HttpResultFunc<BaseModel>());
        toSubscribe(datamap, subscriber);
    }

    public void updatepwd(Subscriber<BaseModel> subscriber, Map<String,String> updatemap) {

        // The caller's map is forwarded unchanged, as in updateuser.
        Observable<BaseModel> map = httpService.updatepwd(updatemap).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }


    public void delAddress(Subscriber<BaseModel> subscriber, String addressId) {

        Observable<BaseModel> map = httpService.delAddress(addressId).map(new HttpResultFunc<BaseModel>());
        toSubscribe(map, subscriber);
    }

    public void loginOut(Subscriber<String> subscriber) {

        // The HttpService method is loginout, in lower case; the payload is a String.
        Observable<String> map = httpService.loginout().map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }


    /*社区接口*/
    public void communityList(Subscriber<CommunityModel> subscriber,String id,String page) {

        // id and page are forwarded as strings; the payload is a CommunityModel.
        Observable<CommunityModel> map = httpService.communityList(id,page).map(new HttpResultFunc<CommunityModel>());
        toSubscribe(map, subscriber);
    }

    public void communityDetail(Subscriber<CommunityCententModel> subscriber,String id,String page) {

        Observable<CommunityCententModel> map = httpService.communityDetail(id,page).map(new HttpResultFunc<CommunityCententModel>());
        toSubscribe(map, subscriber);
    }
    public void communityAnswer(Subscriber<BaseModel> subscriber, Map<String,Object> map) {

        // The community write endpoints take Map<String, Object>, unlike the Map<String, String>
        // used by the address and user updates.
        Observable<BaseModel> datamap = httpService.communityAnswer(map).map(new HttpResultFunc<BaseModel>());
        toSubscribe(datamap, subscriber);
    }
    public void communityComments(Subscriber<CommunityAnswerModel> subscriber,String id) {

        // Takes only an id, with no page argument.
        Observable<CommunityAnswerModel> datamap = httpService.communityComments(id).map(new HttpResultFunc<CommunityAnswerModel>());
        toSubscribe(datamap, subscriber);
    }
    public void communityCommentsAnswer(Subscriber<BaseModel> subscriber, Map<String,Object> map) {

        // Same map-forwarding pattern as communityAnswer, but it calls a different HttpService
        // method.
        Observable<BaseModel> datamap = httpService.communityCommentsAnswer(map).map(new HttpResultFunc<BaseModel>());
        toSubscribe(datamap, subscriber);
    }

    public void communityUpdate(Subscriber<BaseModel> subscriber, Map<String,Object> map) {

        // The map is forwarded unchanged, and the result is unwrapped into a BaseModel.
        Observable<BaseModel> datamap = httpService.communityUpdate(map).map(new HttpResultFunc<BaseModel>());
        toSubscribe(datamap, subscriber);
    }



    public void bindAccount(Subscriber<String> subscriber, String id, LandUserInfo landUserInfo) {

        // The LandUserInfo object is passed to HttpService together with id. When Gson serializes
        // it, serializeNulls keeps its null fields.
        Observable<String> map = httpService.bindAccount(id,landUserInfo).map(new HttpResultFunc<String>());
        toSubscribe(map, subscriber);
    }

    public void tripartiteLand(Subscriber<TripartiteStateModel> subscriber, String type, String state,Map<String,String> accessToken) {

        // accessToken is a map forwarded together with type and state; the payload is a
        // TripartiteStateModel.
        Observable<TripartiteStateModel> map = httpService.tripartiteLand(type,state,accessToken).map(new HttpResultFunc<TripartiteStateModel>());
        toSubscribe(map, subscriber);
    }


}
