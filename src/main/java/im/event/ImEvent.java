/*
 * Marker event with no data, posted on the default EventBus when the input keyboard opens.
 */
package im.event;

public final class ImEvent {
}
