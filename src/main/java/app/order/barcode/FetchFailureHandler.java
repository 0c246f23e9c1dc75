package app.order.barcode;

import com.velvafen.basic.module.pojo.network.ApiResponse;

/**
 * First look at a failed fetch (取货) answer, before OrderFetchPresenter's own error codes. No
 * failure code has a handler of its own yet, so handle reports false and the default error
 * handling runs.
 */
public final class FetchFailureHandler {

    private static final FetchFailureHandler INSTANCE = new FetchFailureHandler();

    private FetchFailureHandler() {
    }

    public static FetchFailureHandler getInstance() {
        return INSTANCE;
    }

    /** Returns true when the failure was handled here and the default toast must not run. */
    public boolean handle(ApiResponse apiResponse) {
        return false;
    }
}
