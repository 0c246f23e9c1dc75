/*
 * Callback receiving one string result, which may be null.
 */
package app.finisher;

import org.jetbrains.annotations.Nullable;

public interface StringResultCallback {
   void onResult(@Nullable String result);
}
