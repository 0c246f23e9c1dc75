package com.c;

/**
 * Stand-in for the obfuscated guard class com.c.c that the older pickup screens read (in no served
 * library and nowhere in the tree): its flag a holds pickups back. Nothing here sets it.
 */
public class c {
    public static boolean a;
}
