package com.velvafen.mobile.android.order.operation.contract;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * The photo-taking screen as its presenters see it.
 */
public interface ProcessView {

    void setTitleText(String title);

    void setButtonText(String text);

    void setFetchCode(String fetchCode);

    void setOrder(Order order);

    void takePhoto();

    void showGallery(ActivityImageGallery.GalleryInfo info);

    void openOrderDetail(Order order);

    void onCloseClicked();

    void onBottomClick();

    void finish();

    <T> AutoDisposeConverter<T> autoDisposable();
}
