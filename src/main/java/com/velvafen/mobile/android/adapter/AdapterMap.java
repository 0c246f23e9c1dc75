/*
 * Fills list rows from MapSelected items held by the inherited AdapterAliBasic storage. Each row
 * shows the item's text and uses its icon value as a drawable resource id for the image
 * background. Rows are recycled through a holder stored in the view's tag.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.MapSelected;

public class AdapterMap extends AdapterAliBasic<MapSelected> {

	private Context mContext;
	
	public AdapterMap(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Only a new row is inflated and has its two child views looked up. A recycled row reuses
		// the holder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.adapter_map, null);
			holder = new ItemViewHolder();
			holder.mapText = (TextView) convertView
					.findViewById(R.id.tv_map_text_selected);
			holder. mapIcon= (ImageView) convertView
					.findViewById(R.id.iv_map_selected);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		MapSelected map = getItem(position);
		holder.mapText.setText(map.getMap_text());
		holder.mapIcon.setBackgroundDrawable(mContext.getResources().getDrawable(map.getMap_icon()));
		return convertView;
	}
	
	public static class ItemViewHolder {
		public TextView mapText;
		public ImageView mapIcon;
	}
	
}
