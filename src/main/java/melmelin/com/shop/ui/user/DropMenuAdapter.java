/*
 * Builds the tabs and drop-down panels of a DropDownMenu filter bar from four category lists: tab
 * 0 shows a two-level list, and tabs 1 to 3 show single lists. Each pick in a list writes its ids,
 * level and title into the shared FilterUrl singleton, sets offset back to 0, and then calls the
 * OnFilterDoneListener with fixed arguments, so the listener has to read FilterUrl to learn the
 * choice. For tabs 2 and 3, getView may also replace the tab's own click handling, so that a tap
 * closes the menu and fires a filter at once.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.model.TitleModel;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.CommonUtil;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.models.CategoryModel;

public class DropMenuAdapter implements MenuAdapter {
    private Context context;
    private OnFilterDoneListener filterDoneListener;
    private DropDownMenu dropDownMenu;
    /**
     * One title per tab; its length is the tab count, and getMenuTitle indexes it directly.
     */
    private TitleModel[] titleModels;
    /**
     * Feeds tab 0 and must be non-null with at least one entry, because createDoubleView reads its
     * first element.
     */
    private List<CategoryModel.DataPlaceEntity> firstList;
    /**
     * secondList, thirdList and fourthList feed tabs 1, 2 and 3 as single lists; a null or empty
     * thirdList turns tab 2 into a one-tap reset.
     */
    private List<CategoryModel.DataPlaceEntity> secondList;
    private List<CategoryModel.DataPlaceEntity> thirdList;
    private List<CategoryModel.DataPlaceEntity> fourthList;


    public DropMenuAdapter(Context context, OnFilterDoneListener filterDoneListener, List<CategoryModel.DataPlaceEntity> firstList,
                           List<CategoryModel.DataPlaceEntity> secondList, List<CategoryModel.DataPlaceEntity> thirdList, List<CategoryModel.DataPlaceEntity> fourthList,
                           TitleModel[] titleModels, DropDownMenu dropDownMenu) {
        this.context = context;
        this.filterDoneListener = filterDoneListener;
        this.titleModels = titleModels;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.dropDownMenu = dropDownMenu;

    }

    @Override
    public int getMenuCount() {
        // A null title array yields zero tabs rather than an exception.
        return titleModels == null ? 0 : titleModels.length;
    }

    @Override
    public int getBottomMargin(int position) {
        return 0;
    }

    /**
     * 装载单列表数据
     */
    private View createSingleView(List<CategoryModel.DataPlaceEntity> list) {
        // The text adapter is created with null data; the rows are supplied by setList at the end
        // of this method.
        SingleListView<CategoryModel.DataPlaceEntity> singleListView = new SingleListView<CategoryModel.DataPlaceEntity>(context)
                .adapter(new SimpleTextAdapter<CategoryModel.DataPlaceEntity>(null, context) {

                    @Override
                    public String provideText(CategoryModel.DataPlaceEntity sample) {
                        return sample.title;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Rows get 15dp padding on the left, top and bottom and none on the right.
                        int padding = UIUtil.dp(context, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<CategoryModel.DataPlaceEntity>() {
                    // A single-list pick filters by category: categoryId becomes the item's id as
                    // text (id 7 gives "7"), primaryId is cleared, level is 0 and offset is 0;
                    // secondaryId keeps its earlier value.
                    @Override
                    public void onItemClick(CategoryModel.DataPlaceEntity item) {
                        //filterUrl
                        FilterUrl.getInstance().categoryId = item.id + "";
                        FilterUrl.getInstance().offset = 0;
                        FilterUrl.getInstance().primaryId = "";//清一级id
                        FilterUrl.getInstance().resetFlag = false;
                        FilterUrl.getInstance().level = 0;
                        FilterUrl.getInstance().title = item.title;
                        // Runs only after the FilterUrl fields are written, so whatever reacts to
                        // the callback sees the new selection.
                        notifyFilterDone();
                    }
                });
        singleListView.setList(list, 0);
        return singleListView;
    }

    /**
     * 装载双列表数据
     */
    private View createDoubleView(final List<CategoryModel.DataPlaceEntity> list) {

        // The left list holds the top-level entries with 44dp left padding; the right list holds
        // the children of the tapped entry, indented 30dp on a light gray background.
        DoubleListView<CategoryModel.DataPlaceEntity, CategoryModel.DataPlaceEntity.DataEntity> doubleListView
                = new DoubleListView<CategoryModel.DataPlaceEntity, CategoryModel.DataPlaceEntity.DataEntity>(context)
                .leftAdapter(new SimpleTextAdapter<CategoryModel.DataPlaceEntity>(list, context) {
                    @Override
                    public String provideText(CategoryModel.DataPlaceEntity sample) {
                        return sample.title;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(context, 44), UIUtil.dp(context, 15), 0, UIUtil.dp(context, 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<CategoryModel.DataPlaceEntity.DataEntity>(null, context) {
                    @Override
                    public String provideText(CategoryModel.DataPlaceEntity.DataEntity sample) {
                        return sample.title;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(context, 30), UIUtil.dp(context, 15), 0, UIUtil.dp(context, 15));
                        checkedTextView.setBackgroundResource(R.color.main_gray_light);
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<CategoryModel.DataPlaceEntity, CategoryModel.DataPlaceEntity.DataEntity>() {

                    // Called when a left entry is tapped, and its return value becomes the right
                    // list. An entry without children is itself the final choice: primaryId takes
                    // its id, secondaryId is cleared, categoryId goes back to "-1", level is 1,
                    // and the filter fires right away.
                    @Override
                    public List<CategoryModel.DataPlaceEntity.DataEntity> provideRightList(CategoryModel.DataPlaceEntity item, int position) {
                        if (CommonUtil.isEmpty(item.data)) {
                            //filterUrl
                            FilterUrl.getInstance().primaryId = item.id + "";
                            FilterUrl.getInstance().secondaryId = "";
                            FilterUrl.getInstance().categoryId = "-1";
                            FilterUrl.getInstance().offset = 0;
                            FilterUrl.getInstance().resetFlag = false;
                            FilterUrl.getInstance().level = 1;
                            FilterUrl.getInstance().title = item.title;
                            notifyFilterDone();
                        }

                        return item.data;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<CategoryModel.DataPlaceEntity, CategoryModel.DataPlaceEntity.DataEntity>() {
                    // Picking a child filters by both levels: primaryId comes from the parent,
                    // secondaryId from the child, and level is 1; categoryId is not touched here.
                    @Override
                    public void onRightItemClick(CategoryModel.DataPlaceEntity parent, CategoryModel.DataPlaceEntity.DataEntity item) {
                        //filterUrl
                        FilterUrl.getInstance().primaryId = parent.id + "";
                        FilterUrl.getInstance().secondaryId = item.id + "";
                        FilterUrl.getInstance().offset = 0;
                        FilterUrl.getInstance().resetFlag = false;
                        FilterUrl.getInstance().level = 1;
                        FilterUrl.getInstance().title = item.title;
                        notifyFilterDone();
                    }
                });

        // The initial right list shows the first left entry's children, which is why firstList
        // must be non-empty; the right list is given -1 as its position argument.
        doubleListView.setLeftList(list, 0);
        doubleListView.setRightList(list.get(0).data, -1);
        doubleListView.getLeftListView().setBackgroundColor(context.getResources().getColor(R.color.b_c_fafafa));
        return doubleListView;
    }


    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        // The existing child is kept only for positions above 3, since tabs 0 to 3 always get a
        // freshly built panel; getChildAt returns null when no child exists at that index.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createDoubleView(firstList);
                break;
            case 1:
                view = createSingleView(secondList);
                break;
            case 2:
                view = createSingleView(thirdList);
                // With no entries for tab 2, its tab view's click is replaced: a tap closes the
                // menu, highlights this tab, clears primaryId, sets offset 0 and resetFlag true,
                // then notifies. Level, categoryId and title keep their previous values.
                if (thirdList == null || thirdList.size() <= 0) {
                    dropDownMenu.fixedTabIndicator.getChildAtCurPos(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.close();
                            dropDownMenu.fixedTabIndicator.highLightPos(position);
                            FilterUrl.getInstance().primaryId = "";
                            FilterUrl.getInstance().offset = 0;
                            FilterUrl.getInstance().resetFlag = true;
                            notifyFilterDone();
                        }
                    });
                }

                break;
            case 3:
                view = createSingleView(fourthList);
                // Tab 3's click is always replaced, whatever fourthList holds: a tap closes the
                // menu, highlights the tab, clears primaryId, sets offset 20 and resetFlag false,
                // then notifies.
                dropDownMenu.fixedTabIndicator.getChildAtCurPos(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dropDownMenu.close();
                        dropDownMenu.fixedTabIndicator.highLightPos(position);
                        FilterUrl.getInstance().primaryId = "";
                        FilterUrl.getInstance().offset = 20;
                        FilterUrl.getInstance().resetFlag = false;
                        notifyFilterDone();
                    }
                });

                break;
        }

        return view;
    }

    @Override
    public TitleModel getMenuTitle(int position) {
        // There is no null or range check here, unlike getMenuCount, so position must be below
        // titleModels.length.
        return titleModels[position];
    }

    /**
     * Always passes the same fixed arguments and does nothing when there is no listener; the
     * actual selection travels only through FilterUrl.
     */
    private void notifyFilterDone() {
        if (null != filterDoneListener) {
            filterDoneListener.onFilterDone(0, "", "");
        }
    }


}
