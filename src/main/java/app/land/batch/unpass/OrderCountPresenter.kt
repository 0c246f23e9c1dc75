/*
 * Fetches five order counts for the current supplier, zips them into one Int array and turns that
 * array into view updates. fetchCounts builds one parameter map per count, each with refundStatus
 * "0" and the stored supplier id. It registers a callback from makeCountCallback in subscriptions,
 * then zips the requests through TotalCountsCombiner. The callback resolves which type and tab to
 * show, pushes the two summed counts, and reports per-slot counts when the view is a
 * ProgressListener. cancelSubscriptions disposes every callback registered so far.
 */
package app.land.batch.unpass

import android.annotation.SuppressLint
import app.base.mvp.BasePresenter
import app.util3.EventParams
import app.util3.SharedPrefs
import app.net.api.ApiContainer
import app.task.view.ProgressListener
import land.api.LandApiService
import k.i.g.i.i.view.CountView
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.land.pojo.fetch.FetchOrderListCount
import io.reactivex.Flowable
import io.reactivex.functions.Function5

class OrderCountPresenter : BasePresenter<CountView?>() {
    /**
     * Every callback created by fetchCounts is added here, and within this class only
     * cancelSubscriptions empties the list.
     */
    @JvmField
    val subscriptions: MutableList<ProgressSubscriber<*>?> =
        ArrayList<ProgressSubscriber<*>?>()

    /**
     * Returns the five total counts in argument order, so result indexes 0 to 4 match the zip
     * sources in fetchCounts: jdType 22 with status 1, 2 and "3,9", then jdType 23 with status 2
     * and "3,9".
     */
    internal object TotalCountsCombiner :
        Function5<FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, Array<Int?>> {
        @Throws(Exception::class)
        override fun apply(
            w: FetchOrderListCount,
            x: FetchOrderListCount,
            y: FetchOrderListCount,
            xy: FetchOrderListCount,
            wx: FetchOrderListCount
        ): Array<Int?> {
            return arrayOf<Int?>(w.getTotalCount(), x.getTotalCount(), y.getTotalCount(), xy.getTotalCount(), wx.getTotalCount())
        }
    }

    /**
     * Builds the subscriber for the combined count array. When totalCount and totalType are both
     * non-negative, it shows them as given. Otherwise it resolves a type from prevTotalType,
     * totalType or the counts, and picks a start tab. silent suppresses only showCount;
     * updateCount and the progress updates still run.
     */
    fun makeCountCallback(
        silent: Boolean,
        prevTotalType: Int,
        totalType: Int,
        totalCount: Int
    ): ProgressSubscriber<Array<Int?>> {
        return object : ProgressSubscriber<Array<Int?>>(view) {
            public override fun onDadaSuccess(counts: Array<Int?>) {
                // Every slot must be non-null, or the !! throws inside the success callback.
                val totalCount_land: Int = counts.get(0)!!.toInt()
                val pickupCount: Int = counts.get(1)!!.toInt()
                val waitGrabCount: Int = counts.get(2)!!.toInt()
                val pickupCount_jd: Int = counts.get(3)!!.toInt()
                val waitGrabCount_jd: Int = counts.get(4)!!.toInt()
                // These are the sums of the type 22 and type 23 pickup and wait-grab counts,
                // passed to updateCount; slot 0 is in neither sum.
                val totalCount_fetch: Int = pickupCount + waitGrabCount
                val totalCount_special: Int = pickupCount_jd + waitGrabCount_jd
                var resolvedType: Int = totalType

                if (totalCount < 0 || totalType < 0) {
                    // Use the previous type, else the requested one, else pick from the counts
                    if (prevTotalType > 0) {
                        resolvedType = prevTotalType
                    } else {
                        if (totalType <= 0) {
                            // Type 23 is chosen only when both type 22 counts are zero or less and
                            // a type 23 count is positive. For example, counts [5,0,0,3,0] give
                            // 23, while [5,0,1,3,0] give 22; slot 0 is ignored.
                            if (pickupCount <= 0 && waitGrabCount <= 0 && pickupCount <= 0 && waitGrabCount <= 0 && (waitGrabCount_jd > 0 || pickupCount_jd > 0)) {
                                resolvedType = 23
                            } else {
                                resolvedType = 22
                            }
                        }
                    }
                    // First tab that has orders
                    var startOpenTab: Int = 0
                    // With type 22 and counts [x,0,4,...], the pickup check fails and
                    // waitGrabCount 4 gives tab 2. Type 23 goes to tab 1 only when its pickup
                    // count is empty and its wait-grab count is not.
                    if (resolvedType == 22 && pickupCount > 0) {
                        startOpenTab = 1
                    } else if (resolvedType == 22 && waitGrabCount > 0) {
                        startOpenTab = 2
                    } else if (resolvedType == 23 && waitGrabCount_jd > 0 && pickupCount_jd <= 0) {
                        startOpenTab = 1
                    } else {
                        startOpenTab = 0
                    }
                    if (!silent) {
                        // The resolved type is shown only when neither totalType nor prevTotalType
                        // is positive; otherwise the caller's totalType is passed even if
                        // prevTotalType set resolvedType. A negative totalCount is replaced by the
                        // computed start tab.
                        this@OrderCountPresenter.view?.showCount(
                            if (totalType > 0 || prevTotalType > 0) totalType else resolvedType,
                            if (totalCount >= 0) totalCount else startOpenTab
                        )
                    }
                } else if (!silent) {
                    this@OrderCountPresenter.view?.showCount(totalType, totalCount)
                }
                // This runs on every branch, whatever silent is.
                this@OrderCountPresenter.view?.updateCount(totalCount_fetch, totalCount_special)

                if (this@OrderCountPresenter.view is ProgressListener) {
                    // On the direct branch resolvedType still equals totalType. Any type other
                    // than 22 therefore reports the type 23 counts at slots 0 and 1, while 22
                    // reports slot 0 and the two type 22 counts at slots 0 to 2.
                    if (resolvedType != 22) {
                        (this@OrderCountPresenter.view as ProgressListener).onProgressUpdate(
                            0,
                            pickupCount_jd
                        )
                        (this@OrderCountPresenter.view as ProgressListener).onProgressUpdate(
                            1,
                            waitGrabCount_jd
                        )
                    } else {
                        (this@OrderCountPresenter.view as ProgressListener).onProgressUpdate(
                            0,
                            totalCount_land
                        )
                        (this@OrderCountPresenter.view as ProgressListener).onProgressUpdate(
                            1,
                            pickupCount
                        )
                        (this@OrderCountPresenter.view as ProgressListener).onProgressUpdate(
                            2,
                            waitGrabCount
                        )
                    }
                }
            }
        }
    }

