/*
 * A slide listener that shows a toast when a slide starts and one when it ends, with the end text
 * marked 2. Raw motion events are ignored.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.view.MotionEvent
import app.ui.slide.SlideListener
import com.pelbeza.commons.view.DDToast

class SecondSlideToastListener : SlideListener {
    override fun onSlideStart() {
        DDToast.showToast("滑动开始")
    }

    override fun onSlideEnd() {
        DDToast.showToast("滑动完成2")
    }

    override fun onSlideEvent(event: MotionEvent?) {

    }
}
