package com.snbc.sdk.exception;

/**
 * Stand-in for the SNBC label-printer SDK, which no registry serves (its command writers are in src/main/java/app/printer and printer/): thrown when a command language lacks a barcode function.
 */
public class BarFunctionNoSupportException extends Exception {

    public BarFunctionNoSupportException(String message) {
        super(message);
    }
}
