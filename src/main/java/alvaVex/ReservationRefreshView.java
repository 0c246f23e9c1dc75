/*
 * Single-method interface; an implementer decides what refreshView does when called.
 */
package alvaVex;

public interface ReservationRefreshView {
    void refreshView();
}
