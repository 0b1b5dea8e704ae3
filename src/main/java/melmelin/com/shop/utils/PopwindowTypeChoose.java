/*
 * Shows a two-row dropdown under an anchor view as soon as the object is built, letting the user
 * pick one of two search categories, each shown with its own icon. Picking a row writes that row's
 * label into the anchor, records whether the second row was chosen, and dismisses the popup.
 * Callers read the choice through isShopSelected.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.adapter.MyBaseAdapter;

/**
 * 宝贝、店铺
 */
public class PopwindowTypeChoose<T extends View> {
    PopupWindow popupWindow;
    View popView;
    ListView listView;
    List<String> types = new ArrayList<>();
    /**
     * Starts false, which matches the first row. Only the item click listener changes it.
     */
    boolean shopSelected = false;
    /**
     * Indexed by row position, so it must keep the same order and length as types.
     */
    int[] icons = {R.mipmap.icon_search_tresure, R.mipmap.icon_search_shop};

    public PopwindowTypeChoose(Context context, final T anchor) {
        // The field is still null at this point in the constructor, so the list is set up exactly
        // once for each instance.
        if (popupWindow == null) {
            types.add("宝贝");
            types.add("店铺");
            popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pop_list, null);
            listView = ((ListView) popView.findViewById(R.id.pop_list));
            listView.setAdapter(new MyBaseAdapter<String>(R.layout.item_pop_list, context, types) {
                @Override
                public String getKey(String s) {
                    return "0";
                }

                @Override
                public void bindView(int i, View view, String s) {
                    setText(R.id.pop_text, s);
                    // The icon is taken from the row position, so row 0 gets the first icon and
                    // row 1 the second.
                    setImageDrawable(R.id.pop_image, context.getResources().getDrawable(icons[i]));
                }
            });
        }
        // The size is 100 x 250 dp converted to pixels. On a screen with density 2 that gives 200
        // x 500 px.
        popupWindow = new PopupWindow(popView, ((int) dpToPx(context, 100)), ((int) dpToPx(context, 250)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup opens during construction, so each new instance shows a fresh dropdown.
        popupWindow.showAsDropDown(anchor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The anchor is cast to TextView, so an anchor of any other view type throws
                // ClassCastException on a click. Positions other than 0 and 1 leave the state
                // unchanged but still dismiss the popup.
                switch (i) {
                    case 0:
                        ((TextView) anchor).setText("宝贝");
                        shopSelected = false;
                        break;
                    case 1:
                        ((TextView) anchor).setText("店铺");
                        shopSelected = true;
                        break;

                }
                popupWindow.dismiss();
            }
        });
    }

    public float dpToPx(Context context, final float f) {
        // applyDimension multiplies the dp value by the display density of the given context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    public boolean isShopSelected() {
        return shopSelected;
    }
}
