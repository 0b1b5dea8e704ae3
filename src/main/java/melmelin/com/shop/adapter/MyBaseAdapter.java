/*
 * Backs a list view with a List. getView reuses or inflates one row layout per position, then
 * hands it to the subclass's bindView. bindView fills the row through setText and
 * setImageDrawable. Those helpers act on currentView, which getView points at the row first, so
 * they only reach the right row when called from inside bindView.
 */
package melmelin.com.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter that inflates one row layout and lets bindView fill the row being bound.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private final int layoutRes;
    private final Context context;
    private final List<T> list;
    /**
     * Keeps pointing at the last row after binding, so a helper called later writes into that row.
     */
    private View currentView;

    public MyBaseAdapter(int layoutRes, Context context, List<T> list) {
        this.layoutRes = layoutRes;
        this.context = context;
        this.list = list;
    }

    public abstract String getKey(T t);

    /**
     * Rows are recycled, so bindView must set every view it uses, or a reused row keeps the
     * previous item's text and image.
     */
    public abstract void bindView(int position, View view, T t);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        // Has to be set before bindView runs, so that the helpers find their views in this row.
        currentView = convertView;
        bindView(position, convertView, getItem(position));
        return convertView;
    }

    public void setText(int viewId, String text) {
        ((TextView) currentView.findViewById(viewId)).setText(text);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) currentView.findViewById(viewId)).setImageDrawable(drawable);
    }
}
