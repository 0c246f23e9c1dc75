/*
 * Runs the subclass's process method on the string map given at construction, and skips it when
 * that map is null.
 */
package com.weltetia.jdma.iml;

import java.util.HashMap;

public abstract class MapCallbackTask implements Runnable {

    private HashMap<String, String> params;

    public MapCallbackTask(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        HashMap<String, String> params = this.params;
        if (params != null) {
            process(params);
        }
    }

    public abstract void process(HashMap<String, String> params);
}
