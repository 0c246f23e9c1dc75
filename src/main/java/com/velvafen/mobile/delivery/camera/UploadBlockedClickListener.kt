/*
 * Shows a toast on click, using the first case that applies: the given message when hasMessage is
 * true, an under-review notice when isReviewing is true, and otherwise a notice that all photos
 * must finish uploading.
 */
package com.velvafen.mobile.delivery.camera

import android.view.View
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard

class UploadBlockedClickListener(
    private val hasMessage: Boolean,
    private val message: String,
    private val isReviewing: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        if (hasMessage) {
            DDToast.Companion.showMessage(message)
        } else if (isReviewing) {
            DDToast.Companion.showMessage("审核中，请稍后再试")
        } else {
            DDToast.Companion.showMessage("全部照片上传完成后才可以继续")
        }
    }
}
