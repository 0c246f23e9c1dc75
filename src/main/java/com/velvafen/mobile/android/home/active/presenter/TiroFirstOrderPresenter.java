package com.velvafen.mobile.android.home.active.presenter;

import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.home.active.contract.TiroFirstOrderView;
import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder;
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz;
import com.pelbeza.commons.tools.ChainMap;

import app.net.api.ApiContainer;
import app.common.permission.WorkModeUtils;

/**
 * Asks the server for the new courier's first-order activity (as home/tiro/TiroFirstOrderPresenter
 * does) and hands it to the award sheet when there is one to show; otherwise, or when the request
 * fails, the sheet closes.
 */
public class TiroFirstOrderPresenter {

    private final TiroFirstOrderView view;

    public TiroFirstOrderPresenter(TiroFirstOrderView view) {
        this.view = view;
    }

    public void load() {
        view.setLoading(true);
        ApiContainer.getInstance().tiroApi()
                .getFirstOrderActivity(ChainMap.create("workMode", WorkModeUtils.getCurrentWorkMode()).map())
                .execute(new ApiObserver<FirstOrderDialogBiz>(view, false) {
                    @Override
                    public void onSuccess(FirstOrderDialogBiz firstOrder) {
                        view.setLoading(false);
                        if (firstOrder == null || !firstOrder.isPopFirstOrderActivity()) {
                            view.onCloseClicked2();
                            return;
                        }
                        TiroFirstOrder tiroFirstOrder = new TiroFirstOrder();
                        tiroFirstOrder.setActivityTitle(firstOrder.getTitle());
                        tiroFirstOrder.setActivityDesc(firstOrder.getSubTitle());
                        view.onFirstOrderLoaded(tiroFirstOrder);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.setLoading(false);
                        view.onCloseClicked2();
                    }
                });
    }
}
