/*
 * Builds AiHelperEntryState for a scene from the gray flag, homepage content cached for the whole
 * process, and the display limits in AiHelperGuideStore. loadEntryState delivers a state from the
 * current cache at once and, when the entrance is allowed but nothing is cached, fetches the
 * content and calls back again. requestContent and updateContent share pendingCallbacks, fetching
 * and cachedContent under the object's lock, so concurrent loads join a single network request and
 * every waiter receives its result.
 */
package com.velvafen.mobile.delivery.aihelper

import app.aihelper.AiHelperEntryState
import app.aihelper.AiHelperServices
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.aihelper.AiHelperHomepageContent

object AiHelperEntryStateManager {
    /**
     * Callers waiting for the fetch in flight; accessed only inside synchronized(this).
     */
    private val pendingCallbacks = mutableListOf<(AiHelperHomepageContent?) -> Unit>()

    @Volatile
    private var cachedContent: AiHelperHomepageContent? = null

    @Volatile
    private var fetching = false

    @JvmStatic
    fun getEntryState(sceneKey: String, pageResumeAtMs: Long, entranceType: String): AiHelperEntryState {
        // Never fetches: before the first successful fetch the tip is empty, so canShowGuide is
        // false.
        val shouldShowEntrance = GrayscaleUtil.isAiHelperV1Gray()
        return createState(sceneKey, pageResumeAtMs, shouldShowEntrance, cachedContent, entranceType)
    }

    @JvmStatic
    fun loadEntryStateForScene(scene: AiHelperScene, pageResumeAtMs: Long, callback: (AiHelperEntryState) -> Unit) {
        loadEntryState(scene.guideSceneKey, pageResumeAtMs, scene.defaultType, callback)
    }

    @JvmStatic
    fun loadEntryState(sceneKey: String, pageResumeAtMs: Long, entranceType: String, callback: (AiHelperEntryState) -> Unit) {
        val shouldShowEntrance = GrayscaleUtil.isAiHelperV1Gray()
        // The callback may run a second time after requestContent finishes.
        callback(createState(sceneKey, pageResumeAtMs, shouldShowEntrance, cachedContent, entranceType))
        // Content not cached yet: fetch it and deliver an updated state
        if (!shouldShowEntrance || cachedContent != null) {
            return
        }
        requestContent { content ->
            callback(createState(sceneKey, pageResumeAtMs, shouldShowEntrance, content, entranceType))
        }
    }

    private fun createState(
        sceneKey: String,
        pageResumeAtMs: Long,
        shouldShowEntrance: Boolean,
        content: AiHelperHomepageContent?,
        entranceType: String
    ): AiHelperEntryState {
        val resolvedType = resolveEntryType(sceneKey, entranceType)
        // A false flag hides the entrance; each later refusal keeps it visible but disables the
        // guide with empty content and zero delays.
        if (!shouldShowEntrance) {
            return AiHelperEntryState(false, false, "", 0, 0, resolvedType)
        }
        val tip = content?.getTip(sceneKey).orEmpty()
        if (tip.isBlank()) {
            return AiHelperEntryState(true, false, "", 0, 0, resolvedType)
        }
        // Null content already returned above with a blank tip, so 3 is the fallback only when the
        // content gives no limit.
        val maxCount = content?.resolvedDailyPushLimit() ?: 3
        if (content != null && maxCount <= 0) {
            return AiHelperEntryState(true, false, "", 0, 0, resolvedType)
        }
        // Minimum interval between two guides: 2 hours
        if (!AiHelperGuideStore.shouldShowGuide(sceneKey, maxCount, 7_200_000L)) {
            return AiHelperEntryState(true, false, "", 0, 0, resolvedType)
        }
        // Missing or non-positive values fall back to 10 s for both the show delay and the display
        // time.
        val showDelaySeconds = content?.resolvedAppearanceTimeSeconds()?.takeIf { it > 0 } ?: 10L
        val showDelayMs = showDelaySeconds * 1000L
        val hideDelaySeconds = content?.durationSeconds?.takeIf { it > 0 } ?: 10L
        val hideDelayMs = hideDelaySeconds * 1000L
        // With a 10 s delay and the page resumed 4 s ago this is 6000 ms; resumed 15 s ago it is
        // -5000, clamped to 0 below, so the bubble is posted immediately.
        val remainDelay = showDelayMs - maxOf(0L, System.currentTimeMillis() - pageResumeAtMs)
        return AiHelperEntryState(true, true, tip, maxOf(0L, remainDelay), hideDelayMs, resolvedType)
    }

    private fun resolveEntryType(sceneKey: String, entranceType: String): String {
        // A blank entranceType also falls back to the scene's default type.
        return if (!entranceType.isNullOrBlank()) entranceType else AiHelperScene.defaultEntryTypeForGuideScene(sceneKey)
    }

    private fun requestContent(callback: (AiHelperHomepageContent?) -> Unit) {
        // The cache check, enqueuing and claiming of fetching happen in one locked step, so only
        // the first caller starts the request.
        synchronized(this) {
            cachedContent?.let {
                callback(it)
                return
            }
            pendingCallbacks += callback
            if (fetching) {
                return
            }
            fetching = true
        }
        // The request is started outside the lock; ContentCallback routes every outcome to
        // updateContent.
        AiHelperServices.getAiHelperService().homepageTips().execute(ContentCallback())
    }

    private class ContentCallback : ApiSubscriber<AiHelperHomepageContent>() {
        override fun onDadaSuccess(data: AiHelperHomepageContent?) {
            AiHelperEntryStateManager.updateContent(data)
        }

        override fun onDadaError(e: Throwable?) {
            super.onDadaError(e)
            AiHelperEntryStateManager.updateContent(null)
        }

        override fun onDadaFailure(msg: ApiResponse<*>?) {
            super.onDadaFailure(msg)
            AiHelperEntryStateManager.updateContent(null)
        }
    }

    private fun updateContent(content: AiHelperHomepageContent?) {
        val callbacks = synchronized(this) {
            // A fetch only starts while the cache is empty, so a failure here usually delivers
            // null to the waiters.
            cachedContent = content ?: cachedContent
            fetching = false
            // Callbacks are copied and cleared under the lock but invoked outside it, so a
            // callback that starts a new load does not run while the lock is held.
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        // With null content each waiting loadEntryState call builds a state without a guide.
        callbacks.forEach { it(cachedContent) }
    }
}
