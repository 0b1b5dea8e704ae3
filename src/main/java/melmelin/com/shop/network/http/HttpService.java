/*
 * Declares the shop client's HTTP endpoints as a Retrofit interface, so an implementation is
 * generated at runtime and no request code is written by hand. Each method maps its arguments onto
 * one request: @Field and @FieldMap build a form-encoded POST body, @Query appends query
 * parameters, @Path fills a segment of the relative URL, and @Url or @Body let the caller supply
 * the whole target address or a converted request body. Every call returns an RxJava 1 Observable,
 * and the adapter sends the request only when that Observable is subscribed. Most replies are
 * unwrapped into an HttpResult holding the payload model, while a few map straight to BaseModel or
 * to a plain String or Object payload. The interface holds no state, so calls can be made in any
 * order and share nothing beyond the Retrofit instance that created them.
 */
package melmelin.com.shop.network.http;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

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

public interface HttpService {

    //商品详情
    @GET
    Observable<HttpResult<ProductDetailModel>> productDetail(@Url String url);

    //秒杀列表
    @FormUrlEncoded
    @POST("/yumallseckill")
    Observable<HttpResult<SeckillModel>> seckill(@Field("id") String id,@Field("page") String page);

    //秒杀栏目列表
    @FormUrlEncoded
    @POST("/yumallseckill")
    Observable<HttpResult<List<SeckillModel>>> seckillLanmu(@Field("id") String id,@Field("page") String page);

    //首页产品列表
    @GET("/{id}")
    Observable<HttpResult<ProductModel>> goodsList(@Path("id") String id, @Query("page") String page);

    //搜索产品列表
    @GET("/keywords/{key}")
    Observable<HttpResult<ProductModel>> search(@Path("key") String key, @Query("page") String page,
                                                 @Query("sort") String sort,@Query("channel") String channel,
                                                @Query("category_id") String category_id,@Query("isshop") String isshop);

    //店铺产品列表
    @FormUrlEncoded
    @POST("/onwer")
    Observable<HttpResult<OnwerModel>> onwerProducts(@Field("onwerid") String id, @Field("page") String page);

    //一级分类
    @FormUrlEncoded
    @POST("/second/index/category")
    Observable<HttpResult<List<ProductClassifyModel>>> firstClassifyProduct(@Field("pid") String pid, @Field("page") String page);

    //二级分类
    @FormUrlEncoded
    @POST("/second/index/getcategorynext")
    Observable<HttpResult<List<ProductClassifyModel>>> classifyProduct(@Field("pid") String id, @Field("page") String page);

    //栏目分类
    @GET("/second/localshop/category")
    Observable<HttpResult<List<CategoryModel>>> category();

    //支付
    @FormUrlEncoded
    @POST(" /uc/pay/pay ")
    Observable<HttpResult<PayModel>> pay(@Field("order_id") String id, @Field("payment") String payment);

    //添加地址
    @FormUrlEncoded
    @POST("/uc/address/addaddr")
    Observable<HttpResult<BaseModel>> addAddress(@FieldMap Map<String, String> map);

    //设置默认地址
    @FormUrlEncoded
    @POST("/uc/address/addrisdefault")
    Observable<HttpResult<BaseModel>> defaultAddress(@Field("id") String id);

    //删除地址
    @FormUrlEncoded
    @POST("/uc/address/deladdr")
    Observable<HttpResult<BaseModel>> delAddress(@Field("id") String id);

    //收货地址
    @GET("/uc/address/index")
    Observable<HttpResult<AreaModel>> receiverPlcae(@Query("page") String page);

    //商品评论
    @POST("/uc/order/comment")
    Observable<BaseModel> commentGoods(@Body OrderGoodsCommentModel comment);

    //商品评论详情
    @GET("/uc/order/goodsdesc")
    Observable<HttpResult<CommentGoodsModel>> goodsInfo(@Query("id") String id);

    //我的订单
    @FormUrlEncoded
    @POST("/uc/order")
    Observable<HttpResult<OrderModel>> myOrder(@Field("status") String status, @Field("page") String page);

    //订单详情
    @GET("/uc/order/orderdesc")
    Observable<HttpResult<OrderModel.DataEntity>> orderDesc(@Query("id") String id);

    //确认收货
    @FormUrlEncoded
    @POST("/uc/order/confirmreceipt")
    Observable<HttpResult<BaseModel>> confirmReceipt(@Field("id") String id);

    //删除订单
    @GET("/uc/order/delorder")
    Observable<HttpResult<BaseModel>> deleteOrder(@Query("id") String id,@Query("type") String type);

    //订单内容
    @FormUrlEncoded
    @POST(" /uc/order/desc")
    Observable<HttpResult<PayOrderContentModel>> orderContent(@Field("id") String id);

