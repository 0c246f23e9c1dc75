/*
 * Single-method callback that receives the clicked list item as an Object.
 */
package app.dialog.callback2;

import org.jetbrains.annotations.NotNull;

/**
 * 列表项点击监听
 */
public interface ItemClickListener {
    void onItemClick(@NotNull Object item);
}
