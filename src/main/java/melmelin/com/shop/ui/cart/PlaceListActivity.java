/*
 * Shows the user's delivery addresses in a pull-to-refresh, load-more list and lets the user pick,
 * edit, delete or set one as the default. pageNo drives paging: onResume, refresh and every
 * successful delete or default change reset it to 1 and reload, while load-more increments it.
 * showPlaces then either replaces the list for page 1 or appends to it. Tapping a row posts that
 * address on the default EventBus and closes the screen. The title's right text opens
 * NewPlaceActivity for a new address, and the edit link opens it with an existing one.
 */
package melmelin.com.shop.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.AreaModel;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;

/**
 * 地址列表
 */
public class PlaceListActivity extends BaseActionBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.rcv_place)
    PullLoadMoreRecyclerView placeList;
    @Bind(R.id.emptyview)
    TextView emptyView;
    private PlaceListAdapter adapter;
    /**
     * Once page 1 is shown, this is the same list instance the adapter holds, so additions and
     * removals here change the rows.
     */
    private List<AreaModel.DataBean> places;
    /**
     * 1-based page number, sent to receiverPlcae as a string.
     */
    private int pageNo = 1;//页数

    /**
     * 显示地址列表
     */
    private void showPlaces(List<AreaModel.DataBean> places) {
        // Appends only when a list and an adapter already exist and this is not page 1; otherwise
        // the result replaces the list. Example: page 1 returns 10 items, load-more sets pageNo to
        // 2 and 5 more arrive, giving 15 rows in the same adapter.
        if (adapter != null && this.places != null && pageNo != 1) {
            // A null page leaves the list as it is but still notifies the adapter.
            if (places != null) {
                this.places.addAll(places);
                if (this.places != null && this.places.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    placeList.setVisibility(View.VISIBLE);
                } else {
                    placeList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            this.places = places;
            // A new adapter is built on every replacing load but is attached only when there are
            // rows; an empty or null result hides the list and shows emptyView instead.
            adapter = new PlaceListAdapter(this, this.places);
            if (this.places != null && this.places.size() > 0) {
                emptyView.setVisibility(View.GONE);
                placeList.setVisibility(View.VISIBLE);
                placeList.setAdapter(adapter);
            } else {
                placeList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initList() {
        //初始化
        placeList.setLinearLayout();
        placeList.setOnPullLoadMoreListener(this);
    }

    /**
     * 获取收货地址信息
     */
    private void loadPlaces() {
        HttpMethods.getInstance().receiverPlcae(new NormalSubscriber<AreaModel>(this) {
            @Override
            public void onNext(AreaModel areaModel) {
                // onNext runs only when a response arrives, and its data becomes the current page
                // in showPlaces.
                showPlaces(areaModel.data);
            }
        }, String.valueOf(pageNo));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        loadPlaces();
        // Completion is signalled right after the request is sent, not when onNext runs.
        placeList.setPullLoadMoreCompleted();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request, so showPlaces sees a page above 1 and appends.
        pageNo++;
        loadPlaces();
        placeList.setPullLoadMoreCompleted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);

        ButterKnife.bind(this);
        setTitleWithRightText("收货地址", "新建");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlaceListActivity.this, NewPlaceActivity.class));
            }
        });
        // Nothing is loaded here; onResume runs after onCreate and fetches page 1.
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting and reloading on every resume means the list is fetched again after returning
        // from NewPlaceActivity.
        pageNo = 1;
        loadPlaces();
    }

    /**
     * Being an inner class, the adapter reaches the activity's places, pageNo and loadPlaces to
     * reload after changes.
     */
    class PlaceListAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<AreaModel.DataBean> addresses;

        PlaceListAdapter(Context context, List<AreaModel.DataBean> list) {
            this.context = context;
            this.addresses = list;
        }

        /**
         * 设置默认地址
         */
        private void setDefaultAddress(String addressId) {
            HttpMethods.getInstance().defaultAddress(new ProgressSubscriber<BaseModel>(new SubscriberOnNextListener<BaseModel>() {
                @Override
                public void onNext(BaseModel o) {
                    showToast("设置成功");
                    // Reloads page 1, so the default flags shown come from the server.
                    pageNo = 1;
                    loadPlaces();
                }
            }, context), addressId);
        }

        /**
         * 确认删除
         */
        private void confirmDelete(final String id, final int position) {
            // The dialog is kept in a field so the button callbacks can dismiss it; each call
            // builds a new one and replaces it.
            confirmDialog = new NormalAlertDialog.Builder(context)
                    .setTitleText("提示")
                    .setTitleVisible(true).setContentText("是否删除该地址？")
                    .setLeftButtonText("取消")
                    .setRightButtonText("确定").setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View view) {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void clickRightButton(View view) {
                            deleteAddress(id, position);
                            confirmDialog.dismiss();
                        }
                    }).build();
            confirmDialog.show();
        }

        /**
         * 删除地址
         */
        private void deleteAddress(String id, final int position) {
            HttpMethods.getInstance().delAddress(new ProgressSubscriber<BaseModel>(new SubscriberOnNextListener<BaseModel>() {
                @Override
                public void onNext(BaseModel o) {
                    // Removes the row locally only while the position is still in range, and posts
                    // an empty DataBean on EventBus if the list becomes empty. The page-1 reload
                    // then replaces the list from the server.
                    if (places.size() > position) {
                        places.remove(position);
                        if (places.size() == 0)
                            EventBus.getDefault().post(new AreaModel.DataBean());
                    }
                    pageNo = 1;
                    loadPlaces();
                }
            }, context), id);
        }

        private NormalAlertDialog confirmDialog;

        public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_place, null);
            return new PlaceViewHolder(v);
        }

        public void bindHolder(final PlaceViewHolder holder, final int position) {
            // Each branch sets all four views, so a reused row never keeps the previous address's
            // state. INVISIBLE keeps the set-default link's space in the layout.
            if (addresses.get(position).is_default == 1) {
                holder.ivLine1.setVisibility(View.VISIBLE);
                holder.ivLine2.setVisibility(View.VISIBLE);
                holder.tvSetDefault.setVisibility(View.INVISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
            } else {
                holder.ivLine1.setVisibility(View.GONE);
                holder.ivLine2.setVisibility(View.GONE);
                holder.tvSetDefault.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.GONE);
            }

            holder.tvReceiverName.setText(addresses.get(position).accept_name);
            holder.tvPhoneNumber.setText(addresses.get(position).mobile);
            // When city is "市辖区" or "县" it is left out, so the text is province + county + addr;
            // otherwise city sits between province and county.
            if (addresses.get(position).city.equals("市辖区") || addresses.get(position).city.equals("县"))
                holder.tvPlace.setText(addresses.get(position).province + addresses.get(position).county + addresses.get(position).addr);
            else
                holder.tvPlace.setText(addresses.get(position).province + addresses.get(position).city + addresses.get(position).county + addresses.get(position).addr);

            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole address under address_info.
                    startActivity(new Intent(context, NewPlaceActivity.class)
                            .putExtra("address_info", addresses.get(position)));
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped address goes to EventBus subscribers and the screen closes, which
                    // hands the selection back.
                    EventBus.getDefault().post(addresses.get(position));
                    PlaceListActivity.this.finish();
                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    confirmDelete("" + addresses.get(position).id, position);
                }
            });

            holder.tvSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress("" + addresses.get(position).id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return addresses != null ? addresses.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlaceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Holds one address row's views; ButterKnife fills them through
     * PlaceListActivity$PlaceViewHolder$$ViewBinder.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_line1)
        ImageView ivLine1;

        @Bind(R.id.tv_receiver_name)
        TextView tvReceiverName;

        @Bind(R.id.tv_phone_number)
        TextView tvPhoneNumber;

        @Bind(R.id.tv_type)
        TextView tvType;

        @Bind(R.id.tv_place)
        TextView tvPlace;

        @Bind(R.id.tv_set_default)
        TextView tvSetDefault;

        @Bind(R.id.tv_delete)
        TextView tvDelete;

        @Bind(R.id.tv_edit)
        TextView tvEdit;

        @Bind(R.id.iv_line2)
        ImageView ivLine2;

        PlaceViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }
}
