// Stand-in for the baiiu DropDownMenu filter (not served): a row of tabs over the layout's own content; a tab
// opens the adapter's view for it under the tabs, a second click or a tap on the shade closes it.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.model.TitleModel;
import com.baiiu.filter.view.FixedTabIndicator;

public class DropDownMenu extends LinearLayout {

    public FixedTabIndicator fixedTabIndicator;
    private final FrameLayout body;
    private final View shade;
    private final FrameLayout container;
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fixedTabIndicator = new FixedTabIndicator(context);
        body = new FrameLayout(context);
        shade = new View(context);
        shade.setBackgroundColor(Color.parseColor("#88000000"));
        shade.setVisibility(GONE);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setVisibility(GONE);
        container.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View content = getChildAt(0);
            removeViewAt(0);
            body.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(fixedTabIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body.addView(shade, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        body.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        fixedTabIndicator.removeAllViews();
        container.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final TitleModel title = adapter.getMenuTitle(i);
            final int position = i;
            fixedTabIndicator.addTab(title == null ? "" : title.getTitle()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == position) {
                        close();
                    } else if (title != null && title.isDropDown()) {
                        open(position);
                    }
                }
            });
        }
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            View view = adapter.getView(i, container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            view.setVisibility(GONE);
            container.addView(view, params);
        }
    }

    private void open(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        container.setVisibility(VISIBLE);
        shade.setVisibility(VISIBLE);
        fixedTabIndicator.highLightPos(position);
        current = position;
    }

    public void setCurrentIndicatorText(String text) {
        if (current >= 0) {
            fixedTabIndicator.setPositionText(current, text);
        }
    }

    /** Closes the open tab's view. */
    public void close() {
        container.setVisibility(GONE);
        shade.setVisibility(GONE);
        current = -1;
    }
}
