/*
 * Bundles one MaterialsDetail with one FeeCalculateResult so both move as a single Serializable
 * object; either may be null, and nothing checks that their deliveryId values match.
 */
package com.velvafen.mobile.android.pojo.jdzs;

import java.io.Serializable;

public class OrderFeeWrapper  implements Serializable{
    private MaterialsDetail materialsDetail;
    private FeeCalculateResult feeCalculateResult;
    public MaterialsDetail getMaterialsDetail() {
        return materialsDetail;
    }

    public void setMaterialsDetail(MaterialsDetail materialsDetail) {
        this.materialsDetail = materialsDetail;
    }

    public FeeCalculateResult getFeeCalculateResult() {
        return feeCalculateResult;
    }

    public void setFeeCalculateResult(FeeCalculateResult feeCalculateResult) {
        this.feeCalculateResult = feeCalculateResult;
    }
}
