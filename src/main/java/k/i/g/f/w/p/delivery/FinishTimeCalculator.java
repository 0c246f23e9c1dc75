/*
 * Supplies one long value through calculateFinishTime, taking no inputs.
 */
package k.i.g.f.w.p.delivery;

public interface FinishTimeCalculator {
    long calculateFinishTime();
}
