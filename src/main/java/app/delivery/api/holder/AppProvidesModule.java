/*
 * Supplies three bindings: a new OrderAcceptor, plus the given VoiceAssignManager and OrderDialogs
 * returned unchanged as their OrderTaskService and OrderDialogHandler types.
 */
package app.delivery.api.holder;

import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderDialogs;
import app.common.permission.OrderTaskService;
import app.common.permission.VoiceAssignManager;
import app.order.accept.OrderAcceptor;

import org.jetbrains.annotations.NotNull;

public final class AppProvidesModule {

    /**
     * Builds a fresh OrderAcceptor on every call, so nothing is cached or shared here.
     */
    @NotNull
    public final  OrderAcceptor provideSource(){
        return new OrderAcceptor();
    }

    @NotNull
    public final OrderTaskService provideAdapter(@NotNull VoiceAssignManager voiceAssignManager){
        return voiceAssignManager;
    }

    @NotNull
    public final OrderDialogHandler provideConverter(@NotNull OrderDialogs orderDialogs){
        return orderDialogs;
    }
}
