/*
 * Four text fields, each starting empty rather than null.
 */
package app.detect.model;

public class ScanInfo {
    public String title = "";
    public String content = "";
    public String source = "";
    public String note = "";
}
