/*
 * Declares one boolean query, isMapReady, for implementers to answer.
 */
package app.delivery.map.presenter;

public interface CoordinateConverterBase {

    boolean isMapReady();
}
