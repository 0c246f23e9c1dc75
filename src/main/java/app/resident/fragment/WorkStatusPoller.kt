/*
 * Polls the queue ranking for a resident business district while its work status shows queue
 * judgement, and pushes rank, total and time in queue to the main activity's work timer.
 * handleWorkStatus decides whether to poll. When it does, it starts a chain that fires a ranking
 * request right away. The first result hands off to RankConsumer, which stops that chain and
 * schedules another handleWorkStatus after the server's queryIntervalSeconds. An error hands off
 * to RetryConsumer, which schedules one after 10 seconds. All these chains share the single
 * subscription field, so starting one always cancels the one before it.
 */
package app.resident.fragment

import androidx.fragment.app.FragmentActivity
import app.util3.EventParams
import app.net.api.ApiContainer
import app.resident.api.ResidentApi
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.resident.home.FragmentResident
import com.velvafen.mobile.resident.home.FragmentSchoolDelivery
import com.velvafen.mobile.resident.pojo.RankAndTimeBean
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object WorkStatusPoller {
    /**
     * Holds the one active chain. cancelPolling disposes it but does not clear it.
     */
    private var subscription: Disposable? = null

    /**
     * 判断首页service接口返回的常驻商圈的工作状态，进行处理
     */
    fun handleWorkStatus(status: ResidentWorkStatus?, activity: FragmentActivity) {
        status ?: return
        // Prefers workStatusV1 unless it is 0. For example, workStatusV1 = 0 and workStatus = 201
        // gives 201.
        val workStatus = if (status.workStatusV1 != 0) status.workStatusV1 else status.workStatus
        if (status.inshopWorkModel == 2 && workStatus == 201) {
            //当前属于排队判定中,需要轮询排队信息
            val ddActivity = activity as? ActivityMain
            // Cancels before the checks below, so an earlier chain stops even when no new one can
            // start.
            cancelPolling()
            // If the activity is not ActivityMain, or either fragment is not resumed, polling
            // stays stopped until handleWorkStatus is called again.
            if (ddActivity != null && FragmentResident.isResumed && FragmentSchoolDelivery.isResumed)
                subscription = Flowable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .flatMap(RankQuery(status, activity))
                        .subscribe(RankConsumer(ddActivity, status, activity), RetryConsumer(status, activity))
        } else {
            cancelPolling()
        }
    }

    fun pushRankInfo(ddActivity: ActivityMain, ranking: Long, total: Long, inQueueTime: Long) {
        ddActivity.updateWorkTimer(ranking, total, inQueueTime)
    }

    fun cancelPolling() {
        subscription?.takeIf { !it.isDisposed }?.dispose()
    }

    private class RankQuery(private val status: ResidentWorkStatus, private val activity: FragmentActivity) : Function<Long, Flowable<RankAndTimeBean>> {
        override fun apply(t: Long): Flowable<RankAndTimeBean> {
            // Asks for the ranking by transporterId and shopId. The request runs on the IO
            // scheduler and its result is delivered on the main thread.
            return ApiContainer.getInstance()
                .getService(ResidentApi::class.java)
                .getQueueRanking(EventParams.of("transporterId", Transporter.getUserId())
                    .put("shopId", status.shopId)
                    .build())
                .toFlowable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    private class RankConsumer(private val  ddActivity: ActivityMain, private val status: ResidentWorkStatus, private val activity: FragmentActivity) : Consumer<RankAndTimeBean> {
        override fun accept(rankAndTimeBean: RankAndTimeBean?) {
            //排队
            rankAndTimeBean?.let {
                val ranking = it.ranking?.toLong()
                val total = it.total?.toLong()
                val inQueueTime = it.inQueueTime?.toLong()
                // Pushes only when ranking, total and inQueueTime are all present.
                if (ranking != null && total != null && inQueueTime != null) {
                    //需要查询商圈状态后再更新排队，如果商圈属于休息状态，就不把排队更新到主页
                    if (status.restApprovalStatus != 1) {
                        pushRankInfo(ddActivity, ranking, total, inQueueTime)
                    }
                }
            }
            // Any result, null included, ends the 1-second interval.
            cancelPolling()
            // With queryIntervalSeconds = 5, handleWorkStatus runs again after 5 s with the same
            // status object and cancels this interval as it restarts. When the value is null, no
            // further polling is scheduled.
            rankAndTimeBean?.queryIntervalSeconds?.let {
                subscription = Flowable.interval(it.toLong(), TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            handleWorkStatus(status, activity)
                        }, {
                            it.printStackTrace()
                        })
            }
        }
    }

    private class RetryConsumer(private val status: ResidentWorkStatus, private val activity: FragmentActivity) : Consumer<Throwable> {
        override fun accept(de: Throwable) {
            de.printStackTrace()
            cancelPolling()
            // Retries at a fixed 10 s. handleWorkStatus cancels this interval on its first tick.
            subscription = Flowable.interval(10000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        handleWorkStatus(status, activity)
                    }, {
                        it.printStackTrace()
                    })
        }
    }
}
