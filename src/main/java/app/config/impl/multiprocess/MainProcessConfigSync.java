/*
 * Main-process side of cross-process config sync. notifyOtherProcesses puts the data into an
 * Intent with the configured action and extra key, and broadcasts it only to this app's package.
 * autoUpdate asks the provider for a ConfigRefreshable on every call and refreshes it.
 * registerCallback ignores its callback. Failures in both paths are written to the debug log and
 * never thrown to the caller.
 */
package app.config.impl.multiprocess;

import android.content.Context;
import android.content.Intent;

import app.config.api.ConfigRefreshable;
import app.config.api.ProcessConfigChannel;

import com.velvafen.mobile.configs.definition.ProcessTransmissionConfigData;
import com.pelbeza.commons.tools.DevUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MainProcessConfigSync implements ProcessConfigChannel {
    public final String action;
    public final Context context;
    public final Function0<ConfigRefreshable> configProvider;
    public final String extraKey;

    public MainProcessConfigSync(@NotNull Context context, @NotNull String action, @NotNull String extraKey, @NotNull Function0<? extends ConfigRefreshable> configProvider) {
        this.context = context;
        this.action = action;
        this.extraKey = extraKey;
        // Function0 only returns values, so treating a provider of some ConfigRefreshable subtype
        // as a provider of ConfigRefreshable reads the same objects.
        this.configProvider = (Function0<ConfigRefreshable>) configProvider;
    }

    @Override
    public void registerCallback(@NotNull Function1<? super ProcessTransmissionConfigData, Unit> callback) {
    }

    @Override
    public void notifyOtherProcesses(@NotNull ProcessTransmissionConfigData data) {
        // The limit is 500 * 1024 = 512000 characters of the config string, counted as chars, not
        // bytes. A 512001-char string is logged and dropped without sending. The cap keeps the
        // extra small, because broadcast Intents travel through Binder, which has a transaction
        // size limit.
        if (data.getConfigStr().length() > 500 * 1024) {
            logMessage("notifyOtherProcessConfigChange fail data too large 500K");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(extraKey, data);
            // Restricting the Intent to this package means only receivers inside this app,
            // including its other processes, get the config.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            logMessage("notifyOtherProcessConfigChange fail " + e);
        }
    }

    @Override
    public void autoUpdate() {
        try {
            logMessage("start auto update config");
            // The provider is invoked here rather than in the constructor, so the refreshable is
            // looked up fresh on each update.
            configProvider.invoke().refresh();
            logMessage("start auto update config success");
        } catch (Throwable e) {
            logMessage("start auto update config fail " + e);
        }
    }

    public final void logMessage(String message) {
        // Every message uses one fixed tag and an empty format-argument array.
        DevUtil.d("DDAConfigMainProcessState", message, new Object[0]);
    }
}
