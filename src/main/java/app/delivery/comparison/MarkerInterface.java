/*
 * Declares an empty interface with no methods; implementing it adds only the type itself.
 */
package app.delivery.comparison;

public interface MarkerInterface {
}
