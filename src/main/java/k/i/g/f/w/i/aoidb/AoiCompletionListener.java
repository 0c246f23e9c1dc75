/*
 * Single callback, onCompleted, with no arguments or return value.
 */
package k.i.g.f.w.i.aoidb;

public interface AoiCompletionListener {
    void onCompleted();
}
