/*
 * Lombok generates getters and setters for the transfer limit and the TransferTransporter list.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

import com.velvafen.mobile.resident.pojo.TransferTransporter;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransferTransporterResponse {
    /**
     * 最大选择师傅数量系统配置
     */
    private int transferNum;

    private List<TransferTransporter> transporterList;
}
