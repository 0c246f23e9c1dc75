/*
 * Tells the user, via a toast, that all photos must finish uploading before continuing, ignoring
 * rapid repeat taps.
 */
package com.velvafen.mobile.delivery.camera

import android.view.View
import app.core.click.ClickGuard
import com.pelbeza.commons.view.DDToast

object UploadIncompleteClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickGuard.isRapidClick(view)) return
        DDToast.Companion.showToast("全部照片上传完成后才可以继续")
    }
}
