/*
 * Caches tasks by task_id in insertion order and drops each entry once its own timeOut in seconds
 * has passed since it was stored. Every public read and write takes the shared lock and prunes
 * expired entries first. putTasks puts incoming tasks ahead of retained older ones and reports
 * whether any new id arrived.
 */
package app.taskcache

import com.velvafen.mobile.delivery.pojo.v2.Task

/**
 * 全局任务缓存：以 task_id 为主键，按 task.timeOut（秒）过期清理。
 */
object TaskCache {

    private data class CacheEntry(
        val task: Task,
        val cachedAtMillis: Long,
        val timeoutSeconds: Int
    )

    // 以 task_id 为主键，LinkedHashMap 保留插入顺序。
    private val entries = LinkedHashMap<Long, CacheEntry>()
    private val lock = Any()

    /** 合并任务到缓存（新任务在前），返回是否出现了缓存中原本没有的 task_id。 */
    @JvmStatic
    @JvmOverloads
    fun putTasks(tasks: List<Task>?, nowMillis: Long = System.currentTimeMillis()): Boolean = synchronized(lock) {
        evictExpired(nowMillis)
        /**
         * The id set is taken after pruning, so an id that had expired and comes back counts as
         * new.
         */
        val previousTaskIds = entries.keys.toHashSet()
        val incomingEntries = LinkedHashMap<Long, CacheEntry>()
        var hasTaskIdChanged = false

        (tasks ?: emptyList()).forEach { task ->
            if (task.task_id > 0L && !incomingEntries.containsKey(task.task_id)) {
                if (!previousTaskIds.contains(task.task_id)) {
                    hasTaskIdChanged = true
                }
                // A re-sent task gets a fresh timestamp, which restarts its timeout.
                incomingEntries[task.task_id] = CacheEntry(
                    task = task,
                    cachedAtMillis = nowMillis,
                    timeoutSeconds = task.timeOut
                )
            }
        }

        /**
         * Example: the cache holds 5 and 7, and the batch is [7, 9, 7]. The new order is 7, 9, 5,
         * and the call returns true because of 9.
         */
        entries.forEach { (taskId, entry) ->
            if (!incomingEntries.containsKey(taskId)) {
                incomingEntries[taskId] = entry
            }
        }

        entries.clear()
        entries.putAll(incomingEntries)
        hasTaskIdChanged
    }

    /** 只剔除按 timeOut 过期的 entry。 */
    fun evictExpired(nowMillis: Long): Boolean {
        val iterator = entries.entries.iterator()
        var hasEvicted = false
        while (iterator.hasNext()) {
            val entryValue = iterator.next().value
            // Integer division truncates. With a timeout of 60, an entry cached at 0 ms survives
            // at 59,999 ms and is removed at 60,000 ms. A timeout of zero or less removes the
            // entry on the next check.
            val elapsedSeconds = (nowMillis - entryValue.cachedAtMillis) / 1000
            if (elapsedSeconds >= entryValue.timeoutSeconds) {
                iterator.remove()
                hasEvicted = true
            }
        }
        return hasEvicted
    }

    @JvmStatic
    @JvmOverloads
    fun getTasks(nowMillis: Long = System.currentTimeMillis()): List<Task> = synchronized(lock) {
        evictExpired(nowMillis)
        // Returns a new list, so callers can keep it after the lock is released.
        entries.values.map { it.task }
    }

    @JvmStatic
    fun clear() = synchronized(lock) {
        entries.clear()
    }

    /** 移除 task_id 或任一订单 id 等于 [orderId] 的缓存条目。 */
    @JvmStatic
    fun evictOtherOrders(orderId: Long) {
        // Non-positive ids match nothing and return before the lock is taken.
        if (orderId <= 0L) return
        synchronized(lock) {
            val iterator = entries.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val taskId = entry.key
                val cachedTask = entry.value.task
                val orders = cachedTask.orders ?: emptyList()
                // An entry matches on its own key or on any non-null order with the same id.
                val matchesCurrentOrder = taskId == orderId || orders.any { it != null && (it.id == orderId) }
                if (matchesCurrentOrder) {
                    iterator.remove()
                }
            }
        }
    }
}
