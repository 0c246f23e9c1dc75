package app.sdk.api;

import com.jd.security.norbelor.eva.Eva;

/**
 * Reports EVA events by Eva.EvaType, either with a result and success flag or with a single long
 * value.
 */
public interface EvaReporter {

    void reportEvent(Eva.EvaType type, long result, boolean success);

    void recordEvent(Eva.EvaType type, long params);
}
