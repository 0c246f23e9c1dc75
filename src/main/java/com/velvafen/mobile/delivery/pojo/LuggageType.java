/*
 * Int codes naming which kind of identifier a value holds.
 */
package com.velvafen.mobile.delivery.pojo;

public interface  LuggageType {
    int JD_ORDER_NO = 1;    //京东单号
    int SEND_CODE = 2;          //送货码
}
