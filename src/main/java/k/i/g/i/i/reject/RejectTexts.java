/*
 * Reject-flow tip texts. The station and recipient implementations word the same four tips
 * differently.
 */
package k.i.g.i.i.reject;

import org.jetbrains.annotations.NotNull;

public interface RejectTexts {


    @NotNull
    String getOnlyStationRejectTip(int count);

    @NotNull
    String getDoNotSelectRejectTip(int count);

    @NotNull
    String getBatchSameMerchantTip();

    @NotNull
    String getSelectFirstTip();

}
