/*
 * Shows the success screen after the selfie upload and labels its finish button from the host's
 * next navigation item. A click asks the host ITrackAction to go to the next step and then logs
 * the label that was shown.
 */
package com.velvafen.mobile.android.land.track.fragments.selfie

import android.os.Bundle
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.land.track.ITrackAction
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ext.setOnDebouncedClickListener

/**
 * Shown after the selfie was uploaded; leads to the next step of the track flow.
 */
class LuodiSelfieOkFragment : BaseMvpFragment() {

    override fun getLayoutId() = R.layout.fragment_take_selfie_ok

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The safe cast skips navigation when the host is not ITrackAction, but the log still
        // runs. The label is read at click time, so it holds the text set below.
        requireView().findViewById<TextView>(R.id.tv_finish).setOnDebouncedClickListener {
            (activity as? ITrackAction)?.goNext()
            AppLogger.log(
                "30106",
                MapBuilder.create()
                    .put("action_time", System.currentTimeMillis())
                    .put("button_desc", requireView().findViewById<TextView>(R.id.tv_finish).text.toString())
                    .put("current_step", "自拍")
                    .build()
            )
        }

        // With no next nav item the fixed label is used. Otherwise the prefix is followed by the
        // item's title, so a title "A" gives "下一步：A". getNextNavItem is called twice.
        requireView().findViewById<TextView>(R.id.tv_finish).text = if ((activity as ITrackAction).getNextNavItem() == null)
            "立即开工"
        else
            "下一步：" + (activity as ITrackAction).getNextNavItem()!!.title
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
