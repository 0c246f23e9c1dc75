/*
 * String error codes for print, send and package-list print failures.
 */
package com.velvafen.mobile.delivery.pojo;

public interface AreaErrorCode {
    String ERROR_PRINT_CODE = "8262";
    String ERROR_SEND_CODE = "8261";
    String ERROR_PACKAGE_LIST_PRINTLN_CODE = "8277";
}
