/*
 * Contract for sending a batch of order ids to be checked or operated on, with replies going to an
 * attached BatchOrderView.
 */
package app.fetch.batch.contract;

import java.util.List;

import app.mvp.BaseView;

public interface BatchOrderPresenter {

    void operateOrders(BaseView baseView, List<Long> orderIds, int selectedMode);

    void checkOrders(BaseView baseView, List<Long> orderIds);

    void attachView(BatchOrderView batchOrderView);

}
