/*
 * Binds ItemRoute items to rows that show a route path and a route distance, both set as text
 * straight from the item's getters.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.ItemRoute;

public class AdapterRouteList extends AdapterAliBasic<ItemRoute> {

	private Context mContext;

	public AdapterRouteList(Context context) {
		super(context);
		mContext = context;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Only a null convertView inflates a fresh row and looks up its two TextViews. A recycled
		// row already carries its holder as its tag, which the cast below relies on.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_route_list, null);
			holder = new ItemViewHolder();
			holder.tvRoutePath = (TextView) convertView
					.findViewById(R.id.tv_route_path);
			holder.tvRouteDistance = (TextView) convertView
					.findViewById(R.id.tv_route_distance);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ItemRoute route = getItem(position);
		holder.tvRoutePath.setText(route.getRoutePath());
		holder.tvRouteDistance.setText(route.getRouteDistance());
		return convertView;
	}

	public static class ItemViewHolder {
		public TextView tvRoutePath;
		public TextView tvRouteDistance;
	}

}
