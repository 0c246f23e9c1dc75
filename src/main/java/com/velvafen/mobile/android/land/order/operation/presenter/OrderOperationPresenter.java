package com.velvafen.mobile.android.land.order.operation.presenter;

import com.velvafen.mobile.android.land.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersView;
import com.velvafen.mobile.android.landdelivery.jdorder.JdCollectOrdersPresenter;

/**
 * The land copy's collect-orders presenter: the same polling, reported to its OrderOperationView.
 */
public class OrderOperationPresenter extends JdCollectOrdersPresenter {
    public OrderOperationPresenter(final OrderOperationView view) {
        super(new JDCollectOrdersView() {
            @Override
            public void openInsuranceProtocol() {
            }

            @Override
            public void updateProgress(int progress, int total, int successCount) {
                view.updateProgress(progress, total, successCount);
            }

            @Override
            public void onFetchFinished(int successCount, int failCount) {
                view.onFetchFinished(successCount, failCount);
            }
        });
    }
}
