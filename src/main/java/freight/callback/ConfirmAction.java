/*
 * Contract for a confirmation prompt with a title and button text, plus a Kotlin callback to run.
 */
package freight.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface ConfirmAction {
    void confirm(@NotNull String title, @NotNull String btnText, @NotNull Function0<Unit> callback);
}
