/*
 * Forwards presenter-contract calls to a BaseMyTaskPresenter that bind() builds for a given work
 * mode, and drives a once-per-minute refresh tick on the view. Until bind() runs, every forwarded
 * call is a no-op through the null-safe calls. bind() registers this proxy as a lifecycle
 * observer, so ON_DESTROY removes any pending refresh. scheduleRefresh() can be called repeatedly
 * and keeps at most one tick loop queued.
 */
package com.velvafen.mobile.android.immediately.mytask.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationListener
import com.velvafen.mobile.android.order.mytask.contract.MyTaskPresenterContract
import com.velvafen.mobile.android.order.mytask.presenter.BaseMyTaskPresenter
import com.velvafen.mobile.android.pojo.PhotoTaker
import com.velvafen.mobile.android.pojo.v2.Order
import com.pelbeza.commons.base.basemvp.BasePresenter
import com.pelbeza.commons.tools.HandlerUtils

/**
 * Handles lifecycle events, delegates commands to the real Presenter and drives refresh
 */
class MyTaskProxyPresenter : BasePresenter<MyTaskView>(), LifecycleObserver, MyTaskPresenterContract {

    /**
     * Stays null until bind(), which also decides which concrete presenter handles every forwarded
     * call.
     */
    private var presenter: BaseMyTaskPresenter? = null
    private val handler = HandlerUtils.obtainHandler()

    fun bind(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?, workMode: String) {
        presenter = BaseMyTaskPresenter.createPresenter(lifecycleOwner, workMode)
        // The inner presenter receives the proxy's current view, so a view must already be
        // attached to this proxy before bind().
        presenter!!.attachView(getView())
        // State is restored only after the view is attached to the inner presenter.
        onRestoreState(savedInstanceState)
        // Registering last means the destroy callback only exists once a presenter has been
        // created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun attachContext(context: Context) {
        presenter?.attachContext(context)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        presenter?.onRestoreState(savedInstanceState)
    }

    override fun onDetach() {
        // The inner presenter is detached before the proxy's own view reference is released.
        presenter?.onDetach()
        super.onDetach()
    }

    /**
     * Calls onRefreshTick() and then re-posts itself 60000 ms later, so after the first post it
     * repeats every minute until removed.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            getView()!!.onRefreshTick()
            handler.postDelayed(this, 60000L)
        }
    }

    fun scheduleRefresh() {
        // Removing before posting restarts the cycle instead of adding a second loop. The first
        // tick runs as soon as the handler processes the post, not a minute later.
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }

    override fun getListView(): OrderOperationListener? = presenter?.getListView()

    override fun setMode(mode: Int) {
        presenter?.setMode(mode)
    }

    override fun onShow() {
        presenter?.onShow()
    }

    override fun onHide() {
        presenter?.onHide()
    }

    override fun onOrderChanged(order: Order?, shouldRemove: Boolean) {
        presenter?.onOrderChanged(order, shouldRemove)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPhotoTaken(photoTaker: PhotoTaker?, order: Order?) {
        presenter?.onPhotoTaken(photoTaker, order)
    }

    override fun onSaveState(outState: Bundle?) {
        presenter?.onSaveState(outState)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun handleDestroyCallback() {
        // Without this, the self-reposting runnable would keep the loop alive after the owner is
        // destroyed. onDetach() does not remove it.
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onRecycle() {
        presenter?.onRecycle()
    }

    companion object
}
