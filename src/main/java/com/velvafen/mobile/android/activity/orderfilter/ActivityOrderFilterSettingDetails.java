/*
 * Shows the options of one order setting as a list and saves the one the user picks to the server.
 * getLaunchIntent packs a mode and the items. onCreate reads the mode to choose a title and a
 * preference key, finds the first selected item, and then builds the adapter. Tapping an
 * unselected item saves it at once, or, in WORK_MODE when the item's isJDOrderPref is true, only
 * after a confirm dialog. A successful save moves the adapter's selection, posts an
 * UpdateOrderFilterEvent and closes the screen.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.OrderFilterAdapter;
import com.velvafen.mobile.android.event.UpdateOrderFilterEvent;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Toasts;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityOrderFilterSettingDetails extends BaseToolbarActivity {
    @Inject IDadaApiV3 iDadaApiV3;
    @BindView(R.id.rcv_order_filter_details) RecyclerView rcvOrderFilterDetails;
    OrderFilterAdapter adapter;
    List<OrderSettingItem> orderFilterList;
    /**
     * One of the IOrderFilterMode codes, read from the "mode" extra in onCreate.
     */
    int mode;
    /**
     * Preference key sent with each update; only WORK_MODE, DISTANCE_PREF and LISTEN_REMIND assign
     * it.
     */
    private String name;

    /**
     * Index of the first selected item, or -1 when the list is null, empty or has no selected
     * item.
     */
    private int selectPosition = -1;

    /**
     * The list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here. The "mode" and "orderFilterItems" keys must match the ones read in
     * onCreate and initData.
     */
    public static Intent getLaunchIntent(Context from, int mode, List<OrderSettingItem> orderFilterItems) {
        Intent intent = new Intent(from, ActivityOrderFilterSettingDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putSerializable("orderFilterItems", (Serializable) orderFilterItems);
        intent.putExtras(bundle);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_order_filter_setting_details;
    }

    /**
     * Injection must come first because updateOrderPreference uses iDadaApiV3. initData must run
     * before initAdapter, which takes both orderFilterList and selectPosition.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        mode = getIntentExtras().getInt("mode");
        setDetailsTitle();
        initData();
        initAdapter();
    }

    /**
     * For example, mode 2 (DISTANCE_PREF) gives the key "distance_preference". RECOMMEND_MORE,
     * VEHICLE and unknown codes fall to the default title and leave name unset.
     */
    private void setDetailsTitle() {
        switch (mode) {
            case IOrderFilterMode.WORK_MODE:
                setTitle("工作模式");
                name = "work_mode";
                break;
            case IOrderFilterMode.DISTANCE_PREF:
                setTitle("距离偏好");
                name = "distance_preference";
                break;
            case IOrderFilterMode.LISTEN_REMIND:
                setTitle("听单提醒");
                name = "listen_order_price";
                break;
            default:
                setTitle("接单设置");
                break;
        }
    }

    /**
     * Returns at the first match, so with selected flags [false, true, true] selectPosition
     * becomes 1 and the later item is ignored.
     */
    protected void initData() {
        orderFilterList = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderFilterItems");
        if (!Arrays.isEmpty(orderFilterList)) {
            int itemSize = orderFilterList.size();
            for (int i = 0; i < itemSize; i++) {
                if (orderFilterList.get(i).isSelected()) {
                    selectPosition = i;
                    return;
                }
            }
        }
    }

    private void initAdapter() {
        adapter = new OrderFilterAdapter(R.layout.item_order_filter_details, orderFilterList, mode, selectPosition);
        // Only the LISTEN_REMIND list gets the footer layout.
        if (mode == IOrderFilterMode.LISTEN_REMIND) {
            adapter.addFooterView(View.inflate(this, R.layout.footer_order_filter_details, null));
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // The position indexes orderFilterList directly. Tapping an item that is already
                // selected does nothing.
                final OrderSettingItem item = orderFilterList.get(position);
                if (!item.isSelected()) {
                    // The JD work mode needs a confirmation before it is saved
                    if (mode == IOrderFilterMode.WORK_MODE && item.isJDOrderPref()) {
                        showJdAlertView(item, position);
                    } else {
                        updateOrderPreference(item, position);
                    }
                }
            }
        });
        rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
        rcvOrderFilterDetails.setHasFixedSize(true);
        rcvOrderFilterDetails.setAdapter(adapter);
    }

    /**
     * Only which == 0 triggers the save. Any other choice, or cancelling, leaves the selection as
     * it was.
     */
    final void showJdAlertView(final OrderSettingItem item, final int position) {
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "selectJdWorkModeTip")
                .setTitle(getString(R.string.title_jd_work_mode))
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setCancelTitle(getString(R.string.reselection))
                .setMessage(getString(R.string.message_jd_work_mode))
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object dialog, int which) {
                        if (which == 0) {
                            updateOrderPreference(item, position);
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Without a login it shows a toast and sends no request. Otherwise it sends the transporter
     * id, the mode's key and the item's value.
     */
    final void updateOrderPreference(final OrderSettingItem item, final int position) {
        if (!Transporter.isLogin()) {
            Toasts.shortToast("您当前未登录");
            return;
        }
        iDadaApiV3.updateOrderPreference(Transporter.get().getId(), name, item.getValue())
                .compose(RxSchedulers.io_main(this, true)).as(this.<ResponseBody>bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(this) {
                    // Only the success path is overridden here, so a failed request leaves the
                    // selection unchanged and keeps the screen open. The adapter is updated before
                    // the event is posted and the activity finishes.
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        adapter.setSelectPosition(position);
                        UpdateOrderFilterEvent orderFilterEvent = new UpdateOrderFilterEvent(mode, item);
                        eventBus.post(orderFilterEvent);
                        finish();
                    }
                });
    }
}
