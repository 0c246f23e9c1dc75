/*
 * Shows a list of order setting options passed in through the launching Intent, highlights the one
 * already marked selected, and acts on a tap on any other option. The int mode extra picks the
 * title and, for modes 1 and 3, the server key used for saving. A tap first goes through a
 * permission request, and handleSelection runs whether it is granted or denied. For mode 5 the
 * choice is posted on the event bus as a BackOrderBean and the screen closes at once; other modes
 * go through saveSetting, which updates the highlight, posts an UpdateOrderSettingEvent and closes
 * only after the server call succeeds.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.android.home.ordersetting.adapter.OrderSettingAdapter;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.utils.PermissionUtils;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.pelbeza.commons.tools.CollectionUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ActivityOrderSettingDetails extends ImdadaActivity {

    @BindView(R.id.rcv_order_filter_details)
    RecyclerView rcvOrderFilterDetails;

    /**
     * Index of the first item that arrived already selected; stays -1 when the list is empty, null
     * or has no selected item.
     */
    private int selectedIndex = -1;
    private OrderSettingAdapter adapter;

    /**
     * Key sent by saveSetting, set in initTitle only for modes 1 and 3; any other mode leaves it
     * null.
     */
    private String settingKey;
    private List<OrderSettingItem> orderSettingItems;
    private int mode;

    @Inject
    IDadaApiV3 orderSettingApi;

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * serializable, such as ArrayList, or the cast throws.
     */
    public static Intent makeIntent(Context context, int mode, List<OrderSettingItem> orderFilterList) {
        Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putSerializable("orderSettingsItems", (Serializable) orderFilterList);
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
        // Injection must happen before any tap can reach saveSetting, which calls orderSettingApi.
        getActivityComponent().inject(this);

        // mode, the item list and selectedIndex must all be set before initRecyclerView hands them
        // to the adapter, so these calls keep this order.
        mode = getIntentExtras().getInt("mode");
        initTitle();
        initSettingItems();
        initRecyclerView();
    }

    private void initTitle() {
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

    private void initSettingItems() {
        orderSettingItems = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingsItems");
        if (CollectionUtils.isEmpty(orderSettingItems)) {
            return;
        }
        // Stops at the first selected flag; for example flags false, true, true give selectedIndex
        // 1.
        for (int i = 0, len = orderSettingItems.size(); i < len; i++) {
            if (orderSettingItems.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void initRecyclerView() {
        adapter = new OrderSettingAdapter(R.layout.item_order_filter_details, orderSettingItems, mode, selectedIndex);

        // Only mode 3 gets the footer view under the list.
        if (mode == 3) {
            //设置脚布局
            View tipsView = View.inflate(this, R.layout.footer_order_filter_details, null);
            adapter.addFooterView(tipsView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final OrderSettingItem item = orderSettingItems.get(position);
                // Tapping the row that is already selected does nothing, so no request is sent for
                // an unchanged value.
                if (item.isSelected()) {
                    return;
                }

                PermissionUtils.requestPermissions(ActivityOrderSettingDetails.this, new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] result) {
                        handleSelection(item, position);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] permissions) {
                        // When the system will no longer show a rationale, the user is sent to the
                        // app's permission settings page.
                        if (!permissions[0].shouldRationale()) {
                            SoulPermission.getInstance().goPermissionSettings();
                        }
                        // 无论拒不拒绝，都正常处理选择
                        handleSelection(item, position);
                    }
                });
            }
        });
        rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
        rcvOrderFilterDetails.setHasFixedSize(true);
        rcvOrderFilterDetails.setAdapter(adapter);
    }


    private void handleSelection(OrderSettingItem item, int position) {
        // Here the save is passed selectedIndex instead of the tapped position, so after success
        // the highlight is set to the row that was selected on entry; for example with
        // selectedIndex 0 and a tap on row 2, row 0 stays highlighted.
        if (mode == 1 && item.isJDOrderPref()) {
            saveSetting(item, selectedIndex);
        } else if (mode == 5) {
            //选择覆盖范围，回传选中的设置
            adapter.setSelectedPosition(position);
            // The range value and its name go back to whoever listens for BackOrderBean; this mode
            // makes no server call.
            BackOrderBean bean = new BackOrderBean();
            bean.setRange(item.getValue());
            bean.setRangeDesc(item.getName());
            eventBus.post(bean);
            finish();
        } else {
            saveSetting(item, position);
        }
    }

    private void saveSetting(final OrderSettingItem item, final int position) {
        // Without a logged-in user the request is skipped after a toast, and the screen stays
        // open.
        if (!Transporter.isLogin()) {
            ToastUtils.show("您当前未登录");
            return;
        }

        // Only onSuccess is overridden, so the highlight, the posted event and the closing of the
        // screen all wait for the server to accept the value.
        orderSettingApi.updateOrderSetting(Transporter.getUserId(), settingKey, item.getValue())
                .subscribe(this, new RxCallback<String>(this) {
                    @Override
                    public void onSuccess(String success) {
                        adapter.setSelectedPosition(position);
                        UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(mode, item);
                        if (mode == 1) {
                            //工作模式：标记切换并保存到本地
                            event.setWorkModeChanged(true);
                            // In mode 1 the chosen value is also kept locally under "work_mode",
                            // next to the server copy.
                            SharedPrefs.getInstance().put("work_mode", item.getValue());
                        }
                        eventBus.post(event);
                        finish();
                    }
                });
    }
}
