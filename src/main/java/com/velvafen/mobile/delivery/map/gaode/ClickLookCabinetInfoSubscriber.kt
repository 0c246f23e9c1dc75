/*
 * Handles a successful cabinet feedback request by showing a bottom dialog that holds a
 * DeliveryLockerGuideView filled from the presenter's order, cabinet and AOI data.
 */
package com.velvafen.mobile.delivery.map.gaode

import android.widget.LinearLayout
import com.velvafen.mobile.delivery.order.detail.view.DeliveryLockerGuideView
import com.velvafen.mobile.delivery.pojo.v2.CabinetFeedbackInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.mvp.BaseView
import app.util3.ViewUtils.ActivityStateChecker
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber

class ClickLookCabinetInfoSubscriber(val presenter: AMapPresenter, view: BaseView) : ProgressSubscriber<CabinetFeedbackInfo>(view) {
    override fun onDadaSuccess(response: CabinetFeedbackInfo?) {
        // A null response shows nothing, and so does a destroyed activity, which would be unable
        // to host the dialog.
        if (null == response) {
            return
        }
        if (ActivityStateChecker.isDestroyed(presenter.context)) return
        val mDeliveryLockerGuideView =
            DeliveryLockerGuideView(presenter.context)
        // The guide is as tall as 0.9 of the screen width, e.g. 1080 px wide gives 972 px.
        mDeliveryLockerGuideView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (DisplayUtils.getScreenWidth(AppContextHolder.getContext()) * 0.9).toInt()
        )
        // Touching outside cancels the dialog; the guide is filled after show().
        val dialog = MultiDialogView.Builder(presenter.context).setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(mDeliveryLockerGuideView).create().setTouchOutsideCancel(true).show()
        mDeliveryLockerGuideView.setCabinetFeedbackInfo(
            presenter.getBaseOrder(),
            presenter.cabinetInfo,
            response,
            presenter.receiveAddressAoi?.aoiDisplayInfo?.aoiId,
            presenter.aoiNaviInfo?.needHardDeliveryType() ?: 0
        ) {
            // The guide's callback dismisses the dialog only while the activity is still alive.
            if (!ActivityStateChecker.isDestroyed(presenter.context)) {
                dialog.dismiss()
            }
        }
    }
}
