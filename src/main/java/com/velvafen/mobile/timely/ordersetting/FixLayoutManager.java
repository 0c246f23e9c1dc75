/*
 * A LinearLayoutManager whose onLayoutChildren runs the normal layout but catches any Exception
 * thrown during it and returns quietly. ActivitySearchAddress uses it for its results list.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixLayoutManager extends LinearLayoutManager {

    public FixLayoutManager(Context context) {
        super(context);
    }

    public FixLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
    }
}
