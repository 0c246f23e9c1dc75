/*
 * Plain mutable pair of start and end values; nothing checks that start is not after end.
 */
package app.chat.model;

public class TimeRange {

    public long start;
    public long end;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
