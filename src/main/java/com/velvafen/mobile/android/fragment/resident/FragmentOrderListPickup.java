package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.android.activity.resident.ActivityResidentOrderDetailPickup;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.pojo.resident.LocalOrder;
import com.pelbeza.commons.tools.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipts photographed on this phone and not yet picked up (the local store), as pictures; a
 * tap opens the pickup screen on that receipt.
 */
public class FragmentOrderListPickup extends FragmentOrderListBase {

    List<LocalOrder> orderList = new ArrayList<>();

    @Override
    public void refreshData() {
        setVisible(View.VISIBLE);
        new BaseAsyncTask<Void, Void, List<LocalOrder>>() {
            @Override
            protected List<LocalOrder> workInBackground(Void... params) {
                return DBInstance.findAllLocalOrder();
            }

            @Override
            protected void onPostWork(List<LocalOrder> result) {
                setVisible(View.GONE);
                orderList = result;
                List<String> picList = new ArrayList<>();
                for (LocalOrder order : result) {
                    picList.add(order.getPicPathOrUrl());
                }
                if (adapter != null) {
                    adapter.setItems(picList);
                }
            }
        }.exec();
    }

    @Override
    public void clickAction(AdapterView<?> parent, View view, int position, long id) {
        startActivity(ActivityResidentOrderDetailPickup.getLaunchIntent(getActivity(), orderList.get(position).getId()));
    }
}
