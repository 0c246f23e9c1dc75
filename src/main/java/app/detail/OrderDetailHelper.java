package app.detail;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;

/**
 * Opening an order's detail page. Params carries what the opener passes along: the operation event
 * that is posted once the detail request ends.
 */
public class OrderDetailHelper {

    public static class Params {
        public OrderOperationEvent event;

        public Params withEvent(OrderOperationEvent event) {
            this.event = event;
            return this;
        }
    }
}
