package com.velvafen.mobile.android.land.mytask.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;

import java.util.List;

/**
 * What LandDeliveryPresenter shows on the land delivery home: banners, module grid, stations and
 * the complaint notice.
 */
public interface LandDeliveryView {

    void showBanners(List<BannerInfo> bannerInfos);

    void showHomeItems(List<MultiItemEntity> multiItemEntities);

    void showSuppliers(List<Supplier> suppliers, Supplier currentSupplier);

    void showSmsEntranceDialog();

    void updateStationState(boolean enableAddSupplier, boolean enableStationMsg, boolean isReceiving, Supplier supplier);

    void updateComplaintNotice(boolean hasComplaintNotice, ComplaintNoticeExpInfo complaintNotice);

    void onLoadStart();

    void onLoadEnd();

    void onLoadFailed();
}
