/*
 * Plain record whose strings start empty and whose numbers start at -1.
 */
package app.detect.model;

public class AppInfo2 {
    public String detail = "";
    public int level = -1;
    public String label = "";
    public String summary = "";
    public long timestamp = -1L;
}
