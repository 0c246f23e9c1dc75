/*
 * Maps a process status code to a long time value.
 */
package k.i.g.f.w.p.delivery;

public interface TimeCalculator {
    long calculateTime(int processStatus);
}
