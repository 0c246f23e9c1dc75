/*
 * Creates subscription handles whose ids come from one shared AtomicLong, so each create call gets
 * a distinct id, starting at 1.
 */
package app.blescan

import java.util.concurrent.atomic.AtomicLong

/**
 * 订阅凭证。每次 [BleScanDispatcher.subscribe] 返回一个新的 [id]。
 *
 * 用户线程拿到后可用于 [BleScanDispatcher.unsubscribe]。
 */
class Subscription(val subscriberId: String, val id: Long)
{
	override fun toString(): String = "Subscription($subscriberId#$id)"

	companion object
	{
		private val idCounter = AtomicLong(0)

		fun create(subscriberId: String): Subscription
		{
			return Subscription(subscriberId, idCounter.incrementAndGet())
		}
	}
}
