package com.velvafen.mobile.android.activity.base;

import android.view.View;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.library.utils.PicassoUtil;

/**
 * The drawer's side promotion: the one last fetched shows in the promo space while its switch is
 * on, and a fresh one is fetched for the next time.
 */
class SidePresenter {
    private final DrawerToggleActivity activity;

    SidePresenter(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    void refresh(MvpView view) {
        IQRPromoteUtil promoteUtil = activity.qrPromoteUtil;
        if (promoteUtil == null) return;
        if (promoteUtil.showSidePromote()) {
            activity.sidePromote = promoteUtil.getSidePromote();
            activity.promoSpace.setVisibility(View.VISIBLE);
            PicassoUtil.load(activity, activity.sidePromote.getPromoteImg()).into(activity.promoSpace);
        } else {
            activity.sidePromote = null;
            activity.promoSpace.setVisibility(View.GONE);
        }
        promoteUtil.initNetPromote();
    }

    /** No novice guide this time: the drawer opens, so the rider sees its entries. */
    void onNoviceGuideSkipped(MvpView view) {
        activity.openDrawer(false);
    }
}
