package com.velvafen.mobile.delivery.camera.sam

import android.view.View
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.view.DialogImageExample

class ExampleClickListener(private val model: PhotoSceneModel, private val activity: OneStopCameraOfSamVerifyActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        //大图示例为空时，不弹框
        val largeExampleIcon = model.largeExampleIcon
        // When there is no large example image, neither the log event nor the dialog happens.
        if (largeExampleIcon == null || largeExampleIcon.isEmpty()) return
        // This uses the same event id as the shutter tap, told apart by the action value
        // "example".
        AppLogSender.setRealTimeLog("1006785", EventParams.factory.of("orderId", activity.orderId)
                .put("requestId", activity.requestId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("taskCode", activity.taskCode)
                .put("action", "example")
                .params
        )
        // The dialog shows the scene's main title together with its large example image.
        DialogImageExample(activity, activity, null).show(model.mainTitle, model.largeExampleIcon)
    }
}
