/*
 * Declares one no-argument callback, overdue(), which implementers supply and callers invoke.
 */
package jd.jszt.jimcore.core.tcp.core;

public interface ITokenOverdueCallback {

    void overdue();

}
