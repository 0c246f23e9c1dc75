/*
 * Maps each ExceptionReportDetailViewType ordinal to a case number for a switch; TITLE, CONTACT,
 * MAP, ACTION, LACK and CODE get 1 to 6 in that order.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ExceptionReportDetailViewType;

/**
 * Ordinal table for switches over {@link ExceptionReportDetailViewType}.
 */
public final class ExceptionReportDetailViewTypeMapping {
    /**
     * Sized to the enum's constant count, so any ordinal indexes safely; a constant not assigned
     * below keeps the default 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ExceptionReportDetailViewType.values().length];

    static {
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.TITLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.CONTACT.ordinal()] = 2;
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.MAP.ordinal()] = 3;
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.ACTION.ordinal()] = 4;
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.LACK.ordinal()] = 5;
        $EnumSwitchMapping$0[ExceptionReportDetailViewType.CODE.ordinal()] = 6;
    }
}
