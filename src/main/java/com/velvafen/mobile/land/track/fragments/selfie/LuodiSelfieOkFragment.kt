/*
 * Shows a done screen whose finish button leads on to the host's next navigation step. It reads a
 * source code from the arguments, sets the host's current tab icon, and labels the button with the
 * next nav item's title or a fallback string. A click refreshes the host navigation and sends
 * real-time log event 30106 with the time, the button label and the step. Source 3 hides the close
 * icon and uses the finish label as its fallback.
 */
package com.velvafen.mobile.land.track.fragments.selfie

import android.os.Bundle
import app.fragment.nav.NavView
import app.base.fragment.BaseFragment
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import kotlinx.android.synthetic.main.land_fragment_take_selfie_ok.*

class LuodiSelfieOkFragment: BaseFragment() {

    // Defaults to 1 when there are no arguments or no key; only the value 3 changes behaviour.
    private var sourceFrom = 1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            sourceFrom = getInt("land_track_source_from", 1)
        }

        (activity as? NavView)?.run { setCurrentTab(if (sourceFrom == 3) -1 else R.drawable.ic_close_black) }
        tv_finish.subscribeThrottledClick {
            Unit.apply {
                if (activity is NavView) {
                    (activity as NavView).run {
                        refreshNav()
                    }
                }
                // The log is sent after refreshNav; button_desc is read at click time, so it
                // carries the label set below.
                AppLogSender.setRealTimeLog(
                    "30106",
                    EventParams.factory.empty().
                        put("action_time",System.currentTimeMillis()).
                        put("button_desc",tv_finish.text).
                        put("current_step","自拍").params
                )
            }
        }.also {
            // Runs once, right after the click is subscribed: with a nav item the label reads as
            // the next-step string, a colon and the item title; without one it falls back by
            // sourceFrom.
            tv_finish.text = (activity as NavView).run { navItem }?.run { getString(R.string.str_next)+ "："+ title } ?: getString(if(sourceFrom == 3) R.string.finish else R.string.right_now_start_work)
        }
    }

    companion object LuodiSelfieOkFactory {
        fun newInstance(bundle: Bundle): LuodiSelfieOkFragment {
            val fragment = LuodiSelfieOkFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createLayoutId(): Int {
        return R.layout.land_fragment_take_selfie_ok
    }
}
