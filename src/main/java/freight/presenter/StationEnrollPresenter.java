/*
 * Drives the freight station enrollment screen through TruckApi calls, each subscribed against the
 * presenter's view with a progress subscriber. It loads enrollment info, sign info and tab info,
 * checks enrollment status, cancels an enrollment and reports the order source. Results go either
 * to HomeTabView methods or, for enrollment info, to a callback supplied by the caller. Failures
 * get the base subscriber's default handling except in sendReport. Sign and tab loading then also
 * update the view, with a null sign info or the loading state.
 */
package freight.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3;
import com.velvafen.mobile.freight.pojo.StationEnrollInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;

import app.base.mvp.BasePresenter;
import app.freight.api.TruckApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.util3.EventParams;
import freight.home.HomeTabView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StationEnrollPresenter extends BasePresenter<HomeTabView> {

    /**
     * Static accessor used by the anonymous subscribers to reach the view.
     */
    public static final HomeTabView getView(StationEnrollPresenter presenter) {
        return presenter.getMvpView();
    }

    /**
     * The callback receives the requested orderSource together with the info. It runs only when
     * the callback is non-null and the server returned info; a null body or an error leaves it
     * uncalled, and errors go only to the base subscriber's handling.
     */
    public final void loadStationEnrollInfo(final int orderSource, @Nullable final Function2<? super Integer, ? super StationEnrollInfo, Unit> callback) {
        ApiContainer.getInstance().getApi(TruckApi.class).enroll(EventParams.factory.of("orderSource", orderSource).getParams()).withMode(2).subscribe(this.getMvpView(), false, new DadaProgressSubscriber<StationEnrollInfo>(this.getMvpView()) {
            @Override
            public void onDadaSuccess(@Nullable StationEnrollInfo info) {
                if (info != null) {
                    if (callback != null) {
                        callback.invoke(orderSource, info);
                    }
                }

            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
            }
        });
    }

    /**
     * Queries sign info for the logged-in user with jdType 2. If the returned builder is null,
     * nothing is requested and the view is not updated. On an error or a failure, the default
     * handling runs first and the view then gets a null sign info.
     */
    public final void loadSignInfo() {
        RequestBuilder<SignInfo> request = ApiContainer.getInstance().getApi(TruckApi.class).getSignInfo(EventParams.factory.empty().put("userId", Transporter.getUserId()).put("jdType", 2).getParams());
        if (request != null) {
            request.subscribe(this.getMvpView(), false, new DadaProgressSubscriber<SignInfo>(this.getMvpView()) {
                @Override
                public void onDadaSuccess(@Nullable SignInfo t) {
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).showSignInfo(t);
                }

                @Override
                public void onDadaError(@Nullable Throwable e) {
                    super.onDadaError(e);
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).showSignInfo(null);
                }

                @Override
                public void onDadaFailure(@Nullable ApiResponse response) {
                    super.onDadaFailure(response);
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).showSignInfo(null);
                }
            });
        }

    }

    /**
     * A null tab payload is handled like an error: the view is switched to its loading state
     * instead of receiving tab info.
     */
    public final void loadTabInfo(final int orderSource) {
        ApiContainer.getInstance().getApi(TruckApi.class).getHomePage(EventParams.factory.of("orderSource", orderSource).getParams()).withMode(2).subscribe(this.getMvpView(), false, new DadaProgressSubscriber<FreightHomeTabInfoV3>(this.getMvpView()) {
            @Override
            public void onDadaSuccess(@Nullable FreightHomeTabInfoV3 tabInfo) {
                if (tabInfo != null) {
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).showTabInfo(tabInfo);
                } else {
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).showLoading();
                }

            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
                StationEnrollPresenter.getView(StationEnrollPresenter.this).showLoading();
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                StationEnrollPresenter.getView(StationEnrollPresenter.this).showLoading();
            }
        });
    }

    public final void queryEnrollStatus(final int orderSource) {
        // Uses a raw subscriber, so the result arrives as an Object and is unboxed to a boolean.
        // True calls setTabCount with the same orderSource; false calls onTabReloaded.
        ApiContainer.getInstance().getApi(TruckApi.class).getEnrollValidation(orderSource).withMode(2).subscribe(this.getMvpView(), false, new DadaProgressSubscriber(this.getMvpView()) {
            public void handleResult(boolean data) {
                if (data) {
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).setTabCount(orderSource);
                } else {
                    StationEnrollPresenter.getView(StationEnrollPresenter.this).onTabReloaded();
                }

            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
            }

            // the raw subscriber delivers the boolean result boxed
            @Override
            public void onDadaSuccess(Object result) {
                this.handleResult(((Boolean)result).booleanValue());
            }
        });
    }

    /**
     * Sends supplier id, report code and order source. On success it shows a confirmation toast
     * and reloads the page with a null argument. orderSource is only sent and is not used in the
     * callbacks.
     */
    public final void cancelReport(@NotNull String supplierId, @NotNull String reportCode, final int orderSource) {
        HashMap<String, Object> params = EventParams.factory.of("supplierId", supplierId).put("reportCode", reportCode).put("orderSource", orderSource).getParams();
        ApiContainer.getInstance().getApi(TruckApi.class).cancelEnroll(params).withMode(2).subscribe(this.getMvpView(), false, new DadaProgressSubscriber<String>(this.getMvpView()) {
            @Override
            public void onDadaSuccess(@NotNull String data) {
                DDToast.Companion.showSuccess("您已取消站点报名");
                // static helper of the view's default-argument variant
                StationEnrollPresenter.getView(StationEnrollPresenter.this).reLoadPage(null);
            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
            }
        });
    }

    public final void sendReport(int orderSource) {
        // Runs through executeSilently with empty handlers that do not call super, so no success
        // or error ever reaches the view.
        ApiContainer.getInstance().getApi(TruckApi.class).uploadOrderSource(EventParams.factory.of("orderSource", orderSource).getParams()).executeSilently(this.getMvpView(), new DadaProgressSubscriber<String>(this.getMvpView()) {
            @Override
            public void onDadaSuccess(@NotNull String data) {
            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
            }
        });
    }
}
