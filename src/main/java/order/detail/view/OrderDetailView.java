/*
 * Base view contract shared by the order detail screens. It covers loading, error, the comment
 * check, the receive address with an optional navigation flag, and the time state.
 */
package order.detail.view;

import com.velvafen.mobile.delivery.pojo.CommentCheckInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;

import app.mvp.BaseView;

/**
 * 订单详情View
 */

public interface OrderDetailView extends BaseView {

    void showLoading();

    void showError();

    void showCommentCheck(CommentCheckInfo checkCommentInfo);

    void showReceiveAddress(ReceiveAddressAoiInfo info, boolean openNavi);

    void showTimeState(boolean isEnable, long timeNow);
}
