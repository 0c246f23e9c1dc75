/*
 * Declares no fields or methods; only the implicit constructor exists.
 */
package app.map.geo;

public class MapConfig {
}
