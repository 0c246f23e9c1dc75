package app.order.refund;

import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;

/**
 * The order the collect detail has just loaded, posted to its detail page to redraw.
 */
public class RefreshEvent {
    private LandPackageOrder order;

    public LandPackageOrder getOrder() {
        return order;
    }

    public void setOrder(LandPackageOrder order) {
        this.order = order;
    }
}
