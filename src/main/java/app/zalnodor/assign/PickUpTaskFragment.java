/*
 * Reuses the in-process delivery task screen for pick-up orders and changes only the list adapter
 * and the empty-state look. onCreate picks the row layout and view holder from the stored
 * luodi_biz_type value. onViewCreated sets the empty text and icon once the parent has built its
 * views.
 */
package app.zalnodor.assign;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.delivery.order.mytask.adapter.MyTaskPickUpViewHolder;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.adapter.LandMyTaskPickUpViewHolder;
import com.velvafen.mobile.land.mytask.fragment.FragmentLandDeliveryTaskInProcess;

import app.page.adapter.ModelAdapter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import app.util3.SharedPrefs;

public class PickUpTaskFragment extends FragmentLandDeliveryTaskInProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing value reads as -1, which matches none of the four listed types, so it falls
        // through to the default layout and holder.
        int luodiBiztype = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
        if (luodiBiztype == 9 || luodiBiztype == 18 || luodiBiztype == 15 || luodiBiztype == 20) {
            adapter = (ModelAdapter) new ModelAdapter<Order>(getActivity(), R.layout.item_list_order_in_landdelivery_assign_pickup, LandMyTaskPickUpViewHolder.class);
        } else {
            adapter = (ModelAdapter) new ModelAdapter<Order>(getActivity(), R.layout.item_list_order_pickup_new, MyTaskPickUpViewHolder.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

}
