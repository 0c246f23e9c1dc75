package com.jd.jrapp.library.legalpermission.callback;

import com.jd.jrapp.library.legalpermission.request.ForwardScope;

import java.util.List;

/** Stand-in for the JR legal-permission library (not served): told when refused permissions can only be granted in the settings. */
public interface ForwardToSettingsCallback {
    void onForwardToSettings(ForwardScope scope, List<String> deniedList);
}
