/*
 * Immutable value holding four visibility flags for the finish-timeout buttons, compared and
 * hashed on all four flags.
 */
package k.i.g.f.w.timeoutcomfort.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishButtonState {
    public final boolean showButtonContainer;
    public final boolean showHelpButton;
    public final boolean showCallButton;
    public final boolean showButtonSpace;

    public FinishButtonState(boolean showButtonContainer, boolean showHelpButton, boolean showCallButton, boolean showButtonSpace) {
        this.showButtonContainer = showButtonContainer;
        this.showHelpButton = showHelpButton;
        this.showCallButton = showCallButton;
        this.showButtonSpace = showButtonSpace;
    }

    public final boolean getShowButtonContainer() {
        return this.showButtonContainer;
    }

    public final boolean getShowButtonSpace() {
        return this.showButtonSpace;
    }

    public final boolean getShowCallButton() {
        return this.showCallButton;
    }

    public final boolean getShowHelpButton() {
        return this.showHelpButton;
    }

    /**
     * Equal only to another FinishButtonState with the same four flags; no subclass can exist
     * because the class is final.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinishButtonState)) {
            return false;
        }
        FinishButtonState finishButtonState = (FinishButtonState) obj;
        return this.showButtonContainer == finishButtonState.showButtonContainer && this.showHelpButton == finishButtonState.showHelpButton && this.showCallButton == finishButtonState.showCallButton && this.showButtonSpace == finishButtonState.showButtonSpace;
    }

    /**
     * Folds the flags in field order as 1 or 0, with multiplier 31. Example: all true gives
     * ((1*31+1)*31+1)*31+1 = 30784, and all false gives 0.
     */
    @Override
    public int hashCode() {
        int containerHash = this.showButtonContainer ? 1 : 0;
        int result = containerHash * 31;
        int helpHash = this.showHelpButton ? 1 : 0;
        result = (result + helpHash) * 31;
        int callHash = this.showCallButton ? 1 : 0;
        result = (result + callHash) * 31;
        boolean space = this.showButtonSpace;
        return result + (space ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The text uses the label FinishTimeoutButtonState rather than the class name; search logs
        // for that label.
        return "FinishTimeoutButtonState(showButtonContainer=" + this.showButtonContainer + ", showHelpButton=" + this.showHelpButton + ", showCallButton=" + this.showCallButton + ", showButtonSpace=" + this.showButtonSpace + ')';
    }
}
