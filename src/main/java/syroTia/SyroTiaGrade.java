/*
 * Value holder for a grade with a selection flag and an icon value. Equality, hashing and toString
 * cover all three fields, and only the selection flag is mutable.
 */
package syroTia;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyroTiaGrade {
    public final int grade;
    public boolean isSelected;
    public final int selectedIcon;

    public SyroTiaGrade(int grade, boolean isSelected, int selectedIcon) {
        this.grade = grade;
        this.isSelected = isSelected;
        this.selectedIcon = selectedIcon;
    }

    public final int getGrade() {
        return this.grade;
    }

    public final int getSelectedIcon() {
        return selectedIcon;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Returns true for the same reference, or for a SyroTiaGrade with equal grade, isSelected and
     * selectedIcon; returns false for null or any other type.
     */
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof SyroTiaGrade) {
                SyroTiaGrade other = (SyroTiaGrade) o;
                if (this.grade != other.grade || this.isSelected != other.isSelected || this.selectedIcon != other.selectedIcon) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: grade 3, selected, icon 5 gives (3*31+1)*31+5 = 2919. Because isSelected feeds
        // the hash, toggling it while the object is in a hash set or used as a map key breaks
        // lookups.
        int result = grade;
        result = result * 31 + (isSelected ? 1 : 0);
        result = result * 31 + selectedIcon;
        return result;
    }

    @NotNull
    public String toString() {
        // The printed label says RcvBean even though the class is SyroTiaGrade.
        return "SyroTiaGradeRcvBean(grade=" + this.grade + ", isSelected=" + this.isSelected + ", selectedIcon=" + this.selectedIcon + ")";
    }


}
