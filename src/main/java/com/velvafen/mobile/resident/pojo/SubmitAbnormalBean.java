package com.velvafen.mobile.resident.pojo;

import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;

import java.io.Serializable;
import java.util.List;

/**
 * One product of an abnormal-delivery submission: the product's uuid and its abnormal details.
 */
public class SubmitAbnormalBean implements Serializable {
    private String productUuid;
    private List<AbnormalDeliveryDetail> abnormalDetail;

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public List<AbnormalDeliveryDetail> getAbnormalDetail() {
        return abnormalDetail;
    }

    public void setAbnormalDetail(List<AbnormalDeliveryDetail> abnormalDetail) {
        this.abnormalDetail = abnormalDetail;
    }
}
