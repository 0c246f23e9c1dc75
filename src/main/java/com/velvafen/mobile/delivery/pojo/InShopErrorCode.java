/*
 * Holds string error codes as interface constants, which are implicitly public, static and final.
 */
package com.velvafen.mobile.delivery.pojo;

public interface InShopErrorCode {

    String ERROR_NO_TRANSFER_COUNT = "101";
    String ERROR_NO_TRANSFER_TRANSPORTER = "102";
    String ERROR_NEXT_IS_MULTI_INSHOP = "121";
    String ERROR_NOT_INSHOP_TIME = "122";
    String ERROR_NEXT_IS_SINGLE_INSHOP = "131";
    String ERROR_NOT_MULTI_INSHOP_TIME = "132";
}
