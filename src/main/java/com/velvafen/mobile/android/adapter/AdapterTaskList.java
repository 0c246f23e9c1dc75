/*
 * Renders each Task as a delivery card row showing the supplier and destination addresses, a
 * status text, a cargo type label, a distance and an expected fetch time. The order status decides
 * whether the distance, time and divider lines are visible. It also picks the status icon pair,
 * the second circle's image and the status text colour. Rows are recycled through a holder in the
 * view tag, so each status branch sets the same full set of properties.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.Task;
import com.pelbeza.commons.tools.DateUtil;

public class AdapterTaskList extends AdapterAliBasic<Task> {

	private Context mContext;
	
	public AdapterTaskList(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.adapter_task_list, null);
			holder = new ItemViewHolder();
			holder.tvShopAddress = (TextView) convertView
					.findViewById(R.id.tv_shop_address);
			holder.tvArriveAdress = (TextView) convertView
					.findViewById(R.id.tv_arrive_address);
			holder.tvOrderStatusText = (TextView) convertView.findViewById(R.id.tv_order_status_text);
			holder.tvOrderDistance = (TextView) convertView.findViewById(R.id.tv_order_distance);
			holder.tvOrderTakeTime = (TextView) convertView.findViewById(R.id.tv_order_take_time);
			
			holder.ivOrderType = (TextView) convertView.findViewById(R.id.iv_order_type);
			holder.ivOrderStatusIcon = (ImageView) convertView.findViewById(R.id.iv_order_status_icon);
			holder.circle1IV = (ImageView) convertView.findViewById(R.id.circle1_iv);
			holder.circle2IV = (ImageView) convertView.findViewById(R.id.circle2_iv);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Reads the item directly from the inherited mArrayList field, so position must lie within
		// its size.
		Task task = mArrayList.get(position);
		
		// Status 2 shows the distance, fetch time and both lines, with a green circle and green1
		// text. Status 3 hides them, with a green circle and green2 text. Any other status hides
		// them, with a grey circle and grey1 text. Each branch sets every one of these properties
		// because a recycled row keeps whatever the previous item set.
		if (task.getOrder().getOrder_status() == 2) {
			holder.tvOrderDistance.setVisibility(View.VISIBLE);
			holder.tvOrderTakeTime.setVisibility(View.VISIBLE);
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.ivOrderStatusIcon.setImageResource(R.drawable.bg_task_money); 
			holder.ivOrderStatusIcon.setBackgroundResource(R.drawable.ic_deliver_status_wait); 
			holder.circle2IV.setImageResource(R.drawable.ic_deliver_cricle_green);
			holder.tvOrderStatusText
					.setTextColor(getContext().getResources().getColor(
							R.color.green1));
		} else if (task.getOrder().getOrder_status() == 3) {
			holder.tvOrderDistance.setVisibility(View.GONE);
			holder.tvOrderTakeTime.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.ivOrderStatusIcon.setImageResource(R.drawable.bg_task_delivery_black); 
			holder.ivOrderStatusIcon.setBackgroundResource(R.drawable.ic_deliver_status_ing);
			holder.circle2IV.setImageResource(R.drawable.ic_deliver_cricle_green);
			holder.tvOrderStatusText
					.setTextColor(getContext().getResources().getColor(
							R.color.green2));
		} else {
			holder.tvOrderDistance.setVisibility(View.GONE);
			holder.tvOrderTakeTime.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.ivOrderStatusIcon.setImageResource(R.drawable.bg_task_success_1); 
			holder.ivOrderStatusIcon.setBackgroundResource(R.drawable.ic_deliver_status_success);
			holder.circle2IV.setImageResource(R.drawable.ic_deliver_cricle_grey);
			holder.tvOrderStatusText
					.setTextColor(getContext().getResources().getColor(
							R.color.grey1));
		}
		
		// These texts are set for every row after the status branch, including distance and time
		// even when those views are hidden.
		holder.tvArriveAdress.setText(task.getOrder().getOrder_destination_address());
		
		holder.tvShopAddress.setText(task.getExtend().getSupplier_address());
		holder.tvOrderStatusText.setText(task.getOrder().getOrderStatus());
		holder.ivOrderType.setText(task.getOrder().getOrderCargoType());
		// Concatenating with an empty string turns the number into text. An int passed to setText
		// would instead be taken as a string resource id.
		holder.tvOrderDistance.setText(task.getOrder().distanceBetweenYou() +"");
		// The stored fetch time is multiplied by 1000L as a long before DateUtil.format1 formats
		// it. For example, 3,000,000 becomes 3,000,000,000, which would overflow an int product.
		holder.tvOrderTakeTime.setText(DateUtil.format1(task.getOrder().getExpect_fetch_time()*1000L));
		return convertView;
	}
	
	public static class ItemViewHolder {
		public TextView tvShopAddress;
		public TextView tvArriveAdress;
		public TextView tvOrderStatusText;
		public TextView tvOrderDistance;
		public TextView tvOrderTakeTime;
		
		public TextView ivOrderType;
		public ImageView ivOrderStatusIcon;
		public ImageView circle1IV;
		public ImageView circle2IV;
		public View line1;
		public View line2;
		
	}
	
}
