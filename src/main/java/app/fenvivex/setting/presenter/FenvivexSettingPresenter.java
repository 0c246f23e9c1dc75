/*
 * Loads the order settings and updates transporter properties one at a time through VanApi,
 * reporting to a FenvivexSettingView. A successful load passes the setting, which may be null, to
 * showSetting. A load error or failure calls showSettingError after the base subscriber has
 * handled it. A successful update sends the same property and value back through onSettingUpdated,
 * so the view can apply the change itself.
 */
package app.fenvivex.setting.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting;

import java.util.HashMap;

import app.freight.report.VanApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import app.fenvivex.setting.view.FenvivexSettingView;
import app.base.mvp.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FenvivexSettingPresenter extends BasePresenter<FenvivexSettingView> {

    public FenvivexSettingPresenter() {
    }

    /**
     * Every request goes out with mode 2 and the same execute flags as the update call.
     */
    public final void loadSetting() {
        ApiContainer.getInstance()
                .getApi(VanApi.class).getOrderSettings().withMode(2)
                .execute(this.getView(), false, true, (new DadaProgressSubscriber<FenvivexOrderSetting>(this.getView()) {
            @Override
            public void onDadaSuccess(@Nullable FenvivexOrderSetting setting) {
                FenvivexSettingPresenter.this.getView().showSetting(setting);
            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
                FenvivexSettingPresenter.this.getView().showSettingError();
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                FenvivexSettingPresenter.this.getView().showSettingError();
            }
        }));
    }

    /**
     * Sends one property per request. For example, property "p" with value "v" sends the map
     * {property=p, value=v}.
     */
    public final void updateSetting(@NotNull final String property, @NotNull final String value) {

        HashMap<String, Object> map = EventParams.factory
                .of("property", property)
                .put("value", value)
                .getParams();
        ApiContainer.getInstance()
                .getApi(VanApi.class).setTransporterProps(map).withMode(2)
                .execute(this.getView(), false, true, new DadaProgressSubscriber<String>(this.getView()) {
            // The server's String result is ignored. The view gets the pair it sent, which the
            // callback has captured because both parameters are final.
            public void onDadaSuccess(@Nullable String result) {
                FenvivexSettingPresenter.this.getView().onSettingUpdated(property, value);
            }

            // Error and failure only pass to the base subscriber, so the view gets no update
            // callback and no error callback for a failed update.
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);

            }

            public void onDadaFailure(@Nullable ApiResponse t) {
                super.onDadaFailure(t);
            }
        });
    }
}
