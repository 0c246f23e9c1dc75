/*
 * Carries a tag, a message and captured stack frames, and renders the frames as text with each
 * frame followed by \r\n. For example, two frames a and b give "a\r\nb\r\n", and no frames give an
 * empty string.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

public class StackTraceInfo {

    public String tag;

    public String message;

    public StackTraceElement[] frames;

    public String getStackTraceString() {
        if (frames != null && frames.length > 0) {
            final int N = frames.length;
            if (N < 0) {
                return "";
            }
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < N; i++) {
                ret.append(frames[i].toString()).append("\r\n");
            }
            return ret.toString();
        } else {
            return "";
        }
    }
}
