/*
 * Holds four permission name strings as compile-time constants in the nested permission class, so
 * code can refer to them without repeating the literals.
 */
package com.velvafen.mobile.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.velvafen.mobile.android.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.velvafen.mobile.android.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.velvafen.mobile.android.permission.MIPUSH_RECEIVE";
    public static final String android="getui.permission.GetuiService.com.dada.mobile.android";
  }
}
