/*
 * On a click that is not debounced, dismisses the fragment's guide popup; the call is skipped when
 * guidePopup is null.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.click.ClickGuard

class PopupCloseListener(private val activity: FragmentActivity, private val chain: FragmentJDSupplyChain,
                           private val anchor: View, private val guideIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A debounced click returns before the popup is read.
        if (ClickGuard.isDebounced(v)) return
        chain.guidePopup?.dismiss()
    }
}
