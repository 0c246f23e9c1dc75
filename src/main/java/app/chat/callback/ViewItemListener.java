/*
 * Generic callback passing a view and its data item.
 */
package app.chat.callback;

import android.view.View;

public interface ViewItemListener<T> {
    void onViewItem(View view, T data);
}
