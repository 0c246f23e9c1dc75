/*
 * Builds, once at class load, a table indexed by AMapPresenter.ReceiverIconKind ordinal that gives
 * AI_GUIDE, AOI_GUIDE, RECOMMEND and PLAIN the numbers 1 to 4; any kind not listed keeps the array
 * default 0.
 */
package aoi.feedback.map;

import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;

public final class AMapReceiverIconMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AMapPresenter.ReceiverIconKind.values().length];

    static {
        $EnumSwitchMapping$0[AMapPresenter.ReceiverIconKind.AI_GUIDE.ordinal()] = 1;
        $EnumSwitchMapping$0[AMapPresenter.ReceiverIconKind.AOI_GUIDE.ordinal()] = 2;
        $EnumSwitchMapping$0[AMapPresenter.ReceiverIconKind.RECOMMEND.ordinal()] = 3;
        $EnumSwitchMapping$0[AMapPresenter.ReceiverIconKind.PLAIN.ordinal()] = 4;
    }
}
