package com.jd.jrapp.library.legalpermission.callback;

import java.util.Collection;

/**
 * Stand-in for the JR legal-permission library (not served): the outcome of a request. Callers override the
 * outcomes they handle and call these bases first; the bases do nothing.
 */
public abstract class RequestCallback {

    public void onAllGranted() {
    }

    public void onDenied(Collection<String> deniedList) {
    }

    public void onCanceled() {
    }
}
