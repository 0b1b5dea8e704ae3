/*
 * Binds each product row: title, price, mark and channel icons, like count, view count, image and
 * two click handlers. A row click opens the detail screen, or, when a URL exists, records a view
 * through viewadd and then opens that URL. A like click plays an animation and then calls thumb;
 * the response flips the item's like state in the list. The list is the same instance the activity
 * appends to, so new pages appear when the activity notifies.
 */
package melmelin.com.shop.ui.classify;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.ProductModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.JumpUtil;

public class ProductListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ProductModel.DataBean> products;
    /**
     * Maps a channel_type string to an icon resource; a stored 0 means the icon is hidden.
     */
    private Map<String,Integer>channelIcons = new HashMap<String,Integer>();

    ProductListAdapter(Context context, List<ProductModel.DataBean> products) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
        initChannelIcons();
    }

    /**
     * Filled once for each adapter, from the constructor.
     */
    private void initChannelIcons(){
        if(channelIcons!= null){
            channelIcons.clear();
            channelIcons.put("", R.mipmap.jingdong);
            channelIcons.put("", R.mipmap.juhuasuan);
            channelIcons.put("", R.mipmap.jumeiyoupin);
            channelIcons.put("", R.mipmap.weipinhui);
            channelIcons.put("", R.mipmap.taobao);
            channelIcons.put("", R.mipmap.taobao);
            channelIcons.put("", R.mipmap.taobao);
            channelIcons.put("", R.mipmap.taobao);
            channelIcons.put("", R.mipmap.tmall);
            channelIcons.put("", R.mipmap.yihaodian);
            channelIcons.put("", R.mipmap.yumall);
            channelIcons.put("", 0);
            channelIcons.put("", 0);
            channelIcons.put("", 0);
            channelIcons.put("",0);


        }


    }



    /**
     * The view is recorded first; the jump happens only when viewadd delivers onNext, which passes
     * the completed URL, the title and a fixed scheme string to JumpUtil.
     */
    private void openProductUrl(String product_id, final String url, final String title) {
        HttpMethods.getInstance().viewadd(new NormalSubscriber<String>(context) {
            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            /**
             * 处理返回的信息
             */
            void handleResult(String s) {
                JumpUtil.jumpToUrl(context, JumpUtil.completeUrl(url), title, "tbopen://product","");
            }
        }, product_id);
    }

    /**
     * 收藏/点赞商品
     */
    private void thumbProduct(String id, final ProductHolder holder, final int position) {
        // The server message is shown as a toast. Locally, "0" becomes "1" and the count rises by
        // one, any other value becomes "0" and the count falls by one, and an empty or null
        // is_foucs leaves both unchanged.
        HttpMethods.getInstance().thumb(new NormalSubscriber<String>(context) {
            @Override
            public void onNext(String s) {
                handleResult(s);

            }

            /**
             * 处理返回结果
             */
            void handleResult(String s) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(products.get(position).is_foucs)) {
                    if (products.get(position).is_foucs.equals("0")) {
                        products.get(position).is_foucs = "1";
                        products.get(position).focus_count++;
                    } else {
                        products.get(position).is_foucs = "0";
                        products.get(position).focus_count--;
                    }

                }
                // Redraws every row so the new count and like state show.
                notifyDataSetChanged();
            }
        }, id);
    }

    public ProductHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_product, null);
        return new ProductHolder(v);
    }

    public void bindHolder(final ProductHolder holder, final int position) {
        holder.nameText.setText(products.get(position).title);
        // The price holds either a JSON object string or a plain value; a "{" in it selects the
        // JSON path.
        String jsonStr = products.get(position).price;
        if (jsonStr != null && jsonStr.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String realPrice = jsonObject.getString("present_price");
                // getString throws when either key is absent, so the exception is caught,
                // priceText is left as it was, and only the stack trace is printed.
                jsonObject.getString("discount_price");
                holder.priceText.setText("" + realPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null price shows "0.0".
            holder.priceText.setText("" + (TextUtils.isEmpty(jsonStr) ? "0.0" : jsonStr));
        }
        if (products.get(position).level_yumall == 0) {
            holder.markIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markIcon.setVisibility(View.GONE);
        }
        // The first key equal to channel_type decides the icon; with no match, sourceIcon's
        // visibility and image stay unchanged.
        for(String key : channelIcons.keySet()){
            if (products.get(position).channel_type != null && key.equals(products.get(position).channel_type)){
               if (channelIcons.get(products.get(position).channel_type) == 0){
                   holder.sourceIcon.setVisibility(View.GONE);
               }else{
                   holder.sourceIcon.setVisibility(View.VISIBLE);
                   holder.sourceIcon.setImageResource(channelIcons.get(products.get(position).channel_type));
               }
               break;
            }
        }

        // Counts above 1000 are floored to whole thousands and get a "+": 2345 shows as 2000+,
        // while 1000 itself shows as 1000.
        holder.thumbCountText.setText((products.get(position).focus_count > 1000 ? (products.get(position).focus_count / 1000 * 1000) + "+" : "" + products.get(position).focus_count));// 点赞数

        holder.payNumText.setText(products.get(position).view + "");
        //显示图片
        if (products.get(position).product_picture == null) {
            // A null product_picture falls back to cover_id as the image source, with icon_default
            // as the placeholder.
            ImageLoadHelper.loadImage(context, products.get(position).cover_id, holder.productImage, R.mipmap.icon_default);
        } else {
            ImageLoadHelper.loadImage(context, products.get(position).product_picture, holder.productImage, R.mipmap.icon_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both URLs empty, the in-app detail screen opens; otherwise product_url is
                // used and shop_url is the fallback.
                if (TextUtils.isEmpty(products.get(position).product_url) && TextUtils.isEmpty(products.get(position).shop_url)) {
                    //商品详情界面
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", "" + products.get(position).id)
                            .putExtra("shareTitle", products.get(position).title)
                            .putExtra("imgUrl", products.get(position).cover_id));
                } else {
                    if (TextUtils.isEmpty(products.get(position).product_url)) {
                        openProductUrl("" + products.get(position).id, products.get(position).shop_url, products.get(position).title);
                    } else {
                        openProductUrl("" + products.get(position).id, products.get(position).product_url, products.get(position).title);
                    }
                }
            }
        });
        holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the isLogin preference; logged-out users get a toast and
                // the login screen.
                boolean isLogin = MyApplication.getPreferences().getBoolean("isLogin", false);
                if (isLogin) {
                    // Only items not yet liked ("1") animate; a click on a liked item does
                    // nothing.
                    if (TextUtils.isEmpty(products.get(position).is_foucs) || !products.get(position).is_foucs.equals("1")) {
                        // Scales the icon to 1.8x about its centre over 500 ms; the +1 label shows
                        // meanwhile, and the request goes out only at the end, using the position
                        // captured at bind time.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.addOneText.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.addOneText.setVisibility(View.GONE);
                                thumbProduct("" + products.get(position).id, holder, position);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.thumbIcon.startAnimation(animation);
                    }
                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per inflated item, so bindHolder can set them without
     * searching again.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        TextView payNumText;
        TextView thumbCountText;
        ImageView sourceIcon;
        ImageView markIcon;

        ImageView thumbIcon;
        RelativeLayout thumbLayout;
        TextView addOneText;

        public ProductHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            payNumText = (TextView) itemView.findViewById(R.id.tv_product_pay_num);
            sourceIcon = (ImageView) itemView.findViewById(R.id.iv_source);
            thumbCountText = (TextView) itemView.findViewById(R.id.tv_thumb);
            markIcon = (ImageView) itemView.findViewById(R.id.iv_product_mark);


            thumbIcon = (ImageView) itemView.findViewById(R.id.iv_thumb_icon);
            thumbLayout = (RelativeLayout) itemView.findViewById(R.id.rl_thumb);
            addOneText = (TextView) itemView.findViewById(R.id.tv_add_one);

        }
    }
}
