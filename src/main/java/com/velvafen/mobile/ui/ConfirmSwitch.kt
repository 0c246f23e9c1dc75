/*
 * Switch whose touch-driven toggling can be gated by a Toggleable listener. With no listener it
 * behaves as a plain SwitchCompat. With a listener, only the ACTION_DOWN of a gesture is filtered,
 * and every later event goes straight to the superclass.
 */
package com.velvafen.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat
import app.common.toggle.Toggleable

class ConfirmSwitch : SwitchCompat {

    var switchListener: Toggleable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (switchListener == null) {
            return super.onTouchEvent(ev)
        }
       if (ev.action == MotionEvent.ACTION_DOWN) {
            // The touch only reaches the switch when the listener confirms the change
            if (isChecked) {
                if (switchListener!!.isEnabled) {
                    super.onTouchEvent(ev)
                    clearAnimation()
                }
            } else {
                if (switchListener!!.isOn) {
                    super.onTouchEvent(ev)
                }
            }
            // Consuming the down even when it was withheld from super keeps the rest of the
            // gesture coming to this view.
            return true;
        }
        return super.onTouchEvent(ev);
    }


}
