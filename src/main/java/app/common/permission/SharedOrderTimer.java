/*
 * Holds one lazily created, process-wide DedupTransferOrderTimer, so its listeners and stop() are
 * shared by every caller.
 */
package app.common.permission;

/**
 * 全局共享的单例定时器
 */
public class SharedOrderTimer extends DedupTransferOrderTimer {
    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private volatile static SharedOrderTimer instance;

    public static SharedOrderTimer getInstance() {
        if (instance == null) {
            synchronized (SharedOrderTimer.class) {
                if (instance == null) {
                    instance = new SharedOrderTimer();
                }
            }
        }
        return instance;
    }
}
