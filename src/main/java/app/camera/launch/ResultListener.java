package app.camera.launch;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.NotNull;

public interface ResultListener {

    @JvmDefault
    void onStart();

    /**
     * The result string is never null.
     */
    void onResult(@NotNull String result);

}
