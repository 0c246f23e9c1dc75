/*
 * Holds three nullable strings set from outside and derives a display value and an integer
 * quantity from them. getDisplayValue and getQuantityInt both trim their input before testing it,
 * and hasValidQuantity combines the two. As a result, whitespace-only input counts as absent.
 */
package app.util.quantity;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class QuantityInfo {

    @Nullable
    public String fallbackValue;

    @Nullable
    public String primaryValue;

    @Nullable
    public String quantity;

    /**
     * True when there is a display value and the quantity is either -1 or positive.
     */
    public final boolean hasValidQuantity() {
        CharSequence displayValue = getDisplayValue();
        if (displayValue == null || displayValue.length() == 0) {
            return false;
        }
        // The quantity is checked only after a display value exists. It accepts -1 and positive
        // numbers, while 0, other negatives and unparsable text all give false.
        Integer quantityInt = getQuantityInt();
        if (quantityInt != null) {
            int intValue = quantityInt.intValue();
            return intValue == -1 || intValue > 0;
        }
        return false;
    }

    /**
     * Returns the trimmed primary value, else the trimmed fallback value, else null.
     */
    @Nullable
    public final String getDisplayValue() {
        String primary = this.primaryValue;
        String primaryTrimmed = primary != null ? StringsKt.trim(primary).toString() : null;
        // Null is turned into an empty string so one length check covers both null and blank
        // input; for example, "  " trims to "" and falls through to the fallback.
        if (primaryTrimmed == null) {
            primaryTrimmed = "";
        }
        if (primaryTrimmed.length() > 0) {
            return primaryTrimmed;
        }
        String fallback = this.fallbackValue;
        String fallbackTrimmed = fallback != null ? StringsKt.trim(fallback).toString() : null;
        if (fallbackTrimmed == null) {
            fallbackTrimmed = "";
        }
        boolean notEmpty = true;
        if (!(fallbackTrimmed.length() > 0)) {
            notEmpty = false;
        }
        if (notEmpty) {
            return fallbackTrimmed;
        }
        return null;
    }

    @Nullable
    public final Integer getQuantityInt() {
        String value = this.quantity;
        String trimmed = value != null ? StringsKt.trim(value).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0) {
            return null;
        }
        // toIntOrNull returns null for non-numeric or out-of-range text such as "3x" or
        // "99999999999", while " 5 " becomes 5.
        return StringsKt.toIntOrNull(trimmed);
    }

    public final void setFallbackValue(@Nullable String value) {
        this.fallbackValue = value;
    }

    public final void setPrimaryValue(@Nullable String value) {
        this.primaryValue = value;
    }

    public final void setQuantity(@Nullable String value) {
        this.quantity = value;
    }
}
