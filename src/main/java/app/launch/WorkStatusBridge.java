/*
 * Work-status bridge interface whose default methods each delegate to a static helper in
 * WorkStatusBridgeDefaults, passing the bridge itself. The setDelay, setSwitchCheck and trackEvent
 * helpers have empty bodies, so an implementer that does not override them gets no effect. The two
 * monitor factories each build a fresh anonymous IWorkStatusMonitor that forwards every get and
 * update callback to IWorkStatusMonitor.DefaultImpls. Behaviour beyond these defaults must come
 * from overriding the interface methods in the implementing class.
 */
package app.launch;

import com.velvafen.mobile.delivery.common.managers.IWorkStatusMonitor;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface WorkStatusBridge {

    @NotNull
    default IWorkStatusMonitor openPushStatusMonitor(@NotNull Runnable runnable) {
        return WorkStatusBridgeDefaults.createGetStatusMonitor(this, runnable);
    }

    @NotNull
    default IWorkStatusMonitor closePushStatusMonitor(@NotNull Runnable runnable) {
        return WorkStatusBridgeDefaults.createUpdateStatusMonitor(this, runnable);
    }

    default void setDelay(long delay) {
        WorkStatusBridgeDefaults.setDelay(this, delay);
    }

    default void setSwitchCheck(@NotNull Function0<Boolean> function0) {
        WorkStatusBridgeDefaults.setSwitchCheck(this, function0);
    }

    default void trackEvent(@NotNull String value, @NotNull String action) {
        WorkStatusBridgeDefaults.trackEvent(this, value, action);
    }

    /**
     * Keeps the default bodies as static methods so every implementer shares one copy, reached
     * through the interface defaults.
     */
    final class WorkStatusBridgeDefaults {
        /**
         * Empty body, so setDelay has no effect unless overridden.
         */
        public static void setDelay(WorkStatusBridge bridge, long myApplication) {
        }

        @NotNull
        public static IWorkStatusMonitor createUpdateStatusMonitor(WorkStatusBridge bridge, @NotNull Runnable runnable) {
            // Each call returns a new monitor; each callback passes this monitor to the matching
            // DefaultImpls method of the Kotlin interface, so its results are those defaults.
            return new IWorkStatusMonitor() {
                @Override
                public void onGetWorkStatusError(@NotNull Throwable e) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusError(this, e);
                }

                @Override
                public void onGetWorkStatusFail(@NotNull String s) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusFail(this, s);
                }

                @Override
                public void onGetWorkStatusStart() {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusStart(this);
                }

                @Override
                public void onGetWorkStatusSuccess(boolean z) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusSuccess(this, z);
                }

                @Override
                public void onUpdateWorkStatusError(@NotNull Throwable e) {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusError(this, e);
                }

                @Override
                public void onUpdateWorkStatusFail(@NotNull String s) {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusFail(this, s);
                }

                @Override
                public void onUpdateWorkStatusStart() {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusStart(this);
                }

                @Override
                public void onUpdateWorkStatusSuccess() {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusSuccess(this);
                }
            };
        }

        /**
         * Empty body, so trackEvent records nothing unless overridden.
         */
        public static void trackEvent(WorkStatusBridge bridge, @NotNull String value, @NotNull String action) {
        }

        /**
         * Empty body; the supplied check is never stored or called.
         */
        public static void setSwitchCheck(WorkStatusBridge bridge, @NotNull Function0<Boolean> function0) {
        }

        @NotNull
        public static IWorkStatusMonitor createGetStatusMonitor(WorkStatusBridge bridge, @NotNull Runnable runnable) {
            // Same shape as createUpdateStatusMonitor; the two factories differ only in which
            // interface method returns them.
            return new IWorkStatusMonitor() {
                @Override
                public void onGetWorkStatusError(@NotNull Throwable e) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusError(this, e);
                }

                @Override
                public void onGetWorkStatusFail(@NotNull String s) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusFail(this, s);
                }

                @Override
                public void onGetWorkStatusStart() {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusStart(this);
                }

                @Override
                public void onGetWorkStatusSuccess(boolean z) {
                    IWorkStatusMonitor.DefaultImpls.onGetWorkStatusSuccess(this, z);
                }

                @Override
                public void onUpdateWorkStatusError(@NotNull Throwable e) {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusError(this, e);
                }

                @Override
                public void onUpdateWorkStatusFail(@NotNull String s) {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusFail(this, s);
                }

                @Override
                public void onUpdateWorkStatusStart() {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusStart(this);
                }

                @Override
                public void onUpdateWorkStatusSuccess() {
                    IWorkStatusMonitor.DefaultImpls.onUpdateWorkStatusSuccess(this);
                }
            };
        }
    }
}