    /**
     * Disposes each registered subscriber not yet disposed, then empties the list; a null entry
     * throws at the !!.
     */
    fun cancelSubscriptions() {
        val list = subscriptions
        var idx = 0
        val size = list.size
        while (idx < size) {
            val subscription = list.get(idx)
            if (!subscription!!.isDisposed()) {
                subscription.dispose()
            }
            idx++
        }
        subscriptions.clear()
    }

    @SuppressLint("CheckResult")
    fun fetchCounts(refresh: Boolean = false, bizType: Int = -1, tab: Int = -1, page: Int = -1) {
        // This is -1 when no supplier id is stored, and it is sent as supplierId on every request.
        val supplier_id =
            SharedPrefs.instance().getInt("luodi_current_supplier_id", -1)
        val distributingParam: HashMap<String, Any> =
            EventParams.Companion.create().put("jdType", 22).put("statusList", "1").getParams()
        val pickupParam: HashMap<String, Any> =
            EventParams.Companion.create().put("jdType", 22).put("statusList", "2").getParams()
        val waitGrabParam: HashMap<String, Any> =
            EventParams.Companion.create().put("jdType", 22).put("statusList", "3,9").getParams()
        val pickupParam_jd: HashMap<String, Any> =
            EventParams.Companion.create().put("jdType", 23).put("statusList", "2").getParams()
        val waitGrabParam_jd: HashMap<String, Any> =
            EventParams.Companion.create().put("jdType", 23).put("statusList", "3,9").getParams()
        // This single-item Flowable of FetchOrderListCount(-1) fills every skipped slot, so zip
        // still gets five sources.
        var ff: Flowable<FetchOrderListCount> =
            Flowable.just(FetchOrderListCount(-1))

        for (params in arrayOf<HashMap<String, Any>>(
            distributingParam,
            pickupParam,
            waitGrabParam,
            pickupParam_jd,
            waitGrabParam_jd
        )) {
            // These shared filters are added after construction, so all five maps carry them.
            params.put("refundStatus", "0")
            params.put("supplierId", supplier_id)
        }

        val subscription = makeCountCallback(refresh, bizType, tab, page)
        // It is registered before the request runs, so cancelSubscriptions can dispose it while in
        // flight.
        subscriptions.add(subscription)

        ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(distributingParam)
        // Types not asked for are zipped with a placeholder count
        RequestBuilder<Array<Int?>>(Flowable.zip<FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, FetchOrderListCount, Array<Int?>>(
            if (tab != 22 && tab != -1) ff else ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(
                distributingParam
            ).flowable,
            if (tab != 22 && tab != -1) ff else ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(
                pickupParam
            ).flowable,
            if (tab != 22 && tab != -1) ff else ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(
                waitGrabParam
            ).flowable,
            if (tab != 23 && tab != -1) ff else ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(
                pickupParam_jd
            ).flowable,
            if (tab != 23 && tab != -1) ff else ApiContainer.get().getService(LandApiService::class.java).getFetchOrderCount(waitGrabParam_jd).flowable,
            TotalCountsCombiner
        ))
            .execute(view, subscription)
    }

    companion object
}
