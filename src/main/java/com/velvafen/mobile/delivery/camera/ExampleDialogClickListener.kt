/*
 * Shows the large example picture for one photo scene when its example view is clicked, after
 * logging the click with the activity's order and request ids. Fast repeated clicks and scenes
 * without a large example are ignored.
 */
package com.velvafen.mobile.delivery.camera

import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.view.DialogImageExample
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.core.click.ClickGuard

class ExampleDialogClickListener(
    private val photoScene: PhotoSceneModel,
    private val activity: OneStopCameraNewActivity,
    private val position: Int
) : View.OnClickListener {
    /**
     * 显示大照片例图
     */
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        // When the scene has no large example image, nothing is logged and no dialog is created.
        if (photoScene.largeExampleIcon.isNullOrEmpty()) return


        AppLogSender.setRealTimeLog(
            "1006605",
            EventParams.factory.of("orderId", activity.orderId)
                .put("requestId", activity.requestId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("clickType", 0).params
        )
        DialogImageExample(activity, activity, null).showContent(photoScene.mainTitle, photoScene.largeExampleIcon)
    }
}
