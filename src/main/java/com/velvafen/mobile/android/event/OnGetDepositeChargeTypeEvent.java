/*
 * Carries a response plus a status that starts at STATUS_CHARGE (0). The two-argument constructor
 * keeps that value, and the three-argument one overwrites it.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public class OnGetDepositeChargeTypeEvent extends OnGetDataEvent{
    public static  final  int STATUS_CHARGE = 0;
    public static  final  int STATUS_ACTION_CHARGE = 2;
    public  int stauts = 0 ;

    public OnGetDepositeChargeTypeEvent(boolean isSuccess, ResponseBody respons){
        super(isSuccess, respons);
    }

    /**
     * Any int is stored here without a check against STATUS_CHARGE or STATUS_ACTION_CHARGE.
     */
    public OnGetDepositeChargeTypeEvent(boolean isSuccess, ResponseBody respons,int status){
        super(isSuccess, respons);
        this.stauts = status;
    }

}
