/*
 * Long-click callback by position; the boolean result is returned to the caller.
 */
package app.chat.callback;

import android.view.View;

public interface ItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
