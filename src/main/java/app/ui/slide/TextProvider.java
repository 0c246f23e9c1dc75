/*
 * Supplies a text string that is never null, on demand.
 */
package app.ui.slide;

import org.jetbrains.annotations.NotNull;

public interface TextProvider {

    @NotNull
    String getText();

}
