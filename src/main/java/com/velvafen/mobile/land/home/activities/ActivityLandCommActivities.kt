/*
 * Shows a full-screen promotional image whose details are parsed from a notification message's
 * JSON content. onCreate reads the message, parses it and either calls showActivityDialog or
 * finishes at once when nothing could be parsed. The image is loaded as a bitmap. Only once it
 * arrives non-null are the image shown, the logs sent, the message marked finished and saved, and
 * the optional link click wired. The close button is wired straight away and always ends the
 * screen. createIntent puts the message under the same key that onCreate reads.
 */
package com.velvafen.mobile.land.home.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.CommActivityDialogInfo

import app.navigation.RouteNavigator
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.database.DbHelper
import app.core.click.ClickDebounceUtils

import kotlinx.android.synthetic.main.dialog_land_comm_activities.*

class ActivityLandCommActivities : ImdadaActivity() {

    // Kept as a field so the image callback can mark this message finished and persist it after
    // loading.
    private var message: NotificationMessage? = null
    // Stays null when the message, its content or the parse result is null, which makes onCreate
    // finish.
    private var dialogInfo: CommActivityDialogInfo? = null

    private fun finishSelf() {
        finish()
    }

    override fun isBackBlocked(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.dialog_land_comm_activities

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields null through the nullable cast; an extra of another type would
        // throw.
        message = extras2.getSerializable("message") as NotificationMessage?
        message?.content?.let {
            dialogInfo = JsonUtil2.parseObject(it, CommActivityDialogInfo::class.java)
        }
        // Copied to a local val so the null check smart-casts, which a mutable property does not
        // allow.
        val info = dialogInfo
        if (info != null) {
            this.showActivityDialog(info)
        } else {
            finishSelf()
        }

    }

    private fun showActivityDialog(info: CommActivityDialogInfo) {
        ImageRequestBuilder()
                .context(getActivity3())
                .url(info.imageUrl)
                .asBitmap2()
                .load(object : ImageListener {
                    override fun onBitmapReady(bitmap: Bitmap?) {
                        // A null bitmap changes nothing: there is no image, no logs and no status
                        // update, and only the close button exits.
                        if (bitmap != null) {
                            iv_land_activities_img.setImageBitmap(bitmap)

                            AppLogSender.setRealTimeLog(
                                    "1006178",
                                    EventParams.factory.of("type", info.type).params
                            )

                            AppLogSender.sendLogNew(
                                    1106259,
                                    EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).params
                            )

                            // The message is marked finished only after the image is shown, so a
                            // failed load leaves its stored status untouched.
                            message?.let {
                                it.changeStatus2Finish()
                                DbHelper.updateNotificationMessage(it)
                            }

                            // A null or empty linkUrl leaves the image without a click action.
                            if (!TextUtils.isEmpty(info.linkUrl)) {
                                iv_land_activities_img.setOnClickListener { view ->
                                    if (ClickDebounceUtils.isFastClick(view)) {
                                        return@setOnClickListener
                                    }
                                    RouteNavigator.openWebViewSimple(info.linkUrl)

                                    // finish() does not stop this lambda, so the click log below
                                    // is still sent.
                                    finishSelf()

                                    AppLogSender.setRealTimeLog(
                                            "1006179",
                                            EventParams.factory.of("type", info.type).params
                                    )
                                }
                            }
                        }
                    }

                    // A failed load closes the screen rather than leaving an empty dialog.
                    override fun onFallback(drawable: Drawable?) {
                        finishSelf()
                    }
                })

        // Wired before the image arrives, so the user can dismiss the screen while the image loads
        // or after a null bitmap.
        iv_land_activities_close.setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            finishSelf()

            AppLogSender.setRealTimeLog(
                "1006180",
                EventParams.factory.of("type", info.type).params
            )
        }

    }

    companion object {
        /**
         * Lets Java callers call createIntent on the class directly; the "message" key must match
         * the read in onCreate.
         */
        @JvmStatic
        fun createIntent(context: Context?, message: NotificationMessage?): Intent =
            Intent(context, ActivityLandCommActivities::class.java)
                .putExtra("message", message)
    }
}
