/*
 * Routes notification messages to per-type handlers through a short Rx pipeline. dispatch drops
 * unsupported types and decides whether a message needs the duplicate and expiry check. It runs
 * that check on the IO scheduler with a three-second limit, hands unfiltered messages to a handler
 * from NotificationHandlerFactory, and posts an EventBus event for each result. fetchMessages
 * pulls messages from the server and dispatches them with the check enabled, while restoreMessages
 * replays stored messages with it disabled.
 */
package k.i.g.f.m.message

import android.annotation.SuppressLint
import android.os.Looper
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.RxHelper
import app.net.api.ApiContainer
import app.database.DbHelper
import app.client.delivery.core.notify.filter.BusinessTypeFilter
import app.notify.message.MessageHandler
import app.notify.message.NotificationHandlerFactory
import app.push.SgactTopics
import app.util3.EventParams
import app.logging.Logger2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.CommMessageNotifyEvent
import com.velvafen.mobile.delivery.pojo.MessagePoint
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

object MessageManager {

    fun dispatchAll(messages: List<NotificationMessage>, trusted: Boolean) {
        // Each message gets its own Rx chain, so later messages can finish handling before earlier
        // ones.
        messages.forEach { dispatch(it, trusted) }
    }

    @SuppressLint("CheckResult")
    fun dispatch(message: NotificationMessage, trusted: Boolean) {
        // Unsupported types return here with no handler call and no EventBus event.
        if (!BusinessTypeFilter.isSupported(message.businessType)) return

        val customerPrivacyProtocolConsensusMessage = "270"
        val businessChatterAfterPurchaseMessage = "271"
        val mspTest = "140"
        val orderNotify = "272"

        // The four types listed first always skip the check. Type 140, after logging the message,
        // and all other types skip it only when trusted is false.
        val needFilter = when (message.businessType) {
            customerPrivacyProtocolConsensusMessage -> false
            businessChatterAfterPurchaseMessage -> false
            orderNotify -> false
            "290" -> false
            mspTest -> {
                AppLogSender.sendLogNew(1106228, EventParams.factory.of("content", message).params)
                trusted
            }
            else -> trusted
        }

        // This is captured before the chain switches threads, so only main-thread callers get the
        // result delivered back on the main thread.
        val onMainThread = Thread.currentThread() === Looper.getMainLooper().thread
        var observable = Observable
            .just(needFilter)
            .observeOn(RxHelper.getIoScheduler())
            .map(FilterMapper(message))
            .timeout(3, TimeUnit.SECONDS, TrueSource)
        // Other callers receive the result on whichever scheduler thread emitted it.
        if (onMainThread) observable = observable.observeOn(AndroidSchedulers.mainThread())
        observable
            .doOnNext(ShowMessageConsumer(message))
            .doOnError(ErrorLogConsumer)
            .subscribe()
    }

    private class FilterMapper(private val message: NotificationMessage): Function<Boolean, Boolean> {
        override fun apply(needFilter: Boolean): Boolean {
            // With needFilter false, the && short-circuits, the database is not touched, and false
            // means show. With needFilter true and a duplicate insert, checkMessage gives false,
            // so this gives true, meaning drop.
            return needFilter && !MessageManager.checkMessage(message)
        }
    }

    // 超时后发送 true
    private object TrueSource : ObservableSource<Boolean> {
        override fun subscribe(observer: Observer<in Boolean>) {
            observer.onNext(true)
        }
    }

    private class ShowMessageConsumer(private val message: NotificationMessage): Consumer<Boolean> {
        override fun accept(filtered: Boolean) {
            var handler: MessageHandler? = null
            // True drops the message; false looks up its handler and runs it.
            if (!filtered) {
                handler = NotificationHandlerFactory.createHandler(message.businessType)
            }
            handler?.handle(message)

            if (handler == null) {
                DevUtil.d(SgactTopics.incomeMsgTopic,
                    "[businessType:${message.businessType}，msgId：${message.msgId}]" +
                            "未找到匹配的处理类")
            }
            // This event is posted for every emitted value, whether the message was handled,
            // filtered or had no handler.
            EventBus.getDefault().post(CommMessageNotifyEvent(message))
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            DevUtil.e("MessageManager", "doOnError throwable = $throwable")
            Logger2.logMessage("MessageManager", throwable.message.toString())
        }
    }

