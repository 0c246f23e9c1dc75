/*
 * Wraps the list of abnormal products for a delivery; the getter returns the stored list itself,
 * which stays null until the setter runs.
 */
package com.velvafen.mobile.delivery.pojo.resident;

import java.util.List;

public class AbnormalDeliveryResponse {

    /**
     * 异常商品信息
     */
    private List<AbnormalDeliveryProduct> productList;

    public List<AbnormalDeliveryProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<AbnormalDeliveryProduct> productList) {
        this.productList = productList;
    }
}
