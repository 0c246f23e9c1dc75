/*
 * Shows a three-column grid of transport options passed in through the launching Intent and lets a
 * logged-in user pick one. onCreate calls initData first, which reads the list, records the index
 * of the item already marked selected and pads the list with empty cells, and then calls
 * initRecyclerView, which builds the adapter from that list and index. Tapping a real, unselected
 * cell sends the item's value through the api object under the key "transporter_transportation".
 * On success it posts an UpdateOrderSettingEvent with code 2, stores the value in PhoneInfo and
 * SharedPrefs, and closes the screen.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.timely.ordersetting.adapter.ChooseTrafficAdapter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.List;

import app.delivery.api.OrderActionApi;
import app.ui.recycler.divider.GridDividerDecoration;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.SharedPrefs;
import androidx.core.content.ContextCompat;

public class ActivityNewChooseTraffic extends ImdadaActivity {
    /**
     * Number of grid columns given to the GridLayoutManager.
     */
    private static final int SPAN_SIZE_COUNT = 3;

    @BindView(R.id.rcv_choose_traffic)
    public RecyclerView rcvChooseTraffic;
    public List<OrderSettingItem> orderSettingItems;
    public ChooseTrafficAdapter trafficAdapter;
    /**
     * Position of the first item that is already selected, or -1 when no item is selected or the
     * list is empty; the adapter receives it to mark the current choice.
     */
    public int selectedIndex = -1;
    public OrderActionApi api;

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        // selectTrafficItem uses this to submit the choice.
        api = DadaApplication.getInstance().getConfigStore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_choose_traffic;
    }

    /**
     * Needs initData to have run, because the adapter is built from orderSettingItems and
     * selectedIndex as they stand at this moment.
     */
    public final void initRecyclerView() {
        trafficAdapter = new ChooseTrafficAdapter(getActivity3(), R.layout.item_choose_traffic, orderSettingItems, selectedIndex);
        trafficAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderSettingItem item = orderSettingItems.get(position);
                // Padding cells and the current choice are ignored, so only a real, different
                // option triggers a request.
                if (item.isSelected() || item.isEmpty()) {
                    return;
                }
                selectTrafficItem(item, position);
            }
        });
        // Horizontal and vertical dividers are both half a dp, converted to pixels for this
        // screen.
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(DisplayUtils.dpToPx(this, 0.5f), DisplayUtils.dpToPx(this, 0.5f),
                ContextCompat.getColor(this, R.color.gray_dddddd));
        rcvChooseTraffic.addItemDecoration(gridDividerDecoration);
        rcvChooseTraffic.setLayoutManager(new GridLayoutManager(this, SPAN_SIZE_COUNT));
        rcvChooseTraffic.setHasFixedSize(true);
        rcvChooseTraffic.setAdapter(trafficAdapter);
    }

    @SuppressWarnings("unchecked")
    public final void initData() {
        // The key must match the one written by createIntent; if it is absent the list stays null
        // and the method returns before scanning or padding.
        orderSettingItems = (List<OrderSettingItem>) getExtras2().getSerializable("orderSettingItems");
        if (CollectionUtils.isEmpty(orderSettingItems)) {
            return;
        }

        // Runs before padding, so the recorded index always points at a real item.
        for (int i = 0, size = orderSettingItems.size(); i < size; i++) {
            if (orderSettingItems.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        // pad the list with empty cells so the grid rows are complete
        while (orderSettingItems.size() % 3 != 0) {
            // One empty item is added per missing cell: 4 items give 4 % 3 = 1, so two fillers are
            // added and the list reaches 6; 3 items need none.
            OrderSettingItem item = new OrderSettingItem();
            item.setEmpty(true);
            orderSettingItems.add(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择交通工具");
        // Order matters, because the adapter reads the list and index that initData prepares.
        initData();
        initRecyclerView();
    }

    /**
     * The list must be Serializable at runtime; the cast fails otherwise.
     */
    public static Intent createIntent(Context context, List<OrderSettingItem> items) {
        Intent intent = new Intent(context, ActivityNewChooseTraffic.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderSettingItems", (Serializable) items);
        intent.putExtras(bundle);
        return intent;
    }

    public final void selectTrafficItem(final OrderSettingItem item, final int position) {
        // Without a login no request is sent and the screen stays open.
        if (!Transporter.isLogin()) {
            DDToast.s("您当前未登录");
            return;
        }

        // The trailing false is the same flag that the details screen sets only for its
        // caller-named settings.
        api.fetchPaymentInfo(Transporter.getUserId(), "transporter_transportation", item.getValue(), false)
                .subscribe(this, new DadaProgressSubscriber<JSONObject>(this) {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        // Code 2 tags the update as a transport choice for whoever listens on the
                        // event bus.
                        UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(2, item);
                        eventBus.post(event);

                        // The value is kept both in the static PhoneInfo field for the running
                        // process and in SharedPrefs so it outlasts a restart.
                        PhoneInfo.vehicleReportType = item.getValue();
                        SharedPrefs.getInstance().put("key_vehicle_report_type", PhoneInfo.vehicleReportType);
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
