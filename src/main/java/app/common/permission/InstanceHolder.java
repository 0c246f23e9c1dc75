/*
 * Lazily creates one shared InstanceHolder, a TransferOrderTimer subclass, using double-checked
 * locking on the class; the volatile field makes the fully built instance visible to other
 * threads.
 */
package app.common.permission;

/**
 * 单例模式持有者类
 */
public class InstanceHolder extends TransferOrderTimer {
    public static volatile InstanceHolder instance;
    
    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }
        return instance;
    }
}
