/*
 * Lazily creates one shared checker and tests an API response's error code through the inherited
 * wrong-order code handling.
 */
package app.order.barcode;

import com.velvafen.basic.module.pojo.network.ApiResponse;

public class ApiErrorChecker extends WrongOrderHandler {
    public static volatile ApiErrorChecker instance;

    public static ApiErrorChecker getInstance() {

        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (instance == null) {
            synchronized (ApiErrorChecker.class) {
                if (instance == null) {
                    instance = new ApiErrorChecker();
                }
            }
        }
        return instance;
    }

    public boolean hasErrorCode(ApiResponse resp) {
        return super.handleWrongOrderCode(resp.getErrorCode());
    }


}
