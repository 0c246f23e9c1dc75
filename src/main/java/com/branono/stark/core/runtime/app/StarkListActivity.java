/*
 * Attaches list activities to a StarkContextWrapper built around the framework's base context, so
 * their context calls pass through that wrapper.
 */
package com.branono.stark.core.runtime.app;

import android.app.ListActivity;
import android.content.Context;

import com.branono.stark.core.context.StarkContextWrapper;

public abstract class StarkListActivity extends ListActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new StarkContextWrapper(base));
    }
}
