/*
 * Builds ThreadFactory instances whose threads all share one given name and daemon flag; daemon
 * threads do not keep the JVM running at exit.
 */
package app.net.util;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory {

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable paramRunnable) {
                Thread localThread = new Thread(paramRunnable, name);
                localThread.setDaemon(daemon);
                return localThread;
            }
        };
    }
}
