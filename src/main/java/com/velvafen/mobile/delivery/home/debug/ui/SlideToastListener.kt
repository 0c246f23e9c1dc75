/*
 * A slide listener that shows a toast when a slide starts and another when it completes. The
 * per-event motion callback does nothing.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.view.MotionEvent
import app.ui.slide.SlideListener
import com.pelbeza.commons.view.DDToast

class SlideToastListener : SlideListener {
    override fun onSlideStart() {
        DDToast.showToast("滑动开始")
    }

    override fun onSlideEnd() {
        DDToast.showToast("滑动完成")
    }

    override fun onSlideEvent(event: MotionEvent?) {

    }
}
