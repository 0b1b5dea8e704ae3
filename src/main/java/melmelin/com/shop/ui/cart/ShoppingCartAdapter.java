/*
 * Fills a RecyclerView with cart rows and turns row actions into server calls and listener events.
 * Each row shows an item's picture, title, unit price, type and quantity, with a check box, plus
 * and minus buttons, and a click that opens product details. A quantity change goes to the server
 * first. Only when onNext runs does the adapter step the item's qty and price by one unit and, if
 * the item is checked, report the unit price to CartListener. Check state lives in each item's
 * isChecked flag. Both the row check boxes and selectAll write it and report it through
 * onItemCheckChanged.
 */
package melmelin.com.shop.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.CartsModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

/**
 * 购物车
 */

public class ShoppingCartAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so changes made here to qty, price and isChecked are seen by
     * the code that passed it in.
     */
    private List<CartsModel.DataBean> items;
    /**
     * Called without a null check, so it must be non-null whenever a row is checked, a quantity
     * changes or selectAll runs.
     */
    private CartListener listener;

    ShoppingCartAdapter(Context context, CartListener listener, List<CartsModel.DataBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = items;
    }

    /**
     * 设置数量
     */
    private void updateQuantity(String id, String quantity, final boolean increase, final int position) {
        // Sends the new absolute quantity as a string, together with the item id, to the server.
        // Local state changes only inside onNext, so nothing in the row moves unless onNext runs.
        HttpMethods.getInstance().stepper(new ProgressSubscriber(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel model) {
                // Example: qty 2, unit_price 30 and price 60 become qty 3 and price 90 after a
                // successful add, or qty 1 and price 30 after a successful subtract.
                if (increase) {
                    ++items.get(position).qty;
                    items.get(position).price += items.get(position).unit_price;
                } else {
                    --items.get(position).qty;
                    items.get(position).price -= items.get(position).unit_price;
                }
                // Only a checked item counts toward the subtotal, so an unchecked item changes its
                // own price without telling the listener.
                if (items.get(position).isChecked)
                    listener.onSubtotalChanged(items.get(position).unit_price, increase);
                // Redraws every row so the new quantity is shown.
                notifyDataSetChanged();
            }
        }, context), quantity, id);
    }

    public CartItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_shopping_cart, null);
        return new CartItemHolder(itemView);
    }

    /**
     * position is captured by the listeners set below, and each listener reads the item at that
     * position only when it fires.
     */
    public void bindHolder(final CartItemHolder holder, final int position) {
        ImageLoadHelper.loadImage(context, items.get(position).pic, holder.picView, R.mipmap.icon_default);
        holder.titleView.setText(items.get(position).title);
        holder.priceView.setText("￥" + items.get(position).unit_price);
        holder.colorView.setText(items.get(position).type == null ? "" : items.get(position).type);
        holder.numEdit.setText("" + items.get(position).qty);
        // A reused holder still carries its previous item's listener. Setting the box without
        // removing that listener first would fire it, changing and reporting the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(items.get(position).isChecked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the state in the item lets a later bind restore the box.
                items.get(position).isChecked = isChecked;
                if (isChecked) {
                    listener.onItemCheckChanged(items.get(position), true);
                } else {
                    listener.onItemCheckChanged(items.get(position), false);
                }
            }
        });
        holder.subButton.setOnClickListener(new View.OnClickListener() { // sub
                    @Override
                    public void onClick(View v) {
                        // A quantity of 1 or less can't go lower, so a toast is shown and no
                        // server call is made.
                        if (items.get(position).qty <= 1) {
                            Toast.makeText(context, "已达最小值", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Items with a type are sent under the id product_id + "||" + type, so
                        // product 12 with type red becomes 12||red. Items without a type use
                        // product_id alone.
                        if (!TextUtils.isEmpty(items.get(position).type)) {
                            updateQuantity(items.get(position).product_id + "||" + items.get(position).type, "" + (items.get(position).qty - 1), false, position);
                        } else {
                            updateQuantity(items.get(position).product_id, "" + (items.get(position).qty - 1), false, position);
                        }
                    }
                }
        );
        holder.addButton.setOnClickListener(new View.OnClickListener() { // add
            @Override
            public void onClick(View v) {
                // Uses the same id rule as subtracting, and no upper limit on the quantity is
                // checked.
                if (!TextUtils.isEmpty(items.get(position).type)) {
                    updateQuantity(items.get(position).product_id + "||" + items.get(position).type, "" + (items.get(position).qty + 1), true, position);
                } else {
                    updateQuantity(items.get(position).product_id, "" + (items.get(position).qty + 1), true, position);
                }


            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() { // entry shoppingInfo
            @Override
            public void onClick(View v) {
                // Opens product details, passing the product id as a string along with the title
                // and picture under the keys shareTitle and imgUrl.
                context.startActivity(new Intent(context, ProductDetailActivity.class)
                        .putExtra("id", items.get(position).product_id + "")
                        .putExtra("shareTitle", items.get(position).title)
                        .putExtra("imgUrl", items.get(position).pic)
                );
            }
        });
    }


    class CartItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cb_shopping_cart)
        CheckBox checkBox;      // 是否被选中
        @Bind(R.id.iv_goods)
        ImageView picView;     // 商品图像
        @Bind(R.id.tv_describe)
        TextView titleView;  // 商品描述
        @Bind(R.id.tv_price_now)
        TextView priceView;  // 商品价格
        @Bind(R.id.tv_color_hint)
        TextView colorView;  // 颜色提示
        @Bind(R.id.ib_cart_sub)
        ImageButton subButton; //数量减少
        @Bind(R.id.et_cart_num)
        EditText numEdit; // 商品数量显示
        @Bind(R.id.ib_cart_add)
        ImageButton addButton; // 数量增加

        CartItemHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from the row's views.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 全选与反选
     */
    public void selectAll(boolean ischeck) {
        for (CartsModel.DataBean item : items) {
            // Only items whose state differs are changed and reported, so the listener never hears
            // about an item that is already in the requested state.
            if (item.isChecked != ischeck) {
                item.isChecked = ischeck;
                listener.onItemCheckChanged(item, ischeck);
            }
        }

        // A single full refresh after the loop redraws every check box.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CartItemHolder instances.
        bindHolder((ShoppingCartAdapter.CartItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Callbacks made when a checked item's quantity changes or when an item's check state changes.
     */
    public interface CartListener {
        /**
         * @param isAdd    true 添加商品，false 减少商品
         */
        void onSubtotalChanged(double unitPrice, boolean isAdd);

        //isCheched 为true说明当前选中 为 false 说明当前是被撤销
        void onItemCheckChanged(CartsModel.DataBean item, boolean isCheched);

    }
}
