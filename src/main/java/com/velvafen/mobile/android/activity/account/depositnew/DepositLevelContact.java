/*
 * Declares the View callbacks and the Presenter operations for the deposit level screen;
 * DepositLevelPresenter implements Presenter.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;

import java.util.List;

class DepositLevelContact {
    public interface View{
        void showLoading();
        void closeLoading();
        /**
         * The presenter calls this whenever an OnGetDepositeLevelEvent has isFinish set.
         */
        void finishSelf();
        void updateView(List<DepositLevelInfo> levels);
    }

    public interface Presenter{
        void loadData();
        void onDestory();
    }
}
