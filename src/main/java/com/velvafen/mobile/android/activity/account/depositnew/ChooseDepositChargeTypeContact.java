/*
 * Pairs the View callbacks the charge-type screen implements with the Presenter operations it
 * calls. ChooseDepositChargeTypePresenter implements Presenter and drives View from event-bus
 * replies.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;

class ChooseDepositChargeTypeContact {
    public interface View{
        void showLoading();
        void closeLoading();
        void end();
        void toChargeActivity(String chargeUri);
        /**
         * The presenter passes 1 here when a status-2 charge reply carries no charge URI.
         */
        void toDepositeMain(int level_status);
        void updateDepositChargeInfo(DepositChargeInfo depositChargeInfo);
    }
    public interface Presenter{
        void getChargeData(long leveId);
        void useBalance(boolean isBalance);
        void doCharge(long levelId);
        void onDestory();
    }
}
