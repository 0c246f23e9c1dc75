/*
 * Holds two lookup tables in one class. Request error types map to cases 1 and 2, and result
 * button types map to cases 1 to 17. The numbers match RequestErrorSwitchMap and
 * ResultButtonSwitchMap entry for entry.
 */
package app.exception.simplyprocess;

import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType;

// Maps ExceptionRequestErrorType and ResultButtonType ordinals to switch case numbers.
public final class ExceptionResultSwitchMaps {
    /**
     * Indexed by ordinal and sized to the enum, so every constant is a valid index; unlisted
     * constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ExceptionRequestErrorType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ExceptionRequestErrorType.EMPTY_DATA.ordinal()] = 1;
        $EnumSwitchMapping$0[ExceptionRequestErrorType.NET_ERROR.ordinal()] = 2;
        // The second table is created inside the static block just before it is filled, so both
        // tables are complete once the class is initialised. CONTACT_SHIPPER, for example, reads
        // 17.
        $EnumSwitchMapping$1 = new int[ResultButtonType.values().length];
        $EnumSwitchMapping$1[ResultButtonType.CHANGE_TIME_AND_RETURN.ordinal()] = 1;
        $EnumSwitchMapping$1[ResultButtonType.APPLY_DELIVERY_FAILED.ordinal()] = 2;
        $EnumSwitchMapping$1[ResultButtonType.CANCEL_ORDER.ordinal()] = 3;
        $EnumSwitchMapping$1[ResultButtonType.FAULT_CANCEL.ordinal()] = 4;
        $EnumSwitchMapping$1[ResultButtonType.REACQUIRE_THIRD_ORDER_NO.ordinal()] = 5;
        $EnumSwitchMapping$1[ResultButtonType.REACQUIRE_FETCH_CODE.ordinal()] = 6;
        $EnumSwitchMapping$1[ResultButtonType.ARRIVE_SHOP.ordinal()] = 7;
        $EnumSwitchMapping$1[ResultButtonType.CONTINUE_DELIVERY.ordinal()] = 8;
        $EnumSwitchMapping$1[ResultButtonType.VERIFY_POSITION_FINISH.ordinal()] = 9;
        $EnumSwitchMapping$1[ResultButtonType.FINISH.ordinal()] = 10;
        $EnumSwitchMapping$1[ResultButtonType.PROXY_LOCATION_FINISH.ordinal()] = 11;
        $EnumSwitchMapping$1[ResultButtonType.RETURN_REASON_LIST.ordinal()] = 12;
        $EnumSwitchMapping$1[ResultButtonType.RECEIVED_FINISH_CODE.ordinal()] = 13;
        $EnumSwitchMapping$1[ResultButtonType.TRANSFER_ORDER.ordinal()] = 14;
        $EnumSwitchMapping$1[ResultButtonType.RECEIVED_RESTOCK.ordinal()] = 15;
        $EnumSwitchMapping$1[ResultButtonType.UN_RECEIVED_RESTOCK.ordinal()] = 16;
        $EnumSwitchMapping$1[ResultButtonType.CONTACT_SHIPPER.ordinal()] = 17;
    }
}
