package norbelor.config;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the guard SDK's config manager (not in the first commit, served by no registry):
 * the SDK's one background executor, on which its config tasks and downloads run.
 */
public final class JdgConfigManager {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private JdgConfigManager() {
    }

    public static ScheduledExecutorService getExecutor() {
        return EXECUTOR;
    }
}
