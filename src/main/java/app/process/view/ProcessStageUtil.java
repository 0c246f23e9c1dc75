/*
 * Maps stages 1 to 3 to fixed Chinese labels and stages 1 to 6 to int codes; any other stage gives
 * an empty label or 0.
 */
package app.process.view;

import org.jetbrains.annotations.NotNull;

public final class ProcessStageUtil {

    public static final ProcessStageUtil INSTANCE = new ProcessStageUtil();

    @NotNull
    public final String labelOf(int stage) {
        return stage != 1 ? (stage != 2 ? (stage != 3 ? "" : "送达") : "取货") : "到店";
    }

    public final int codeOf(int stage) {
        // Traced: 1 gives 20, 2 gives 21, 3 gives 95, 4 gives 23, 5 gives 20 and 6 gives 95, so
        // some codes are shared.
        return stage != 1 ? (stage != 2 ? (stage != 3 ? (stage != 4 ? (stage != 5 ? (stage != 6 ? 0 : 95) : 20) : 23) : 95) : 21) : 20;
    }
}
