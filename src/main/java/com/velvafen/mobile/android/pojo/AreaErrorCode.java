/*
 * Groups area error codes as string constants, each explained by its own comment.
 */
package com.velvafen.mobile.android.pojo;

public interface AreaErrorCode {
    // 已过区域送货时间
    String ERROR_SEND_CODE = "8261";
    // 已过区域打包时间
    String ERROR_PRINT_CODE = "8262";
    //需要取消未打包订单
    String ERROR_PACKAGE_LIST_PRINTLN_CODE = "8277";
}
