/*
 * Loads freight home content and passes it to the view's showHomeContent. The silent flag is
 * forwarded to the view and also mutes the base subscriber's default error handling. The view is
 * called on every outcome, with null content after an error or a failure.
 */
package freight.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.freight.pojo.FreightHomeContent;

import app.base.mvp.BasePresenter;
import app.freight.api.TruckApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import freight.home.HomeContentView;

import org.jetbrains.annotations.Nullable;

public final class FreightHomePresenter extends BasePresenter<HomeContentView> {

    /**
     * Static accessor that the anonymous subscriber uses to reach the presenter's view.
     */
    public static final HomeContentView getView(FreightHomePresenter presenter) {
        return presenter.getMvpView();
    }

    public final void loadFreightHome(final boolean silent) {
        // static helper of the API's default-argument variant
        ApiContainer.getInstance().getApi(TruckApi.class).getJDFreightHomeContent(2).withMode(2).subscribe(this.getMvpView(), false, new DadaProgressSubscriber<FreightHomeContent>(this.getMvpView()) {
            @Override
            public void onDadaSuccess(@Nullable FreightHomeContent t) {
                FreightHomePresenter.getView(FreightHomePresenter.this).showHomeContent(t, silent);
            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                // When silent, the base error handling is skipped, but the view is still called
                // with null so it can react to the failed load.
                if (!silent) {
                    super.onDadaError(e);
                }

                FreightHomePresenter.getView(FreightHomePresenter.this).showHomeContent(null, silent);
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                if (!silent) {
                    super.onDadaFailure(response);
                }

                FreightHomePresenter.getView(FreightHomePresenter.this).showHomeContent(null, silent);
            }
        });
    }
}
