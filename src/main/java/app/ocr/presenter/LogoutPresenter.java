/*
 * Sends two logout requests through ApiContainer on behalf of a LogoutView. unbindAccount posts
 * the account logout and, once it succeeds, starts logout, which posts the user logout with the
 * current user id. Both requests go through RxHelper's retry-and-dialog wrapper and are tied to
 * the view's auto-dispose binding, so a view must be attached before either call.
 */
package app.ocr.presenter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;

import app.base.mvp.BasePresenter;
import app.util3.EventParams;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.net.api.ApiContainer;
import app.user.jdauth.view.LogoutView;

public class LogoutPresenter extends BasePresenter<LogoutView> {

    public TaskOperationApi navigator;

    /**
     * onUnbindSuccess fires right after logout() starts its request, not after that request
     * finishes. If the account call never reaches onSuccess, neither logout nor onUnbindSuccess
     * runs.
     */
    public void unbindAccount() {
        ApiContainer.getInstance().getAccountApi().logout(EventParams.create().getParams())
                .compose(RxHelper.retryAndShowDialog(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        logout();
                        LogoutPresenter.this.getView().onUnbindSuccess();
                    }
                });
    }

    /**
     * Does nothing when no user is logged in, so the view gets no logoutSuccess in that case.
     * Otherwise logoutSuccess is reported from the success, error-toast and error paths alike, so
     * the view moves on whether or not the server call worked.
     */
    public void logout() {
        if (Transporter.isLogin()) {
            ApiContainer.getInstance().getUserApi()
                    .logout(EventParams.of("userid", Transporter.getUserId()).getParams())
                    .compose(RxHelper.retryAndShowDialog(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void showErrorToast(BaseException exception) {
                            super.showErrorToast(exception);
                            LogoutPresenter.this.getView().logoutSuccess();
                        }

                        @Override
                        public void onSuccess(ResponseBody data) {
                            LogoutPresenter.this.getView().logoutSuccess();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            LogoutPresenter.this.getView().logoutSuccess();
                        }
                    });
        }
    }
}
