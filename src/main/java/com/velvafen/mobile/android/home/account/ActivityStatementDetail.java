/*
 * Shows one settlement record passed in through the launch intent: its period and total amount at
 * the top, and below them an expandable list with one group per settled day and one child row per
 * line item of that day. The record is read once in initViews and kept in settleInfo. The inner
 * adapter reads all its counts and row data from that field, so the field must be set before the
 * adapter is attached. Group rows rotate an arrow to show whether they are expanded, and days
 * without items hide it.
 */
package com.velvafen.mobile.android.home.account;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.account.SettlementDetailInfo;
import com.pelbeza.commons.tools.DistanceFormatter;

public class ActivityStatementDetail extends ImdadaActivity {

	@BindView(R.id.listview) ExpandableListView listview;

	@BindView(R.id.tv_statement_value) TextView tvStatementValue;
	@BindView(R.id.tv_statement_date) TextView tvStatementDate;

	private SettlementDetailInfo settleInfo;

	/**
	 * initViews reads this back with getSerializable under the same "settlement" key, so the two
	 * key strings must stay in step.
	 */
	public static Intent getLaunchIntent(Context context, SettlementDetailInfo info) {
		return new Intent(context, ActivityStatementDetail.class).putExtra("settlement", info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override public int getLayoutId() {
		return R.layout.activity_statement_detail;
	}

	private void initViews() {
		setTitle("结算明细");

		// Assumes the activity was started through getLaunchIntent; without the extra settleInfo
		// is null and the next lines throw.
		settleInfo = (SettlementDetailInfo) getIntentExtras()
                .getSerializable("settlement");

		tvStatementDate.setText(settleInfo.getSettlePeriod());
		tvStatementValue.setText(settleInfo.getSettleAmountStr());

		// The adapter is attached last because its count methods dereference settleInfo as soon as
		// the list queries them.
		listview.setAdapter(new StatementAdapter());
	}

	public class StatementAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return settleInfo.getSettleDetail().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return settleInfo.getSettleDetail().get(groupPosition).getDetail().size();
		}

		/**
		 * Group and child objects are just their positions; the row views fetch the real data from
		 * settleInfo by index instead.
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;

			// Rows are recycled: a row is inflated and its views cached in a holder tag only when
			// no old row is offered, otherwise the cached holder is reused and every field is
			// overwritten below.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_statement_parent, null);
				holder = new GroupViewHolder();
				holder.day = (TextView) convertView.findViewById(R.id.tv_statement_day);
				holder.amount = (TextView) convertView.findViewById(R.id.tv_statement_value);
				holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder)convertView.getTag();
			}

			SettlementDetailInfo.SettlementDate sd = settleInfo.getSettleDetail().get(groupPosition);
			holder.day.setText(sd.getDate());
			holder.amount.setText(sd.getAmountStr() + "元");

			// A day with no line items shows no arrow, since there is nothing to expand.
			if (getChildrenCount(groupPosition) == 0) {
				holder.arrow.setVisibility(View.GONE);
			} else {
				holder.arrow.setVisibility(View.VISIBLE);
				// 箭头动画

				ObjectAnimator animator = ObjectAnimator.ofFloat(holder.arrow, "rotation",
						holder.arrow.getRotation(), isExpanded ? 90f : 0f);
				// The animator runs from the arrow's current rotation to 90 degrees when expanded
				// or 0 when collapsed, so a recycled row already at the target angle turns over
				// zero distance; 100 ms keeps the turn brief.
				animator.setDuration(100);
				animator.start();
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
			ChildViewHolder holder = null;
			
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_statement_child, null);
				holder = new ChildViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.tv_statement_content);
				holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_statement_order_number);
				holder.value = (TextView) convertView.findViewById(R.id.tv_statement_value);
				holder.time = (TextView) convertView.findViewById(R.id.tv_statement_time);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder)convertView.getTag();
			}
			
			SettlementDetailInfo.SettlementDateDetail detail
					= settleInfo.getSettleDetail().get(groupPosition).getDetail().get(childPosition);
			holder.content.setText(detail.getTitle());

			// Empty or null content hides the order-number line instead of leaving a blank line;
			// visibility is set in both branches because a recycled row may carry the other state.
			if (TextUtils.isEmpty(detail.getContent())) {
				holder.orderNumber.setVisibility(View.GONE);
			} else {
				holder.orderNumber.setVisibility(View.VISIBLE);
				holder.orderNumber.setText(detail.getContent());
			}

			holder.value.setText(DistanceFormatter.format(detail.getAmount()) + "元");
			holder.time.setText(detail.getDate());
	
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Holders cache each row's looked-up child views on its tag so recycled rows skip
	 * findViewById.
	 */
	public class GroupViewHolder {
		TextView day;
		TextView amount;
		ImageView arrow;
	}
	
	public class ChildViewHolder {
		TextView content;
		TextView orderNumber;
		TextView value;
		TextView time;
	}
}
