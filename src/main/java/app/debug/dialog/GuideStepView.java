package app.debug.dialog;

import app.mvp.BaseView;

/**
 * View contract for a step-based guide; the step numbering is defined by the implementer.
 */
public interface GuideStepView extends BaseView {

    void showGuide();

    void showGuideStep(int step);
}
