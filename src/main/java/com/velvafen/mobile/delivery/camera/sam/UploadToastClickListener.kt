/*
 * On each tap that passes the debounce, shows one of two fixed toasts, chosen by the allUploaded
 * value fixed at construction.
 */
package com.velvafen.mobile.delivery.camera.sam

import android.view.View
import app.core.click.ClickGuard
import com.pelbeza.commons.view.DDToast

class UploadToastClickListener(private val allUploaded: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        // When true, the toast asks the user to wait until all photos are uploaded; when false, it
        // reports a failed upload and asks the user to tap it to retry.
        if (allUploaded) {
            DDToast.Companion.showMessage("全部照片上传完成后才可以继续")
        } else {
            DDToast.Companion.showMessage("照片上传失败，请点击失败照片重试")
        }
    }
}
