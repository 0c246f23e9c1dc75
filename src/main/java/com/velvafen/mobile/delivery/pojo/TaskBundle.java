/*
 * Bundles a task's id, expected earnings, source, timing and flags into one Serializable object
 * with public fields, filled by one of two constructors.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class TaskBundle implements Serializable {

    /**
     * 任务编号
     */
    public long taskId;

    /**
     * 预计收入
     */
    public double taskEarnings;

    /**
     * 任务来源
     */
    public int taskSource;

    /**
     * 超时描述
     */
    public String timeAllowance;

    /**
     * 是否是红包单
     */
    public boolean isRedPacket;

    /**
     * 接单来源
     */
    public int acceptOriginFrom;

    /**
     * 确认收货方式
     */
    public int confirmType;


    public int taskType;
    public long overTime;

    /**
     * 抢单弱化
     *
     */
    public int weakStatus;// 任务弱化状态

    /**
     * Sets all twelve fields, with a parameter order that differs from the declaration order and
     * puts the two trip flags last. Those flags are declared below but have no initializers, so
     * these assignments are not overwritten.
     */
    public TaskBundle(long taskId, double taskEarnings, int taskSource, String timeAllowance, boolean isRedPacket, int acceptOriginFrom,int confirmType,int taskType,long overTime,int weakStatus, boolean ordersTripSwitch, boolean isRoundTripOrder) {
        this.taskId = taskId;
        this.taskEarnings = taskEarnings;
        this.taskSource = taskSource;
        this.timeAllowance = timeAllowance;
        this.isRedPacket = isRedPacket;
        this.acceptOriginFrom = acceptOriginFrom;
		this.confirmType = confirmType;
        this.taskType = taskType;
        this.overTime = overTime;
        this.weakStatus = weakStatus;
        this.ordersTripSwitch = ordersTripSwitch;
        this.isRoundTripOrder = isRoundTripOrder;
    }

    /**
     * 是否打开顺路单开关
     */
    public boolean ordersTripSwitch;
    /**
     * 是否是返程单
     */
    public boolean isRoundTripOrder;

    /**
     * Sets eight fields. acceptOriginFrom, taskType, overTime and weakStatus stay 0, so readers
     * cannot tell an unset value from a real 0.
     */
    public TaskBundle(long taskId, double taskEarnings, int taskSource, String timeAllowance, boolean isRedPacket, int confirmType, boolean ordersTripSwitch, boolean isRoundTripOrder) {
        this.taskId = taskId;
        this.taskEarnings = taskEarnings;
        this.taskSource = taskSource;
        this.timeAllowance = timeAllowance;
        this.isRedPacket = isRedPacket;
        this.confirmType = confirmType;
        this.ordersTripSwitch = ordersTripSwitch;
        this.isRoundTripOrder = isRoundTripOrder;
    }
}
