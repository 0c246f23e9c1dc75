package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): where the human-readable text of a barcode goes.
 */
public enum HRIPosition {
    None, AlignCenter;

    /** The readable-text flag of a barcode command: 0 none, 1 shown. */
    public int getType() {
        return ordinal();
    }
}
