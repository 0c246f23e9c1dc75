/*
 * Wires one grid row holder to its layout. A click listener on each of the three image views
 * passes the tapped view to clickImage. Five lists of three views are filled in id order, so index
 * i in every list refers to the same cell of the row. reset nulls the lists but does not touch the
 * click listeners.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FragmentOrderListComplete$FinishedOrderHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FragmentOrderListComplete.FinishedOrderHolder target, Object source)
    {
        // The same view variable is reused for each of the three image ids, and each listener
        // captures target, so all three call the same holder.
        View view;
        view = finder.findRequiredView(source, R.id.id_image1, "method 'clickImage'");
        view.setOnClickListener(
        new android.view.View.OnClickListener() {
            public void onClick(
                android.view.View v)
            {
                // Each click is wrapped in the trace engine's enter and exit calls around the
                // holder's handler. The cast to ImageView relies on these ids naming image views.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                target.clickImage((ImageView) v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.id_image2, "method 'clickImage'");
        view.setOnClickListener(
        new android.view.View.OnClickListener() {
            public void onClick(
                android.view.View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                target.clickImage((ImageView) v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.id_image3, "method 'clickImage'");
        view.setOnClickListener(
        new android.view.View.OnClickListener() {
            public void onClick(
                android.view.View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                target.clickImage((ImageView) v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Element order matters because the row update code and clickImage index these lists by
        // cell position. id_image1, tv_empty1 and the other first ids must stay at index 0, the
        // second ids at 1, and the third at 2.
        target.imageIVs = ButterKnife.Finder.listOf(new ImageView[]{
                (ImageView) finder.findRequiredView(source, R.id.id_image1, "imageIVs"),
                (ImageView) finder.findRequiredView(source, R.id.id_image2, "imageIVs"),
                (ImageView) finder.findRequiredView(source, R.id.id_image3, "imageIVs")});
        target.tvEmptys = ButterKnife.Finder.listOf(new TextView[]{
                (TextView) finder.findRequiredView(source, R.id.tv_empty1, "tvEmptys"),
                (TextView) finder.findRequiredView(source, R.id.tv_empty2, "tvEmptys"),
                (TextView) finder.findRequiredView(source, R.id.tv_empty3, "tvEmptys")});
        target.tvTextPai = ButterKnife.Finder.listOf(new TextView[]{
                (TextView) finder.findRequiredView(source, R.id.tv_text_pai1, "tvTextPai"),
                (TextView) finder.findRequiredView(source, R.id.tv_text_pai2, "tvTextPai"),
                (TextView) finder.findRequiredView(source, R.id.tv_text_pai3, "tvTextPai")});
        target.completeInfoTVs = ButterKnife.Finder.listOf(new TextView[]{
                (TextView) finder.findRequiredView(source, R.id.complete_info1_tv, "completeInfoTVs"),
                (TextView) finder.findRequiredView(source, R.id.complete_info2_tv, "completeInfoTVs"),
                (TextView) finder.findRequiredView(source, R.id.complete_info3_tv, "completeInfoTVs")});
        target.completeInfoFLs = ButterKnife.Finder.listOf(new FrameLayout[]{
                (FrameLayout) finder.findRequiredView(source, R.id.complete_info1_fl, "completeInfoFLs"),
                (FrameLayout) finder.findRequiredView(source, R.id.complete_info2_fl, "completeInfoFLs"),
                (FrameLayout) finder.findRequiredView(source, R.id.complete_info3_fl, "completeInfoFLs")});
    }

    /**
     * Only the list fields are nulled. The listeners set in inject stay on the views and still
     * hold this target.
     */
    public static void reset(FragmentOrderListComplete.FinishedOrderHolder target)
    {
        target.imageIVs = null;
        target.tvEmptys = null;
        target.tvTextPai = null;
        target.completeInfoTVs = null;
        target.completeInfoFLs = null;
    }
}
