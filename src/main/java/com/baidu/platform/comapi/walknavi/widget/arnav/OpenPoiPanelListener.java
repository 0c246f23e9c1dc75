/*
 * Shows the indoor POI panel over the AR container when the search button is tapped. The first tap
 * inflates the panel, sizes it to fill the container, adds it, attaches a tap-to-dismiss listener
 * and positions its switch panel. Later taps reuse the stored panel, detaching it first so that
 * addView never receives a view that still has a parent.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.R;
import com.baidu.platform.comapi.wnplatform.util.ScreenUtils;

/**
 * 开启Poi搜索面板监听
 */
public class OpenPoiPanelListener implements View.OnClickListener {

    /**
     * Package-private because PoiPanelDismissListener reaches the panel through this field.
     */
    final ArNaviPanel panel;

    public OpenPoiPanelListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        // 初始化poi面板
        if (panel.indoorPoiPanel == null) {
            panel.indoorPoiPanel = (RelativeLayout) LayoutInflater.from(panel.context)
                    .inflate(R.layout.wsdk_layout_indoor_poi_panel, null);
            RelativeLayout.LayoutParams indoorPanelParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panel.indoorPoiPanel.setLayoutParams(indoorPanelParam);
            panel.container.addView(panel.indoorPoiPanel);

            panel.indoorPoiPanel.setOnClickListener(new PoiPanelDismissListener(this));

            RelativeLayout swithcPanel =
                    panel.indoorPoiPanel.findViewById(R.id.ar_indoor_poi_skin_switch_panel);
            RelativeLayout.LayoutParams switchPanelLp =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dpToPx(panel.context, 270));
            // Centres the 270 dp switch panel vertically; e.g. a 2000 px screen at 3 px per dp
            // gives 1000 - 405 = 595 px bottom margin.
            int marginBottom = (int) (ScreenUtils.getScreenHeight(panel.context) * 0.5)
                    - (int) (ScreenUtils.dpToPx(panel.context, 270) * 0.5);
            switchPanelLp.setMargins(ScreenUtils.dpToPx(panel.context, 7), 0,
                    ScreenUtils.dpToPx(panel.context, 7), marginBottom);
            switchPanelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            swithcPanel.setLayoutParams(switchPanelLp);
        } else {
            // The panel may still be attached if it was never dismissed, so it is removed before
            // being added again.
            if (panel.indoorPoiPanel.getParent() != null) {
                panel.container.removeView(panel.indoorPoiPanel);
            }
            panel.container.addView(panel.indoorPoiPanel);
        }
    }
}
