/*
 * Task view extended with a callback that takes the current step as an int.
 */
package app.fragment.selfie;

import app.fragment.task.TaskView;

public interface SelfieStepView extends TaskView {
    void onStepChanged(int step);
}
