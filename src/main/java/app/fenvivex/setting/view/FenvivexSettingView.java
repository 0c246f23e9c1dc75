/*
 * Receives the loaded order settings or a load error from FenvivexSettingPresenter, and the
 * property and value pair after each successful update.
 */
package app.fenvivex.setting.view;

import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FenvivexSettingView extends BaseView {

    void showSetting(@Nullable FenvivexOrderSetting setting);

    void showSettingError();

    void onSettingUpdated(@NotNull String property, @NotNull String value);
}
