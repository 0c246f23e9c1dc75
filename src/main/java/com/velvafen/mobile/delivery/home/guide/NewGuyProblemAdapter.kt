/*
 * Lists FAQ questions in a RecyclerView, one item_question row per entry of faqs. Tapping a row
 * opens that entry's faqDetailUrl through RouteNavigator.openWebViewSimple.
 */
package com.velvafen.mobile.delivery.home.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz

class NewGuyProblemAdapter(val faqs: List<NewGuyChainBiz.TaskFaqDTO.FaqsDTO>) :
    RecyclerView.Adapter<NewGuyProblemAdapter.ProblemVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProblemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
        return ProblemVH(view)
    }

    override fun onBindViewHolder(holder: ProblemVH, position: Int) {
        val vh: ProblemVH = holder
        vh.questionView?.text = faqs.get(position).question
        // The divider shows under every row except the last; with three faqs, positions 0 and 1
        // show it and position 2 hides it.
        if (position != faqs.size - 1) {
            vh.splitterView?.visibility = View.VISIBLE
        } else {
            vh.splitterView?.visibility = View.GONE
        }
        // The listener captures the position it was bound with, so a tap opens the URL of the
        // entry at that position.
        vh.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteNavigator.openWebViewSimple(faqs.get(position).faqDetailUrl)
            }
        })
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * Views are looked up once per holder; either may be null if the layout lacks the id, and the
     * safe calls in binding then skip it.
     */
    class ProblemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val questionView: TextView? = itemView.findViewById<TextView>(R.id.tvTitle)
        val splitterView: View? = itemView.findViewById<View>(R.id.ivSplitter)
    }
}
