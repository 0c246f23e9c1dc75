/*
 * Drives one scene's AI helper entrance view and its guide bubble inside an activity. activate
 * records the activation time, bumps showVersion and loads entry state, which applyState turns
 * into entrance visibility and a delayed bubble show posted on the main handler, followed by a
 * scheduled dismissal. A click on the entrance requests a session and launches the helper when
 * that session is valid. showVersion and requestVersion stamp each asynchronous result, and
 * results carrying an older stamp are dropped. deactivate and destroy cancel pending tasks and
 * hide the bubble.
 */
package com.velvafen.mobile.delivery.aihelper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import app.aihelper.AiHelperBubble
import app.aihelper.AiHelperEntryState
import app.aihelper.AiHelperLauncher
import app.aihelper.AiHelperLog
import app.aihelper.AiHelperServices
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickGuard
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.aihelper.AiHelperActiveSession

class AiHelperEntranceController @JvmOverloads constructor(
    private val activity: Activity,
    private val entranceView: View,
    private val scene: AiHelperScene,
    private val autoShow: Boolean = true
) {
    /**
     * Delayed show and hide tasks run on the main thread, so they can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val bubble = AiHelperBubble(activity)
    /**
     * The task references are kept so that cancelPendingShow and cancelHideTask can remove them
     * from the handler before they run.
     */
    private var pendingShowTask: Runnable? = null
    private var hideTask: Runnable? = null
    private var active = false
    /**
     * Passed to the state manager as the page-resume time, so the guide delay counts from the
     * latest activate call.
     */
    private var lastActivatedAt = 0L
    private var showVersion = 0
    /**
     * Bumped by every session request and every deactivate, so a response whose captured version
     * no longer matches is stale.
     */
    private var requestVersion = 0
    private var loading = false
    /**
     * Limits the page-show log to one per activation; activate resets it.
     */
    private var exposed = false
    private var destroyed = false

    init {
        // The entrance stays hidden until an entry state or the gray flag makes it visible.
        entranceView.visibility = View.GONE
        entranceView.setOnClickListener { view ->
            if (ClickGuard.isDebounced(view)) {
                return@setOnClickListener
            }
            // Blocks a second session request while one is in flight; unlockEntrance clears the
            // flag.
            if (loading) {
                return@setOnClickListener
            }
            AiHelperLog.logPageClick(scene.guideSceneKey)
            hideBubble()
            requestSession()
        }
    }

    /**
     * Checked at the moment the delayed task fires, because the view or activity may have changed
     * during the delay.
     */
    fun canShow(): Boolean {
        return active &&
            entranceView.isShown &&
            entranceView.windowToken != null &&
            !destroyed &&
            !activity.isFinishing &&
            !activity.isDestroyed
    }

    /**
     * Unlike canShow, this ignores destroyed and isShown and also requires the version to be the
     * latest request.
     */
    fun isRequestCurrent(version: Int): Boolean {
        return version == requestVersion &&
            active &&
            entranceView.windowToken != null &&
            !activity.isFinishing &&
            !activity.isDestroyed
    }

    fun destroy() {
        destroyed = true
        cancelPendingShow()
        hideBubble()
    }

    fun setEntranceVisible(show: Boolean) {
        entranceView.visibility = if (show) View.VISIBLE else View.GONE
        if (show && !exposed) {
            exposed = true
            AiHelperLog.logPageShow(scene.guideSceneKey)
        }
    }

    fun applyState(state: AiHelperEntryState) {
        setEntranceVisible(state.showEntrance)
        // Earlier show and hide tasks are cancelled first, so only the latest state can put up a
        // bubble.
        cancelPendingShow()
        hideBubble()
        if (autoShow && !destroyed && state.showEntrance && state.canShowGuide && !state.content.isNullOrBlank()) {
            pendingShowTask = Runnable {
                if (!canShow()) return@Runnable
                // The lambda passed to show cancels the auto-hide, logs a click with the content
                // and calls closeToday; show's Boolean result decides whether the exposure is
                // logged and recorded.
                if (bubble.show(entranceView, state.content, scene.bubblePosition) {
                        cancelHideTask()
                        AiHelperLog.logPageClickWithExtra(scene.guideSceneKey, state.content)
                        AiHelperGuideStore.closeToday()
                    }
                ) {
                    AiHelperLog.logPageShowWithExtra(scene.guideSceneKey, state.content)
                    AiHelperGuideStore.recordShown(scene.guideSceneKey)
                    hideTask = Runnable { bubble.dismiss() }
                    // With autoCloseMs of 0 no dismissal is scheduled, and the bubble stays until
                    // hideBubble or another state hides it.
                    if (state.autoCloseMs > 0) {
                        handler.postDelayed(hideTask!!, state.autoCloseMs)
                    }
                }
            }
            // For example, a 10 s show delay with 3 s already passed since activation gives 7000
            // ms here.
            handler.postDelayed(pendingShowTask!!, state.remainingExposeMs)
        }
    }

    fun cancelHideTask() {
        hideTask?.let(handler::removeCallbacks)
        hideTask = null
    }

    fun cancelPendingShow() {
        pendingShowTask?.let(handler::removeCallbacks)
        pendingShowTask = null
        // A pending hide always belongs to an earlier show, so it is cancelled together with it.
        cancelHideTask()
    }

    fun hideBubble() {
        bubble.dismiss()
    }

    fun loadEntranceState(version: Int) {
        if (!autoShow) {
            // Without autoShow, visibility follows only the gray flag: no content is fetched and
            // no bubble is shown.
            setEntranceVisible(GrayscaleUtil.isAiHelperV1Gray())
            return
        }
        // Results for an outdated activation are ignored
        AiHelperEntryStateManager.loadEntryStateForScene(scene, lastActivatedAt) { state ->
            if (version == showVersion && active) {
                applyState(state)
            }
        }
    }

    fun deactivate() {
        active = false
        destroyed = false
        // Invalidates any in-flight session request; the entrance is unlocked right here because
        // that request's callbacks will no longer match.
        requestVersion++
        unlockEntrance()
        cancelPendingShow()
        hideBubble()
    }

    fun activate() {
        active = true
        destroyed = false
        lastActivatedAt = System.currentTimeMillis()
        // Entry-state callbacks from an earlier activation carry the old value and fail the check
        // in loadEntranceState.
        showVersion++
        exposed = false
        hideBubble()
        cancelPendingShow()
        // The state manager may call back twice, once at once from its cache and once after a
        // fetch, so applyState can run twice per activation.
        loadEntranceState(showVersion)
    }

    fun suspend() {
        deactivate()
    }

    fun requestSession() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        loading = true
        entranceView.isEnabled = false
        // The version is captured so each callback can tell whether a newer request or a
        // deactivate has happened since.
        val version = ++requestVersion
        AiHelperServices.getAiHelperService().activeSession().subscribe(object : ApiSubscriber<AiHelperActiveSession>() {
            override fun onDadaSuccess(data: AiHelperActiveSession?) {
                // A stale success unlocks only when no newer request exists, so the lock held by a
                // newer request is not released early.
                if (!isRequestCurrent(version)) {
                    if (version == requestVersion) unlockEntrance()
                    return
                }
                unlockEntrance()
                // Null data or a session that is not valid only unlocks the entrance.
                if (data?.hasValidSession() == true) {
                    AiHelperLauncher.launch(data, scene.guideSceneKey)
                }
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                if (version == requestVersion) unlockEntrance()
            }

            override fun onDadaFailure(msg: ApiResponse<*>?) {
                super.onDadaFailure(msg)
                if (version == requestVersion) unlockEntrance()
            }
        })
    }

    fun unlockEntrance() {
        loading = false
        entranceView.isEnabled = true
    }
}
