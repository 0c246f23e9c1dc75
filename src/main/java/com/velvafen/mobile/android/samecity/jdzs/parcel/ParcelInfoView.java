package com.velvafen.mobile.android.samecity.jdzs.parcel;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.pojo.jdzs.OrderFeeWrapper;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

/**
 * The parcel info screen as its presenter sees it: the parcel's recorded sizes, kind, value and
 * packing, the choices it offers, and the fee screen to open once the info is sent.
 */
public interface ParcelInfoView extends MvpView, BaseView {
    void setWeight(String weight);

    void setLength(String length);

    void setWidth(String width);

    void setHeight(String height);

    void setEstimatePrice(String estimatePrice);

    void setCategory(String category);

    void showProtectedPrice(String protectedPrice);

    void showPackMaterials(List<PackageInfo> packages);

    void showMessage(String message);

    void openOrderFee(OrderFeeWrapper orderFee);

    void updatePackMaterials(List<PackageInfo> packages);

    void showCategories(List<String> categories);

    void refreshPackMaterials(List<PackageInfo> packages);

    void setProtectedPrice(String protectedPrice);
}
