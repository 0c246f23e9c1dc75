/*
 * Sets up a RecyclerView as a vertical list: a LinearLayoutManager plus a DividerItemDecoration
 * built with VERTICAL and 1, with a divider also after the last item.
 */
package com.velvafen.mobile.android.utils;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.LinearLayout;

import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;

public class RecyclerViewUtils {
	public static void initAsListView(RecyclerView rv, Context context){
		rv.setLayoutManager(new LinearLayoutManager(context));
		rv.addItemDecoration(new DividerItemDecoration.Builder(context, LinearLayout.VERTICAL, 1)
				.setShowLastDivider(true)
				.build());
	}
}
