// Stand-in for the baiiu DropDownMenu filter (not served): two lists side by side; a left choice fills the right list.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.util.CommonUtil;

import java.util.List;

public class DoubleListView<L, R> extends LinearLayout {

    public interface OnLeftItemClickListener<L, R> {
        /** Returns the right list for the clicked left item. */
        List<R> provideRightList(L leftItem, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L leftItem, R rightItem);
    }

    private final ListView leftList;
    private final ListView rightList;
    private SimpleTextAdapter<L> leftAdapter;
    private SimpleTextAdapter<R> rightAdapter;
    private int leftChecked = -1;

    public DoubleListView(Context context) {
        super(context);
        leftList = new ListView(context);
        rightList = new ListView(context);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(leftList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> adapter) {
        leftAdapter = adapter;
        leftList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleTextAdapter<R> adapter) {
        rightAdapter = adapter;
        rightList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(final OnLeftItemClickListener<L, R> listener) {
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftChecked = position;
                List<R> right = listener.provideRightList(leftAdapter.getItem(position), position);
                rightAdapter.setList(right);
                rightList.clearChoices();
                rightList.setVisibility(CommonUtil.isEmpty(right) ? GONE : VISIBLE);
            }
        });
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(final OnRightItemClickListener<L, R> listener) {
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L left = leftChecked >= 0 && leftChecked < leftAdapter.getCount() ? leftAdapter.getItem(leftChecked) : null;
                listener.onRightItemClick(left, rightAdapter.getItem(position));
            }
        });
        return this;
    }

    public void setLeftList(List<L> list, int checkedPosition) {
        leftAdapter.setList(list);
        if (checkedPosition >= 0 && checkedPosition < leftAdapter.getCount()) {
            leftChecked = checkedPosition;
            leftList.setItemChecked(checkedPosition, true);
        }
    }

    public void setRightList(List<R> list, int checkedPosition) {
        rightAdapter.setList(list);
        rightList.setVisibility(CommonUtil.isEmpty(list) ? GONE : VISIBLE);
        if (checkedPosition >= 0 && checkedPosition < rightAdapter.getCount()) {
            rightList.setItemChecked(checkedPosition, true);
        }
    }

    public ListView getLeftListView() {
        return leftList;
    }
}
