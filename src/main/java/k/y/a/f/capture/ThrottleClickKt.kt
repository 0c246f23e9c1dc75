/*
 * Turns a view's clicks into an RxJava stream. Each click passes ClickDebounceUtils.isFastClick
 * first and then throttleFirst. Subscribing installs the click listener, and a later subscription
 * replaces it.
 */
package k.y.a.f.capture

import android.view.View
import app.core.click.ClickDebounceUtils
import app.util3.RemoteConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit

fun View.throttleClicks(windowDuration: Long): Observable<View> {
    // A non-zero remote value, including the default 500, sets the window to 0 ms, so
    // windowDuration applies only when the config returns 0.
    val isSameClickTimes = RemoteConfig.ConfigReader2.getLong(
        "a_global_reclick_time_setting_v2",
        500,
    ) != 0L
    return Observable.create { emitter: ObservableEmitter<View> ->
        setOnClickListener { clicked ->
            if (ClickDebounceUtils.isFastClick(clicked)) return@setOnClickListener
            emitter.onNext(clicked)
        }
    }.throttleFirst(if (isSameClickTimes) 0L else windowDuration, TimeUnit.MILLISECONDS)
}

fun View.subscribeThrottledClick(
    windowDuration: Long = 500L,
    action: (View) -> Unit,
) {
    throttleClicks(windowDuration).subscribe { action(it) }
}
