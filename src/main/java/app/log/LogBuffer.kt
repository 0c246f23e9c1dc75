/*
 * Keeps the most recent timestamped log lines in memory, but only while DevUtil.isDebug() is true,
 * with one lock guarding the deque.
 */
package app.log

import com.pelbeza.commons.tools.DevUtil

import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Collections
import java.util.Date
import java.util.Locale

object LogBuffer
{
	private const val MAX = 400

	private val lock = Any()
	private val lines = ArrayDeque<String>(MAX)
	private val timeFormat = TimeFormat()

	// SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	class TimeFormat : ThreadLocal<SimpleDateFormat>()
	{
		override fun initialValue(): SimpleDateFormat
		{
			return SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA)
		}
	}

	fun log(s: String)
	{
		if (DevUtil.isDebug())
		{
			val line = "[${currentTime()}] $s"
			synchronized(lock)
			{
				// Once 400 lines are stored, the oldest is dropped first, so the 401st call evicts
				// the first line.
				if (lines.size >= MAX)
				{
					lines.removeFirst()
				}
				lines.addLast(line)
			}
		}
	}

	fun clear()
	{
		synchronized(lock)
		{
			lines.clear()
		}
	}

	fun currentTime(): String
	{
		return timeFormat.get().format(Date())
	}

	fun getLines(): List<String>
	{
		synchronized(lock)
		{
			// Returns a copy taken under the lock, so later logging does not change the returned
			// list.
			return Collections.unmodifiableList(ArrayList(lines))
		}
	}
}
