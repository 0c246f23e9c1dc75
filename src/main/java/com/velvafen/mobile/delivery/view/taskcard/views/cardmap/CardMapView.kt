/*
 * Wraps one of three map implementations behind RouteMapView, chosen by the remote config int
 * "a_mapview_type", and draws order routes on it. init creates the map and calls onCreate.
 * Attaching to a window calls onResume and starts a 5-second poll that recenters on PhoneInfo's
 * position. Detaching calls onPause, stops the poll and records the detach time. setData draws the
 * order's route together with valid running-order points, and setPreLoad draws the same route
 * without them and with the last flag set to true. Touch interception stops ancestors from
 * stealing gestures while the map is being touched.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.CardMapViewBinding
import app.taskcard.map.RouteMapView
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.RunningOrderLatLng
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.pojo.PhoneInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CardMapView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null only until createMapView runs in init.
     */
    private var mapImpl: RouteMapView? = null
    private val binding = CardMapViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val disposables = CompositeDisposable()
    /**
     * -1 before the first attach and while attached; otherwise the System.currentTimeMillis()
     * value from the last detach.
     */
    var detachedFromWindowTime = -1L

    /**
     * The value is read again from remote config on every access, so two reads in one method can
     * differ.
     */
    private val mapType: Int
        get() = RemoteConfig.Companion.getInt("a_mapview_type", 0)

    private fun createMapView() {
        // When an implementation already exists and its type differs from the configured one, it
        // is destroyed and the container is emptied before a new one is built.
        if (mapImpl != null) {
            if (mapImpl == null || mapImpl?.mapType != mapType) {
                mapImpl?.onDestroy()
                binding.mapViewContainer.removeAllViews()
            }
        }

        when {
            mapType == 0 -> mapImpl = AmapCardView(context)
            mapType == 2 -> mapImpl = BaiduCardView(context)
            mapType == 1 -> mapImpl = TencentCardView(context)
            else -> mapImpl = AmapCardView(context)
        }
        mapImpl?.let {
            // The cast requires every RouteMapView implementation to also be a View.
            binding.mapViewContainer.addView(it as View)
        }
    }

    /**
     * Only forwards onDestroy; the instance stays in mapImpl and in the container.
     */
    fun destroyMapView() {
        mapImpl?.onDestroy()
    }

    fun setRunningMapVisible(isVisible: Boolean) {
        // GONE also removes the toggle's space from the layout.
        binding.mapHideRunningContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRunningIconState(isOpen: Boolean) {
        if (isOpen) {
            binding.mapHideRunningIcon.setImageResource(R.drawable.icon_show_running_map)
        } else {
            binding.mapHideRunningIcon.setImageResource(R.drawable.icon_hide_running_map)
        }
    }

    init {

        createMapView()

        // Clips the map content to the container's outline shape.
        binding.mapViewContainer.clipToOutline = true



        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                detachedFromWindowTime = -1
                mapImpl?.onResume()
                startLocationPolling()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                detachedFromWindowTime = System.currentTimeMillis()
                mapImpl?.onPause()
                disposables.clear()
            }

        })

        // onCreate runs after the map is added and the listener is registered, so it comes before
        // the first onResume from attachment.
        mapImpl?.onCreate()
    }


    private fun startLocationPolling() {
        if (!isAttachedToWindow) {
            disposables.clear()
            return
        }

        // interval emits its first tick only after 5 seconds, not immediately. Results are
        // observed on the main thread because recentering touches the map view. Each attach adds
        // one subscription, and detach clears them all.
        val disposable = Observable.interval(5
                , TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A tick can arrive after detach but before clear takes effect, so attachment
                    // is checked again.
                    if (isAttachedToWindow) {
                        mapImpl?.setCenter(PhoneInfo.lat, PhoneInfo.lng)
                    }
                }
        disposables.add(disposable)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // For the rest of a gesture that passes through here, the parent is barred from
        // intercepting, so map pans are not taken over by scrolling; the bar is lifted on up or
        // cancel. Returning false lets the events continue to the map.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    fun setData(runningOrderLatLngList: List<RunningOrderLatLng>?, order: Order) {
        var runningOrderSuppliers: MutableList<DadaLatLng>? = null
        var runningOrderReceivers: MutableList<DadaLatLng>? = null
        // Points with a null or non-positive coordinate are skipped, and a list stays null rather
        // than empty when nothing qualifies. For example, one order with supplier (0.0, 121.4) and
        // receiver (31.2, 121.5) gives null suppliers and one receiver point.
        if (runningOrderLatLngList != null) {
            runningOrderLatLngList.forEach {
                val supplierLat = it.supplierLat
                val supplierLng = it.supplierLng
                if (supplierLat != null && supplierLng != null && supplierLat > 0 && supplierLng > 0) {
                    if (runningOrderSuppliers == null) {
                        runningOrderSuppliers = ArrayList()
                    }
                    runningOrderSuppliers?.add(DadaLatLng(supplierLat, supplierLng))
                }
                val receiverLat = it.receiverLat
                val receiverLng = it.receiverLng
                if (receiverLat != null && receiverLng != null && receiverLat > 0 && receiverLng > 0) {
                    if (runningOrderReceivers == null) {
                        runningOrderReceivers = ArrayList()
                    }
                    runningOrderReceivers?.add(DadaLatLng(receiverLat, receiverLng))
                }
            }
        }


        // The main order's coordinates are passed without the positivity filter used for running
        // orders.
        val start = DadaLatLng(order.supplier_lat, order.supplier_lng)
        val end = DadaLatLng(order.receiver_lat, order.receiver_lng)
        val labelIdList = order.order_label_ids
        // The final false is what separates this full draw from setPreLoad, which passes true with
        // no running orders.
        mapImpl?.drawRoute(start, end, labelIdList, runningOrderSuppliers, runningOrderReceivers, false)
    }

    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        binding.mapCloseContainer.setOnClickListener(onClickListener)
    }

    fun setOnRefreshClickListener(onClickListener: OnClickListener) {
        binding.mapRefreshContainer.setOnClickListener(onClickListener)
    }

    fun setPreLoad(order: Order) {
        val start = DadaLatLng(order.supplier_lat, order.supplier_lng)
        val end = DadaLatLng(order.receiver_lat, order.receiver_lng)
        val labelIdList = order.order_label_ids
        mapImpl?.drawRoute(start, end, labelIdList, null, null, true)
    }

    fun setRunningIconClickListener(onClickListener: OnClickListener) {
        binding.mapHideRunningContainer.setOnClickListener(onClickListener)
    }
}
