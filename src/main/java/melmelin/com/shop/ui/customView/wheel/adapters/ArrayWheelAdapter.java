/*
 * Adapts an array for WheelView by showing each element in a centred single-line TextView, reusing
 * a recycled TextView when one is given.
 */
package melmelin.com.shop.ui.customView.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the items of an array, one line of text each.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a TextView this adapter made, so its style is set only
        // when a new one is built.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setSingleLine();
            // This is 8 dp in pixels; at density 2.0 it comes to 16.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
        }
        // The text is set on every call because a reused view still shows its old item. A null
        // element shows as empty text.
        view.setText(items[index] == null ? "" : items[index].toString());
        return view;
    }
}
