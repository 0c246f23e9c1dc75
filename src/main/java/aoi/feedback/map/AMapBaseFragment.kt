/*
 * Forwards the fragment's lifecycle to an AMap map view supplied by a subclass, so the map is
 * created, paused, resumed, saved and freed along with the fragment.
 */
package aoi.feedback.map

import android.os.Bundle
import app.base.fragment.BaseFragment
import com.amap.api.maps.TextureMapView

abstract class AMapBaseFragment : BaseFragment() {

    abstract fun getMapView(): TextureMapView?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The saved bundle lets the map view restore the state it wrote in onSaveInstanceState
        // below.
        getMapView()?.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        getMapView()?.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        getMapView()?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        getMapView()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        getMapView()?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMapView()?.onSaveInstanceState(outState)
    }
}
