/*
 * Forwards each MyTaskPresenterContract call to a BaseMyTaskPresenter created in attach for the
 * given work mode. Calls do nothing while no presenter exists. It also runs a polling loop on a
 * shared handler. refreshNow starts the loop, each run refreshes the view's tasks and reposts
 * itself a minute later, and the lifecycle owner's ON_DESTROY event stops it.
 */
package com.velvafen.mobile.android.activity.task.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.velvafen.mobile.android.activity.task.contract.MyTaskPresenterContract
import com.velvafen.mobile.android.activity.task.contract.MyTaskView
import com.velvafen.mobile.android.common.basemvp.BasePresenter
import com.velvafen.mobile.android.fragment.task.TaskFragment
import com.velvafen.mobile.android.pojo.PhotoTaker
import com.velvafen.mobile.android.pojo.v2.Order
import com.pelbeza.commons.tools.ContextHolder

class MyTaskProxyPresenter: BasePresenter<MyTaskView>(), LifecycleObserver, MyTaskPresenterContract {
    private var presenter: BaseMyTaskPresenter? = null
    private val refreshRunnable = RefreshRunnable() //轮询任务
    private val handler: Handler = ContextHolder.getHandler()
    /**
     * This proxy's view must already be attached, because it is handed on to the new presenter.
     * Registering as an observer is what lets destroy stop the polling.
     */
    fun attach(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?, workMode: String) {
        presenter = BaseMyTaskPresenter.create(lifecycleOwner, workMode)
        presenter!!.attachView(view)
        restoreState(savedInstanceState)
        lifecycleOwner.lifecycle.addObserver(this)
    }


    override fun attachContext(context: Context) {
        presenter?.attachContext(context)
    }

    override fun restoreState(state: Bundle?) {
        presenter?.restoreState(state)
    }

    override fun release() {
        presenter?.release()
        // The inner presenter is released before this proxy's own base release.
        super.release()
    }

    fun refreshNow() {
        // Removing first keeps at most one pending run. Calling refreshNow three times therefore
        // still leaves one loop, restarted immediately.
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }


    override fun getCurrentFragment(): TaskFragment? {
        return presenter?.getCurrentFragment()
    }

    override fun setPage(page: Int) {
        presenter?.setPage(page)
    }


    override fun resume() {

        presenter?.resume()
    }

    override fun pause() {
        presenter?.pause()
    }

    override fun updateOrder(order: Order?, isRefresh: Boolean) {
        presenter?.updateOrder(order, isRefresh)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onPhotoTaken(taker: PhotoTaker?, order: Order?) {
        presenter?.onPhotoTaken(taker, order)
    }

    override fun saveState(outState: Bundle?) {
        presenter?.saveState(outState)
    }
    private inner class RefreshRunnable : Runnable {
        override fun run() {
            // Requires the view to still be attached whenever the runnable fires.
            view!!.refreshTasks()
            // 60000 ms sets a one-minute interval between refreshes.
            handler.postDelayed(this, 60000)
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun handleDestroyCallback() {
        // Cancels the pending run so the loop stops once the owner is destroyed.
        handler.removeCallbacks(refreshRunnable)
    }

    companion object
}
