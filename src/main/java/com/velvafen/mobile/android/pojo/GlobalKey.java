/*
 * One process-wide mutable UUID string, empty until some caller assigns it.
 */
package com.velvafen.mobile.android.pojo;

public class GlobalKey {
    public static String UUID = "";
}
