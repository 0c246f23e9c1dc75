/*
 * Holds one delivery task: supplier and receiver names, addresses and coordinates, fee, counts and
 * status. Identity is taskId alone, so two instances with the same id are equal and hash alike
 * even when every other field differs. A HashSet of these therefore keeps one entry per id.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class AreaFetchTask implements Serializable {

    public int taskId;
    public int deliveryCount;
    public double taskDeliveryFee;
    public String receiverName;
    public String finishTimeLimitDesc; 		//配送时间限时描述
    public String supplierAddress;
    public int supplierId;
    public double supplierLat;
    public double supplierLng;
    public String supplierName;
    /**
     * 收货人距离
     */
    public float receiverDistance;
    public String receiverAddress;
    public double receiverLat;
    public double receiverLng;
    /**
     * Stored as a raw int with no interpretation in this class.
     */
    public int deliveryStatus;
    public String supplierDistance; 		//距离配送点距离描述

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AreaFetchTask task = (AreaFetchTask) o;
        // Only taskId is compared; every other field is ignored.
        return taskId == task.taskId;

    }

    @Override
    public int hashCode() {
        // Returning taskId directly keeps equal tasks on equal hashes, as equals requires.
        return taskId;
    }

    @Override
    public String toString() {
        // Builds a debug string in which string fields are wrapped in single quotes and null ones
        // print as null.
        return "AreaFetchTask{" +
                "taskId=" + taskId +
                ", deliveryCount=" + deliveryCount +
                ", taskDeliveryFee=" + taskDeliveryFee +
                ", receiverName='" + receiverName + '\'' +
                ", finishTimeLimitDesc='" + finishTimeLimitDesc + '\'' +
                ", supplierAddress='" + supplierAddress + '\'' +
                ", supplierId=" + supplierId +
                ", supplierLat=" + supplierLat +
                ", supplierLng=" + supplierLng +
                ", supplierName='" + supplierName + '\'' +
                ", receiverDistance=" + receiverDistance +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverLat=" + receiverLat +
                ", receiverLng=" + receiverLng +
                ", supplierDistance='" + supplierDistance + '\'' +
                '}';
    }
}
