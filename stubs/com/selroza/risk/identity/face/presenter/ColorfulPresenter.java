/**
 * Stand-in for the face-verification SDK's colour-flash check (not served): it needs the native detector (see
 * FaceDetector), so a flash run ends as soon as it starts and the screen is never in colour mode.
 */
package com.selroza.risk.identity.face.presenter;

import com.selroza.risk.identity.face.detector.FaceDetector;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;

public class ColorfulPresenter implements MVPPresenter {

    public interface ColorfulView extends MVPView {
        void setActionViewText(int id);

        void setActionViewColor(int id);

        void setMainLayoutBackgroundColor(int id);

        void setMainLayoutBackgroundResource(int id);

        void setLottieLayoutVisibility(int visibility);

        void setBottomTvVisibility(int visibility);

        void setCountDownTimeTvVisibility(int visibility);

        void setFAQVisibility(int visibility);

        void circleProgressReset();

        void setGradientColors(int[] colors);

        void setColorfulCircleProgress(float ratio);

        void colorfulProcessFinish();

        void faceActionAnimationChange(int actionName);
    }

    private ColorfulView view;

    public ColorfulPresenter(ColorfulView view, PolicyConfigForServer policy) {
        this.view = view;
    }

    public void init(FaceDetector detector, int degrees) {
    }

    public boolean isColorfulMode() {
        return false;
    }

    public void colorfulStartPre() {
    }

    public void colorfulStart() {
        if (view != null) {
            view.colorfulProcessFinish();
        }
    }

    public void stopColorful() {
    }

    public void reset() {
    }

    @Override
    public void onStrart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
