/*
 * Forwards the fragment lifecycle to a map view supplied by the subclass, and skips every call
 * while that view is null.
 */
package com.velvafen.mobile.android.common.base

import android.os.Bundle

import com.amap.api.maps.TextureMapView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment

abstract class BaseMapFragment : BaseMvpFragment() {
    abstract val mapView: TextureMapView?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map is created here, once the fragment's view exists, using the saved state if there
        // is one.
        mapView?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The map is destroyed before super so that it is torn down while the fragment's view
        // still exists.
        mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }
}
