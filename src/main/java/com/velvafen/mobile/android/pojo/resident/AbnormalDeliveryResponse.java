/*
 * Wraps a list of abnormal delivery products under one productList property; the list is stored
 * and returned by reference and stays null until set.
 */
package com.velvafen.mobile.android.pojo.resident;

import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;

import java.util.List;

public class AbnormalDeliveryResponse {
    private List<AbnormalDeliveryProduct> productList;

    public List<AbnormalDeliveryProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<AbnormalDeliveryProduct> productList) {
        this.productList = productList;
    }
}
