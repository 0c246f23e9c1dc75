package com.snbc.sdk.unit;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): the unit of the print coordinates.
 */
public enum PrnUnit {
    Dot
}
