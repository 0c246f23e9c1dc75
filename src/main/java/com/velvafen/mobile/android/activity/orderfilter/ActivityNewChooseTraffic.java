/*
 * Shows a three-column grid of transportation options passed in through the launching Intent, and
 * sends the option the user picks to the server as an order preference. createIntent stores the
 * list under "orderSettingItems". In onCreate, initToolbar reads that list back, records the first
 * selected index and pads the list with empty items. initRecyclerView then hands the padded list
 * and that index to ChooseTrafficAdapter. chooseItem checks for a login and then calls
 * updateOrderPreference with the fixed key "transporter_transportation", passing the outcome to
 * ChooseTrafficCallback.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.ChooseTrafficAdapter;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.recyclerview.DividerGridItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class ActivityNewChooseTraffic extends BaseToolbarActivity {

    @BindView(R.id.rcv_choose_traffic)
    RecyclerView rcvChooseTraffic;

    IDadaApiV3 payWayApi;
    private ChooseTrafficAdapter adapter;
    List<OrderSettingItem> items;
    /**
     * Stays -1 when no item arrives flagged as selected, or when the list is missing or empty, and
     * is passed to the adapter unchanged.
     */
    private int selectedIndex = -1;

    /**
     * The cast means callers must pass a List that is Serializable at runtime, such as an
     * ArrayList. The key must match the one read back in initToolbar.
     */
    public static Intent createIntent(Context context, List<OrderSettingItem> items) {
        Intent intent = new Intent(context, ActivityNewChooseTraffic.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderSettingItems", (Serializable) items);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_choose_traffic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择交通工具");

        getActivityComponent().inject(this);

        // Order matters: initToolbar fills items and selectedIndex, which initRecyclerView then
        // passes to the adapter.
        initToolbar();
        initRecyclerView();
    }

    /**
     * Despite its name this prepares data, not a toolbar. A missing or empty list returns early,
     * so no padding happens and selectedIndex stays -1.
     */
    private void initToolbar() {
        items = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingItems");

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // The break keeps only the first item flagged selected; later flags are ignored.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        // Pad the list so the three-column grid has only full rows
        while (items.size() % 3 != 0) {
            // Padding runs after the index search, so selectedIndex still points into the real
            // items. Example: 7 items get 2 empty placeholders to make 9, three full rows; 6 items
            // get none.
            OrderSettingItem orderSettingItem = new OrderSettingItem();
            orderSettingItem.setEmpty(true);
            items.add(orderSettingItem);
        }
    }

    private void initRecyclerView() {
        adapter = new ChooseTrafficAdapter(getActivity(), R.layout.item_choose_traffic, items,
                selectedIndex);
        adapter.setOnItemClickListener(new TrafficItemClickListener(this));
        // Half-dp horizontal and vertical divider sizes, converted to pixels for this screen and
        // drawn in the line color between grid cells.
        DividerGridItemDecoration itemDecoration =
                new DividerGridItemDecoration(
                        ScreenUtil.dip2px(this, 0.5F),
                        ScreenUtil.dip2px(this, 0.5F),
                        ContextCompat.getColor(this, R.color.line));
        rcvChooseTraffic.addItemDecoration(itemDecoration);
        // The column count 3 matches the padding multiple in initToolbar; changing one without the
        // other leaves a partly filled last row.
        rcvChooseTraffic.setLayoutManager(new GridLayoutManager(this, 3));
        rcvChooseTraffic.setHasFixedSize(true);
        rcvChooseTraffic.setAdapter(adapter);
    }

    void chooseItem(OrderSettingItem item, int position) {
        // Without a login, only a toast is shown and no request is sent.
        if (!Transporter.isLogin()) {
            ToastUtil.show("您当前未登录");
            return;
        }
        // Sends the item's value under the fixed key. The subscription is tied to this activity's
        // lifecycle, and ChooseTrafficCallback receives the activity and the chosen item.
        payWayApi.updateOrderPreference(Transporter.getUserId(), "transporter_transportation",
                        item.getValue())
                .compose(RxTransformers.applySchedulers(this, true))
                .as(bindLifecycle())
                .subscribe(new ChooseTrafficCallback(this, this, item));
    }
}
