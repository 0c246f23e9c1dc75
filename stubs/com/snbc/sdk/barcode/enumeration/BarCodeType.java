package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): the barcode symbologies the app prints.
 */
public enum BarCodeType {
    Code128, Code39, Code93, CodeEAN8, CodeEAN13, CODABAR, ITF25, UPCA, UPCE
}
