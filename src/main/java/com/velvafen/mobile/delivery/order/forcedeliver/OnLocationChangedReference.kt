/*
 * Wraps FragmentMapWithCircle.onLocationChanged as a one-argument Kotlin function bound to a
 * fragment. The name, owner and signature overrides provide the reflection metadata, and invoke
 * passes the bound fragment and the LatLng to that method.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

import com.amap.api.maps.model.LatLng
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnLocationChangedReference(owner: FragmentMapWithCircle) :
        FunctionReference(1, owner), Function1<LatLng, Unit> {
    override fun getName(): String {
        return "onLocationChanged"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(FragmentMapWithCircle::class.java)
    }

    override fun getSignature(): String {
        return "onLocationChanged(Lcom/amap/api/maps/model/LatLng;)V"
    }

    override fun invoke(p1: LatLng) {
        // The receiver is the fragment passed to the constructor.
        val fragment = this.receiver as FragmentMapWithCircle
        FragmentMapWithCircle.onLocationChanged(fragment, p1)
    }
}
