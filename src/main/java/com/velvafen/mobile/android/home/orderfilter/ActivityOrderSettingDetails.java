/*
 * Lists the options for one order setting, chosen by mode, and handles the option the user taps.
 * The intent carries the mode and a serialized list of items. applyModeTitle maps the mode to a
 * screen title and, for modes 1 and 3, to a server setting key. loadItems finds the selected
 * index, and initRecycler builds the list. In mode 5 a tap returns the chosen range over the bus
 * without calling the server. Other taps go through saveSetting, which calls updateSetting and, on
 * success, marks the row selected, posts a BackOrderEvent and closes the screen.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.BackOrderEvent;
import com.velvafen.mobile.android.api.LocationPresenter;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityOrderSettingDetails extends ImdadaActivity {
    @BindView(R.id.rcv_order_filter_details) RecyclerView rcvOrderFilterDetails;

    @Inject LocationPresenter orderService;

    private OrderSettingAdapter adapter;

    private List<OrderSettingItem> orderSettingItems;

    /**
     * Set only for modes 1 and 3; for every other mode it stays null.
     */
    private String settingKey;
    /**
     * getInt returns 0 when the extra is missing, and 0 falls through to the default title.
     */
    private int mode;
    private int selectedIndex = -1;

    public static Intent createIntent(Context context, int mode,
            List<OrderSettingItem> orderSettingsItems) {
        Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        b.putSerializable("orderSettingsItems", (Serializable) orderSettingsItems);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_filter_setting_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        mode = getIntentExtras().getInt("mode");
        applyModeTitle();
        loadItems();
        initRecycler();
    }

    private void applyModeTitle() {
        // Example: mode 3 gives the reminder title and the key "listen_order_price".
        switch (mode) {
            case 1:
                setTitle("工作模式");
                settingKey = "work_mode_v2";
                break;
            case 3:
                setTitle("听单提醒");
                settingKey = "listen_order_price";
                break;
            // Mode 5 sets no settingKey. Its taps never reach saveSetting because of the separate
            // mode 5 branch in the click listener.
            case 5:
                setTitle("选择范围");
                break;
            default:
                setTitle("接单设置");
                break;
        }
    }

    private void loadItems() {
        orderSettingItems = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingsItems");
        if (!CollectionUtil.isEmpty(orderSettingItems)) {
            for (int i = 0; i < orderSettingItems.size(); i++) {
                // Only the first selected item is recorded; selectedIndex stays -1 if there is
                // none.
                if (orderSettingItems.get(i).isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    private void initRecycler() {
        adapter = new OrderSettingAdapter(R.layout.item_order_filter_details, orderSettingItems,
                mode, selectedIndex);

        // The extra footer is added only in mode 3.
        if (mode == 3) {
            View head = View.inflate(this, R.layout.footer_order_filter_details, null);
            adapter.addFooterView(head);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderSettingItem clicked = orderSettingItems.get(position);
                // Tapping the row that is already selected does nothing.
                if (clicked.isSelected()) {
                    return;
                }

                // 京东身份特殊处理
                if (mode == 1
                        && clicked.isJDOrderPref()) {
                    // Here selectedIndex is passed instead of position. On success the adapter
                    // selection is set to the index found at load, while the clicked value is
                    // still what gets saved.
                    saveSetting(clicked, selectedIndex);
                } else if (mode == 5) {
                    //抢单范围
                    ActivityOrderSettingDetails.this.adapter.setSelectedPosition(position);
                    BackOrderBean backOrderBean = new BackOrderBean();
                    backOrderBean.setRange(clicked.getValue());
                    backOrderBean.setRangeDesc(clicked.getName());
                    eventBus.post(backOrderBean);
                    finish();
                } else {
                    saveSetting(clicked, position);
                }
            }
        });

        rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
        rcvOrderFilterDetails.setHasFixedSize(true);
        rcvOrderFilterDetails.setAdapter(adapter);
    }

    private void saveSetting(final OrderSettingItem clicked, final int position) {
        if (!Transporter.isLogin()) {
            ToastUtils.show("您当前未登录");
        } else {
            orderService.updateSetting(Transporter.getUserId(), settingKey, clicked.getValue())
                    .request(this, new ApiObserver<String>(this) {
                        @Override
                        public void onRequestSuccess(String data) {
                            // position decides which row is shown as selected. It is applied only
                            // after the server accepts the change.
                            adapter.setSelectedPosition(position);
                            BackOrderEvent backOrderEvent =
                                    new BackOrderEvent(mode, clicked);
                            // A work-mode change is flagged on the event, and the new value is
                            // also stored under "work_mode" in KeyValueCache.
                            if (mode == 1) {
                                backOrderEvent.setWorkModeChanged(true);
                                KeyValueCache.getInstance()
                                        .put("work_mode", clicked.getValue());
                            }

                            eventBus.post(backOrderEvent);
                            // finish is called only in the success callback, so the screen stays
                            // open when the request does not succeed.
                            finish();
                        }
                    });
        }
    }
}
