/*
 * Shows the transport options passed in the intent as a three-column grid and sends a tapped
 * option to the server. loadItems finds the first selected option and pads the list with empty
 * cells. initRecyclerView hands both to ChooseTrafficAdapter. A tap on an option that is neither
 * selected nor padding calls setTransportation. On success this screen posts
 * UpdateOrderSettingEvent(2, item) and closes; on failure it posts an empty event and stays open.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.ResponseCallback;
import com.velvafen.mobile.delivery.network.TransportService;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.home.ordersetting.adapter.ChooseTrafficAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.recyclerview.GridDividerDecoration;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityNewChooseTraffic extends BaseActivity {
	@BindView(R.id.rcv_choose_traffic)
	RecyclerView rcvChooseTraffic;

	@Inject
	TransportService transportService;
	private ChooseTrafficAdapter adapter;
	private List<OrderSettingItem> trafficItems;
	/**
	 * Index of the first selected option, or -1 when none is selected or the list is empty.
	 */
	private int selectedIndex = -1;

	/**
	 * The bundle key must match the one read in loadItems.
	 */
	public static Intent createIntent(Context context, List<OrderSettingItem> orderSettingItems) {
		Intent intent = new Intent(context, ActivityNewChooseTraffic.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderSettingItems", (Serializable) orderSettingItems);
		intent.putExtras(bundle);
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
		loadItems();
		initRecyclerView();
	}

	private void loadItems() {
		// The deserialized list itself is padded below, so the adapter and the click handler index
		// the same list.
		trafficItems = (List<OrderSettingItem>) getIntentExtras().getSerializable("orderSettingItems");
		if (CollectionUtils.isEmpty(trafficItems)) {
			return;
		}
		// Only the first selected option counts; the break skips later ones.
		for (int i = 0, size = trafficItems.size(); i < size; i++) {
			if (trafficItems.get(i).isSelected()) {
				selectedIndex = i;
				break;
			}
		}

		// pad with empty cells so the last grid row is full
		int columnCount = 3;
		// The list is padded with empty cells until its size is a multiple of the column count,
		// e.g. 7 options gain 2 empty cells and make 9. An empty or null list returned earlier, so
		// it gets no padding.
		while (trafficItems.size() % columnCount != 0) {
			OrderSettingItem item = new OrderSettingItem();
			item.setEmpty(true);
			trafficItems.add(item);
		}
	}

	private void initRecyclerView() {
		adapter = new ChooseTrafficAdapter(getContext(), R.layout.item_choose_traffic, trafficItems, selectedIndex);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				OrderSettingItem item = trafficItems.get(position);
				// Taps on the current choice and on padding cells are ignored, so no request is
				// sent for them.
				if (!item.isSelected() && !item.isEmpty()) {
					submitTraffic(item, position);
				}
			}
		});
		GridDividerDecoration decoration = new GridDividerDecoration(DimenUtil.dip2px((Context) this, 0.5f),
				DimenUtil.dip2px((Context) this, 0.5f), ContextCompat.getColor(this, R.color.line));
		rcvChooseTraffic.addItemDecoration(decoration);
		// The span of 3 has to match the column count used for padding in loadItems, or the last
		// row is no longer filled.
		rcvChooseTraffic.setLayoutManager(new GridLayoutManager(this, 3));
		rcvChooseTraffic.setHasFixedSize(true);
		rcvChooseTraffic.setAdapter(adapter);
	}

	private void submitTraffic(final OrderSettingItem item, final int position) {
		// When not logged in, only a toast is shown and no request is made.
		if (!Transporter.isLogin()) {
			DDToast.show("您当前未登录");
			return;
		}
		transportService
			.setTransportation(Transporter.getUserId(), "transporter_transportation", item.getValue())
			.subscribe(this, new ResponseCallback<JSONObject>(this) {
				@Override
				public void onSuccess(JSONObject data) {
					UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(2, item);
					eventBus.post(event);
					finish();
				}

				@Override
				protected void onFailed(Throwable error) {
					super.onFailed(error);
					// After the base failure handling, an empty event is posted and the screen
					// stays open for another choice.
					eventBus.post(new UpdateOrderSettingEvent());
				}
			});
	}

}
