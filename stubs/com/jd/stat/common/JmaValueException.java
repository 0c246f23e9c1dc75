package com.jd.stat.common;

/**
 * Stand-in for the stat/security SDK's collection outcomes (not in the first commit): a collector throws
 * one of these when a value can't be had.
 */
public class JmaValueException extends RuntimeException {
    public static class NoPermission extends JmaValueException {}
    public static class NoValue extends JmaValueException {}
    public static class EmptyValue extends JmaValueException {}
    public static class ErrorValue extends JmaValueException {}
}
