/*
 * Builds a "more" screen with five entries. Four of them open ActivityFetchToCMoreList, each with
 * its own fixed integer, and the fifth opens the print-order route with argument 1. Every listener
 * is a nested class that receives the fragment's root view and starts activities from that view's
 * context, so it holds no reference to the fragment itself. Before acting, each click asks
 * ClickGuard.isFastClick and returns early when the click is flagged as too fast.
 */
package app.fetch.batch.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.navigation.RouteNavigator
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.more.ActivityFetchToCMoreList
import app.core.click.ClickGuard
import app.base.fragment.BaseFragment

class PackageListMoreFragment : BaseFragment() {

    override fun createLayoutId(): Int {
        return R.layout.fragment_land_package_list_more
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view passed to each listener is the same one requireView() returns here, since
        // onViewCreated receives the created root view.
        requireView().findViewById<LinearLayout>(R.id.llPrintFaceOrder).setOnClickListener(PrintFaceOrderClickListener(view))
        requireView().findViewById<LinearLayout>(R.id.llLandPackageTaskFinish).setOnClickListener(TaskFinishClickListener(view))
        requireView().findViewById<LinearLayout>(R.id.llLandPackageTaskAbnormal).setOnClickListener(TaskAbnormalClickListener(view))
        requireView().findViewById<LinearLayout>(R.id.llLandPackageTaskReturn).setOnClickListener(TaskReturnClickListener(view))
        requireView().findViewById<LinearLayout>(R.id.llLandPackageTaskCanceled).setOnClickListener(TaskCanceledClickListener(view))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the root view only to reach a context at click time, and the listener is registered on
     * a child of that view.
     */
    internal class TaskCanceledClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // The wiring of entry to integer is canceled 1, finish 2, abnormal 3, return 4;
            // swapping two values swaps what those entries open.
            ActivityFetchToCMoreList.start(rootView.context,
                    1)
        }
    }

    internal class TaskReturnClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            ActivityFetchToCMoreList.start(rootView.context,
                    4)
        }
    }

    internal class TaskAbnormalClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            ActivityFetchToCMoreList.start(rootView.context,
                    3)
        }
    }

    internal class TaskFinishClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            ActivityFetchToCMoreList.start(rootView.context,
                    2)
        }
    }

    internal class PrintFaceOrderClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Argument 1 differs from the 0 used by FetchToBMoreFragment for the same route.
            RouteNavigator.openLandPrintOrder(rootView.context, 1)
        }
    }
}
