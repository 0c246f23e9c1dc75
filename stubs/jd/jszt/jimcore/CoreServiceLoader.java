/**
 * Stand-in for the core's service loader of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * the same lookup as the SDK's jd.jszt.serviceprovider.ServiceLoader (in the tree), which it hands on to.
 */
package jd.jszt.jimcore;

import jd.jszt.serviceprovider.ServiceLoader;

public final class CoreServiceLoader<S> {
    private final Class<S> mService;

    private CoreServiceLoader(Class<S> service) {
        mService = service;
    }

    public static <S> CoreServiceLoader<S> load(Class<S> service) {
        return new CoreServiceLoader<>(service);
    }

    /** The implementation the SDK registers for the service, or null when none is in the build. */
    public S getService() {
        return ServiceLoader.get(mService);
    }
}
