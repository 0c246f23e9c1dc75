package com.velvafen.mobile.android.home.tiro;

import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz;

/**
 * The register screen as TiroFirstOrderPresenter sees it: it learns whether the new courier gets
 * the first-order award and where to go after registering.
 */
public interface TiroFirstOrderView {

    void onNoOp();

    boolean showVerifyCodeDialogIfNeeded();

    void onTiroFirstOrderLoaded(FirstOrderDialogBiz tiroFirstOrder);

    void navigateAfterRegister(boolean tiro);
}
