/*
 * Attaches the application to a StarkContextWrapper built around its given context, yet
 * getBaseContext hides that layer by returning whatever the wrapper reports as its own base.
 */
package com.branono.stark.core.runtime.app;

import android.app.Application;
import android.content.Context;

import com.branono.stark.core.context.StarkContextWrapper;

public class StarkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new StarkContextWrapper(base));
    }

    @Override
    public Context getBaseContext() {
        Context base = super.getBaseContext();
        if (base instanceof StarkContextWrapper) {
            return ((StarkContextWrapper) base).getBaseContext();
        }
        return base;
    }
}
