/*
 * Closes the given activity when the view is tapped, ignoring taps that ClickGuard reports as too
 * fast.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.app.Activity
import android.view.View

import app.core.click.ClickGuard

class FinishOnClickListener(private val mActivity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        mActivity.finish()
    }
}
