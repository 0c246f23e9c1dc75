/*
 * Two int codes for the kind of number: an order number (1) or a goods code (2).
 */
package com.velvafen.mobile.android.pojo;

public interface LuggageType {
    //1京东单号
    int JD_ORDER_NO = 1;

    //2货码
    int SEND_CODE = 2;
}
