/*
 * Lists the land-delivery tasks awaiting pick-up and mirrors the dispatch list. onCreate picks the
 * row holder from the luodi_biz_type value saved by the home screen, and onViewCreated sets the
 * pick-up empty-state text and icon on the inherited views.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskLandDeliveryInAssignPickUpViewHolder;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskPickUpViewHolder;
import app.util3.SharedPrefs;

public class FragmentLandDeliveryPickUp extends FragmentLandDeliveryTaskInProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives -1, which selects the generic pick-up holder. Only types 9, 18, 15
        // and 20 get the land-delivery holder.
        int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
        // 业务类型 9、18、15、20 使用落地配专用的列表项
        if (bizType == 9 ||
                bizType == 18 ||
                bizType == 15
                || bizType == 20) {
            adapter = new HolderAdapter<>(getActivity(), MyTaskLandDeliveryInAssignPickUpViewHolder.class);
        } else {
            adapter = new HolderAdapter<>(getActivity(), MyTaskPickUpViewHolder.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
