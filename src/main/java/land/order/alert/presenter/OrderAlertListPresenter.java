/*
 * Holds presenter helpers for the order-alert list: building pager items bound to
 * FragmentLandOrderAlert, computing which page to show after a card is removed, and reporting
 * action logs to the server on an I/O thread.
 */
package land.order.alert.presenter;

import android.content.Context;

import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.util3.EventParams;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.land.card.view.FragmentLandOrderAlert;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import land.order.alert.pager.OrderAlertPagerAdapter;

public class OrderAlertListPresenter extends BasePresenter<BaseView> {
    public int currentPage = 0;

    public OrderAlertListPresenter() {
    }

    public OrderAlertPagerAdapter.OrderAlertItem createOrderAlertItem(Context context, LandAlertOrderInfo orderInfo, int tabIndex,
                                                                      int initialPosition, DotBundle dotBundle) {
        return OrderAlertPagerAdapter.createItem(orderInfo,
                FragmentLandOrderAlert.class.getName(),
                context, tabIndex, initialPosition, dotBundle);
    }

    public int adjustIndexAfterRemoval(int offset, int index, int total) {
        // Moves offset left when the removed index lies before it, or when it is the removed index
        // and already last. With total 5: offset 3, index 1 gives 2; offset 4, index 4 gives 3;
        // offset 2, index 2 stays 2, so the next card takes its place. Offset 0, index 0, total 1
        // gives -1.
        if (index <= offset && (index < offset || offset >= total - 1)) {
            offset--;
        }

        return offset;
    }

    public void sendActionLogs(List<Long> logIds, int actionType) {
        // Sends the ids and action type as request params on an io() thread; the success response
        // is discarded.
        ApiContainer.getInstance().getLandApi()
                .listenPickupNotify(EventParams.create()
                        .put("logIds", logIds)
                        .put("actionType", actionType)
                        .getParams())
                .subscribeOn(Schedulers.io())
                .subscribe(new DadaApiSubscriber<ResponseBody>() {
                    @Override
                    public void onDadaSuccess(ResponseBody responseBody) {

                    }
                });
    }
}
