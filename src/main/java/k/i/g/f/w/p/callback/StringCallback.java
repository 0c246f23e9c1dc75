/*
 * Callback interface passing one non-null string result to its receiver.
 */
package k.i.g.f.w.p.callback;

import org.jetbrains.annotations.NotNull;

public interface StringCallback {
    void onResult(@NotNull String result);
}
