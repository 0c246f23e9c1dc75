/*
 * Sends the message to DevUtil's debug log under the tag, and passes the message alone, without
 * the tag, to LogBuffer.INSTANCE.log.
 */
package app.log;

import com.pelbeza.commons.tools.DevUtil;

import org.jetbrains.annotations.NotNull;

public final class DebugLogger {
	public static final void report(@NotNull String tag, @NotNull String msg) {
		DevUtil.d(tag, msg, new Object[0]);
		LogBuffer.INSTANCE.log(msg);
	}

}
