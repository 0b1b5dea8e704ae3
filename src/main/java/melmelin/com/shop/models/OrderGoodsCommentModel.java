package melmelin.com.shop.models;

import java.util.List;

/**
 * Ratings are floats, so fractional scores are kept.
 */
public class OrderGoodsCommentModel {
    public String order_id;           //订单id
    public String order_goods_id;     //订单商品id
    public String comment;            //评论内容
    public float quality;          //质量
    public float desmatch;         //符合度
    public float serviceattitude;  //服务态度
    public List<String> pics;   //上传的图片
    /**
     * A String holding "0" or "1", not a boolean.
     */
    public String is_public;//是否公共可见0不可见1公开
}
