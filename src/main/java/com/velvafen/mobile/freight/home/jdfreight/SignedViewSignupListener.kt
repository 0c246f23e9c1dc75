/*
 * On a click that is not debounced, logs a supplier action with flag "0", then passes a
 * SignedViewSignupAction to the fragment's runWithLocationPermission; that action opens the
 * barcode scanner.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.Manifest
import android.view.View
import app.common.permission.PermissionUtil as PermissionHelper2
import com.velvafen.mobile.freight.pojo.FreightHomeSupplierInfo
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoBrand
import app.core.click.ClickGuard

class SignedViewSignupListener(private val chain: FragmentJDSupplyChain,
                               val supplierInfo: FreightHomeSupplierInfo, val brand: FreightHomeTabInfoBrand)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) {
            return
        }
        // The last argument is 1 when fine location is already granted and 0 otherwise, and a null
        // signupStatus is sent as 0.
        chain.logSupplierAction("1006554", "0", supplierInfo.supplierId, supplierInfo.plateNumberDesc,
                brand.signupStatus ?: 0, if (PermissionHelper2.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) 1 else 0)
        // The action reads supplierInfo and brand through this listener, so both must stay public.
        chain.runWithLocationPermission(SignedViewSignupAction(this))
    }
}
