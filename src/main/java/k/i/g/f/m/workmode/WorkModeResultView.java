/*
 * Callback that receives a single result string, which may be null.
 */
package k.i.g.f.m.workmode;

import org.jetbrains.annotations.Nullable;

public interface WorkModeResultView {
    void onResult(@Nullable String result);
}
