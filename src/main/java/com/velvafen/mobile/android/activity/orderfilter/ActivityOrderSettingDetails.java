/*
 * Lists the options of one order setting, chosen by an integer mode from the launching Intent, and
 * sends the option the user taps to the server. onCreate injects the API and reads mode.
 * initToolbar then picks the title and server key, and loadItems reads the options and finds the
 * selected index. initRecyclerView builds the adapter from all three. chooseItem checks for a
 * login, then sends the option's value under settingKey and hands the outcome to
 * OrderSettingCallback.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.OrderSettingAdapter;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ToastUtil;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityOrderSettingDetails extends BaseToolbarActivity {

    OrderSettingAdapter adapter;

    @Inject
    IDadaApiV3 payWayApi;
    /**
     * Index of the first option flagged selected, or -1 when none is flagged or the list is
     * missing or empty.
     */
    int selectedIndex = -1;
    /**
     * Modes 1, 3 and 5 get their own titles and any other value gets the default title. Mode 3
     * also adds a footer to the list.
     */
    int mode;
    @BindView(R.id.rcv_order_filter_details) RecyclerView rcvOrderFilterDetails;
    List<OrderSettingItem> items;
    /**
     * Set only by initToolbar for modes 1 and 3; for other modes it stays null when chooseItem
     * sends it.
     */
    private String settingKey;

    /**
     * onCreate and loadItems read mode and the list back under these same keys. The list must be
     * Serializable at runtime for the cast.
     */
    public static Intent createIntent(Context context, int mode, List<OrderSettingItem> items) {
        Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putSerializable("orderSettingsItems", (Serializable) items);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter_setting_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivityComponent().inject(this);

        // getInt gives 0 if the extra is absent, and initToolbar treats 0 as the default case.
        mode = getIntentExtras().getInt("mode");
        // Order matters: loadItems must fill items and selectedIndex before initRecyclerView
        // passes them to the adapter.
        initToolbar();
        loadItems();
        initRecyclerView();
    }

    private void initToolbar() {
        // Example: mode 3 sets the reminder title and the key listen_order_price, while mode 5
        // sets only a title.
        switch (mode) {
            case 1:
                setTitle("工作模式");
                settingKey = "work_mode_v2";
                break;
            case 3:
                setTitle("听单提醒");
                settingKey = "listen_order_price";
                break;
            case 5:
                setTitle("选择范围");
                break;
            default:
                setTitle("接单设置");
                break;
        }
    }

    private void loadItems() {
        items = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingsItems");
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The break keeps the first flagged option if several are flagged.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).isSelected()) {
                this.selectedIndex = i;
                break;
            }
        }
    }

    private void initRecyclerView() {
        adapter =
                new OrderSettingAdapter(R.layout.item_order_filter_details, items, mode,
                        selectedIndex);
        // Only mode 3 gets the footer, inflated without a parent and appended after the options.
        if (mode == 3) {
            View footerView = View.inflate(this, R.layout.footer_order_filter_details, null);
            adapter.addFooterView(footerView);
        }
        // Item taps go to an ArrearsSpecView built with this activity.
        adapter.setOnItemClickListener(new ArrearsSpecView(this));
        rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
        rcvOrderFilterDetails.setHasFixedSize(true);
        rcvOrderFilterDetails.setAdapter(adapter);
    }

    private void chooseItem(OrderSettingItem item, int position) {
        if (!Transporter.isLogin()) {
            ToastUtil.show("您当前未登录");
            return;
        }
        // Unlike the traffic screen this uses applyProgress. The callback receives the activity,
        // the tapped position and the item.
        payWayApi.updateOrderPreference(Transporter.getUserId(), settingKey, item.getValue())
                .compose(RxTransformers.applyProgress(this, true))
                .as(bindLifecycle())
                .subscribe(new OrderSettingCallback(this, this, position, item));
    }
}
