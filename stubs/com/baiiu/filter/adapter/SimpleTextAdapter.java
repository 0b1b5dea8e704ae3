// Stand-in for the baiiu DropDownMenu filter (not served): rows of text for the filter lists.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> list;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.list = list != null ? list : new ArrayList<T>();
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Text of an item. */
    public abstract String provideText(T item);

    /** Lets the caller style a row. */
    protected abstract void initCheckedTextView(FilterCheckedTextView checkedTextView);

    @Override
    public int getCount() {
        return list.size();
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
        FilterCheckedTextView view = convertView instanceof FilterCheckedTextView
                ? (FilterCheckedTextView) convertView : new FilterCheckedTextView(context);
        view.setText(provideText(getItem(position)));
        initCheckedTextView(view);
        return view;
    }
}
