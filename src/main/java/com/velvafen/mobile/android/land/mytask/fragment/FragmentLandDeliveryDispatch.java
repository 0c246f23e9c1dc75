/*
 * Lists the land-delivery tasks in dispatch and chooses the row view holder by the business type
 * the home screen last stored under luodi_biz_type. The adapter and empty-state views are
 * inherited from FragmentLandDeliveryTaskInProcess. This class only replaces the adapter in
 * onCreate and sets the empty-state text and icon once the view exists.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskDispatchingViewHolder;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskLandDeliveryBeforeFinishDispatchingViewHolder;
import app.util3.SharedPrefs;

public class FragmentLandDeliveryDispatch extends FragmentLandDeliveryTaskInProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads -1 when the key was never written, which falls through to the generic dispatching
        // holder.
        int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
        // 业务类型 9、18、15、20 使用落地配专用的列表项
        if (bizType == 9 ||
                bizType == 18 ||
                bizType == 15
                || bizType == 20) {
            adapter = new HolderAdapter<>(getActivity(), MyTaskLandDeliveryBeforeFinishDispatchingViewHolder.class);
        } else {
            adapter = new HolderAdapter<>(getActivity(), MyTaskDispatchingViewHolder.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_dispatching_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
