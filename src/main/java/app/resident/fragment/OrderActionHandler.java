/*
 * Adapts a camera result callback to an order action: the handler keeps the order it was made for
 * and forwards each result string, paired with that order, to the listener.
 */
package app.resident.fragment;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.camera.launch.CameraCallbackDefaults;
import app.order.presenter.ResidentHomePresenter;
import app.camera.launch.ResultListener;

public final class OrderActionHandler implements ResultListener {
    public final ResidentHomePresenter.OrderActionListener listener;
    public final Order order;

    public OrderActionHandler(ResidentHomePresenter.OrderActionListener orderActionListener, Order order) {
        this.listener = orderActionListener;
        this.order = order;
    }

    @Override
    public void onStart() {
        // Start handling is left to the shared default camera behaviour, which receives this
        // handler.
        CameraCallbackDefaults.defaultAction(this);
    }

    @Override
    public final void onResult(String str) {
        this.listener.onOrderResult(this.order, str);
    }
}
