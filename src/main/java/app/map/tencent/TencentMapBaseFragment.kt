/*
 * Forwards start, resume, pause, stop and destroy from the fragment to a Tencent map view supplied
 * by a subclass, calling the map before super in each callback.
 */
package app.map.tencent

import app.base.fragment.BaseFragment
import com.tencent.tencentmap.mapsdk.maps.TextureMapView

abstract class TencentMapBaseFragment : BaseFragment() {
    /**
     * A null result means there is no map yet, and every forward is then skipped.
     */
    abstract fun getMapView(): TextureMapView?

    override fun onDestroy() {
        getMapView()?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        getMapView()?.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        getMapView()?.onPause()
        super.onPause()
    }

    override fun onResume() {
        getMapView()?.onResume()
        super.onResume()
    }

    override fun onStart() {
        getMapView()?.onStart()
        super.onStart()
    }

    override fun onStop() {
        getMapView()?.onStop()
        super.onStop()
    }
}
