/*
 * Binds each training module to a row with an optional image, an HTML-formatted title and a nested
 * list of sub-task rows built by addSubTasks. Sub-task buttons hand their task to the callback
 * given in the constructor, with repeat clicks filtered out.
 */
package com.velvafen.mobile.delivery.utils.training

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.RestrictedTrainingModuleList
import com.velvafen.mobile.delivery.pojo.RestrictedTrainingTaskList
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard

class RestrictedTrainingAdapter(
        datas: List<RestrictedTrainingModuleList>,
        val callback: (taskList: RestrictedTrainingTaskList) -> Unit
) : EasyQuickAdapter<RestrictedTrainingModuleList>(R.layout.item_restricted_training, datas) {


    override fun convert(holder: BaseViewHolder?, item: RestrictedTrainingModuleList?) {
        // Returns early on a null holder, view or item, which leaves the recycled row unchanged.
        if (holder == null || holder.itemView == null || item == null) return

        // The image is shown only when a context exists and the URL is non-empty; otherwise the
        // view is hidden so that a recycled row drops its old picture.
        if (holder.itemView.context != null
                && !item.imageUrl.isNullOrEmpty()) {
            ImageRequestBuilder().context(holder.itemView.context)
                    .url(item.imageUrl)
                    .into(holder.getView(R.id.iv_training_img))
            holder.getView<ImageView>(R.id.iv_training_img).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_training_img).visibility = View.GONE
        }

        // API 24 and later take an explicit flag, and FROM_HTML_MODE_COMPACT separates block
        // elements with single line breaks; older devices use the one-argument form.
        holder.getView<TextView>(R.id.tv_training_title).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(item.title, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(item.title)
        }

        val ll_sub_training: LinearLayout = holder.getView(R.id.ll_sub_training)
        if (item.restrictedTaskList.isNullOrEmpty()) {
            ll_sub_training.visibility = View.GONE;
        } else {
            ll_sub_training.visibility = View.VISIBLE;
            // Rows are recycled, so old sub-task views are cleared first; without this, each
            // rebind would append another copy of the list.
            ll_sub_training.removeAllViews()
            addSubTasks(ll_sub_training, item.restrictedTaskList!!)
        }


    }

    /**
     * Inflates one sub-task row per task, in list order, and appends it to the container.
     */
    fun addSubTasks(linearLayout: LinearLayout, taskList: List<RestrictedTrainingTaskList>) {
        for (taskBean: RestrictedTrainingTaskList in taskList) {
            val view = LayoutInflater.from(linearLayout.context)
                    .inflate(R.layout.item_restricted_training_sub, null)
            val tvTitle: TextView = view.findViewById(R.id.tv_training_sub_title)
            val tvContent: TextView = view.findViewById(R.id.tv_training_sub_content)
            val tvAction: CommonButtonLinearLayout =
                    view.findViewById(R.id.tv_training_sub_action)
            tvTitle.text = taskBean.title
            tvContent.text = taskBean.desc
            tvAction.setText(taskBean.buttonDesc)
            // Each listener captures its own taskBean, so a tap reports the task of that row.
            tvAction.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps that ClickGuard reports as repeats are dropped before the callback
                    // runs.
                    if (ClickGuard.isRepeatClick(v)) {
                        return
                    }
                    callback.invoke(taskBean)
                    DevUtil.d("RestrictedTrainingAdapter", taskBean.toString())
                }

            })
            linearLayout.addView(view)
        }
    }
}
