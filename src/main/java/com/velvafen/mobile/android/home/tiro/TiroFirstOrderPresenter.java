package com.velvafen.mobile.android.home.tiro;

import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz;
import com.pelbeza.commons.tools.ChainMap;

import app.net.api.ApiContainer;
import app.common.permission.WorkModeUtils;

/**
 * After registering, asks the server whether the new courier gets the first-order award: the view
 * goes to the award page if so, else to the main screen, also when the request fails.
 */
public class TiroFirstOrderPresenter {

    private final TiroFirstOrderView view;

    public TiroFirstOrderPresenter(TiroFirstOrderView view) {
        this.view = view;
    }

    public void checkFirstOrder() {
        ApiContainer.getInstance().tiroApi()
                .getFirstOrderActivity(ChainMap.create("workMode", WorkModeUtils.getCurrentWorkMode()).map())
                .execute(new ApiObserver<FirstOrderDialogBiz>(view, false) {
                    @Override
                    public void onSuccess(FirstOrderDialogBiz firstOrder) {
                        view.onTiroFirstOrderLoaded(firstOrder);
                        view.navigateAfterRegister(firstOrder.isPopFirstOrderActivity());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.navigateAfterRegister(false);
                    }
                });
    }
}
