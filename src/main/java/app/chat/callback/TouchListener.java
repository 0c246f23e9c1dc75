/*
 * Touch callback passing the view and its motion event; returns whether the event was consumed.
 */
package app.chat.callback;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    boolean onViewTouch(View view, MotionEvent event);
}
