package app.delivery.map.presenter.event;

/**
 * Posted when the store marker on the order map is tapped.
 */
public class StoreMarkerClickEvent {
}
