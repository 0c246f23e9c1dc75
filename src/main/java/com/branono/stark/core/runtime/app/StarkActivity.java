/*
 * Attaches activities to a StarkContextWrapper built around the framework's base context, so their
 * context calls pass through that wrapper.
 */
package com.branono.stark.core.runtime.app;

import android.app.Activity;
import android.content.Context;

import com.branono.stark.core.context.StarkContextWrapper;

public abstract class StarkActivity extends Activity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new StarkContextWrapper(base));
    }
}
