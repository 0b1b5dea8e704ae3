/*
 * Feeds a flow tag layout from a list that only grows: each item gets a freshly inflated tag view,
 * String items are shown as its text, and the layout is told that only position 0 starts selected.
 */
package melmelin.com.shop.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.customView.FlowTagLayout;

public class TagAdapter<T> extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {
    private final Context context;
    private final List<T> items;

    public TagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, then tells the attached layout to redraw with the combined
     * list.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean isInitSelected(int pos) {
        // Only the first tag starts selected, matching the default that fillSkuTags stores.
        return pos == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if items are reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is not reused; items that are not
        // Strings leave the tag text as the layout defines it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        T item = items.get(i);
        if (item instanceof String) {
            tvTag.setText((String) item);
        }
        return itemView;
    }
}
