/*
 * Declares a final class with no fields or methods, so instances carry no state.
 */
package k.i.g.f.w.i.aoidb;

public final class AoiEmptyHolder {
}
