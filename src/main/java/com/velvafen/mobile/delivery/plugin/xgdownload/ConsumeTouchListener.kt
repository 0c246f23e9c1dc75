/*
 * Touch listener that consumes every touch, so the view it is attached to never reacts to drags.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import android.view.MotionEvent
import android.view.View

/**
 * Desc: 拖动消费掉事件，即不响应拖动操作
 */
object ConsumeTouchListener: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
