/*
 * Fetches a start-of-work notice for a supplier and, depending on its type, shows either a
 * bonus-activity dialog or a questionnaire dialog over the running ActivityMain. Both dialogs log
 * exposure events, and both start a per-second countdown that keeps a close or skip button
 * disabled until it reaches zero. The countdown is held in the shared subscription field, so
 * starting a new one cancels the old one. For the questionnaire, the answers the user picks
 * collect in the shared answerDescs field, which toggleAnswer keeps in step with the list rows and
 * the submit button copies before sending.
 */
package app.land.activity.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.home.activities.QuestionnaireAnswerListAdapter
import com.velvafen.mobile.land.pojo.ActivityDialogResult
import com.velvafen.mobile.land.pojo.QuestionAnswer
import com.velvafen.mobile.land.pojo.QuestionnaireDetail
import com.velvafen.mobile.land.pojo.TrackAfterDialogResult
import com.pelbeza.commons.view.DDToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.net.subscriber.DadaProgressSubscriber
import app.common.permission.WorkModeUtils
import app.dialog.callback2.ItemClickListener
import app.image.target.ImageRequestBuilder
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import land.api.LandApiService
import app.net.api.ApiContainer
import app.core.click.ClickGuard
import app.mvp.BaseView
class StartWorkDialogs {
    companion object {
        /**
         * Values compared with the server's noticeType to choose which dialog to show; any other
         * value shows nothing.
         */
        private const val NOTICE_TYPE_ACTIVITY = 1
        private const val NOTICE_TYPE_QUESTIONNAIRE = 2
        /**
         * COUNT_DOWN_TYPE_ACTIONCLOSE also dims the button background while it is counting down;
         * COUNT_DOWN_TYPE_ACTION only changes the text and enabled state.
         */
        private const val COUNT_DOWN_TYPE_ACTIONCLOSE = 1
        private const val COUNT_DOWN_TYPE_ACTION = 2
        /**
         * A questionnaire type equal to this value, or a null type, is handled as single choice in
         * toggleAnswer.
         */
        private const val QUESTION_TYPE_SINGLE = 0
        /**
         * Given in dp and turned into pixels before it is used as the container's maximum height.
         */
        private const val QUESTIONNAIRE_DIALOG_CONTENT_MAX_HEIGHT = 517f
    }

    /**
     * The one live countdown timer, shared by both dialogs; it is disposed when the countdown
     * ends, when a new one starts, or in a dialog's item-click handler.
     */
    private var subscription: Disposable? = null

    /**
     * Texts of the questionnaire answers now checked, in the order they were checked; null until
     * the first check and reset to null by the questionnaire dialog's item-click handler.
     */
    private var answerDescs: MutableList<String>? = null

    /**
     * Entry point: requests the notice and hands any non-null success result to
     * handleNoticeResult; a null result does nothing.
     */
    fun fetchTrackAfterDialog(baseView: BaseView, supplierId: Int) {
        val api = ApiContainer.getInstance().create(LandApiService::class.java) as LandApiService
        api.getHomeNotice(supplierId)
            .execute(
                baseView, object : DadaProgressSubscriber<TrackAfterDialogResult>(baseView) {
                    override fun onDadaSuccess(result: TrackAfterDialogResult?) {
                        result?.let { handleNoticeResult(baseView, supplierId, it) }
                    }
                }
            )
    }

