package com.qw.photo;

/**
 * Stand-in for the CoCo photo library's entry point (served by no registry; obfuscated name): its
 * setup switch turns the library's debug logging on or off.
 */
public class a_2 {
    private static boolean debug;

    public static void a(boolean debug) {
        a_2.debug = debug;
    }
}
