package com.pelbeza.commons.tools.ext

import android.view.View
import k.y.a.f.capture.subscribeThrottledClick

/**
 * A click listener that drops repeated taps (the throttled click of the capture helpers).
 */
fun View.click(action: (View) -> Unit) = subscribeThrottledClick(action = action)
