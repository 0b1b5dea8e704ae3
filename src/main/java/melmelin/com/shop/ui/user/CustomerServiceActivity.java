/*
 * Shows the after-sales list: a vertical RecyclerView whose adapter always reports four rows
 * inflated from item_customer_service. No data source is read; binding only sets the status text
 * to "退款成功" on even positions, and every other view keeps the text from the layout. onCreate sets
 * the layout and title, then gives the list its layout manager before its adapter.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

public class CustomerServiceActivity extends BaseActionBarActivity {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;

    private CustomerServiceAdapter adapter;

    /**
     * A RecyclerView lays out nothing until it has a layout manager.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void showRows() {
        adapter = new CustomerServiceAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        // The title comes with icons on both sides.
        setTitleWithLeftToRight("售后服务", R.mipmap.action_search_bar_icon, R.mipmap.more);
        initList();
        showRows();
    }

    class CustomerServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A fixed count, so rows 0 to 3 always appear whatever the account holds.
            return 4;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions 0 and 2 get "退款成功"; positions 1 and 3 are not written here.
            if (position % 2 == 0) {
                ((CustomerServiceHolder) holder).customerType.setText("退款成功");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent without attaching gives the row its parent's layout
            // parameters, while the RecyclerView itself adds the row later.
            View view = LayoutInflater.from(CustomerServiceActivity.this).inflate(R.layout.item_customer_service, parent, false);
            return new CustomerServiceHolder(view);
        }

        /**
         * Looks up every row subview once, though the adapter writes only customerType.
         */
        public class CustomerServiceHolder extends RecyclerView.ViewHolder {

            public TextView shopName;
            public TextView customerType;
            public ImageView goodsImage;
            public TextView describe;
            public TextView color;
            public TextView size;
            public TextView priceNow;
            public TextView priceOld;
            public TextView goodsNumber;
            public TextView tradePrice;
            public TextView stayBackPrice;

            public CustomerServiceHolder(View itemView) {
                super(itemView);
                shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
                customerType = (TextView) itemView.findViewById(R.id.tv_customer_type);
                goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
                describe = (TextView) itemView.findViewById(R.id.tv_describe);
                color = (TextView) itemView.findViewById(R.id.tv_color);
                size = (TextView) itemView.findViewById(R.id.tv_size);
                priceNow = (TextView) itemView.findViewById(R.id.tv_price_now);
                priceOld = (TextView) itemView.findViewById(R.id.tv_price_old);
                goodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
                tradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
                stayBackPrice = (TextView) itemView.findViewById(R.id.tv_stay_back_price);
            }
        }
    }
}
