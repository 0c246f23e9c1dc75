/*
 * Shows a single-choice list of order-setting options whose behaviour depends on an integer mode
 * taken from the launching Intent. onCreate reads mode and title, lets initTitleAndKey choose the
 * screen title and the setting key, records the preselected index and builds the list. Tapping an
 * unselected row in mode 5 returns the choice locally as a BackOrderBean event. In any other mode
 * it sends the item's value under settingKey through the api object and posts an
 * UpdateOrderSettingEvent once the request succeeds. Either path closes the screen after the
 * selection is delivered.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.timely.ordersetting.adapter.OrderSettingAdapter;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.List;

import app.delivery.api.OrderActionApi;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.CollectionUtils;

public class ActivityOrderSettingDetails extends ImdadaActivity {
    @BindView(R.id.rcv_order_filter_details)
    public RecyclerView rcvOrderFilterDetails;

    /**
     * Set only for mode 7 and passed as the last argument of the request, alongside the
     * caller-supplied key.
     */
    public boolean isNamedSetting = false;
    public String title;
    /**
     * selectedIndex stays -1 when no item is selected or the list is empty.
     */
    public int mode, selectedIndex = -1;
    public List<OrderSettingItem> orderSettingItems;
    public OrderSettingAdapter adapter;
    public OrderActionApi api;
    /**
     * 设置的参数key
     */
    public String settingKey;

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        api = DadaApplication.getInstance().getConfigStore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter_setting_details;
    }

    public final void initRecyclerView() {
        // Built after initSelection, so it receives the list and the preselected index; mode lets
        // the adapter vary how rows are shown.
        adapter = new OrderSettingAdapter(R.layout.item_order_filter_details, orderSettingItems, mode, selectedIndex);
        // Only mode 3 gets the extra footer below the rows.
        if (mode == 3) {
            View footerView = View.inflate(this, R.layout.footer_order_filter_details, null);
            adapter.addFooterView(footerView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderSettingItem item = orderSettingItems.get(position);
                // Tapping the current choice does nothing, so no duplicate request is sent.
                if (item.isSelected()) {
                    return;
                }

                handleItemSelected(item, position);
            }
        });
        rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
        rcvOrderFilterDetails.setHasFixedSize(true);
        rcvOrderFilterDetails.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public final void initSelection() {
        // The key "orderSettingsItems" must match both intent builders; a missing list leaves it
        // null and skips the scan.
        orderSettingItems = (List<OrderSettingItem>) getExtras2().getSerializable("orderSettingsItems");
        if (CollectionUtils.isEmpty(orderSettingItems)) {
            return;
        }

        for (int i = 0, size = orderSettingItems.size(); i < size; i++) {
            if (orderSettingItems.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "mode" extra reads as 0, which reaches the default branch of initTitleAndKey.
        mode = getExtras2().getInt("mode");
        title = getExtras2().getString("title");
        // Must run before any submit, because it sets settingKey and isNamedSetting, which
        // submitSelection sends.
        initTitleAndKey();
        initSelection();
        initRecyclerView();
    }

    /**
     * Use this builder for mode 7, which reads the title and the "name" key from these extras.
     */
    public static Intent createIntentWithTitle(Context context, int mode, String title, String name,
                                               List<OrderSettingItem> settingItems) {
        Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putString("title", title);
        bundle.putString("name", name);
        bundle.putSerializable("orderSettingsItems", (Serializable) settingItems);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Leaves title and name out, so getString returns null for them; suitable for modes that do
     * not read them.
     */
    public static Intent createIntent(Context context, int mode, List<OrderSettingItem> settingItems) {
        Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putSerializable("orderSettingsItems", (Serializable) settingItems);
        intent.putExtras(bundle);
        return intent;
    }

    public final void handleItemSelected(OrderSettingItem item, int position) {
        // range selection is returned locally instead of being submitted
        if (mode == 5) {
            // The row is marked at once, because no server round trip happens in this branch.
            adapter.setSelectedPosition(position);

            BackOrderBean backOrderBean = new BackOrderBean();
            backOrderBean.setRange(item.getValue());
            backOrderBean.setRangeDesc(item.getName());
            eventBus.post(backOrderBean);

            finish();
        } else {
            submitSelection(item, position);
        }
    }

    public final void initTitleAndKey() {
        // The default label sits before case 7, but each case breaks, so default still only
        // catches modes 3, 5, 6 and 7 do not match.
        switch (mode) {
            case 3:
                setTitle("听单提醒");
                settingKey = "listen_order_price";
                break;
            case 5:
                setTitle("选择范围");
                break;
            case 6:
                setTitle("同时接单上限");
                settingKey = "transporter_dispatch_limit";
                break;
            // Modes 5 and default set no settingKey, so it stays null.
            default:
                setTitle("接单设置");
                break;
            case 7:
                setTitle(title);
                // For mode 7 the key comes from the caller's "name" extra instead of a fixed
                // string.
                settingKey = getExtras2().getString("name");
                isNamedSetting = true;
                break;
        }
    }

    public final void submitSelection(final OrderSettingItem item, final int position) {
        if (!Transporter.isLogin()) {
            DDToast.s("您当前未登录");
            return;
        }
        // Sends the user id, the key chosen by mode, the item's value and the named-setting flag.
        api.fetchPaymentInfo(Transporter.getUserId(), settingKey, item.getValue(), isNamedSetting)
                .subscribe(this, new DadaProgressSubscriber<JSONObject>(this) {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        // The row is marked only after success, so a failed request leaves the old
                        // choice shown.
                        adapter.setSelectedPosition(position);

                        UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(mode, item);
                        eventBus.post(event);

                        finish();
                    }

                    @Override
                    public void onDadaError(Throwable error) {
                        super.onDadaError(error);
                        // After the base error handling, an event with no arguments is posted and
                        // the screen stays open.
                        eventBus.post(new UpdateOrderSettingEvent());
                    }
                });
    }
}
