/*
 * Forwards fragment lifecycle callbacks to the Baidu TextureMapView that a subclass returns from
 * getMapView, and skips every call when it returns null.
 */
package app.delivery.map.presenter.baidu

import android.os.Bundle
import app.base.fragment.BaseFragment
import com.baidu.mapapi.map.TextureMapView

abstract class BaseFeedbackFragment : BaseFragment() {

    abstract fun getMapView(): TextureMapView?

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMapView()?.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMapView()?.onCreate(context, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getMapView()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        getMapView()?.onPause()
    }

    override fun onDestroyView() {
        // Runs before super, while the view, and with it the map view, can still be looked up.
        getMapView()?.onDestroy()
        super.onDestroyView()
    }
}
