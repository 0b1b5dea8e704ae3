/*
 * Shows the shopping cart screen by setting its layout and a title bar with right-hand text, then
 * placing a ShoppingCartFragment in the layout's container.
 */
package melmelin.com.shop.ui.cart;

import android.os.Bundle;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitleWithRightText("\u8d2d\u7269\u8f66", "\u7f16\u8f91");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containt, new ShoppingCartFragment()).commit();
    }
}
