/*
 * Forwards each page and order event to a lifecycle-bound task presenter, and separately drives a
 * one-minute refresh of the recommend page on the shared app handler. bindPresenter must run
 * first: until then presenter is null and every forwarded call does nothing. The refresh loop
 * starts in startPolling and stops only when the bound lifecycle owner reaches ON_DESTROY.
 */
package com.velvafen.mobile.timely.mytask.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.task.view.OrderActionListener
import app.task.view.OrderPageView
import home.grab.GrabHomeView
import com.velvafen.mobile.delivery.pojo.v2.Order

class MyTaskProxyPresenter : BasePresenter<GrabHomeView>(), LifecycleObserver, OrderPageView {

    private var presenter: BaseMyTaskPresenter? = null

    override fun onPageChanged(page: Int) {
        presenter?.onPageChanged(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter?.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        presenter?.onAttach(context)
    }

    override fun onOrderChanged(order: Order?, myZoneReset: Boolean) {
        presenter?.onOrderChanged(order, myZoneReset)
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        presenter?.onActivityResult(request, result, data)
    }

    override fun onDetach() {
        presenter?.onDetach()
    }

    override fun onSaveState(outState: Bundle?) {
        presenter?.onSaveState(outState)
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onResume2() {
        presenter?.onResume2()
    }

    override fun onPause2() {
        presenter?.onPause2()
    }

    override fun onRefresh() {
        presenter?.onRefresh()
    }

    override fun getOrderListener(): OrderActionListener? {
        return presenter?.getOrderListener()
    }

    private val handler = AppContextHolder.getHandler()

    // Re-runs itself every minute until removed on destroy.
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            getView()!!.refreshRecommendPage()
            handler.postDelayed(this, 60000)
        }
    }

    /**
     * Removing before posting keeps a single chain alive, so calling this twice restarts the cycle
     * at once instead of running two loops that each refresh every minute.
     */
    fun startPolling() {
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }

    companion object

    /**
     * The steps run in order: create the delegate, hand it this presenter's view, replay onCreate
     * so it receives the saved state, then register so that ON_DESTROY reaches
     * handleDestroyCallback.
     */
    fun bindPresenter(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val instance = BaseMyTaskPresenter.createPresenter(lifecycleOwner)
        this.presenter = instance
        instance!!.attachView(getView())
        this.onCreate(savedInstanceState)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * This is the only place the refresh loop stops, since onDestroy does not remove it; without
     * the lifecycle registration in bindPresenter the runnable would keep reposting itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun handleDestroyCallback() {
        handler.removeCallbacks(refreshRunnable)
    }
}
