/*
 * Declares one no-argument callback method for implementers to provide.
 */
package com.weltetia.jdma.minterface;

import common.annotation.ClassMarker;

@ClassMarker
public interface OnInitFailedListener {
    public void OnInitFailed();
}
