/*
 * Shows the dispatching-order tab as a list of Order rows, each drawn by
 * OrdinaryDispatchingViewHolder, and relies on AfterReceivingTabFragment for the rest of the list
 * behaviour. It listens on the EventBus main thread for RefreshDispatchListEvent. When the tab is
 * actually on screen, that event logs the current work mode and turns loading off.
 */
package app.alignment.task

import android.os.Bundle
import android.view.View
import app.page.adapter.ModelAdapter
import app.util3.EventParams
import app.common.permission.WorkModeUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.event.RefreshDispatchListEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.home.alignment.viewholder.OrdinaryDispatchingViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DispatchingTaskFragment : AfterReceivingTabFragment() {

    override fun createAdapter(): ModelAdapter<Order> {
        return ModelAdapter(
            activity, R.layout.item_ordinary_dispatching_view_holder,
            OrdinaryDispatchingViewHolder::class.java
        )
    }



    override fun onListRefresh() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDispatchListEvent(event: RefreshDispatchListEvent) {
        // All three checks must pass, so an event that arrives while the tab is paused, hidden or
        // not hinted visible is dropped with no log and no change to loading.
        if (isResumed && isVisible && userVisibleHint) {
            AppLogSender.sendLogNew(
                1106369,
                EventParams.factory.create().put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .params
            )
            setLoadEnabled(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding and its nested views are reached through ?., so if any of them is null the
        // empty-state text is just not set.
        binding?.empty?.emptyText?.setText(R.string.empty_dispatching_order)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
