/*
 * Single-method callback delivering one non-null string through onText.
 */
package k.i.g.f.w.p.callback;

import org.jetbrains.annotations.NotNull;

public interface TextCallback {
    void onText(@NotNull String result);
}
