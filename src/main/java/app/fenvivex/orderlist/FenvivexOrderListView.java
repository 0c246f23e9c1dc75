/*
 * Contract for an order-list screen that shows a countdown in seconds, text messages and a list of
 * vans that may be null.
 */
package app.fenvivex.orderlist;

import com.velvafen.mobile.fenvivex.pojo.Van;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FenvivexOrderListView extends BaseView {

    void showCountdown(long second);

    void showMessage(@NotNull String textMessage);

    void showVanList(@Nullable List<Van> vanList);
}
