/*
 * Drives the contract-acceptance screen. submitAgreement and cancelAccept choose a delivery API
 * call from an integer agreement type, run it with a progress subscriber bound to the view, and
 * mostly finish by asking the view to refresh. Type 3 accepts or refuses the enterprise contract
 * using the current transporter's user id. Type 2 signs a contract, by id when one is given. Other
 * types do nothing on submit and show an error on cancel. A sticky AcceptAgainEvent is consumed on
 * the main thread, and detachView unregisters from EventBus before the base class detaches.
 */
package app.accept.presenter;

import android.text.TextUtils;

import app.accept.view.AcceptView;
import app.delivery.api.TaskOperationApi;
import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.AppContextHolder;
import app.util3.EventParams;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.AcceptAgainEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptPresenter extends BasePresenter<AcceptView> {
    public TaskOperationApi model;

    @Subscribe(
            sticky = true, threadMode = ThreadMode.MAIN
    )
    public void handleAcceptAgainEvent(AcceptAgainEvent event) {
        // Removing the sticky copy stops EventBus from handing the same event to subscribers that
        // register later; the event has no other effect here.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void submitAgreement(int type, String contractId) {
        // Only types 2 and 3 submit anything; any other type returns with no request and no
        // callback to the view.
        if (type != 2) {
            if (type != 3) {
                return;
            }

            // Acceptance is keyed on the current transporter id. Success, failure and error all
            // end in refreshPage, and failure and error run the base subscriber handling first.
            ApiContainer.getInstance().getDeliveryApi().acceptEnterpriseContract(EventParams.of("transporterId", Transporter.getUserId()).getParams())
                    .execute(this.getView(), new DadaProgressSubscriber<String>(this.getView()) {
                        @Override
                        public void onDadaSuccess(String result) {
                            AcceptPresenter.this.getView().refreshPage();
                        }

                        @Override
                        public void onDadaFailure(ApiResponse k) {
                            super.onDadaFailure(k);
                            AcceptPresenter.this.getView().refreshPage();
                        }

                        @Override
                        public void onDadaError(Throwable e) {
                            super.onDadaError(e);
                            AcceptPresenter.this.getView().refreshPage();
                        }
                    });
        } else {
            if (TextUtils.isEmpty(contractId)) {
                // Without a contract id the default agreement is committed
                ApiContainer.getInstance().getDeliveryApi().signContract2(EventParams.create().getParams())
                        .compose(RxHelper.retryAndShowDialog(this.getView(), true))
                        .as(this.getView().bindAutoDisposable())
                        .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(this.getView()) {
                            // With retryAndShowDialog and bindAutoDisposable applied above, this
                            // subscriber only sees results while the view's lifecycle binding is
                            // active.
                            @Override
                            public void onSuccess(ResponseBody body) {
                                AcceptPresenter.this.getView().refreshPage();
                            }

                            @Override
                            public void showErrorToast(BaseException exception) {
                                AcceptPresenter.this.getView().refreshPage();
                            }
                        });
            } else {
                // Signing a specific contract by id refreshes the page only on success. Network
                // errors and failed responses show their own toast, skip the base handlers, and
                // leave the page as it is.
                ApiContainer.getInstance().getDeliveryApi().signContractById(EventParams.of("contractId", contractId).getParams()).
                        execute(this.getView(), new DadaProgressSubscriber<String>(this.getView()) {
                            @Override
                            public void onDadaError(Throwable e) {
                                DDToast.show(AppContextHolder.getContext().getString(R.string.agree_contract_error_network));
                            }

                            @Override
                            public void onDadaSuccess(String result) {
                                AcceptPresenter.this.getView().refreshPage();
                            }

                            @Override
                            public void onDadaFailure(ApiResponse k) {
                                DDToast.show(AppContextHolder.getContext().getString(R.string.agree_contract_failure));
                            }
                        });
            }

        }
    }

    public void cancelAccept(int type) {
        // Only type 3 can be refused through the API; every other type, including 2, shows an
        // error without sending a request.
        if (type != 3) {
            this.getView().showError();
        } else {
            // Refusal mirrors the type 3 accept call: it uses the same transporter id parameter,
            // and every outcome ends in refreshPage.
            ApiContainer.getInstance().getDeliveryApi().refuseEnterpriseContract(EventParams.of("transporterId", Transporter.getUserId()).getParams())
                    .execute(this.getView(), new DadaProgressSubscriber<String>(this.getView()) {
                        @Override
                        public void onDadaSuccess(String result) {
                            AcceptPresenter.this.getView().refreshPage();
                        }

                        @Override
                        public void onDadaError(Throwable e) {
                            super.onDadaError(e);
                            AcceptPresenter.this.getView().refreshPage();
                        }

                        @Override
                        public void onDadaFailure(ApiResponse k) {
                            super.onDadaFailure(k);
                            AcceptPresenter.this.getView().refreshPage();
                        }
                    });
        }

    }

    @Override
    public void detachView() {
        // Unregistering first stops AcceptAgainEvent delivery to this presenter before the base
        // class runs its own detach.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

}
