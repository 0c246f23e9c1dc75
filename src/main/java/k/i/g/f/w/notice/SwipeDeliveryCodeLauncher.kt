/*
 * Opens the swipe delivery code screen for an order and reports that order back through
 * ResultCallback when the screen finishes with RESULT_OK. The result launcher is registered when
 * the object is built. The activity comes from ActivityProvider at launch time, and pendingOrder
 * carries the order from the launch to the result.
 */
package k.i.g.f.w.notice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.velvafen.mobile.delivery.order.swipedeliverycode.SwipeDeliveryCodeActivity
import com.velvafen.mobile.delivery.pojo.v2.Order

class SwipeDeliveryCodeLauncher(
    caller: ActivityResultCaller,
    private val activityProvider: ActivityProvider,
    private val callback: ResultCallback
) {
    private var pendingOrder: Order? = null
    /**
     * Registered in the constructor because AndroidX only allows registerForActivityResult before
     * the caller reaches STARTED.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(StartActivityForResult(), object :
            ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    callback.onOrderResult(pendingOrder)
                }
                // Cleared on every result, including a cancel, so a later result never reports an
                // order from an earlier launch.
                pendingOrder = null
            }
        })

    fun launch(order: Order?) {
        // With no activity available nothing launches, and pendingOrder keeps its previous value.
        activityProvider.getActivity()?.apply {
            pendingOrder = order
            launcher.launch(SwipeDeliveryCodeActivity.newIntent(this, order))
        }
    }

    interface ResultCallback {
        fun onOrderResult(order: Order?)
    }

    @SuppressLint("CamelCaseDetector")
    interface ActivityProvider {
        fun getActivity(): Activity?
    }
}