    //用户中心信息
    @GET("/uc/user/index")
    Observable<HttpResult<UserMsgModel>> index();

    //登录
    @FormUrlEncoded
    @POST("/uc/public/login")
    Observable<HttpResult<BaseModel>> login(@Field("username") String username,
                                            @Field("password") String password,
                                            @Field("registrationid") String registrationid);

    //注册
    @FormUrlEncoded
    @POST("/uc/public/register")
    Observable<HttpResult<BaseModel>> register(@Field("username") String username,
                                               @Field("mobile") String mobile,
                                               @Field("password") String password,
                                               @Field("password2") String password2,
                                               @Field("clause") String clause,
                                               @Field("registrationid") String registrationid);

    //三方账号绑定
    @POST("/uc/{way}/bing")
    Observable<HttpResult<String>> bindAccount(@Path("way") String way, @Body LandUserInfo info);

    // 第三方登陆
    @FormUrlEncoded
    @POST("/uc/{way}/login")
    Observable<HttpResult<TripartiteStateModel>> tripartiteLand(@Path("way") String way,
                                                                @Field("registrationid") String registrationid,
                                                                @FieldMap Map<String, String> params);

    //手机注册
    @FormUrlEncoded
    @POST("/uc/public/smsreg")
    Observable<HttpResult<BaseModel>> smsRegister(@Field("mobile") String mobile,
                                                  @Field("sms_type") String sms_type,
                                                  @Field("verifycode") String verifycode,
                                                  @Field("password") String password,
                                                  @Field("clause") String clause,
                                                  @Field("registrationid") String registrationid);

    //发送短信验证码
    @FormUrlEncoded
    @POST("/uc/public/verifycodesend")
    Observable<HttpResult<String>> verifycodesend(@Field("check") String check,
                                            @Field("mobile") String mobile,
                                            @Field("type") String type);

    //忘记密码
    @FormUrlEncoded
    @POST("/uc/public/appforgot")
    Observable<HttpResult<String>> forgetPwd(@Field("mobile") String mobile,
                                             @Field("password") String password,
                                             @Field("sms_type") String sms_type,
                                             @Field("verifycode") String verifycode);

    //手机验证码校验
    @FormUrlEncoded
    @POST("/uc/public/smsVerifycode")
    Observable<HttpResult<String>> smsVerifycode(@Field("verifycode") String verifycode,
                                                 @Field("mobile") String mobile,
                                                 @Field("sms_type") String sms_type);

    //登录退出
    @GET("/uc/public/logout")
    Observable<HttpResult<String>> loginout();

    //七牛上传凭证
    @GET("/uc/index/qiniutoken")
    Observable<BaseModel> qiniuToken();

    //修改用户信息
    @FormUrlEncoded
    @POST("/uc/user/updateuser")
    Observable<HttpResult<String>> updateuser(@FieldMap Map<String, String> map);

    //修改用户密码
    @FormUrlEncoded
    @POST("/uc/user/updatepassword")
    Observable<HttpResult<BaseModel>> updatepwd(@FieldMap Map<String, String> map);

    //点赞
    @FormUrlEncoded
    @POST("/second/foucs")
    Observable<HttpResult<String>> thumb(@Field("id") String id);

    //优惠券点赞
    @FormUrlEncoded
    @POST("/second/foucs/coupon")
    Observable<HttpResult<String>> couponThumb(@Field("id") String id);

    //优惠券浏览量
    @FormUrlEncoded
    @POST("/second/foucs/viewadd")
    Observable<HttpResult<String>> viewadd(@Field("id") String id);

    //加入购物车
    @FormUrlEncoded
    @POST("/uc/cart/addcart")
    Observable<HttpResult<BaseModel>> addCart(@Field("product_id")String product_id,@Field("qty")String qty,@Field("type")String type);

    //优惠券
    @FormUrlEncoded
    @POST("/uc/coupon/coupon/")
    Observable<HttpResult<String>> coupon(@Field("id") String id);

    //领取优惠券
    @FormUrlEncoded
    @POST("/uc/coupon/pullcoupon")
    Observable<HttpResult<String>> pullcoupon(@Field("id") String id);

    //直接购买
    @POST
    Observable<HttpResult<ConfirmOrderModel>> buyNow(@Url String url);

    //购物车页面数据
    @GET("/uc/cart/index")
    Observable<HttpResult<CartsModel>> carts();

    //收藏
    @FormUrlEncoded
    @POST("/uc/cart/collectionyu")
    Observable<HttpResult<Object>> addCollection(@Field("product_id")String product_id, @Field("qty")String qty, @Field("type") String type);

