/*
 * Reports the progress of a batch of orders as three string lists (succeeded, failed and not yet
 * started), plus an int flag compared against NOT_FINISH and FINISH.
 */
package com.velvafen.mobile.android.pojo.v2;

import java.io.Serializable;
import java.util.List;

public class JDOrderSet implements Serializable {
    //NOT_FINISH 还未处理结束
    public static final int NOT_FINISH = 0;
    //FINISH 已经处理结束
    public static final int FINISH = 1;
    /**
     * The three lists are independent; nothing here checks that an order appears in only one of
     * them.
     */
    private List<String> success_orders;

    private List<String> fail_orders;

    private List<String> not_started_orders;

    //是否已经全部处理结束0-未结束（需要轮询）1-已经结束（无需轮询）
    private int is_processing;

    /**
     * An unset is_processing reads as 0, which equals NOT_FINISH, so a caller checking for FINISH
     * keeps treating the batch as unfinished.
     */
    public List<String> getSuccess_orders() {
        return success_orders;
    }

    public void setSuccess_orders(List<String> success_orders) {
        this.success_orders = success_orders;
    }

    public List<String> getFail_orders() {
        return fail_orders;
    }

    public void setFail_orders(List<String> fail_orders) {
        this.fail_orders = fail_orders;
    }

    public int getIs_processing() {
        return is_processing;
    }

    public void setIs_processing(int is_processing) {
        this.is_processing = is_processing;
    }

    public List<String> getNot_started_orders() {
        return not_started_orders;
    }

    public void setNot_started_orders(List<String> not_started_orders) {
        this.not_started_orders = not_started_orders;
    }
}
