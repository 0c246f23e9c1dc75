package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the Baidu walk-navigation SDK's AR task-card presenter (native SDK, not served; the first commit
 * lacks it): only what the AR panel's listeners call. It keeps the card's normal-nav and 6-DoF guide views, the
 * guide flag and the card's stage; its link opens in a viewer.
 */
public class BaseTaskCardPresenter {
    private final View normalNavView;
    private final View sixDofGuideView;
    private final String link;
    private boolean guideConfirmed;
    private int stage;

    public BaseTaskCardPresenter(View normalNavView, View sixDofGuideView, String link) {
        this.normalNavView = normalNavView;
        this.sixDofGuideView = sixDofGuideView;
        this.link = link;
    }

    public static View getNormalNavView(BaseTaskCardPresenter presenter) {
        return presenter.normalNavView;
    }

    public static View getSixDofGuideView(BaseTaskCardPresenter presenter) {
        return presenter.sixDofGuideView;
    }

    public static boolean isGuideConfirmed(BaseTaskCardPresenter presenter) {
        return presenter.guideConfirmed;
    }

    public void setGuideConfirmed(boolean guideConfirmed) {
        this.guideConfirmed = guideConfirmed;
    }

    public static void switchStage(BaseTaskCardPresenter presenter, int stage) {
        presenter.stage = stage;
    }

    public void jumpLink() {
        if (TextUtils.isEmpty(link) || normalNavView == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        normalNavView.getContext().startActivity(intent);
    }
}
