package app.upgrade.core;

import android.content.Context;
import android.view.View;

/**
 * Lifecycle of the upgrade reminder dialog: the core creates the view, then calls init, onResume
 * whenever the dialog comes back and onDestroy when it closes.
 */
public interface DialogLifecycle {

    View createView(Context context);

    void init();

    void onResume();

    void onDestroy();
}
