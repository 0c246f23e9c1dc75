/*
 * Loads deposit details and starts deposit refunds for the deposit overview screen, and both
 * replies arrive as OnDepositeNewEvent on the EventBus. loadData sends getDepositeDetailNew only
 * when no earlier load is pending, which hasCallBack tracks. The single handler tells the two
 * replies apart by isRefound, turning the content into DepositeRefundInfo or DepositDetailInfo.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.event.OnDepositeNewEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositNewPresenter implements DepositNewContact.Presenter {
    private DepositNewContact.View view;
    private EventBus eventBus;
    /**
     * True when no detail request is awaiting a reply; loadData clears it, and any handled event,
     * including a refund reply, sets it again.
     */
    private boolean hasCallBack = true;
    private IDadaApiV2 dadaApiV2;

    public DepositNewPresenter(DepositNewContact.View view, EventBus eventBus, IDadaApiV2 dadaApiV2) {
        this.view = view;
        this.eventBus = eventBus;
        this.dadaApiV2 = dadaApiV2;
        this.eventBus.register(this);
    }

    @Override
    public void loadData() {
        // Example: two loadData calls before any event arrives send just one request, because the
        // second finds hasCallBack false and does nothing.
        if(hasCallBack) {
            hasCallBack = false;
            view.showLoading();
            dadaApiV2.getDepositeDetailNew();
        }
    }

    @Override
    public void doDepositRefund() {
        // When not logged in, this does nothing at all, with no loading indicator and no toast.
        if(Transporter.isLogin()) {
            view.showLoading();
            dadaApiV2.doDepositeRefund(ChainMap.map("transporter_id", (Object) Transporter.get().getId()).map());
        }
    }

    @Override
    public void onDestory() {
        this.eventBus.unregister(this);
    }

    @Subscribe
    public void onHandeDepositEvent(OnDepositeNewEvent event) {
        if(view != null) {
            view.closeLoading();
            if (event.isSuccess) {
                // 判断是 获取押金信息 还是 发起退款

                if (event.isRefound) {
                    DepositeRefundInfo depositeRefundInfo = event.respons.getContentAs(DepositeRefundInfo.class);
                    view.startToRefund(depositeRefundInfo);
                } else {
                    DepositDetailInfo detail = event.respons.getContentAs(DepositDetailInfo.class);
                    view.updateView(detail);
                }
            } else {
                // Only error code 8213 opens the dialog with the server's message; other failures
                // just close loading. A null error code would throw here.
                if (event.getErrorCode().equals("8213")) {
                    view.showRefundExceptionDialog(event.getErrorMeesage());
                }

            }
            // Reset after every handled event, whether it succeeded or failed, so loadData can
            // send again.
            hasCallBack = true;
        }
    }

}
