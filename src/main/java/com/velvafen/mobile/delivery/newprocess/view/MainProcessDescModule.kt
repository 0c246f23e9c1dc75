/*
 * Renders a description block for a process action: setupContent reads showTemplate.descRegion,
 * picks one of three layouts by its type, inflates the matching ViewStub, then fills a title, note
 * rows and an optional link tip. addNotes2Container turns each note string into an HTML row whose
 * links dial a phone number. Each tip gets one of three nested click listeners that share one
 * flow: call the optional ProcessRefreshCallback, then open an HTML dialog or a web view from the
 * link.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import app.common.permission.PhoneHelper
import app.navigation.RouteNavigator
import app.process.view.ProcessRefreshCallback
import app.core.click.ClickGuard
import app.util3.CollectionUtils
import app.util3.HtmlUtil
import app.util3.StringUtils
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.LinkInfo
import com.velvafen.mobile.delivery.view.DialogCommonHtmlExample

class MainProcessDescModule(val ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs) {
    /**
     * These are the descRegion.type values matched in setupContent; any other value leaves only
     * the base layout showing.
     */
    private val normalType = 1
    private val helpBuyType = 2
    private val warningType = 3

    init {
        inflate(ctx, R.layout.layout_main_process_desc_module, this)
    }

    /**
     * Does nothing when showTemplate or descRegion is null. An inflated ViewStub is replaced in
     * the hierarchy, so finding the stub by id only succeeds on the first call for this instance.
     */
    fun setupContent(templateBean: ActionTemplateBean, tracker: ProcessRefreshCallback? = null) {
        templateBean.showTemplate?.descRegion?.apply {
            when (type) {
                normalType -> {
                    findViewById<ViewStub>(R.id.vs_desc_normal).inflate()
                    findViewById<TextView>(R.id.tv_title_normal).run {
                        text = title
                        ViewUtils.setVisible(this, StringUtils.isNotEmpty(title))
                    }
                    // The check uses the unfiltered list, while only non-empty strings become
                    // rows. For example, contents ["a", ""] passes the check and adds one row,
                    // whose icon is hidden because the filtered list has size 1.
                    if (CollectionUtils.isNotListEmpty(contents)) {
                        findViewById<LinearLayout>(R.id.ll_notes_list_normal).run {
                            visibility = View.VISIBLE
                            removeAllViews()
                            addNotes2Container(contents?.filter { StringUtils.isNotEmpty(it) }, this)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_notes_list_normal).visibility = View.GONE
                    }
                    // The tip shows whenever linkInfo exists, but it only gets a click listener
                    // when linkContent is non-null; otherwise it is a visible label that does
                    // nothing on tap.
                    if (linkInfo != null) {
                        findViewById<TextView>(R.id.tv_tip_normal).run {
                            visibility = View.VISIBLE
                            text = linkInfo?.buttonName
                            linkInfo?.linkContent?.let {
                                setOnClickListener(NormalTipClickListener(it, linkInfo!!, this@MainProcessDescModule, tracker))
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_tip_normal).visibility = View.GONE
                    }
                }
                helpBuyType -> {
                    findViewById<ViewStub>(R.id.vs_desc_help_buy).inflate()
                    findViewById<TextView>(R.id.tv_help_buy_title_normal).run {
                        text = title
                        ViewUtils.setVisible(this, StringUtils.isNotEmpty(title))
                    }
                    findViewById<TextView>(R.id.tv_help_buy_content).run {
                        // Joins all content strings with no separator. An empty list gives empty
                        // text; null gives null text.
                        text = contents?.joinToString(separator = "")
                    }
                    if (linkInfo != null) {
                        findViewById<TextView>(R.id.tv_help_buy_tip).run {
                            visibility = View.VISIBLE
                            text = linkInfo?.buttonName
                            linkInfo?.linkContent?.let {
                                setOnClickListener(HelpBuyTipClickListener(it, linkInfo!!, this@MainProcessDescModule, tracker))
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_help_buy_tip).visibility = View.GONE
                    }
                }
                warningType -> {
                    findViewById<ViewStub>(R.id.vs_desc_warning).inflate()
                    // Title and description are set only when there are notes; with a null or
                    // empty list they keep what the layout defines and the notes list is hidden.
                    // Unlike the normal branch, empty strings are not filtered out here.
                    if (CollectionUtils.isNotListEmpty(contents)) {
                        findViewById<LinearLayout>(R.id.ll_notes_list_warning).run {
                            visibility = View.VISIBLE
                            removeAllViews()
                            // Inside run the receiver is the notes list, so the title and
                            // description, which sit outside it, are looked up on the module
                            // itself.
                            this@MainProcessDescModule.findViewById<TextView>(R.id.tv_warning_title).apply { text = title }
                            addNotes2Container(contents, this)
                            if (linkInfo != null) {
                                this@MainProcessDescModule.findViewById<TextView>(R.id.tv_warning_desc).run {
                                    visibility = View.VISIBLE
                                    text = linkInfo?.buttonName
                                    linkInfo?.linkContent?.let {
                                        setOnClickListener(WarningDescClickListener(it, linkInfo!!, this@MainProcessDescModule, tracker))
                                    }
                                }
                            } else {
                                this@MainProcessDescModule.findViewById<TextView>(R.id.tv_warning_desc).visibility = View.GONE
                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_notes_list_warning).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Inflates one row per string with attachToRoot false and then adds it explicitly, so each row
     * gets layout params from the container. Null contents add nothing.
     */
    private fun addNotes2Container(contents: List<String>?, container: LinearLayout) {
        contents?.forEach { node ->
            LayoutInflater.from(ctx)
                    .inflate(R.layout.view_force_deliver_notes, container, false).run {
                        val noteText = findViewById<TextView>(R.id.tv_node)
                        HtmlUtil.setHtmlTextWithLinks(noteText, node) {
                            PhoneHelper.dialPhone(ctx, it)
                        }
                        // Without LinkMovementMethod the link spans would render but not receive
                        // taps.
                        noteText.movementMethod = LinkMovementMethod.getInstance()
                        // A single note shows without its marker icon; with two or more notes
                        // every row keeps its icon.
                        if (contents.size == 1) findViewById<View>(R.id.v_node_icon).visibility = View.GONE
                        container.addView(this)
                    }
        }
    }

    /**
     * Handles taps on the normal tip. The help-buy and warning listeners follow the same steps and
     * differ only in which TextView's text they pass to the dialog.
     */
    class NormalTipClickListener(
            private val linkContent: String,
            private val linkInfo: LinkInfo,
            private val module: MainProcessDescModule,
            private val tracker: ProcessRefreshCallback?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Repeated taps that ClickGuard flags are dropped before any refresh or navigation.
            if (ClickGuard.isFastClick(v)) {
                return
            }

            tracker?.refresh()
            // For linkType 1, linkContent is shown in DialogCommonHtmlExample with the tip's
            // current text, but only when the context is an ImdadaActivity; with any other context
            // the tap only triggers the refresh. Every other linkType, null included, opens
            // linkContent in a web view.
            if (linkInfo?.linkType == 1) {
                if (module.ctx is ImdadaActivity) {
                    DialogCommonHtmlExample(module.ctx, module.ctx, null).apply {
                        showHtml(module.findViewById<TextView>(R.id.tv_tip_normal).text.toString(), linkContent)
                    }
                }
            } else {
                RouteNavigator.openWebViewSimple(linkContent)
            }
        }
    }

    /**
     * Same flow as NormalTipClickListener, reading the help-buy tip's text for the dialog.
     */
    class HelpBuyTipClickListener(
            private val linkContent: String,
            private val linkInfo: LinkInfo,
            private val module: MainProcessDescModule,
            private val tracker: ProcessRefreshCallback?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }

            tracker?.refresh()

            if (linkInfo?.linkType == 1) {
                if (module.ctx is ImdadaActivity) {
                    DialogCommonHtmlExample(module.ctx, module.ctx, null).apply {
                        showHtml(module.findViewById<TextView>(R.id.tv_help_buy_tip).text.toString(), linkContent)
                    }
                }
            } else {
                RouteNavigator.openWebViewSimple(linkContent)
            }
        }
    }

    /**
     * Same flow as NormalTipClickListener, reading the warning description's text for the dialog.
     */
    class WarningDescClickListener(
            private val linkContent: String,
            private val linkInfo: LinkInfo,
            private val module: MainProcessDescModule,
            private val tracker: ProcessRefreshCallback?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }

            tracker?.refresh()

            if (linkInfo?.linkType == 1) {
                if (module.ctx is ImdadaActivity) {
                    DialogCommonHtmlExample(module.ctx, module.ctx, null).apply {
                        showHtml(module.findViewById<TextView>(R.id.tv_warning_desc).text.toString(), linkContent)
                    }
                }
            } else {
                RouteNavigator.openWebViewSimple(linkContent)
            }
        }
    }
}
