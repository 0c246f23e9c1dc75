package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): the print rotations; getRotation() is the number of quarter turns.
 */
public enum Rotation {
    Rotation0(0), Rotation90(1), Rotation180(2), Rotation270(3);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }
}
