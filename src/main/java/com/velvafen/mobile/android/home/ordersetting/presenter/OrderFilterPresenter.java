package com.velvafen.mobile.android.home.ordersetting.presenter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.home.ordersetting.view.OrderFilterView;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.lidroid.xutils.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ApiContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The order filter page's data: its groups load from the courier's order filtering (none, or a
 * failed load, shows the empty state and then confirming only closes); confirming saves the chosen
 * value of each group as the courier's order properties and closes. The older API has neither
 * call, so both go through the delivery API.
 */
public class OrderFilterPresenter {
    private final OrderFilterView view;
    private boolean empty;

    public OrderFilterPresenter(OrderFilterView view) {
        this.view = view;
    }

    public void loadFilters() {
        ApiContainer.getInstance().getDeliveryApi().getOrderFiltering()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        List<OrderFilterGroup> groups = body.getContentAsList(OrderFilterGroup.class);
                        empty = groups == null || groups.isEmpty();
                        if (empty) {
                            view.showEmpty();
                        } else {
                            view.showGroups(groups);
                        }
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        empty = true;
                        view.showEmpty();
                    }

                    @Override
                    public void onError(Throwable t) {
                        empty = true;
                        view.showEmpty();
                    }
                });
    }

    public void submitFilters(Map<String, String> selectedValues) {
        if (empty || selectedValues == null) {
            view.closePage();
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("transporter_id", Transporter.getUserId());
        body.put("property_dict", selectedValues);
        ApiContainer.getInstance().getDeliveryApi().updatePropertyDict(body).flowable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(view) {
                    @Override
                    public void onSuccess(String result) {
                        view.closePage();
                    }
                });
    }
}
