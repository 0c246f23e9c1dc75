/*
 * A shared click listener that only passes the view to ClickGuard.isFastClick and discards the
 * result.
 */
package app.order.timer.routeplan;

import android.view.View;

import app.core.click.ClickGuard;

public final class ClickDebounceListener implements View.OnClickListener{

    public static final ClickDebounceListener INSTANCE = new ClickDebounceListener();

    public final void onClick(View view) {
        ClickGuard.isFastClick(view);
    }
}
