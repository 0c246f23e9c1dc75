/*
 * Declares one non-null string getter, and a CONSTANTS field pointing to the single instance of a
 * Constants class that has no members.
 */
package app.webview.contract;

import org.jetbrains.annotations.NotNull;

public interface ValueProvider {

    Constants CONSTANTS = Constants.INSTANCE;

    @NotNull
    public String getValue2();

    public final class Constants {
        public static final Constants INSTANCE = new Constants();
    }
}
