package com.weltetia.jdexreport.broadcast;

/** Stand-in for the exception-report SDK (not served): the host's answer to who the user now is. */
public interface UserChangedListener {
    String onUserChanged();
}
