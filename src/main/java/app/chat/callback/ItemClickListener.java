/*
 * Generic click callback passing the clicked view, which is never null, and its data item.
 */
package app.chat.callback;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ItemClickListener<T> {
    void onItemClick(@NotNull View view, T data);
}
