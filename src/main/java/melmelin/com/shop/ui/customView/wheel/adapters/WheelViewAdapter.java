/*
 * The contract a WheelView uses to count its items and to get or reuse the view for one index.
 */
package melmelin.com.shop.ui.customView.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
