package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.OnGetDepositeLevelEvent;
import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the deposit levels through the older wallet call, whose answer comes as an event: status 1
 * carries the levels; an event marked finish (sent once a charge is done) closes the list. Listens
 * from creation until release.
 */
public class DepositLevelPresenter {
    private final DepositLevelContract.DepositLevelView view;
    private final IDadaApiV2 dadaApiV2;

    public DepositLevelPresenter(DepositLevelContract.DepositLevelView view) {
        this.view = view;
        this.dadaApiV2 = DadaApplication.getInstance().getApiV2();
        EventBus.getDefault().register(this);
    }

    public void loadLevels() {
        dadaApiV2.getDepositeLevels();
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepositLevelEvent(OnGetDepositeLevelEvent event) {
        if (event.isSuccess && event.status == OnGetDepositeLevelEvent.GET_LEVLE) {
            List<DepositLevelInfo> levels = event.respons.getContentChildsAs("levels", DepositLevelInfo.class);
            view.showLevels(levels);
        }
        if (event.isFinish) {
            view.onClose();
        }
    }
}
