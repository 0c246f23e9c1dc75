/*
 * Channel for config data between processes. It sends ProcessTransmissionConfigData to other
 * processes, starts an automatic update, and registers a callback that receives that data type.
 */
package app.config.api;

import com.velvafen.mobile.configs.definition.ProcessTransmissionConfigData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ProcessConfigChannel {
    void notifyOtherProcesses(@NotNull ProcessTransmissionConfigData data);

    void autoUpdate();

    void registerCallback(@NotNull Function1<? super ProcessTransmissionConfigData, Unit> callback);
}
