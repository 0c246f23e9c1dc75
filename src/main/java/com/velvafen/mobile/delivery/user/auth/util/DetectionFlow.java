package com.velvafen.mobile.delivery.user.auth.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvafen.mobile.delivery.R;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The liveness steps and their two step views: the steps are three actions in random order, and
 * each new step slides into the view that the last one did not use.
 */
public class DetectionFlow {
    private static final int STEP_COUNT = 3;

    public View[] stepViews;
    public int currentIndex = -1;
    public List<DetectionType> detectionSteps;

    private final Activity activity;
    private final RelativeLayout rootView;
    private View glassTip;
    private final Map<DetectionType, Drawable> drawableCache = new HashMap<>();

    public DetectionFlow(Activity activity, RelativeLayout rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void initViews() {
        stepViews = new View[]{rootView.findViewById(R.id.liveness_layout_first_layout),
                rootView.findViewById(R.id.liveness_layout_second_layout)};
        for (View view : stepViews) {
            view.setVisibility(View.INVISIBLE);
        }
        glassTip = rootView.findViewById(R.id.liveness_layout_glass_tip);
    }

    /** Loads each action's picture once, off the main thread. */
    public void loadResources() {
        for (DetectionType type : new DetectionType[]{DetectionType.BLINK, DetectionType.MOUTH,
                DetectionType.POS_PITCH, DetectionType.POS_YAW}) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.liveness_step);
            synchronized (drawableCache) {
                drawableCache.put(type, drawable);
            }
        }
    }

    public void initDetectionSteps() {
        List<DetectionType> all = new ArrayList<>();
        all.add(DetectionType.BLINK);
        all.add(DetectionType.MOUTH);
        all.add(DetectionType.POS_PITCH);
        all.add(DetectionType.POS_YAW);
        Collections.shuffle(all);
        detectionSteps = new ArrayList<>(all.subList(0, STEP_COUNT));
    }

    /** A face whose glasses hide the eyes gets the take-off-glasses tip. */
    public void updateFaceState(boolean needGlass) {
        if (glassTip != null) {
            glassTip.setVisibility(needGlass ? View.VISIBLE : View.GONE);
        }
    }

    public void changeStep(DetectionType step, long remainTime) {
        View previous = currentIndex < 0 ? null : stepViews[currentIndex];
        currentIndex = currentIndex < 0 ? 0 : 1 - currentIndex;
        View next = stepViews[currentIndex];
        Drawable drawable;
        synchronized (drawableCache) {
            drawable = drawableCache.get(step);
        }
        ((ImageView) next.findViewById(R.id.detection_step_image)).setImageDrawable(drawable);
        ((TextView) next.findViewById(R.id.detection_step_name)).setText(getStepName(step));
        if (previous != null && previous != next) {
            Animation out = AnimationUtils.loadAnimation(activity, R.anim.liveness_leftout);
            Animation in = AnimationUtils.loadAnimation(activity, R.anim.liveness_rightin);
            previous.startAnimation(out);
            previous.setVisibility(View.INVISIBLE);
            next.setVisibility(View.VISIBLE);
            next.startAnimation(in);
        } else {
            next.setVisibility(View.VISIBLE);
        }
    }

    private int getStepName(DetectionType step) {
        switch (step) {
            case BLINK:
                return R.string.meglive_blink;
            case MOUTH:
                return R.string.meglive_mouth_open_closed;
            case POS_PITCH:
                return R.string.meglive_pitch;
            default:
                return R.string.meglive_yaw;
        }
    }

    public void release() {
        synchronized (drawableCache) {
            drawableCache.clear();
        }
    }
}
