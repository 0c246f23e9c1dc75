/*
 * Shows the orders fetched with the filter string "3" as a list of picture strings and opens the
 * detail screen for a tapped order. refreshData requests one page of up to 30 orders and keeps
 * them in orderList. It builds picList in the same order, so an item's position in the adapter is
 * also that order's index.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.android.activity.resident.ActivityResidentOrderDetail;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.resident.OnlineOrder;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class FragmentOrderListDispatching extends FragmentOrderListBase {

    public static final int PICKUP_ORDER = 2;
    private static final int PAGE_SIZE = 30;

    ArrayList<OnlineOrder> orderList;
    List<String> picList;
    private int page = 1;

    @Override
    public void refreshData() {
        // The indicator is shown for the request and hidden on success, failure and error alike.
        setVisible(View.VISIBLE);
        DadaApi.v1_0().orderList(
                User.get().getUserid(),
                "3",
                page,
                PAGE_SIZE,
                new RestOkCallback(getActivity()) {
                    @Override
                    public void onOk(ResponseBody response) {
                        setVisible(View.GONE);
                        ArrayList<OnlineOrder> list = (ArrayList<OnlineOrder>) response.getContentChildsAs("list", OnlineOrder.class);
                        // On a null list the previous orderList and picList are kept and handed to
                        // the adapter again.
                        if (list != null) {
                            orderList = list;
                            picList = new ArrayList<>();
                            for (OnlineOrder order : orderList) {
                                // Orders of pic type "2" get the string "pai" instead of a path,
                                // so picList keeps exactly one entry per order. Other orders use
                                // their picture path or URL.
                                if (order.getPic_type().equals("2")) {
                                    picList.add("pai");
                                } else {
                                    picList.add(order.getPicPathOrUrl());
                                }
                            }
                        }
                        adapter.setItems(picList);
                    }

                    @Override
                    public void onFailed(ResponseBody error) {
                        super.onFailed(error);
                        setVisible(View.GONE);
                    }

                    @Override
                    protected void onError(RetrofitError retrofitError) {
                        super.onError(retrofitError);
                        setVisible(View.GONE);
                    }
                }
        );
    }


    @Override
    public void clickAction(AdapterView<?> parent, View view, int position, long id) {
        // position indexes orderList directly, which relies on picList having one entry per order
        // in the same order.
        OnlineOrder order = orderList.get(position);
        ActivityResidentOrderDetail.startByOrderId(getActivity(), order.getOrder_id());

    }


}
