package com.jd.sentry.performance.network.setting;

import java.net.URL;
import java.util.HashMap;

/** Stand-in for the Sentry performance SDK, which no registry serves: only the members this app calls. */
public interface RequestIdentityResolver {
    String generateRequestIdentity(URL url, HashMap<String, String> params);
}
