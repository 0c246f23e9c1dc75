/*
 * Ties the shared bike navigation helper to a fragment's view lifecycle: after the view is created
 * it configures the helper and calls the subclass's initNavi, forwards pause and resume, and
 * releases or quits the helper when the view goes.
 */
package app.dalnemex.fragment

import android.os.Bundle
import android.view.View
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption
import com.pelbeza.commons.tools.DevUtil
import app.base.fragment.BaseFragment

abstract class DalneMexBaseFragment : BaseFragment(){
    /**
     * Runs last in onViewCreated, when naviHelper may still be null.
     */
    abstract fun initNavi()


    @JvmField
    var naviHelper: BikeNavigateHelper? = null

    fun getNaviHelper(): BikeNavigateHelper? {
        return naviHelper
    }

    override fun onDestroyView() {
        // Detach the touch listener first so the map keeps no callback into this fragment's
        // destroyed view.
        naviHelper?.naviMap?.map?.setOnMapTouchListener(null)
        // A standing navigation only releases its view, otherwise navigation is quit
        if (naviHelper != null && naviHelper!!.isNaviStanding) {
            naviHelper?.onDestroy(false)
            DevUtil.d("dev-trace--->","onDestroy")
        } else {
            naviHelper?.quit()
            DevUtil.d("dev-trace--->","quit")
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        naviHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        naviHelper?.resume()
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an initialised engine naviHelper stays null and every call below is skipped.
        if (BikeNavigateHelper.getInstance().isInitEngine) {
            naviHelper = BikeNavigateHelper.getInstance()
        }
        val option = BikeNaviDisplayOption()
            .showSpeedLayout_2(false)
            .showTopGuideLayout_2(false)
            .showLocationImage_2(false)
            .showBottomGuideLayout_2(false)
        naviHelper?.setDalneMexDisplayOption(option)
        naviHelper?.setIfNaviStanding(true)
        initNavi()
    }
}
