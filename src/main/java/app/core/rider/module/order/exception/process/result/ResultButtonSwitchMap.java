/*
 * Lookup table that gives each result button type a case number from 1 to 17, in the order the
 * seventeen constants are listed below, so branching depends on these fixed ints rather than on
 * the enum's declaration order.
 */
package app.core.rider.module.order.exception.process.result;

import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType;

// Maps ResultButtonType ordinals to switch case numbers.
public final class ResultButtonSwitchMap {
    /**
     * One slot per enum constant, indexed by ordinal, and any constant not listed keeps Java's
     * default 0. For example, FINISH reads slot FINISH.ordinal() and yields 10.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ResultButtonType.values().length];

    static {
        $EnumSwitchMapping$0[ResultButtonType.CHANGE_TIME_AND_RETURN.ordinal()] = 1;
        $EnumSwitchMapping$0[ResultButtonType.APPLY_DELIVERY_FAILED.ordinal()] = 2;
        $EnumSwitchMapping$0[ResultButtonType.CANCEL_ORDER.ordinal()] = 3;
        $EnumSwitchMapping$0[ResultButtonType.FAULT_CANCEL.ordinal()] = 4;
        $EnumSwitchMapping$0[ResultButtonType.REACQUIRE_THIRD_ORDER_NO.ordinal()] = 5;
        $EnumSwitchMapping$0[ResultButtonType.REACQUIRE_FETCH_CODE.ordinal()] = 6;
        $EnumSwitchMapping$0[ResultButtonType.ARRIVE_SHOP.ordinal()] = 7;
        $EnumSwitchMapping$0[ResultButtonType.CONTINUE_DELIVERY.ordinal()] = 8;
        $EnumSwitchMapping$0[ResultButtonType.VERIFY_POSITION_FINISH.ordinal()] = 9;
        $EnumSwitchMapping$0[ResultButtonType.FINISH.ordinal()] = 10;
        $EnumSwitchMapping$0[ResultButtonType.PROXY_LOCATION_FINISH.ordinal()] = 11;
        $EnumSwitchMapping$0[ResultButtonType.RETURN_REASON_LIST.ordinal()] = 12;
        $EnumSwitchMapping$0[ResultButtonType.RECEIVED_FINISH_CODE.ordinal()] = 13;
        $EnumSwitchMapping$0[ResultButtonType.TRANSFER_ORDER.ordinal()] = 14;
        $EnumSwitchMapping$0[ResultButtonType.RECEIVED_RESTOCK.ordinal()] = 15;
        $EnumSwitchMapping$0[ResultButtonType.UN_RECEIVED_RESTOCK.ordinal()] = 16;
        $EnumSwitchMapping$0[ResultButtonType.CONTACT_SHIPPER.ordinal()] = 17;
    }
}
