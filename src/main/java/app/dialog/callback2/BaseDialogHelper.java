/*
 * Base class for dialog helpers. It holds the owning Activity only through a weak reference and
 * stores a click flag, while subclasses decide how list item clicks are handled.
 */
package app.dialog.callback2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDialogHelper {
    private WeakReference<Activity> weakReference;
    private boolean isClick;

    public BaseDialogHelper(){

    }

    public BaseDialogHelper(@NotNull Activity mActivity) {
        weakReference = new WeakReference<>(mActivity);
    }

    /**
     * Returns null when the no-argument constructor was used or the Activity has been garbage
     * collected, so callers must check the result before use.
     */
    public final @Nullable Activity getActivity() {
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * 列表项点击事件
     */
    public abstract void onDialogItemClick(@NotNull Object item, int status);

    public final boolean isClick() {
        return isClick;
    }

    public final void setClick(boolean click) {
        isClick = click;
    }
}
