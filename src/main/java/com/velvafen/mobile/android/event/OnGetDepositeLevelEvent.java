/*
 * Carries a response with a status starting at GET_LEVLE (1) and an isFinish flag starting false.
 * Each overload changes at most one of them.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DevUtil;

public class OnGetDepositeLevelEvent extends OnGetDataEvent{
    public static  final  int GET_LEVLE = 1;
    public  int status = 1 ;
    public  boolean isFinish=false;


    public OnGetDepositeLevelEvent(boolean isSuccess, ResponseBody respons){
        super(isSuccess, respons);
    }

    /**
     * An int argument selects this overload, for example (true, body, 2), and sets only status,
     * leaving isFinish false.
     */
    public OnGetDepositeLevelEvent(boolean isSuccess, ResponseBody respons, int status){
        super(isSuccess, respons);
        this.status = status;
    }

    /**
     * A boolean argument selects this overload. It sets only isFinish, keeps status at 1, and logs
     * the flag under the tag "qw".
     */
    public OnGetDepositeLevelEvent(boolean isSuccess, ResponseBody respons,boolean isFinish){
        super(isSuccess, respons);
        this.isFinish = isFinish;
        DevUtil.d("qw","结束level页 "+isFinish);
    }
}
