/*
 * Declares a settings screen that can show loading, clear itself, and show a numeric state, an
 * OrderSettingNew or a message; the last two must not be null.
 */
package app.ordersetting.view;

import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettingNew;

import org.jetbrains.annotations.NotNull;

import app.mvp.BaseView;

public interface OrderSettingView extends BaseView {

    void showLoading();

    void clearView();

    void showState(int state);

    void showOrderSetting(@NotNull OrderSettingNew orderSettingNew);

    void showMessage(@NotNull String message);
}
