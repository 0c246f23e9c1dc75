package com.igexin.push.config;

/** Stand-in for the GeTui push SDK, which no registry serves: only the members this app calls. */
public class d_2 {
    /** The SDK's per-brand device config, which the app clears on vivo devices. */
    public static String P = "";
}
