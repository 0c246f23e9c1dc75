/*
 * Shows transport options as a three-column grid and saves the one the user taps. The list arrives
 * in the intent. initData records the first selected index and pads the list with empty items to a
 * multiple of three, and the adapter draws it with that index. A tap on an unselected, non-empty
 * item sends its value as the "transporter_transportation" setting. On success an
 * UpdateOrderSettingEvent of type 2 is posted and the screen closes.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.android.home.ordersetting.adapter.ChooseTrafficAdapter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.view.recyclerview.DividerGridItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

/**
* @Description 选择交通工具
 */
public class ActivityNewChooseTraffic extends ImdadaActivity {

    @BindView(R.id.rcv_choose_traffic)
    RecyclerView rcvChooseTraffic;
    private ChooseTrafficAdapter trafficAdapter;

    /**
     * Injected in onCreate, before any click can reach selectTraffic.
     */
    @Inject IDadaApiV3 transportService;

    private List<OrderSettingItem> orderSettingItems;
    /**
     * -1 means no item is marked selected, and it stays -1 for an empty or absent list.
     */
    private int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_choose_traffic;
    }

    /**
     * The bundle key must match initData; the list must be Serializable, such as an ArrayList, or
     * the cast throws.
     */
    public static Intent start(Context context,
            List<OrderSettingItem> orderSettingItems) {
        Intent intent = new Intent(context, ActivityNewChooseTraffic.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderSettingItems", (Serializable) orderSettingItems);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择交通工具");
        getActivityComponent().inject(this);
        initData();
        initTrafficView();
    }

    private void initData() {
        orderSettingItems = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingItems");
        // An empty or absent list skips the search and the padding, so the adapter receives it as
        // it came.
        if (CollectionUtils.isEmpty(orderSettingItems)) return;
        // Only the first selected item counts.
        for (int i = 0, count = orderSettingItems.size(); i < count; i++) {
            if (orderSettingItems.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }
        // 补齐空项，使列表填满每行三个
        while (orderSettingItems.size() % 3 != 0) {
            // Example: 7 items get two empty ones, giving 9. They are appended, so selectedIndex
            // still points at the same item.
            OrderSettingItem empty = new OrderSettingItem();
            empty.setEmpty(true);
            orderSettingItems.add(empty);
        }
    }

    private void initTrafficView() {
        trafficAdapter = new ChooseTrafficAdapter(getActivityContext(),
                R.layout.item_choose_traffic,orderSettingItems, selectedIndex);
        trafficAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view,
                            int position) {
                        OrderSettingItem item = orderSettingItems.get(position);
                        // Already-selected and padding items do nothing, so no request is sent for
                        // them.
                        if (item.isSelected() || item.isEmpty()) return;
                        selectTraffic(item, position);

                    }
                });

        // Half-dp lines in both directions, in the line colour.
        DividerGridItemDecoration divider = new DividerGridItemDecoration(DensityUtils.dip2px((Context) this, 0.5F),
                DensityUtils.dip2px((Context) this, 0.5F), ContextCompat.getColor(this, R.color.line));
        rcvChooseTraffic.addItemDecoration(divider);
        // Three columns, matching the padding done in initData.
        rcvChooseTraffic.setLayoutManager(new GridLayoutManager(this, 3));
        rcvChooseTraffic.setHasFixedSize(true);
        rcvChooseTraffic.setAdapter(trafficAdapter);
    }

    private void selectTraffic(OrderSettingItem item, int position) {
        // Only a logged-in user can save. Local selection state is left unchanged because the
        // screen finishes on success.
        if (!Transporter.isLogin()) {
            ToastUtils.show("您当前未登录");
            return;
        }
        transportService
                .updateTransporterSetting(Transporter.getUserId(), "transporter_transportation",
                        item.getValue())
                .execute(this, new RxCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(2, item);
                        eventBus.post(event);
                        finish();
                    }
                });
    }
}
