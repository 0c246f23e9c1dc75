/*
 * On a successful cabinet-info response, opens a bottom dialog holding a DeliveryLockerGuideView.
 * The view is filled from the presenter's order, cabinet, address and route data, and can close
 * the dialog itself.
 */
package com.velvafen.mobile.delivery.map.tencent

import android.view.ViewGroup
import android.widget.LinearLayout
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.order.detail.view.DeliveryLockerGuideView
import com.velvafen.mobile.delivery.pojo.v2.CabinetFeedbackInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

//点击查看快递柜信息
class ClickLookCabinetInfoCallback(private val presenter: TencentMapPresenter, view: BaseView?) : ProgressSubscriber<CabinetFeedbackInfo>(view) {
    override fun onDadaSuccess(data: CabinetFeedbackInfo?) {
        data ?: return
        // The dialog needs a live activity, so nothing is built once it is finishing.
        if (ViewUtils.isActivityFinished(presenter.getActivity())) return
        val view = DeliveryLockerGuideView(presenter.getActivity()).apply {
            // Height is 90% of the screen, so a 2000 px screen gives 1800.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayUtils.getScreenHeight(AppContextHolder.getContext()) * 0.9).toInt())
        }
        val dialog = MultiDialogView.Builder(presenter.getActivity())
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(true)
                .show()
        // Without route info the delivery type is 0. The close callback dismisses only while the
        // activity is alive.
        view.setCabinetFeedbackInfo(presenter.getOrder(), presenter.cabinetInfo,
                data, presenter.receiveAddressInfo?.aoiDisplayInfo?.aoiId,
                presenter.naviRouteInfo?.needHardDeliveryType() ?: 0) {
            if (!ViewUtils.isActivityFinished(presenter.getActivity())) {
                dialog.dismiss()
            }
        }
    }
}
