/*
 * Shows a first-run guide over the drawer with up to two highlighted pages, one around the work
 * mode anchor and one around the person center anchor. The constructor calls initGuides, which
 * reads two SharedPrefs flags and adds a page for each flag still false. startGuide then shows the
 * built controller. For each page it sets the text and padding, logs the page and wires two
 * dismiss taps that set that page's flag. startGuide, hideGuide and onFinish share guideShowing so
 * that only one guide shows at a time.
 */
package app.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;

import app.core.click.ClickDebounceUtils;
import app.common.permission.WorkModeUtils;
import app.guide.GuideController;
import app.guide.GuidePage;
import app.guide.HighlightInfo;
import app.guide.view.GuideLayout;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;

public class WorkModeGuideHelper {

    public FragmentActivity activity;
    public View workModeAnchor;
    public View personCenterAnchor;
    public GuideController.Builder guideBuilder;
    /**
     * Null when both guide flags are already set, which turns startGuide and hideGuide into
     * no-ops.
     */
    public GuideController guideController;
    /**
     * True from startGuide until the controller reports onFinish, and it blocks a second show
     * while a guide is up.
     */
    public boolean guideShowing = false;

    public WorkModeGuideHelper(FragmentActivity activity, View workModeAnchor, View personCenterAnchor) {
        this.activity = activity;
        this.workModeAnchor = workModeAnchor;
        this.personCenterAnchor = personCenterAnchor;
        // Runs after the fields are assigned because initGuides builds its pages from the activity
        // and both anchors.
        initGuides();
    }

    /**
     * Draws a rounded rectangle padded by 8dp on every side, with its height taken from realHeight
     * instead of the bounds' bottom. Example: at 2 px per dp the padding is 16 px, so bounds with
     * left 0, top 100 and right 300 plus a realHeight of 120 give the rectangle (-16, 84, 316,
     * 236), with corner radius 16 px.
     */
    private void drawWorkModeHighlight(int realHeight, Canvas canvas, Paint paint, HighlightInfo highlightState) {
        int padding = DisplayUtils.dpToPx(activity, 8.0f);
        canvas.drawRoundRect(
                highlightState.bounds.left - padding,
                highlightState.bounds.top - padding,
                highlightState.bounds.right + padding,
                highlightState.bounds.top + realHeight + padding,
                16f,
                16f,
                paint
        );
    }

    /**
     * Pads only left and right by 8dp; top and bottom stay on the anchor's bounds, unlike the work
     * mode highlight.
     */
    private void drawPersonCenterHighlight(Canvas canvas, Paint paint, HighlightInfo highlightState) {
        int padding = DisplayUtils.dpToPx(activity, 8.0f);
        canvas.drawRoundRect(
                highlightState.bounds.left - padding,
                highlightState.bounds.top,
                highlightState.bounds.right + padding,
                highlightState.bounds.bottom,
                16f,
                16f,
                paint
        );
    }

    public void hideGuide() {
        // Only dismisses; guideShowing is cleared in onFinish, not here.
        if (guideController != null && guideShowing) {
            guideController.dismiss();
        }
    }

    public final GuidePage buildWorkModeGuide(View workModeAnchor) {

        // The height is read once when the page is built and captured by the highlight lambda.
        int workModeLayoutHeight = activity.getResources().getDimensionPixelSize(R.dimen.drawer_setting_work_mode_height);

        return new GuidePage(activity)
                .setAnchorView(workModeAnchor)
                .addHighlight(workModeAnchor, (canvas, paint, highlightState) -> {
                    drawWorkModeHighlight(workModeLayoutHeight, canvas, paint, highlightState);
                })
                .setLayoutRes(R.layout.view_guide_drawer_left)
                .setBackgroundColor(activity.getResources().getColor(R.color.half_transparent))
                .setAnimationStyle(R.style.dialogWindowAnim)
                .setCancelable(false);
    }

    public final GuidePage buildPersonCenterGuide(View personCenterAnchor) {

        int workModeLayoutHeight = activity.getResources().getDimensionPixelSize(R.dimen.drawer_person_center_height);
        int workModeDividerHeight = activity.getResources().getDimensionPixelSize(R.dimen.drawer_person_center_height);

        return new GuidePage(activity)
                .setAnchorView(personCenterAnchor)
                .addHighlight(personCenterAnchor, (canvas, paint, highlightState) -> {
                    drawPersonCenterHighlight(canvas, paint, highlightState);
                })
                .setLayoutRes(R.layout.view_guide_drawer_left)
                .setBackgroundColor(activity.getResources().getColor(R.color.half_transparent))
                .setAnimationStyle(R.style.dialogWindowAnim)
                .setCancelable(false);
    }

