package jd.jszt.businessmodel.cache;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the service that sets up the SDK's in-memory caches when the IM starts. */
public interface ICacheManager {
    void create();
}
