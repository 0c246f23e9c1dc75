/*
 * Process-wide mutable statics: the two UUID strings start empty, and refreshType stays null until
 * it is assigned.
 */
package com.velvafen.mobile.delivery.pojo;

public class GlobalKey {
    public static String UUID = "";
    public static String recommendUUID = "";
    public static Integer refreshType;
}