    // page 1 is the work mode guide, page 2 the person center guide
    public final void initGuides() {
        // A page's flag is written only when a tap dismisses it, so a page closed without a tap is
        // added again the next time this runs. Example: a true work mode flag and a false person
        // center flag give a controller with page 2 only.
        boolean hasWorkHelperShowed = SharedPrefs.getInstance().getBoolean("has_showed_work_mode_guide", false);
        boolean hasPersonHelperShowed = SharedPrefs.getInstance().getBoolean("has_showed_person_center_guide", false);
        if (hasWorkHelperShowed && hasPersonHelperShowed) {
            return;
        }
        guideBuilder = new GuideController.Builder();
        if (!hasWorkHelperShowed) {
            guideBuilder.addPage(1, buildWorkModeGuide(workModeAnchor));
        }
        if (!hasPersonHelperShowed) {
            guideBuilder.addPage(2, buildPersonCenterGuide(personCenterAnchor));
        }
        guideController = guideBuilder.build();
    }

    public void startGuide() {
        if (guideController != null && !guideShowing) {
            // Set before show, so a repeated call made while the guide is up returns at the check
            // above.
            guideShowing = true;
            guideController.show(new GuideController.OnGuideListener() {
                @Override
                public void onPageShown(int step, GuideLayout guide) {
                    // Created for each shown page and shared by both tap handlers below, which add
                    // closeType to it before logging.
                    EventParams params = EventParams.create()
                            .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                            .put("curWorkModeName", WorkModeUtils.getWorkModeName());
                    LinearLayout llContent = (LinearLayout) guide.findViewById(R.id.ll_left_drawer_guide_content);
                    TextView tvContent = (TextView) guide.findViewById(R.id.tv_drawer_guide_content);

                    // Only the top padding changes per step, and the other three sides keep the
                    // layout's values.
                    int paddingLeft = llContent.getPaddingLeft();
                    int paddingRight = llContent.getPaddingRight();
                    int paddingBottom = llContent.getPaddingBottom();

                    // Step 1 logs type 0 with the work mode tip. Step 2 logs type 1 and picks its
                    // tip by current mode: instant first, then hotel, else default. Any other step
                    // keeps the layout's text and padding and logs no type.
                    if (step == 1) {
                        params.put("type", 0);
                        tvContent.setText(R.string.guide_change_work_mode_tip);
                        llContent.setPadding(paddingLeft, activity.getResources().getDimensionPixelSize(R.dimen.drawer_setting_work_padding_top), paddingRight, paddingBottom);
                    } else if (step == 2) {
                        params.put("type", 1);
                        llContent.setPadding(paddingLeft, activity.getResources().getDimensionPixelSize(R.dimen.drawer_person_center_padding_top), paddingRight, paddingBottom);
                        if (WorkModeUtils.isInstantMode()) {
                            tvContent.setText(R.string.guide_person_center_land_tip);
                        } else if (WorkModeUtils.isHotelMode()) {
                            tvContent.setText(R.string.guide_person_center_shop_tip);
                        } else {
                            tvContent.setText(R.string.guide_person_center_default_tip);
                        }
                    }

                    // Logs the shown page with its mode params as a real-time event.
                    AppLogSender.setRealTimeLog(String.valueOf(1006053), params.getParams());

                    guide.findViewById(R.id.tv_drawer_i_know)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A fast repeat tap does nothing, so it neither logs nor
                                    // dismisses twice.
                                    if (ClickDebounceUtils.isFastClick(v)) {
                                        return;
                                    } else {
                                        // closeType 0 records a close through this button, and 1 a
                                        // close through the root tap below.
                                        params.put("closeType", 0);
                                        AppLogSender.setRealTimeLog(String.valueOf(1006054), params.getParams());
                                        // Marks only the shown page as seen; a step other than 1
                                        // or 2 writes no flag.
                                        int index = step;
                                        if (index == 1) {
                                            SharedPrefs.getInstance().putBoolean("has_showed_work_mode_guide", true);
                                        } else if (index == 2) {
                                            SharedPrefs.getInstance().putBoolean("has_showed_person_center_guide", true);
                                        }
                                        guide.dismiss();
                                    }
                                }
                            });
                    // A tap anywhere on the guide root closes the page the same way, logged with
                    // closeType 1.
                    guide.findViewById(R.id.ll_left_drawer_guide_root).setOnClickListener(v -> {
                        if (ClickDebounceUtils.isFastClick(v)) {
                            return;
                        } else {
                            params.put("closeType", 1);
                            AppLogSender.setRealTimeLog(String.valueOf(1006054), params.getParams());
                            int index = step;
                            if (index == 1) {
                                SharedPrefs.getInstance().putBoolean("has_showed_work_mode_guide", true);
                            } else if (index == 2) {
                                SharedPrefs.getInstance().putBoolean("has_showed_person_center_guide", true);
                            }
                            guide.dismiss();
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Clearing the flag lets the check in startGuide pass again.
                    guideShowing = false;
                }
            }
            );
        }
    }
}
