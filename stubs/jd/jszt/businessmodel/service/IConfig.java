package jd.jszt.businessmodel.service;

/**
 * Stand-in for the jd.jszt IM SDK's config service (not served): the server clock and the user's language that its
 * chat model files in the tree ask for.
 */
public interface IConfig {
    long getServerTime();

    String getLanguage();
}
