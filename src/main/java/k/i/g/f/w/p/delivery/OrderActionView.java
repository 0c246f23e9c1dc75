/*
 * View contract for distance checks on an order: an out-of-range notice, the current distance with
 * its accuracy and coordinates, and a sign dialog.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

public interface OrderActionView extends BaseView {
    void showOutOfRange(float distance, Order order, double lat, double lng);

    void showDistance(float distance, long accuracy, double lat, double lng);

    void showSignDialog();
}
