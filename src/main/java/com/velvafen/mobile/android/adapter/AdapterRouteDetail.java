/*
 * Shows a list of route-step strings, one TextView per row, with a left-hand icon chosen by a
 * route type the caller sets. Rows are recycled through a holder in the view tag. getView reads
 * the type for every row, so setRouteType must be called before the list draws.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

public class AdapterRouteDetail extends AdapterAliBasic<String> {

	private Context mContext;
	private int routeType;
	public AdapterRouteDetail(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_route_detail, null);
			holder = new ItemViewHolder();
			holder.tvRouteDetailText = (TextView) convertView
					.findViewById(R.id.tv_route_detail_text);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		String detail = getItem(position);
		holder.tvRouteDetailText.setText(detail);
		
		// Type 1 draws the bus icon, 2 the car icon and 3 the walk icon, each on the left at its
		// intrinsic size. Any other value, including the default 0, sets no drawable.
		if (routeType == 1) {
			holder.tvRouteDetailText.setCompoundDrawablesWithIntrinsicBounds(
					mContext.getResources().getDrawable(
							R.drawable.ic_route_bus), null, null, null);
		} else if (routeType == 2) {
			holder.tvRouteDetailText.setCompoundDrawablesWithIntrinsicBounds(
					mContext.getResources().getDrawable(
							R.drawable.ic_route_car), null, null, null);
		} else if (routeType == 3) {
			holder.tvRouteDetailText.setCompoundDrawablesWithIntrinsicBounds(
					mContext.getResources().getDrawable(
							R.drawable.ic_route_walk), null, null, null);
		}
		
		return convertView;
	}
	
	public void setRouteType(int routeType) {
		this.routeType = routeType;
    }

	public static class ItemViewHolder {
		public TextView tvRouteDetailText;
	}

}
