/*
 * Attaches intent services to a StarkContextWrapper built around the framework's base context; the
 * constructor hands the service name straight to IntentService.
 */
package com.branono.stark.core.runtime.app;

import android.app.IntentService;
import android.content.Context;

import com.branono.stark.core.context.StarkContextWrapper;

public abstract class StarkIntentService extends IntentService {

    public StarkIntentService(String name) {
        super(name);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new StarkContextWrapper(base));
    }
}
