/*
 * Builds a menu screen for the current supplier. The print entry opens the print-order route with
 * 0. The other four entries each open a plain web view on a URL that WebUrls builds from the
 * supplier id. That id is read from SharedPrefs when the view is created and passed to each
 * listener.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import android.view.View

import app.navigation.RouteNavigator
import com.velvafen.mobile.land.R
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.SharedPrefs
import web.urls.WebUrls

import kotlinx.android.synthetic.main.fragment_land_fetch_tob_more.*

class FragmentLandFetchToBMore : BaseMvpFragment() {

    override val layoutId: Int = R.layout.fragment_land_fetch_tob_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is read once per view creation and is -1 when the key is absent. Each listener
        // keeps this value, so a later change to the stored id only takes effect after the view is
        // recreated.
        val supplier_id = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1)

        vPrint.setOnClickListener {
            // This passes 0, where the companion menu passes 1 to the same route.
            RouteNavigator.openLandPrintOrder(activity, 0)
        }

        vFinishOrders.setOnClickListener(FinishOrdersListener(supplier_id))

        vExceptionOrders.setOnClickListener(ExceptionOrdersListener(supplier_id))

        vReturnOrders.setOnClickListener(ReturnOrdersListener(supplier_id))

        vCancelOrder.setOnClickListener(CancelOrderListener(supplier_id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Each listener class holds the supplier id given at construction and ignores the clicked view
    // v. They differ only in which WebUrls method builds the address.
    private class FinishOrdersListener(private val supplierId: Int) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.openWebViewSimple(WebUrls.getFinishUrl(supplierId))
        }
    }

    private class ExceptionOrdersListener(private val supplierId: Int) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.openWebViewSimple(WebUrls.getHandleUrl(supplierId))
        }
    }


    private class ReturnOrdersListener(private val supplierId: Int) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.openWebViewSimple(WebUrls.getRejectUrl(supplierId))
        }
    }

    private class CancelOrderListener(private val supplierId: Int) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.openWebViewSimple(WebUrls.getCancelUrl(supplierId))
        }
    }
}
