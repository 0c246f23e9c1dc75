/*
 * Binds guide task rows and maps each task's widget style code to a button style, text color,
 * arrow image and horizontal shifts. Tapping a row drops repeated taps, sends a real-time log with
 * the work mode, title, button text, source and task type, and only then decides whether to
 * navigate. A url is opened only when it is non-empty and its style is outside skippedStyles. One
 * fixed url goes to face authentication, and any other goes to the url router.
 */
package app.guide.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banner.NewGuyGuidePresenter
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

class GuideTaskAdapter(
    private val tasks: List<NewGuyChainBiz.TaskChainBiz.TaskDetailsBiz>,
    private val source: String,
    private val taskType: Int?
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<GuideTaskAdapter.TaskViewHolder>() {
    /**
     * Widget styles whose tasks do not open their url on click.
     */
    private val skippedStyles = setOf("2", "3", "6")

    /**
     * Every view lookup is nullable and each use goes through a safe call, so a row that lacks one
     * of these ids still binds, just without that view.
     */
    class TaskViewHolder(itemView: android.view.View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tvTaskTitle)
        val subtitleView: TextView? = itemView.findViewById(R.id.tvTaskSubtitle)
        val buttonLayout: CommonButtonLinearLayout? = itemView.findViewById(R.id.btGoTask)
        val arrowView: android.widget.ImageView? = itemView.findViewById(R.id.ivRightArrow)
    }

    override fun getItemCount(): Int = tasks.size

    /**
     * The horizontal shifts are cleared first. Every style branch sets only some of the other
     * properties, so a recycled row keeps any of those its new style leaves unset. An unknown
     * style changes nothing else.
     */
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.buttonLayout?.setText(tasks[position].operateDesc)
        holder.titleView?.text = tasks[position].title
        holder.subtitleView?.text = tasks[position].subTitle
        val context = holder.itemView.context
        holder.buttonLayout?.translationX = 0f
        holder.arrowView?.translationX = 0f
        when (tasks[position].operateWidgetStyle) {
            "1", "6" -> {
                holder.buttonLayout?.setButtonStyle(1)
                holder.arrowView?.setImageResource(R.drawable.arrow_right_white)
            }

            "2" -> {
                holder.buttonLayout?.setTextColor(android.graphics.Color.parseColor("#FF8D0A"))
                holder.buttonLayout?.setButtonStyle(0)
                // Resource id 0 clears the arrow image, removing any arrow that a recycled row may
                // still show.
                holder.arrowView?.setImageResource(0)
                holder.buttonLayout?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
            }

            "3" -> {
                holder.buttonLayout?.setTextColor(android.graphics.Color.parseColor("#FF594E"))
                holder.buttonLayout?.setButtonStyle(0)
                holder.arrowView?.setImageResource(0)
                holder.buttonLayout?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
            }

            "4" -> {
                holder.buttonLayout?.setTextColor(android.graphics.Color.parseColor("#FF8D0A"))
                holder.buttonLayout?.setButtonStyle(0)
                holder.arrowView?.setImageResource(R.drawable.arrow_right_gray)
                holder.buttonLayout?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
                // Styles "4" and "5" shift the button and the arrow by the same 8 dp, so the gap
                // between them stays the same. Styles "2" and "3" shift only the button.
                holder.arrowView?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
            }

            "5" -> {
                holder.buttonLayout?.setTextColor(android.graphics.Color.parseColor("#FF594E"))
                holder.buttonLayout?.setButtonStyle(0)
                holder.arrowView?.setImageResource(R.drawable.arrow_right_gray)
                holder.buttonLayout?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
                holder.arrowView?.translationX =
                    DisplayUtils.dp2px(context, 8f).toFloat()
            }

            else -> {}
        }
        holder.itemView.setOnClickListener {
            // A tap judged too fast returns before logging, so it produces neither a log event nor
            // navigation.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            val params = EventParams.factory.empty()
            // Logging happens before the url checks, so taps on rows with an empty url or a
            // skipped style are still recorded.
            AppLogSender.setRealTimeLog(
                "1006085",
                params.put(NewGuyGuidePresenter.workModeKey, WorkModeUtils.getCurrentWorkMode())
                    .put(NewGuyGuidePresenter.taskNameKey, tasks[position].title)
                    .put(NewGuyGuidePresenter.sourceKey, source)
                    .put(NewGuyGuidePresenter.operateDescKey, tasks[position].operateDesc)
                    .put(NewGuyGuidePresenter.taskTypeKey, taskType)
                    .getParams()
            )
            if (TextUtils.isEmpty(tasks[position].operateUrl)) return@setOnClickListener
            if (tasks[position].operateWidgetStyle in skippedStyles) return@setOnClickListener
            // This url is matched by exact string equality and sent to face authentication instead
            // of the generic url opener.
            if ("app://courier.example/IdCert/activity" == tasks[position].operateUrl) {
                RouteNavigator.openFaceAuth()
            } else {
                // runCatching discards any exception thrown while opening the url, so a bad url
                // leaves the tap with no visible result rather than crashing.
                runCatching {
                    RouteNavigator.openUrl(tasks[position].operateUrl)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself, while passing the
        // parent still lets the root's layout params resolve.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_guide, parent, false)
        return TaskViewHolder(view)
    }
}
