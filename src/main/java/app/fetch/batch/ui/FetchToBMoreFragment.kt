/*
 * Builds a "more" screen with one print entry and four entries that each open a web page for the
 * current supplier. The supplier id is read once from SharedPrefs under
 * "luodi_current_supplier_id" when the view is created, and it is -1 when nothing is stored. Each
 * web listener captures that value, so a supplier change while the screen is open is not picked up
 * until the view is recreated. Before acting, every click is checked with ClickGuard.isFastClick,
 * and a click it flags is dropped.
 */
package app.fetch.batch.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.navigation.RouteNavigator
import app.util3.SharedPrefs
import com.velvafen.mobile.land.R
import app.core.click.ClickGuard
import app.base.fragment.BaseFragment
import web.urls.WebUrls

class FetchToBMoreFragment : BaseFragment() {

    override fun createLayoutId(): Int {
        return R.layout.fragment_land_fetch_tob_more
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default of -1 is passed through unchanged to every WebUrls builder below.
        val supplierId = SharedPrefs.instance().getInt("luodi_current_supplier_id", -1)
        requireView().findViewById<LinearLayout>(R.id.vPrint).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Opens the print-order route from the hosting activity with the fixed argument 0;
            // PackageListMoreFragment opens the same route with 1.
            RouteNavigator.openLandPrintOrder(activity, 0)
        }
        requireView().findViewById<LinearLayout>(R.id.vFinishOrders).setOnClickListener(FinishOrdersClickListener(supplierId))
        requireView().findViewById<LinearLayout>(R.id.vExceptionOrders).setOnClickListener(ExceptionOrdersClickListener(supplierId))
        requireView().findViewById<LinearLayout>(R.id.vReturnOrders).setOnClickListener(ReturnOrdersClickListener(supplierId))
        requireView().findViewById<LinearLayout>(R.id.vCancelOrder).setOnClickListener(CancelOrderClickListener(supplierId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The four listeners are nested rather than inner classes, so they hold no reference to the
     * fragment, only the supplier id given at construction.
     */
    internal class CancelOrderClickListener(private val suppliId: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // The URL is built at click time from the captured id, not from the current
            // SharedPrefs value.
            RouteNavigator.openWebViewSimple(WebUrls.getCancelUrl(suppliId))
        }
    }

    internal class ReturnOrdersClickListener(private val suppliId: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Identical in shape to the other listeners; only the WebUrls builder called differs.
            RouteNavigator.openWebViewSimple(WebUrls.getRejectUrl(suppliId))
        }
    }

    internal class ExceptionOrdersClickListener(private val suppliId: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getHandleUrl(suppliId))
        }
    }

    internal class FinishOrdersClickListener(private val suppliId: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getFinishUrl(suppliId))
        }
    }
}
