/*
 * Builds a FinishButtonState from two texts, treating null or blank as absent. Example: a
 * non-blank help text with a blank call text gives container true, help true, call false and space
 * false; the space shows only when both texts are present.
 */
package k.i.g.f.w.timeoutcomfort.state;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishButtonStateFactory {
    @NotNull
    public static final FinishButtonState buildButtonState(@Nullable String helpPhone, @Nullable String callPhone) {
        boolean hasCallPhone = false;
        boolean hasHelpPhone = !(helpPhone == null || StringsKt.isBlank(helpPhone));
        if (!(callPhone == null || StringsKt.isBlank(callPhone))) {
            hasCallPhone = true;
        }
        return new FinishButtonState(hasHelpPhone || hasCallPhone, hasHelpPhone, hasCallPhone, hasHelpPhone && hasCallPhone);
    }
}