    //收藏列表
    @GET("/uc/cart/colllist")
    Observable<HttpResult<CollectionModel>> collection(@Query("page")String page);

    //取消收藏
    @FormUrlEncoded
    @POST("/uc/cart/collun")
    Observable<HttpResult<String>> collun(@Field("id")String id);

    //购物车删除
    @FormUrlEncoded
    @POST("/uc/cart/delcart")
    Observable<HttpResult<BaseModel>> deleteCart(@Field("ids") String ids);

    //问题详情
    @GET("/mod/question/{id}")
    Observable<HttpResult<CommunityCententModel>> communityDetail(@Path("id") String id, @Query("page") String page);

    //更新回答
    @FormUrlEncoded
    @POST("/mod/question/sys/updateanswer")
    Observable<HttpResult<BaseModel>> communityAnswer(@FieldMap Map<String, Object> map);

    //问答列表
    @GET("/{id}")
    Observable<HttpResult<CommunityModel>> communityList(@Path("id") String id, @Query("page") String page);

    //发布题目
    @FormUrlEncoded
    @POST("/mod/question/sys/update")
    Observable<HttpResult<BaseModel>> communityUpdate(@FieldMap Map<String, Object> map);

    //意见反馈
    @FormUrlEncoded
    @POST("/uc/systemq/add")
    Observable<HttpResult<String>> opinion(@Field("title") String title, @Field("content") String content);

    //意见列表
    @GET("/uc/systemq")
    Observable<HttpResult<OpinionModel>> opinionList(@Query("page") String page);

    //答案评论
    @GET("/mod/question/ajax/ajaxanswercomments/answer_id/{id}")
    Observable<HttpResult<CommunityAnswerModel>> communityComments(@Path("id") String id);

    //答案评论上传
    @FormUrlEncoded
    @POST("/mod/question/ajax/ajaxanswercommentspost")
    Observable<HttpResult<BaseModel>> communityCommentsAnswer(@FieldMap Map<String, Object> map);

    //本地分类下的优惠接口
    @GET("/second/localshop/list")
    Observable<HttpResult<TradingAreaModel>> couponList(@Query("page") String page,
                                                    @Query("city") String city,
                                                    @Query("city_group") String city_group,
                                                    @Query("coupon_type") String coupon_type,
                                                    @Query("sort") int sort);

    //获取优惠券列表
    @GET("/second/localshop/userlist")
    Observable<HttpResult<List<UserCouponModel>>> userCouponList(@Query("status") String status, @Query("page") String page);

    //全城优惠
    @GET("/second/localshop/pull")
    Observable<HttpResult<GetCouponModel>> getCoupon(@Query("id") String id);

    //商家信息
    @GET("/second/localshop/appshop/id/{id}")
    Observable<HttpResult<TradingAreaModel.DataEntity>> businessInfo(@Path("id") String id);

    //发起投诉
    @FormUrlEncoded
    @POST("/uc/user/mypost")
    Observable<HttpResult<String>> mypost(@Field("username") String name, @Field("mobile") String phone,
                                                   @Field("type") String type, @Field("re_mark") String re_mark);

    //版本更新
    @FormUrlEncoded
    @POST("/uc/download/update")
    Observable<HttpResult<UpdateModel>> update(@Field("type") String type,@Field("version") String version);

    //购物车商品加入收藏
    @FormUrlEncoded
    @POST("/uc/cart/collcart")
    Observable<HttpResult<BaseModel>> collCart(@Field("ids") String ids);

    //修改购物车数量
    @FormUrlEncoded
    @POST("/uc/cart/stepper")
    Observable<HttpResult<BaseModel>> stepper(@Field("qty") String qty,@Field("ids") String ids);

    //获取地区
    @GET("/uc/address/getarea")
    Observable<HttpResult<List<PlaceModel>>> plcaeArea(@Query("pid")String pid);

    //获取订单信息
    @FormUrlEncoded
    @POST("/uc/cart/getorderinfo")
    Observable<HttpResult<ConfirmOrderModel>> getOrderInfo(@Field("ids")String ids);

    //新增订单
    @FormUrlEncoded
    @POST("/uc/cart/createorder")
    Observable<HttpResult<BaseModel>> createOrder(@Field("address") String address,
                                                  @Field("user_remark") String user_remark,
                                                  @Field("isapp") String isapp,
                                                  @Field("goodslist") String goodslist);

    //查询支付结果
    @GET("/uc/pay/payres/order_no/{order_no}")
    Observable<HttpResult<String>> payType(@Path("order_no")String order_no);

    //聊天
    @GET
    Observable<HttpResult<ChatModel>> chat(@Url String url);

    //购物车数量
    @GET("/uc/user/cartnum")
    Observable<HttpResult<BaseModel>> cartNum();


}
