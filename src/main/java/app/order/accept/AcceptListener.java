package app.order.accept;

import com.velvafen.basic.module.pojo.network.ApiResponse;

/**
 * Takes over the failure of an accept request from OrderAcceptor; by default it does nothing.
 */
public abstract class AcceptListener {

    public void onFailure(ApiResponse<Object> response) {
    }
}
