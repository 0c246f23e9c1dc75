/*
 * Menu screen whose two tappable frames each open another screen through RouteNavigator, one for
 * orders that could not be delivered and one for the cancel list.
 */
package app.fenvivex.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.base.fragment.BaseFragment
import app.navigation.RouteNavigator
import com.velvafen.mobile.fenvivex.R

class FenvivexMoreFragment : BaseFragment() {
    override fun createLayoutId(): Int = R.layout.fragment_fenvivex_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is safe to call here because onViewCreated runs once the view exists, so
        // the listeners are set again each time the view is recreated.
        requireView().findViewById<FrameLayout>(R.id.fl_fenvivex_order_returning).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteNavigator.openFenvivexUndeliverable()
            }
        })

        requireView().findViewById<FrameLayout>(R.id.fl_fenvivex_order_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteNavigator.openFenvivexCancelList()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
