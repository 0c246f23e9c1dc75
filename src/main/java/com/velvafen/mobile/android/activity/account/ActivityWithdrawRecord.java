/*
 * Shows a paged list of withdrawal records and opens a settlement detail screen for rows that have
 * one. onCreate wires the list, its empty view and its load-more footer, then requests page 1, and
 * onLoadMore bumps pageNumber and requests the next page. Results arrive later as SettleEvent
 * posts on the event bus. onHandleSettleEvent either adds a page to the list or launches the
 * detail activity, and pageNumber decides whether a page replaces or extends the list.
 */
package com.velvafen.mobile.android.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.SettleEvent;
import com.velvafen.mobile.android.home.account.ActivityStatementDetail;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.CashInfoNew;
import com.velvafen.mobile.android.pojo.account.SettlementDetailInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Strings;

import java.util.List;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import org.greenrobot.eventbus.Subscribe;

public class ActivityWithdrawRecord extends BaseToolbarActivity implements OverScrollListView.OnLoadMoreListener {

	@BindView(R.id.withdraw_record_list) OverScrollListView withdrawList;

	@BindView(android.R.id.empty) TextView emptyView;
	IDadaApiV2 dadaApiV2;
	/**
	 * One-based page index sent with each history request; only onLoadMore increments it.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	ModelAdapter<CashInfoNew> adapter;

	@Override protected int contentView() {
		return R.layout.activity_withdraw_record;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before loadData, since dadaApiV2 stays null until the injector sets
		// it.
		getActivityComponent().inject(this);
		eventBus.register(this);
		setTitle("提现记录");
		View view = this.getLayoutInflater().inflate(R.layout.list_footer, null);
		emptyView.setText("暂无记录");
		withdrawList.setEmptyView(emptyView);
		withdrawList.setPullToLoadMoreFooterView(view);
		withdrawList.setOnLoadMoreListener(this);
		adapter = new ModelAdapter<>(this, CashInfoHolder.class);
		withdrawList.setAdapter(adapter);
		loadData();
	}

	/**
	 * Rows whose settleOrderId is 0 have no detail and are ignored, the same rule that hides the
	 * arrow in CashInfoHolder. Any exception from the lookup or the request is printed and
	 * swallowed, so a bad row does not crash the tap.
	 */
	@OnItemClick(R.id.withdraw_record_list) void clickRecordItem(AdapterView<?> parent, View view, int position, long id) {
		try {
			CashInfoNew cash = adapter.getItem(position);
			long settleOrderId = cash.getSettleOrderId();
			if (settleOrderId == 0) return;
			dadaApiV2.settlementDetail(this, Transporter.get().getId(), settleOrderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onLoadMore() {
		pageNumber++;
		loadData();
	}

	void loadData() {
		dadaApiV2.settlementhistory(Transporter.get().getId(), pageSize, pageNumber, this, true);
	}

	@Subscribe public void onHandleSettleEvent(SettleEvent event) {
		switch (event.getAction()) {
			// settlement history page loaded
			case 3:
				// Any status other than 1 switches load-more off and leaves the shown rows
				// unchanged.
				if (event.getStatus() != 1) {
					withdrawList.enableLoadMore(false);
					return;
				}
				withdrawList.finishLoadingMore();

				List<CashInfoNew> disCashInfo = event.getBody().getContentChildsAs(CashInfoNew.class);

				// Page 1 replaces the adapter contents instead of appending, so a first load never
				// duplicates rows.
				if (pageNumber == 1) {
					adapter.clear();
					withdrawList.resetLoadMoreFooterView();
				}
				adapter.addItems(disCashInfo);
				// A full page means more may follow: with pageSize 10, a page of 10 rows keeps
				// load-more on and a page of 7 rows turns it off.
				withdrawList.enableLoadMore(disCashInfo.size() == pageSize);

				if (disCashInfo.size() < pageSize) {
					withdrawList.finishLoadingMore();
				}
				break;
			// settlement detail loaded
			case 1:
				if (event.getStatus() != 1) {
					return;
				}
				SettlementDetailInfo info = event.getBody().getContentAs(SettlementDetailInfo.class);
				startActivity(ActivityStatementDetail.getLaunchIntent(getActivity(), info));
		}
	}

	@ItemViewId(R.layout.item_withdraw_cash_info) public static class CashInfoHolder extends ModelAdapter.ViewHolder<CashInfoNew> {

		@BindView(R.id.money_tv) TextView moneyTV;
		@BindView(R.id.status_tv) TextView statusTV;
		@BindView(R.id.withdraw_id_tv) TextView withdrawIdTV;
		@BindView(R.id.time_tv) TextView timeTV;
		@BindView(R.id.iv_arrow) ImageView ivArrow;

		/**
		 * The arrow shows only for a nonzero settleOrderId, matching the rows that clickRecordItem
		 * will open.
		 */
		@Override public void update(CashInfoNew cin, ModelAdapter<CashInfoNew> adapter) {
			if(cin.getSettleOrderId() == 0){
				ivArrow.setVisibility(View.GONE);
			}else{
				ivArrow.setVisibility(View.VISIBLE);
			}
			moneyTV.setText(Strings.price3(cin.getActualAmount()) + "元");
			statusTV.setText(cin.getStatus());
			// parseColor throws IllegalArgumentException when the status color string is in a
			// format it does not accept.
			statusTV.setTextColor(Color.parseColor(cin.getStatusColor()));
			withdrawIdTV.setText(cin.getContent());
			timeTV.setText(cin.getTime());
		}
	}
}
