/*
 * Shows transportation options in a three-column grid and saves the one the user taps. initData
 * reads the list serialized into the intent, records the index of the first selected item, and
 * pads the list with empty placeholders up to a multiple of three. initRecycler then gives that
 * same list to the adapter. Tapping a real item that is not already selected sends updateSetting
 * with the key "transporter_transportation". On success it posts a BackOrderEvent of type 2
 * carrying the item and closes the screen.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.BackOrderEvent;
import com.velvafen.mobile.android.api.LocationPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.view.recyclerview.DividerGridItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityNewChooseTraffic extends ImdadaActivity {

    @Inject LocationPresenter orderService;

    @BindView(R.id.rcv_choose_traffic) RecyclerView rcvChooseTraffic;

    private ChooseTrafficAdapter adapter;

    /**
     * Stays -1 when no item is marked selected, or when the list is null or empty.
     */
    private int selectedIndex = -1;

    /**
     * The adapter is built on this same list, which is padded and read by position on each click,
     * so grid positions and list indices always match.
     */
    private List<OrderSettingItem> orderSettingItems;

    public static Intent createIntent(Context context, List<OrderSettingItem> orderSettingItems) {
        Intent intent = new Intent(context, ActivityNewChooseTraffic.class);
        Bundle b = new Bundle();
        // The cast needs the caller's list to be Serializable, for example an ArrayList; otherwise
        // it throws ClassCastException.
        b.putSerializable("orderSettingItems", (Serializable) orderSettingItems);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_choose_traffic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择交通工具");
        getComponent().inject(this);
        initData();
        initRecycler();
    }

    private void initData() {
        orderSettingItems = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingItems");
        if (!CollectionUtil.isEmpty(orderSettingItems)) {
            // Only the first selected item is recorded. The scan runs before padding, so a
            // placeholder can never become the selected index.
            for (int i = 0; i < orderSettingItems.size(); i++) {
                if (orderSettingItems.get(i).isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }

            // 由于是3列，在数据最后加详情条目的数量得是3的倍数
            while (orderSettingItems.size() % 3 != 0) {
                OrderSettingItem empty = new OrderSettingItem();
                empty.setEmpty(true);
                orderSettingItems.add(empty);
            }
        }
    }

    private void initRecycler() {
        adapter = new ChooseTrafficAdapter(getActivity(), R.layout.item_choose_traffic, orderSettingItems,
                selectedIndex);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderSettingItem clicked = orderSettingItems.get(position);
                // Taps on placeholders and on the current selection are ignored, so no request is
                // sent for them.
                if (clicked.isSelected() || clicked.isEmpty()) {
                    return;
                }

                chooseTraffic(clicked, position);
            }
        });

        // Half-dp dividers in the line colour separate the grid cells.
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(
                DensityUtil.dpToPx(this, 0.5f),
                DensityUtil.dpToPx(this, 0.5f),
                ContextCompat.getColor(this, R.color.line));
        rcvChooseTraffic.addItemDecoration(decoration);
        rcvChooseTraffic.setLayoutManager(new GridLayoutManager(this, 3));
        rcvChooseTraffic.setHasFixedSize(true);
        rcvChooseTraffic.setAdapter(adapter);
    }

    private void chooseTraffic(final OrderSettingItem clicked, final int position) {
        if (!Transporter.isLogin()) {
            ToastUtils.show("您当前未登录");
        } else {
            orderService.updateSetting(Transporter.getUserId(), "transporter_transportation",
                    clicked.getValue())
                    .request(this, new ApiObserver<String>(this) {
                        @Override
                        public void onRequestSuccess(String data) {
                            // The grid itself is not updated because the screen finishes right
                            // away. The tapped item goes to whoever handles BackOrderEvent.
                            BackOrderEvent backOrderEvent = new BackOrderEvent(2, clicked);
                            eventBus.post(backOrderEvent);
                            finish();
                        }
                    });
        }
    }
}
