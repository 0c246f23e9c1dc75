/*
 * Contract for showing the details of one van order, which is never null.
 */
package app.fenvivex.mytask.view;

import com.velvafen.mobile.fenvivex.pojo.VanOrder;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface OrderDetailView extends BaseView {

    void showOrderDetail(@NotNull VanOrder order);
}
