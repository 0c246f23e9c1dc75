/*
 * Builds the view for a server-configured push dialog from a CommonDialogBiz. It inflates a layout
 * sized to the screen, shows or hides each part based on its field, styles the text and loads the
 * top picture. Buttons are bound through CommonDialogHelper. The close icon, the optional
 * background tap and the bottom link each report a tracking point, call DismissListener.onDismiss
 * and log the click. A block posted to the view marks the notice read and reports and logs
 * exposure, and a voice prompt may be queued, so the caller only needs to show the returned view
 * and handle onDismiss.
 */
package app.push

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.MiniProgramEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.dialog.queue.DismissListener
import org.greenrobot.eventbus.EventBus as EventHub
import app.html.cache.WebViewAdSourceManager
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.UrlParamBuilder
import app.util3.ViewUtils

object CommonPushDialog {

    /**
     * Returns the view without attaching it. The activity is used for image loading and button
     * binding, while the root size comes from the application context's screen metrics.
     */
    @JvmStatic
    fun createDialogView(activity: Activity, biz: CommonDialogBiz, listener: DismissListener): View {
        val view = View.inflate(activity, R.layout.dailog_common_push, null)
        val closeIv = view.findViewById<View>(R.id.ivClose)
        val topPicIv = view.findViewById<ImageView>(R.id.ivLogo)
        val titleTv = view.findViewById<TextView>(R.id.tvTitle)
        val contentTv = view.findViewById<TextView>(R.id.tvContent)
        val tipsTv = view.findViewById<TextView>(R.id.tvTip)
        val mainButtonTv = view.findViewById<TextView>(R.id.btTop)
        val subButtonTv = view.findViewById<TextView>(R.id.btBottom)
        val linkButtonTv = view.findViewById<TextView>(R.id.tvLink)
        val line = view.findViewById<View>(R.id.view_dialog_new_divider)

        val screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext())
        val screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext())


        // The outer layout is forced to full screen width and height, so a background tap enabled
        // by isIsClose can land anywhere on the screen.
        val rootView = view.findViewById<RelativeLayout>(R.id.rlOutSide)
        val rootViewLayoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
        rootView.layoutParams = rootViewLayoutParams

        val pushDialogHelper = CommonDialogHelper

        // Any alignment other than center or right, including a null body or tips, ends up START.
        setTextGravity(contentTv, biz.body?.getTextAlignment())
        setTextGravity(tipsTv, biz.tips?.getTextAlignment())

        // Each view is paired with the field that decides its visibility: the main button needs a
        // non-empty button list, and the sub button needs a second entry.
        ViewUtils.setVisibleIfPresent(biz.closeButton?.isIsShow, closeIv)
        ViewUtils.setVisibleIfPresent(biz.topPicture, topPicIv)
        ViewUtils.setVisibleIfPresent(biz.body?.getContent(), contentTv)
        ViewUtils.setVisibleIfPresent(biz.tips?.getContent(), tipsTv)
        ViewUtils.setVisibleIfPresent(biz.title?.getContent(), titleTv)
        ViewUtils.setVisibleIfPresent(biz.buttons?.let { it.isNotEmpty() }, mainButtonTv)
        ViewUtils.setVisibleIfPresent(biz.buttons?.getOrNull(1), subButtonTv)
        // The divider shows only with two or more buttons. When buttons is null, neither branch
        // runs and the divider keeps its layout visibility.
        biz.buttons?.let {
            if (it.size >= 2) {
                ViewUtils.visible(line)
            } else {
                ViewUtils.gone(line)
            }
        }
        ViewUtils.setVisibleIfPresent(biz.bottomLink?.name, linkButtonTv)

        ImageRequestBuilder()
                .context(activity)
                .url(biz.topPicture)
                .asBitmap2()
                .placeholder(R.drawable.icon_empty_window)
                .load(object : ImageListener {

                    // Width is the screen width minus 52dp, and height keeps the bitmap's aspect
                    // ratio. For example, a 1080px screen at density 3 gives 1080-156=924 wide,
                    // and a 600x300 bitmap (ratio 2) gives 462 high.
                    override fun onBitmapReady(bitmap: Bitmap?) {
                        if (null != bitmap) {
                            val params = topPicIv.layoutParams
                            params.height = (((DisplayUtils.getScreenWidth(activity)
                                    - DisplayUtils.dip2px(activity, 52f))
                                    / (bitmap.width / bitmap.height.toFloat()))).toInt()
                            params.width = (DisplayUtils.getScreenWidth(activity)
                                    - DisplayUtils.dip2px(activity, 52f))
                            topPicIv.layoutParams = params
                            topPicIv.setImageBitmap(bitmap)
                        }
                    }

                    override fun onFallback(fallback: Drawable?) {
                        topPicIv.setImageDrawable(fallback)
                    }
                })

        // A color that fails to parse, or a missing title, is swallowed here, and the title keeps
        // its layout color.
        try {
            titleTv.setTextColor(Color.parseColor(biz.title.color))
        } catch (e: Throwable) {
        }

        titleTv.text = biz.title?.content
        pushDialogHelper.bindBodyText(biz.body, contentTv)
        tipsTv.text = biz.tips?.content
        linkButtonTv.text = biz.bottomLink?.name ?: ""
        // The link text falls back to 14sp when no font size is given.
        linkButtonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, biz.bottomLink?.fontSize ?: 14f)
        try {
            linkButtonTv.setTextColor(Color.parseColor(biz.bottomLink?.fontColor))
        } catch (e: Throwable) {
        }
        try {
            tipsTv.setTextColor(Color.parseColor(biz.tips?.fontColor))
        } catch (e: Throwable) {
        }

        // Only the first two entries are bound; any further buttons are ignored.
        biz.buttons?.getOrNull(0)?.let {
            pushDialogHelper.bindButton(mainButtonTv, activity, it, biz, listener)
        }
        biz.buttons?.getOrNull(1)?.let {
            pushDialogHelper.bindButton(subButtonTv, activity, it, biz, listener)
        }

        closeIv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Returns early on a fast repeat tap, so tracking, dismiss and logging don't run
                // twice.
                if (ClickGuard.isFastClick(v)) return
                pushDialogHelper.requestHostData(biz, biz.closeButton?.buryPoint)
                listener.onDismiss()
                pushDialogHelper.logRecruitClick(biz.addition, v.id, "关闭", "")
            }
        })

        // The background only closes the dialog when isIsClose is set, and it reports the close
        // button's tracking point, the same as the icon.
        if (biz.isIsClose) {
            rootView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    pushDialogHelper.requestHostData(biz, biz.closeButton?.buryPoint)
                    listener.onDismiss()
                    pushDialogHelper.logRecruitClick(biz.addition, v.id, "背景", "")
                }
            })
        }

        linkButtonTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                // Mini-program links are posted as a MiniProgramEvent with code 8 instead of being
                // opened. Other links may first set the ad source and then open a web view, and
                // both paths then dismiss and log the link's name and value.
                if (UrlParamBuilder.isMiniProgram(biz.bottomLink?.value)) {
                    EventHub.getDefault().post(MiniProgramEvent(biz.bottomLink?.value, 8))
                } else {
                    logYoujianRecruit(biz)
                    RouteNavigator.openWebViewSimple(biz.bottomLink?.value)
                }
                listener.onDismiss()
                pushDialogHelper.logRecruitClick(biz.addition, v.id, biz.bottomLink?.name, biz.bottomLink?.value)
            }
        })

        // Deferred with view.post, so the read mark and exposure report run later on the UI thread
        // rather than while the view is built.
        view.post {
            //已读标记
            if (biz.noticeId > 0 && biz.isNeedRead) {
                if (WorkModeUtils.isFreightMode()) {
                    ApiContainer.getInstance().getFreightApi().markNoticeRead(EventParams.factory.of("noticeId", biz.noticeId).params).enqueue(NoticeMarkReadCallback())
                } else {
                    ApiContainer.getInstance().getDeliveryApi().markNoticeRead(EventParams.factory.of("noticeId", biz.noticeId).params).enqueue(NoticeMarkReadFallbackCallback())
                }
            }
            pushDialogHelper.requestHostData(biz, biz.buryPoint)
            //日志上传
            pushDialogHelper.logRecruitClick(biz.addition, R.layout.dailog_common_push, "曝光", "")
        }

        // Runs after the body and tips text are set, since it receives those views together with
        // biz.
        pushDialogHelper.fitDialogContent(contentTv, tipsTv, biz)

        val voiceFilePathMap = pushDialogHelper.voiceFiles
        // Only music values 1 or 2 that have an entry in the helper's voice file map queue a
        // prompt. Any other value plays nothing.
        if (biz.music == 1 && voiceFilePathMap.containsKey(biz.music)) {
            //播放语音
            val voiceFilePath = voiceFilePathMap.getValue(biz.music)
            VoiceCommonManager.enqueue(voiceFilePath, VolumeSettingType.OTHER)
        } else if (biz.music == 2 && voiceFilePathMap.containsKey(biz.music)) {
            //播放语音
            val voiceFilePath = voiceFilePathMap.getValue(biz.music)
            VoiceCommonManager.enqueue(voiceFilePath, VolumeSettingType.OTHER)
        }
        return view
    }

    /**
     * Maps "center" to CENTER and "right" to END, with early returns. Null or any other string
     * falls through to START.
     */
    fun setTextGravity(textView: TextView, textAlignment: String?) {
        if (textAlignment != null) {
            when (textAlignment) {
                "center" -> {
                    textView.gravity = Gravity.CENTER
                    return
                }
                "right" -> {
                    textView.gravity = Gravity.END
                    return
                }
            }
        }
        textView.gravity = Gravity.START
    }

    /**
     * Sets the ad source only when addition exists and its businessSource equals ID_YOUJIAN. It is
     * called just before the web view opens.
     */
    private fun logYoujianRecruit(biz: CommonDialogBiz) {
        val addition = biz.addition
        if (addition != null && addition.businessSource == CommonDialogBiz.ID_YOUJIAN) {
            WebViewAdSourceManager.setAdSource("youjian_recruit")
        }
    }
}
