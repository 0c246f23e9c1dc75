/*
 * Task view that also receives the current step number as an int.
 */
package app.fragment.mealbox;

import app.fragment.task.TaskView;

public interface MealBoxView extends TaskView {
    void onStepChanged(int step);
}
