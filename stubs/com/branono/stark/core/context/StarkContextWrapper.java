package com.branono.stark.core.context;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the context wrapper of the Stark plug-in runtime, which no registry serves (its app base classes are
 * copied in src/main/java/com/branono/stark): no plug-in is loaded here, so every call goes to the wrapped context.
 */
public class StarkContextWrapper extends ContextWrapper {

    public StarkContextWrapper(Context base) {
        super(base);
    }
}
