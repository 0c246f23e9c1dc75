/*
 * When the guide popup is dismissed, stores false under a per-guide app-config key, marking that
 * guide as not needing to show again.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import android.view.View
import app.util3.SharedPrefs

class PopupGuideDismissListener(private val activity: FragmentActivity, private val chain: FragmentJDSupplyChain,
                                private val anchor: View, private val guideIndex: Int
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // The key joins the prefix with guideIndex; for example, index 2 gives
        // needShowDaDaFreightGuide2.
        SharedPrefs.appConfig.putBoolean("needShowDaDaFreightGuide" + guideIndex, false)
    }
}
