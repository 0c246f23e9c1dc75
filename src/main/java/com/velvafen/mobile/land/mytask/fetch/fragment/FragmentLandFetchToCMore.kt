/*
 * Builds a second menu screen with five entries, each opening another screen with the root view's
 * context. One entry opens the print-order route with 1. The other four start
 * ActivityFetchToCMoreList, each with its own code.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import android.view.View

import app.navigation.RouteNavigator
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.more.ActivityFetchToCMoreList
import com.pelbeza.commons.base.basemvp.BaseMvpFragment

import kotlinx.android.synthetic.main.fragment_land_package_list_more.*

class FragmentLandFetchToCMore : BaseMvpFragment() {

    override val layoutId: Int = R.layout.fragment_land_package_list_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener keeps the fragment's root view and uses its context at click time, not the
        // clicked view passed to onClick.
        llPrintFaceOrder.setOnClickListener(PrintFaceOrderListener(view))
        llLandPackageTaskFinish.setOnClickListener(FinishListMoreListener(view))
        llLandPackageTaskAbnormal.setOnClickListener(AbnormalListMoreListener(view))
        llLandPackageTaskReturn.setOnClickListener(ReturnListMoreListener(view))
        llLandPackageTaskCanceled.setOnClickListener(CanceledListMoreListener(view))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class PrintFaceOrderListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            // This passes 1, where the other menu passes 0 to the same route.
            RouteNavigator.openLandPrintOrder(view.context, 1)
        }
    }

    private class FinishListMoreListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            // The list screen receives 2 here, and the other entries pass 3, 4 and 1. All four
            // codes are different.
            ActivityFetchToCMoreList.start(view.context, 2)
        }
    }

    private class AbnormalListMoreListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityFetchToCMoreList.start(view.context, 3)
        }
    }

    private class ReturnListMoreListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityFetchToCMoreList.start(view.context, 4)
        }
    }

    // This entry is listed last but passes 1, the lowest of the four codes.
    private class CanceledListMoreListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityFetchToCMoreList.start(view.context, 1)
        }
    }
}
