package com.velvafen.mobile.freight.scan

import android.app.Activity
import app.navigation.RouteNavigator
import com.velvafen.mobile.freight.pojo.FreightHomeSupplierInfo
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoBrand

/**
 * Opens the barcode scanner for the supply-chain courier's site actions: receiving packages at the
 * site (scanner intention 24) and fetching goods (intention 25), with the site's supplier id and the
 * package count the scanner shows against the scanned ones.
 */
object FreightScanRouter {

    fun openSiteReceiverScan(activity: Activity?, supplier: FreightHomeSupplierInfo, content: FreightHomeTabInfoBrand) {
        if (activity == null) return
        RouteNavigator.openBarcodeScanner(24, supplier.supplierId ?: "",
            content.orderStatusAmountOutput?.mszAtHandoverAmount ?: 0, false)
    }

    fun openKnightFetchGoodsScan(activity: Activity?, supplier: FreightHomeSupplierInfo, content: FreightHomeTabInfoBrand) {
        if (activity == null) return
        RouteNavigator.openBarcodeScanner(25, supplier.supplierId ?: "",
            content.orderStatusAmountOutput?.mszAtDeliveringAmount ?: 0, false)
    }
}
