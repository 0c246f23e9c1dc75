/*
 * Binds the FAQ entries of a TaskFaqDTO to RecyclerView rows, one row per item in its faqs list.
 * Each row shows a prefixed question and an answer rendered from HTML. Only the first row shows
 * the header block, whose optional "see all" button logs an event with source and sourceType and
 * then opens faqListUrl in a web view. The divider under a row is hidden for the last entry only.
 */
package app.guide.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz
import app.core.click.ClickDebounceUtils
import app.banner.NewGuyGuidePresenter
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.util3.EventParams

class FaqAdapter(private val taskFaq: NewGuyChainBiz.TaskFaqDTO, private val source: String, private val sourceType: Int?) :
    RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {


    /**
     * Looks up the row's child views once per inflated layout. A field stays null if the layout
     * lacks that id, which is why every use goes through a safe call.
     */
    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var moreContainer: LinearLayout? = null
        var checkAllButton: AppCompatTextView? = null
        var questionView: TextView? = null
        var answerView: TextView? = null
        var splitLine: View? = null

        init {
            moreContainer = itemView.findViewById(R.id.llAllQuestion)
            checkAllButton = itemView.findViewById(R.id.tvCheckAllQuestion)
            questionView = itemView.findViewById(R.id.tvQuestion)
            answerView = itemView.findViewById(R.id.tvAnswer)
            splitLine = itemView.findViewById(R.id.vQuestionSplitLine)
        }

    }

    override fun getItemCount(): Int {
        return taskFaq.faqs.size
    }

    /**
     * Returns the source string given to the constructor; the "see all" click handler reads it
     * when it builds the event parameters.
     */
    fun getSource(): String {
        return source
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_question, parent, false)
        return FaqViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        // Only position 0 shows the header container and every other position hides it, so a
        // holder that showed the header loses it when it is rebound to a later row.
        if (position == 0) {
            holder.moreContainer?.visibility = View.VISIBLE
            // The button is shown only when a list URL is present. With an empty or null URL the
            // button is hidden, but the header container stays visible.
            if (!TextUtils.isEmpty(taskFaq.faqListUrl)) {
                holder.checkAllButton?.visibility = View.VISIBLE
                holder.checkAllButton?.setOnClickListener {
                    // Taps that ClickDebounceUtils reports as too fast are dropped, so one tap
                    // sends one event and opens one page.
                    if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                    val params = EventParams.empty()
                    AppLogSender.setRealTimeLog(
                        "1006086",
                        params.put(NewGuyGuidePresenter.workModeKey,WorkModeUtils.getCurrentWorkMode())
                            .put(NewGuyGuidePresenter.sourceKey,getSource())
                            .put(NewGuyGuidePresenter.sourceTypeKey,sourceType)
                            .params
                    )
                    RouteNavigator.openWebViewSimple(taskFaq.faqListUrl)
                }
            } else {
                holder.checkAllButton?.visibility = View.GONE
            }
        } else {
            holder.moreContainer?.visibility = View.GONE
        }

        holder.questionView?.text =
            "\u00b7  ${taskFaq.faqs[position].question}"

        // API 24 and above take a mode flag, and compact mode separates block-level HTML elements
        // with single line breaks. Older releases use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.answerView?.text = Html.fromHtml(
                taskFaq.faqs[position].answer,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            holder.answerView?.text = Html.fromHtml(
                taskFaq.faqs[position].answer
            )
        }
        // With three FAQs, positions 0 and 1 show the divider and position 2 hides it, so no line
        // trails the last question.
        if (position == taskFaq.faqs.size - 1) {
            holder.splitLine?.visibility = View.GONE
        } else {
            holder.splitLine?.visibility = View.VISIBLE
        }
    }
}