    /**
     * A dialog is shown, and its two exposure events are logged, only if the notice type matches a
     * known value and its payload has a non-empty list.
     */
    private fun handleNoticeResult(
        baseView: BaseView,
        supplierId: Int,
        result: TrackAfterDialogResult
    ) {
        when (result.noticeType) {
            NOTICE_TYPE_ACTIVITY -> {
                result.activityNoticeOutput?.let {
                    // A null or empty activity list shows no dialog and logs nothing.
                    if (!it.activityList.isNullOrEmpty()) {
                        showActivityDialog(it)
                        val evtParams = EventParams.factory
                        AppLogSender.setRealTimeLog(
                            "1006059",
                            evtParams.withActionTime().params
                        )
                        AppLogSender.sendLogNew(
                            1106258,
                            evtParams.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).params
                        )
                    }
                }
            }

            NOTICE_TYPE_QUESTIONNAIRE -> {
                result.questionnaireOutput?.let {
                    if (!it.itemList.isNullOrEmpty()) {
                        showQuestionnaireDialog(baseView, supplierId, it)
                        val paramsFactory = EventParams.factory
                        AppLogSender.setRealTimeLog(
                            "1006225",
                            paramsFactory.of("questionnaireId", it.questionnaireId).params
                        )
                        AppLogSender.sendLogNew(
                            1106283,
                            paramsFactory
                                .empty()
                                .put("questionnaireId", it.questionnaireId)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .params
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the activity dialog on the tracked ActivityMain instance; if that activity cannot be
     * found, the method returns without doing anything.
     */
    private fun showActivityDialog(activityDialogResult: ActivityDialogResult) {
        val self = DadaApplication.getInstance().activityLifecycleTracker.findActivity(ActivityMain::class.java)
        if (self != null) {
            val view = LayoutInflater.from(self).inflate(R.layout.start_work_bonus_activities_dialog, null, false)
            val ivBanner = view.findViewById<ImageView>(R.id.ivBanner)
            ImageRequestBuilder().apply {
                context(ivBanner.context).url(activityDialogResult.bannerLink).into(ivBanner)
            }

            // The adapter is also read later for attendedIds in the item-click log and gets a
            // listener that dismisses the dialog when a row is clicked.
            val activityListAdapter = ActivityListAdapter()
            (view.findViewById<View>(R.id.rvActivities) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(AppContextHolder.context())
                this.adapter = activityListAdapter
                activityListAdapter.setItems(activityDialogResult.activityList)
            }

            // Captured before the dialog is shown and sent in the click log as showActivityTime.
            val openDialogTime = System.currentTimeMillis()
            val multiDialogView = MultiDialogView.Builder(self)
                .setCustomView(view)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setBackgroundColor(Color.parseColor("#BF000000"))
                .setCustomView(view)
                .create()
                .setItemClickListener(
                    object: ItemClickListener{
                        // Stops the close-button countdown, then logs the countdown length, the
                        // ids of every activity shown, and the ids the adapter recorded in
                        // attendedIds.
                        override fun onItemClick(e: Any) {
                            subscription?.dispose()
                            AppLogSender.setRealTimeLog("1006124",
                                EventParams.factory
                                    .empty()
                                    .put("countSecond", activityDialogResult.countdownSeconds)
                                    .put("activityList", activityDialogResult.activityList.map { it.acId })
                                    .put("expoList", activityListAdapter.attendedIds)
                                    .put("showActivityTime", openDialogTime).params)
                        }
                    }
                )
                .setTouchOutsideCancel(false)
            multiDialogView?.show()

            // Queues a voice prompt at the same time the dialog appears.
            VoiceCommonManager.enqueue("land_activities.mp3", VolumeSettingType.OTHER)

            view.findViewById<View>(R.id.btMore).setOnClickListener {
                // ClickGuard drops a click that comes too soon after the previous one, so a double
                // tap cannot open the web page twice or log twice.
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                RouteNavigator.openWebViewSimple(activityDialogResult.redirect)
                multiDialogView?.dismiss()
                AppLogSender.setRealTimeLog("1006060", EventParams.factory.withActionTime().params)
            }

            // Kept in a variable so the same view can be passed as the countdown's TextView; it
            // stays disabled until the countdown reaches zero.
            val tvClose = view.findViewById<View>(R.id.tvClose).apply {
                this.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    multiDialogView?.dismiss()
                    AppLogSender.setRealTimeLog("1006061", EventParams.factory.withActionTime().params)
                }
            }

            activityListAdapter.onItemClickListener = (object : ActivityListAdapter.ActivityItemClickListener {
                override fun onItemClick() {
                    multiDialogView?.dismiss()
                }

            })
            // Starts the close countdown; with countdownSeconds at zero or below, the button is
            // enabled right away and shows the close text.
            startCountdown(
                tvClose as TextView,
                activityDialogResult.countdownSeconds,
                COUNT_DOWN_TYPE_ACTIONCLOSE,
                AppContextHolder.context().getString(R.string.land_countdown_time),
                AppContextHolder.context().getString(R.string.close)
            )
        }
    }

    /**
     * Builds the questionnaire dialog on the tracked ActivityMain; answer picks go through
     * toggleAnswer, and submit goes through submitQuestionnaire.
     */
    private fun showQuestionnaireDialog(
        baseView: BaseView,
        supplierId: Int,
        detail: QuestionnaireDetail
    ) {
        val self = DadaApplication.getInstance().activityLifecycleTracker.findActivity(ActivityMain::class.java)
        if (self != null) {
            val view = LayoutInflater.from(self)
                .inflate(R.layout.dialog_land_startwork_questionnaire, null, false)
            val llContainer = view.findViewById<MaxWidthOrHeightLinearLayout>(R.id.ll_land_questionnaire_dialog_container)
            val ivPic = view.findViewById<ImageView>(R.id.iv_land_questionnaire_dialog_pic)
            val tvTitle = view.findViewById<TextView>(R.id.tv_land_questionnaire_dialog_title)
            val rvAnswer = view.findViewById<View>(R.id.rl_land_questionnaire_dialog_answer) as RecyclerView
            llContainer.maxHeight = (
                DisplayUtils.dip2px(
                    AppContextHolder.context(),
                    QUESTIONNAIRE_DIALOG_CONTENT_MAX_HEIGHT
                )
            )
            // Top picture keeps the 750:300 design ratio of the screen width
            val ivPicParams = (ivPic.layoutParams as? LinearLayout.LayoutParams)?.apply {
                // Example: on a screen 1080 px wide, 1080 / 750f * 300 gives a picture height of
                // 432 px.
                this.height = (DisplayUtils.getScreenWidth(AppContextHolder.context()) / 750f * 300).toInt()
            }

            ivPic.layoutParams = ivPicParams
            tvTitle.text = detail.title
            // Every answer text becomes an unchecked row; this same list is later passed to
            // toggleAnswer, so row state and adapter data stay shared.
            val answerList = ArrayList<QuestionAnswer>()
            detail.itemList?.forEachIndexed { index, answerDesc ->
                answerList.add(index, QuestionAnswer(answerDesc, false))
            }

            val rvAnswerAdapter = QuestionnaireAnswerListAdapter(detail.type).apply {
                rvAnswer.layoutManager = LinearLayoutManager(AppContextHolder.context())
                rvAnswer.adapter = this
                this.setNewData(answerList)
            }

            val multiDialogView = MultiDialogView.Builder(self)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCustomView(view)
                .create()
                .setItemClickListener(object : ItemClickListener {
                    // Stops the skip countdown and drops the collected answers, so a later
                    // questionnaire starts with no answers checked.
                    override fun onItemClick(e: Any) {
                        subscription?.dispose()
                        answerDescs?.clear()
                        answerDescs = null
                    }

                })
                .setTouchOutsideCancel(false)
            multiDialogView?.show()

            val btnSkipQuestion = view.findViewById<TextView>(R.id.bt_land_dialog_skip_question)
            // Skip closes the dialog without sending anything; it becomes clickable only once its
            // countdown reaches zero.
            btnSkipQuestion.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                multiDialogView?.dismiss()
                AppLogSender.setRealTimeLog("1006227",
                    EventParams.factory
                        .of("questionnaireId", detail.questionnaireId)
                        .params)
            }

            view.findViewById<TextView>(R.id.bt_land_dialog_submit_answer).apply {
                this.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    // With no answer checked, a failure toast is shown and the dialog stays open.
                    if (answerDescs.isNullOrEmpty()) {
                        DDToast.showFailed(AppContextHolder.context().getString(R.string.land_submit_fail_no_checked))
                        return@setOnClickListener
                    }

                    AppLogSender.setRealTimeLog("1006226",
                        EventParams.factory
                            .of("questionnaireId", detail.questionnaireId)
                            .params)

                    // A copy is taken before dismiss, so the list sent does not depend on later
                    // changes to the shared field, such as the clear in the item-click handler.
                    val checkedDescs = ArrayList<String>(answerDescs ?: ArrayList())
                    multiDialogView?.dismiss()

                    this@StartWorkDialogs.submitQuestionnaire(
                        baseView,
                        supplierId,
                        detail.questionnaireId ?: 0L,
                        checkedDescs
                    )
                }
            }

            // A null questionnaire type is passed as 0, which means single choice.
            rvAnswerAdapter.setOnItemClickListener { adapter, _, position ->
                toggleAnswer(
                    adapter as? QuestionnaireAnswerListAdapter,
                    answerList,
                    position,
                    detail.type ?: 0
                )
            }

            // A null countdownSeconds counts as 0, which enables skip at once.
            startCountdown(
                btnSkipQuestion,
                detail.countdownSeconds ?: 0,
                COUNT_DOWN_TYPE_ACTION,
                AppContextHolder.context().getString(R.string.land_skip_time),
                AppContextHolder.context().getString(R.string.land_skip)
            )
        }
    }

    /**
     * Sends the supplier id, the questionnaire id (0 if it was null) and the checked answer texts;
     * success shows a toast, and both failure paths log the same event with an error code and
     * message.
     */
    private fun submitQuestionnaire(
        context: BaseView,
        supplierId: Int,
        questionnaireId: Long,
        answerDescs: MutableList<String>
    ) {
        val api = ApiContainer.getInstance().create(LandApiService::class.java) as LandApiService
        api.submitQuestionnaire(
            EventParams.factory
                .of("supplierId", supplierId)
                .put("questionnaireId", questionnaireId)
                .put("answerList", answerDescs)
                .params
        ).execute(
            context, object : DadaProgressSubscriber<String>(context) {
                override fun onDadaSuccess(s: String?) {
                    DDToast.showSuccess(AppContextHolder.context().getString(R.string.land_submit_success))
                }

                // A transport error has no server code, so -1 is logged as the error code.
                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    AppLogSender.setRealTimeLog(
                        "1006228",
                        EventParams.factory
                            .of("questionnaireId", questionnaireId)
                            .put("errorCode", -1)
                            .put("errorMsg", e?.message)
                            .params
                    )
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    AppLogSender.setRealTimeLog(
                        "1006228",
                        EventParams.factory
                            .of("questionnaireId", questionnaireId)
                            .put("errorCode", response?.errorCode)
                            .put("errorMsg", response?.errorMsg)
                            .params
                    )
                }
            }
        )
    }

    /**
     * Flips the tapped row, keeps answerDescs in step with it, and for single choice clears every
     * other checked row.
     */
    private fun toggleAnswer(
        adapter: QuestionnaireAnswerListAdapter?,
        answerList: MutableList<QuestionAnswer>,
        index: Int,
        type: Int
    ) {
        val item = answerList[index]
        // A null checked state counts as false, so the first tap always checks the row.
        item.checked = !(item.checked ?: false)
        adapter?.notifyItemChanged(index)
        // The list is created lazily on the first check; a null desc is stored and removed as an
        // empty string.
        if (item.checked == true) {
            if (answerDescs == null) {
                answerDescs = ArrayList()
            }
            answerDescs?.add(item.desc ?: "")
        } else {
            // remove drops the first matching text.
            answerDescs?.remove(item.desc ?: "")
        }

        // Single choice: uncheck every other selected answer
        if (type == QUESTION_TYPE_SINGLE && item.checked == true) {
            // Example: with A checked, a tap on B adds B, giving answerDescs [A, B]; this loop
            // then removes A and unchecks it, leaving [B].
            answerList.forEachIndexed { itemIndex, questionAnswer ->
                if (itemIndex != index && questionAnswer.checked == true) {
                    answerDescs?.remove(questionAnswer.desc ?: "")
                    questionAnswer.checked = false
                    adapter?.notifyItemChanged(itemIndex)
                }
            }
        }
    }

    /**
     * Shows the starting state at once, then if totalSeconds is above zero starts a one-second
     * main-thread ticker that replaces any earlier one.
     */
    private fun startCountdown(tv: TextView?, totalSeconds: Int, type: Int, format: String, text: String) {
        updateCountdownText(tv, totalSeconds, type, format, text)
        if (totalSeconds > 0) {
            if (subscription == null || subscription?.isDisposed == false) {
                subscription?.dispose()
            }

            // The interval emits 0 right away, so the first tick shows the full total again before
            // counting down.
            subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long?> {
                    override fun accept(time: Long?) {
                        // Example: totalSeconds 5 shows 5 on tick 0 and 1 on tick 4; tick 5 gives
                        // 0, which goes to updateCountdownText to enable the button and stop the
                        // timer.
                        val remainSeconds = totalSeconds - time!!
                        if (remainSeconds <= 0L) {
                            updateCountdownText(tv, remainSeconds.toInt(), type, format, text)
                        } else {
                            tv?.text = format.format(remainSeconds)
                        }
                    }
                })
        }
    }

    /**
     * Keeps the button disabled while remainSeconds is above zero and shows the formatted count;
     * at zero or below it enables the button, stops the timer and shows the final text.
     */
    private fun updateCountdownText(tv: TextView?, remainSeconds: Int, type: Int, format: String, text: String) {
        val enabled = remainSeconds <= 0
        tv?.isEnabled = enabled
        if (enabled) {
            if (subscription == null || subscription?.isDisposed == false) {
                subscription?.dispose()
            }
            tv?.text = text
            when (type) {
                COUNT_DOWN_TYPE_ACTIONCLOSE -> {
                    // 204.8.toInt() is 204 of 255, so the enabled close button's background is
                    // about 80% opaque.
                    tv?.background?.alpha = 204.8.toInt()
                }
            }
        } else {
            tv?.text = format.format(remainSeconds)
            when (type) {
                COUNT_DOWN_TYPE_ACTIONCLOSE -> {
                    // 51.2.toInt() is 51 of 255, so the background is about 20% opaque while the
                    // countdown runs.
                    tv?.background?.alpha = 51.2.toInt()
                }
            }
        }
    }
}
