package com.weltetia.jdexreport.einterface;

/** Stand-in for the exception-report SDK (not served): the host's current user id for a report. */
public interface OnPermissionCheckListener {
    String updateGuid();
}