    // 消息入库并检查是否过期，返回 true 表示需要继续处理
    private fun checkMessage(message: NotificationMessage): Boolean {
        DevUtil.e("sgact", "${message.content}\n=====")
        // The insert comes before the expiry test, so an expired message is still stored, and a
        // later copy of it is rejected as a duplicate.
        if (!DbHelper.insertNotificationMessage(message)) {
            //如果消息已经存在，则丢弃本条消息
            DevUtil.d(
                SgactTopics.verifyTopic,
                "[msgId：${message.msgId}]消息已经存在，丢弃本条消息"
            )
            return false
        }

        // 1. 加入到通用日志队列
        AppLogSender.setAccumulateLog("811", MessagePoint(message))

        if (!message.isValid) {
            // 消息过期点
            AppLogSender.setAccumulateLog("812", MessagePoint(message))
            DevUtil.d(
                "MessageManager",
                "[msgId：${message.msgId}]消息已过期，丢弃本条消息"
            )
            return false
        }
        return true
    }

    /**
     * Lets fetchMessages callers see the raw result. onMessages may get null, and onFail covers
     * both transport errors and business failures.
     */
    interface MessageCallback {
        fun onMessages(messages: List<NotificationMessage>?)
        fun onFail()
    }

    /**
     * @param message  拉取的通知类型
     * @param callback 获取到消息后的回调，可以为null
     * @param check    检查网络成功返回的数据是否需要被展示处理
     */
    fun fetchMessages(
        message: List<String>,
        callback: MessageCallback?,
        check: () -> Boolean
    ) {
        // The types are joined with commas, so listOf("270", "271") is sent as "270,271".
        ApiContainer.getInstance().messageService()
            .queryNoticeMessages(message.joinToString(separator = ",") { it }).execute(FetchSubscriber(message, callback, check))
    }

    private class FetchSubscriber(private val message: List<String>, private val callback: MessageCallback?, private val function: () -> Boolean): ApiSubscriber<List<NotificationMessage>>() {
        override fun onDadaSuccess(data: List<NotificationMessage>?) {
            DevUtil.d("MessageManager", "[businessType：$message]拉取成功")
            // The callback sees the data before the check gate and the empty test, so it is called
            // even when nothing gets dispatched.
            callback?.onMessages(data)
            if (!function()) {
                DevUtil.d("MessageManager", "[businessType：$message]不是工作状态，丢弃本次操作")
                return
            }

            if (data.isNullOrEmpty()) {
                DevUtil.d(
                    "MessageManager",
                    "[businessType：$message]数据为空，丢弃本次操作"
                )
                return
            }
            DevUtil.d(
                "MessageManager",
                "[businessType：$message]消息详情：$data"
            )
            // Fetched messages are dispatched as trusted, so each goes through the duplicate and
            // expiry check unless its type is exempt.
            MessageManager.dispatchAll(data, true)
        }

        override fun onDadaError(e: Throwable?) {
            DevUtil.d("MessageManager", "[businessType：$message]拉取发生错误：$e")
            callback?.onFail()
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            DevUtil.d(
                "MessageManager",
                "[businessType：$message]拉取业务失败，code:${response?.errorCode},msg:${response?.errorMsg}"
            )
            callback?.onFail()
        }
    }

    /**
     * 恢复已保存的消息，如果有的话
     */
    fun restoreMessages() {
        DbHelper.queryNotificationMessages()?.let {
            if (!it.isNullOrEmpty()) {
                DevUtil.d("MessageManager", "恢复消息list：$it")
                // Stored messages are dispatched with trusted false, so they skip checkMessage:
                // they are neither inserted again nor tested for expiry.
                dispatchAll(it, false)
            }
        }
    }
}
