/*
 * Loads deposit levels for the level screen: loadData calls IDadaApiV2.getDepositeLevels, and the
 * result arrives as an OnGetDepositeLevelEvent on the EventBus. The handler shows the levels when
 * the status is 1 and closes the screen when the event's isFinish flag is set. An event posted
 * elsewhere on the bus, such as by ChooseDepositChargeTypePresenter, can therefore close this
 * screen if it sets isFinish.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.event.OnGetDepositeLevelEvent;
import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositLevelPresenter implements DepositLevelContact.Presenter {
    private DepositLevelContact.View view;
    private EventBus eventBus;
    private long levelId = 0;
    private IDadaApiV2 dadaApiV2;


    public DepositLevelPresenter(DepositLevelContact.View view, EventBus eventBus, IDadaApiV2 dadaApiV2) {
        this.view = view;
        this.eventBus = eventBus;
        this.dadaApiV2 = dadaApiV2;
        // Registers at construction; onDestory must be called to stop deliveries to this
        // presenter.
        this.eventBus.register(this);
    }


    @Override
    public void loadData() {
        view.showLoading();
        dadaApiV2.getDepositeLevels();
    }

    @Override
    public void onDestory() {
        eventBus.unregister(this);
    }
    @Subscribe
    public void onHandeDepositEvent(OnGetDepositeLevelEvent event) {
        if(view != null) {
            view.closeLoading();
            if (event.isSuccess) {
                // Only status 1 carries levels; they are read from the levels child of the
                // response content.
                switch (event.status) {
                    case 1:
                        List<DepositLevelInfo> levels = event.respons.getContentChildsAs("levels", DepositLevelInfo.class);
                        view.updateView(levels);
                        break;
                    default:
                        break;
                }
            }
            // Checked independently of isSuccess, so a failed event with isFinish set still closes
            // the screen.
            if(event.isFinish){
                DevUtil.d("qw","收到关闭leve页回调");
                view.finishSelf();
            }
        }

    }
}
