package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;

import java.util.List;

/**
 * The deposit level list as its presenter sees it.
 */
public interface DepositLevelContract {

    interface DepositLevelView {

        void showLevels(List<DepositLevelInfo> list);

        void onClose();
    }
}
