/*
 * Obtains a network-corrected current time in milliseconds by querying public NTP servers on an IO
 * scheduler. scheduleSync fires up to six attempts five seconds apart. Each attempt walks the host
 * list in a fresh random order and stops at the first host that answers. The first successful
 * attempt ends the whole sequence.
 */
package app.launch

import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.net.ntp.NTPUDPClient
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit

class NtpTimeManager private constructor() {

    companion object {
        @Volatile
        private var instance: NtpTimeManager? = null

        fun getInstance(): NtpTimeManager {
            return instance ?: synchronized(this) {
                instance ?: NtpTimeManager().also { instance = it }
            }
        }
    }

    private val ntpHosts = arrayOf(
        "ntp.aliyun.com",
        "time1.cloud.tencent.com",
        "pool.ntp.org",
        "time.apple.com"
    )

    /**
     * flatMapMaybe subscribes to each tick's attempt without waiting for earlier ones, so a slow
     * attempt can overlap later ticks: four hosts at a ten-second timeout each can take up to
     * forty seconds. If all six attempts yield nothing, firstOrError signals
     * NoSuchElementException.
     */
    fun scheduleSync(): Single<Long> {
        // 每隔5秒执行一次，共执行6次，任意一次成功都会停止剩余任务
        return Observable.interval(0, 5, TimeUnit.SECONDS)
            .take(6)
            .flatMapMaybe {
                queryShuffledHosts()
                    .doOnSuccess {
                        DevUtil.d("NtpTimeManager", "NTP sync success, time=$it")
                    }
                    .toMaybe()
                    .onErrorComplete()
            }
            .firstOrError() // 第一个成功结果即返回，后续任务自动取消
            .subscribeOn(Schedulers.io())
    }

    /**
     * concatMapMaybe tries the hosts one at a time. firstOrError takes the first value and cancels
     * the rest, or errors when every host has failed.
     */
    private fun queryShuffledHosts(): Single<Long> {
        return Observable.fromIterable(ntpHosts.toList().shuffled())
            .concatMapMaybe { host ->
                Maybe.fromCallable {
                    val start = System.currentTimeMillis()
                    val result = queryNtpServer(host)
                    val cost = System.currentTimeMillis() - start
                    DevUtil.d("NtpTimeManager", "$host success, cost=${cost}ms")
                    result
                }.doOnError { error ->
                    DevUtil.d("NtpTimeManager", "NTP host failed: $host", error)
                    // A failed host completes empty, so concatMapMaybe moves on to the next host
                    // in the shuffled order; if all fail, the next interval tick retries.
                }.onErrorComplete() // 该 host 失败后不再发射任何结果
            }
            .firstOrError()
    }

    /**
     * Returns the local clock plus the measured offset. For example, a local time of 1,000,000 ms
     * and an offset of -250 ms give 999,750. The socket is closed even when the lookup throws.
     */
    private fun queryNtpServer(host: String): Long {
        val timeClient = NTPUDPClient()
        timeClient.setDefaultTimeout(10000)

        return try {
            timeClient.open()
            val info = timeClient.getTime(InetAddress.getByName(host))
            info.computeDetails()
            val offset = info.offset ?: throw IOException("NTP offset is null")
            System.currentTimeMillis() + offset
        } finally {
            timeClient.close()
        }
    }
}
