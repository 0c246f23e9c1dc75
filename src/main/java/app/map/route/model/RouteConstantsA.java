/*
 * Final class that declares no members; only its implicit constructor exists.
 */
package app.map.route.model;

public final class RouteConstantsA {
}
