/*
 * Builds an order list fragment whose rows are drawn by FinishOrderViewHolder. newInstance packs
 * the given status codes into the fragment arguments. onCreate creates the row adapter. Each row
 * update first lets the shared order holder fill its fields, then hides the distance view and
 * shows one colored label per order tag in a flow layout.
 */
package com.velvafen.mobile.android.fragment.task;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.viewholder.MyTaskOrderViewHolder;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentMyTaskFinshed extends FragmentMyTaskListBase {
	public FragmentMyTaskFinshed() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static FragmentMyTaskFinshed newInstance(int[] status) {
		FragmentMyTaskFinshed f = new FragmentMyTaskFinshed();
		Bundle bundle = new Bundle();
		// Arguments set on the fragment survive re-creation by the system, unlike constructor
		// parameters, so the array travels in the bundle under "extra_status_array".
		bundle.putIntArray("extra_status_array", status);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is attached by onCreate, so the adapter can be built here. It goes into
		// the inherited adapter field.
		adapter = new HolderAdapter<Order>(getActivity(), FinishOrderViewHolder.class);
	}

	@ItemLayout(R.layout.item_list_order_finish_cancel)
	public static class FinishOrderViewHolder extends MyTaskOrderViewHolder {

		@BindView(R.id.flowLayout)
		FlowLayout flowLayout;

		public FinishOrderViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void update(Order order, final HolderAdapter<Order> adapter) {
			// super.update runs first so the shared order fields are set before this row changes
			// the distance view and the tags.
			super.update(order, adapter);
			orderView.hideDistanceView();
			// Clearing first stops labels from earlier update calls on the same holder from piling
			// up. An order with null tags ends up with no labels.
			flowLayout.removeAllViews();
			if (order.getTags() != null) {
				for (Tag tag : order.getTags()) {
					TextView textView = (TextView) View.inflate(convertView.getContext(), R.layout.view_tag, null);
					textView.setText(tag.getName());
					// Color.parseColor throws IllegalArgumentException for a string it cannot
					// parse, so each tag needs a valid color such as "#FF8800".
					textView.setBackgroundColor(Color.parseColor(tag.getColor()));
					flowLayout.addView(textView);
				}
			}

		}
	}
}
