package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): the printer command languages.
 */
public enum InstructionType {
    BPLA, BPLC, BPLE, BPLT, BPLZ
}
