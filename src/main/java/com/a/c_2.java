package com.a;

/**
 * Startup hook "c" of the older welcome screen (the shrunk class, written here under its import name): ActivityWelcome
 * only triggers it, after the config update and before the patch check, and nothing in the tree tells more of its work
 * (no class matches it by members), so the hook has no step of its own here.
 */
public class c_2 {
    public static void a() {
    }
}
