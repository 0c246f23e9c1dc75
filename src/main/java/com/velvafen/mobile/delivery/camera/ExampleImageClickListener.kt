/*
 * Handles taps on a photo scene's example thumbnail. When the scene has a large example image, it
 * logs a real-time click event tagged with the order, request and work mode. It then opens a
 * dialog showing the scene's title and that image.
 */
package com.velvafen.mobile.delivery.camera

import android.view.View
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.view.DialogImageExample

class ExampleImageClickListener(
    private val photoScene: PhotoSceneModel,
    private val activity: OneStopCameraActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickGuard.isRapidClick(view)) return
        // Scenes without a large example image ignore the tap entirely, so no event is logged and
        // no dialog opens.
        if (photoScene.largeExampleIcon.isNullOrEmpty()) return
        // 上报 点击示例图
        AppLogSender.setRealTimeLog(
            "1006605",
            EventParams.factory.of("orderId", activity.orderId)
                .put("requestId", activity.requestId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("clickType", 0)
                .params
        )
        DialogImageExample(activity, activity, null)
            .showContent(photoScene.mainTitle, photoScene.largeExampleIcon)
    }
}
