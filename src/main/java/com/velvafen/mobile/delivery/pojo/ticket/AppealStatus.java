/*
 * Names the int appeal status codes 1 to 7; the samples on the appealStatus fields in TicketInList
 * and TicketDetail line up with them, such as 3 for appealable.
 */
package com.velvafen.mobile.delivery.pojo.ticket;

public class AppealStatus {
    public final static int CANT_APPEAL = 1;  //不可申诉
    public final static int HAS_APPEALED_NO_YET = 2;  //已申诉未审核
    public final static int CAN_BE_APPEALED = 3;  //可申诉
    public final static int APPEAL_EXPIRED = 4;  //申诉过期
    public final static int APPEALING = 5;  //申诉中
    public final static int APPEAL_SUCCESS = 6;  //申诉成功
    public final static int APPEAL_FAIL = 7;  //申诉失败
}
