/*
 * Describes the cargo of one delivery (size, weight, type, value, insurance and packages) through
 * public fields that are set directly, with no getters, setters or checks. It is Serializable, so
 * it can travel inside OrderFeeWrapper, and toString renders every field into one line of text.
 */
package com.velvafen.mobile.android.pojo.jdzs;

import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;

import java.io.Serializable;
import java.util.List;

public class MaterialsDetail implements Serializable {
    public long deliveryId;//订单ID
    public String jdOrderNo;//订单号
    /**
     * Measurements are Strings, and no unit or number format is enforced.
     */
    public String cargoWeight;//货物重量
    public String cargoLength;//物品长度
    public String cargoWidth;//货物宽度
    public String cargoHeight;//货物高度
    public String cargoType;//货物类型
    public String cargoTotalAmount;//物品总价格
    public String cargoInsuranceAmount;//保险金额
    public List<PackageInfo> packageInfos;//包装列表
    /**
     * A double, so an unset discount reads as 0.0.
     */
    public double discount;//优惠费用

    @Override
    public String toString() {
        // deliveryId is quoted even though it is numeric; a null packageInfos prints as null, and
        // otherwise each PackageInfo's own toString is used.
        return "MaterialsDetail{" +
                "deliveryId='" + deliveryId + '\'' +
                ", jdOrderNo='" + jdOrderNo + '\'' +
                ", cargoWeight='" + cargoWeight + '\'' +
                ", cargoLength='" + cargoLength + '\'' +
                ", cargoWidth='" + cargoWidth + '\'' +
                ", cargoHeight='" + cargoHeight + '\'' +
                ", cargoType='" + cargoType + '\'' +
                ", cargoTotalAmount='" + cargoTotalAmount + '\'' +
                ", cargoInsuranceAmount='" + cargoInsuranceAmount + '\'' +
                ", packageInfos=" + packageInfos +
                ", discount=" + discount +
                '}';
    }
}
