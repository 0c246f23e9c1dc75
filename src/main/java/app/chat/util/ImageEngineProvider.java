package app.chat.util;

import k.p.a.a.e.a;

/** The image engine the chat hands to the gallery picker. */
public final class ImageEngineProvider {

    private static final a ENGINE = new a() {
    };

    private ImageEngineProvider() {
    }

    public static a getEngine() {
        return ENGINE;
    }
}
