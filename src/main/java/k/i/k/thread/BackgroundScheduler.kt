/*
 * Provides one shared RxJava Scheduler backed by a bounded thread pool.
 */
package k.i.k.thread

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BackgroundScheduler {

    @JvmStatic
    fun getInstance() = this
    /**
     * Extra threads beyond the 2 core ones, up to 30, start only once the 128-slot queue is full;
     * when even those are busy, the oldest queued task is dropped.
     */
    val scheduler: Scheduler = Schedulers.from(ThreadPoolExecutor(2, 30, 30, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(128), ThreadPoolExecutor.DiscardOldestPolicy()))
}
