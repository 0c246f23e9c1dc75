/*
 * Extends TaskView with selectTab, letting a presenter switch the displayed tab by position.
 */
package app.vehiclecheck;

import app.fragment.task.TaskView;

public interface VehicleCheckView extends TaskView {
    void selectTab(int position);
}
