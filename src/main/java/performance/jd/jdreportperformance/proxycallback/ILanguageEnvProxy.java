package performance.jd.jdreportperformance.proxycallback;

/** Language and site of the running app. */
public interface ILanguageEnvProxy {
    String getLanguage();

    String getSiteId();
}
