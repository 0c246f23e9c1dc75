/*
 * Defines the contract for a reason type that offers an info string and a notice string.
 */
package com.velvafen.mobile.android.pojo;

public interface ComAbnormalReason {

     String getInfo();

    String getNotice();
}
