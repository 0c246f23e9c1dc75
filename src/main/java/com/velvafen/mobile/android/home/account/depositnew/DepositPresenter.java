package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.event.OnDepositeNewEvent;
import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositRefundInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.repository.DepositRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The deposit screen's data: the deposit held (then the result of a payment the screen was opened
 * for), and a refund request, whose ways open the refund detail; code 8213 says why no refund can
 * be made. Each answer comes as one event, heard once.
 */
public class DepositPresenter {
    private final DepositContract.DepositView view;
    private final DepositRepository repository;

    public DepositPresenter(DepositContract.DepositView view, DepositRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadDepositDetail() {
        if (Transporter.isLogin()) {
            listen();
            repository.loadDepositDetail();
        }
    }

    public void requestRefund() {
        if (Transporter.isLogin()) {
            listen();
            repository.requestRefund(Transporter.getUserId());
        }
    }

    private void listen() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepositEvent(OnDepositeNewEvent event) {
        EventBus.getDefault().unregister(this);
        if (event.isSuccess) {
            if (event.isRefound) {
                view.showRefundDetail(event.respons.getContentAs(DepositRefundInfo.class));
            } else {
                view.showDepositDetail(event.respons.getContentAs(DepositDetailInfo.class));
                view.onPayResult();
            }
        } else if ("8213".equals(event.getErrorCode())) {
            view.showUnableRefundDialog(event.getErrorMeesage());
        }
    }
}
