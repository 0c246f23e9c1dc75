/*
 * Result code starting at -1, with found starting false.
 */
package app.detect.model;

public class ProbeResult {
    public int code = -1;
    public boolean found = false;
}
