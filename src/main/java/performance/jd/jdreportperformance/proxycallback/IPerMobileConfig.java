package performance.jd.jdreportperformance.proxycallback;

/** Reads a remote config value (namespace, config name, key) with a default. */
public interface IPerMobileConfig {
    String getConfig(String nameSpace, String configName, String key, String defaultValue);
}
