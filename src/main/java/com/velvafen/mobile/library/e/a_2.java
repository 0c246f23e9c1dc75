package com.velvafen.mobile.library.e;

/**
 * The older version's event base, under the obfuscated name its events import: an event addressed
 * to the screen class that should take it.
 */
public class a_2 {

    public final Class cls;

    public a_2(Class cls) {
        this.cls = cls;
    }
}
