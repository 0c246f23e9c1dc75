package com.velvafen.mobile.delivery.pojo.resident;

import java.io.Serializable;
import java.util.List;

/**
 * A product of a resident order whose delivery may be reported abnormal: what and how many (with unit), and the abnormal quantities entered per reason.
 */
public class AbnormalDeliveryProduct implements Serializable {

    private String productUuid;
    private String productDetail;
    private int productQuantity;
    private String productQuantityUom;
    private List<AbnormalDeliveryDetail> abnormalDetail;

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductQuantityUom() {
        return productQuantityUom;
    }

    public void setProductQuantityUom(String productQuantityUom) {
        this.productQuantityUom = productQuantityUom;
    }

    public List<AbnormalDeliveryDetail> getAbnormalDetail() {
        return abnormalDetail;
    }

    public void setAbnormalDetail(List<AbnormalDeliveryDetail> abnormalDetail) {
        this.abnormalDetail = abnormalDetail;
    }
}
