/*
 * Loads an order's station site list and confirms a chosen site, reporting results to a
 * SiteListView. confirmSite sends the order id and site number through forwardOrder and shows
 * success on a good reply. Error code 170000 goes to OrderErrorHandler, while other failures fall
 * back to the subscriber's default handling.
 */
package land.sitelist.presenter;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.land.pojo.SiteInfoWrapper;

import app.net.subscriber.DadaProgressSubscriber;
import app.base.mvp.BasePresenter;
import app.util3.EventParams;
import app.net.api.ApiContainer;
import app.order.barcode.OrderErrorHandler;
import land.api.LandApiService;
import land.sitelist.view.SiteListView;

public class SiteInfoPresenter extends BasePresenter<SiteListView> {

    public void confirmSite(long orderId, long stationSiteNo) {
        EventParams params = EventParams.create();
        params.put("orderId", orderId);
        // The site number is sent under the key convenientSiteNo, not under its parameter name.
        params.put("convenientSiteNo", stationSiteNo);
        ApiContainer.get().getService(LandApiService.class)
            .forwardOrder(params.getParams())
            .execute(getView(),
                new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String content) {
                        getView().showSuccess();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        if (response.getErrorCode().equals("170000")) {
                            // This cast requires the view to be an Activity; both remaining
                            // arguments are passed as null.
                            OrderErrorHandler.get().handleApiError((Activity) getView(),
                                response, null, null);
                        } else {
                            super.onDadaFailure(response);
                        }
                    }
                });
    }

    public void loadSiteInfo(long orderId) {
        ApiContainer.get().getService(LandApiService.class)
            .getStationSiteList(orderId)
            .execute(getView(),
                new DadaProgressSubscriber<SiteInfoWrapper>(getView()) {
                    @Override
                    public void onDadaSuccess(SiteInfoWrapper data) {
                        // Only the wrapper's site list reaches the view. Failures use the
                        // subscriber's default handling, because onDadaFailure is not overridden
                        // here.
                        getView().showSiteList(data.getSiteInfoList());
                    }

                });
    }
}
