/*
 * Renders activity entries as cards. The title, time and status line, next reward and arrival
 * condition are parsed from HTML strings. A tag and a join button appear only when the data calls
 * for them, and a reward price is built as a styled span with a currency sign or a count suffix.
 * Every view is set in both branches of its condition, so recycled holders keep no stale text,
 * visibility or background. Tapping a card opens the activity URL through RouteNavigator after a
 * fast-click check.
 */
package app.home.card

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.HomeCardMyAct

import app.core.click.ClickGuard
import app.common.permission.ColorParser
import app.navigation.RouteNavigator
import app.util3.ViewUtils
import app.util3.getFont

class MyActivityAdapter(val activities: List<HomeCardMyAct.ActivityList>) : RecyclerView.Adapter<MyActivityAdapter.ActivityViewHolder>() {
    class ActivityViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

        val rootLayout: RelativeLayout = rootView.findViewById(R.id.root_land_home_act)
        val topLayout: LinearLayout = rootView.findViewById(R.id.ll_top_layout)
        val titleView: AppCompatTextView = rootView.findViewById(R.id.tv_act_item_title)
        val priceView: AppCompatTextView = rootView.findViewById(R.id.tv_act_item_price)
        val startTimeView: AppCompatTextView = rootView.findViewById(R.id.tv_act_start_time)
        val rewardView: AppCompatTextView = rootView.findViewById(R.id.tv_act_reward)
        val conditionsView: AppCompatTextView = rootView.findViewById(R.id.tv_act_conditions)
        val progressView: AppCompatTextView = rootView.findViewById(R.id.tv_act_progress)
        val attendView: AppCompatTextView = rootView.findViewById(R.id.tv_to_attend)
        val tagView = rootView.findViewById<TextView>(R.id.tv_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.home_land_my_act_item, parent, false)
        return ActivityViewHolder(view)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    @Suppress("DEPRECATION")
    fun parseHtml(htmlString: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(htmlString)
        }
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val activity = activities[position]
        // 设置标题
        holder.titleView.text = parseHtml(activity.activityName)


        val timerString = activity.timeDisplay

        // Both the raw string and its parsed text must be non-empty, so markup with no visible
        // text, such as "<b></b>", counts as empty and the clock icon is removed. When present,
        // the time and status are joined with two spaces before parsing.
        if (!timerString.isNullOrEmpty() && !TextUtils.isEmpty(parseHtml(timerString).toString())) {
            holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_land_home_time, 0, 0, 0)
            holder.startTimeView.text = parseHtml(activity.timeDisplay + "  " + activity.currentStatus)
        } else {
            holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.startTimeView.text = parseHtml(activity.currentStatus)
        }

        holder.progressView.text = parseHtml(activity.nextReward)

        // Activities that have not started get the gradient background, and started ones have it
        // cleared so a recycled card does not keep it.
        if (!activity.isStarted)
            holder.topLayout.setBackgroundResource(R.drawable.shape_bg_fff4d2_to_ffffff)
        else
            holder.topLayout.background = null

        val tagString = activity.tag
        if (tagString.isNullOrEmpty()) {
            holder.tagView.visibility = View.GONE
        } else {
            holder.tagView.visibility = View.VISIBLE
            holder.tagView.text = activity.tag
        }

        //是否报名
        if (!activity.isParticipated && activity.isNeedApply) { // 去参与
            ViewUtils.show(holder.attendView)
        } else {
            ViewUtils.hide(holder.attendView)
        }


        val arrivalDay = activity.arrivalDay
        var arrivalDayConditionStr = arrivalDay

        // The condition line is hidden when arrivalDay is null or empty; otherwise it is shown
        // with parsed HTML.
        if (arrivalDayConditionStr.isNullOrEmpty()) {
            ViewUtils.hide(holder.conditionsView)
        } else {
            ViewUtils.show(holder.conditionsView)
            holder.conditionsView.text = parseHtml(arrivalDayConditionStr)
        }

        // 1 是现金 2 是项目次数
        val rewardInfo = activity.rewardInfo

        // When rewardInfo is null, price and reward text are cleared, so a recycled holder does
        // not keep the values from its previous row.
        if (rewardInfo != null) {

            // The span sets the font family from getFont, a normal style, a text size of 45
            // pixels, and no color overrides; it is applied to one character only.
            val textAppearanceSpan1 = TextAppearanceSpan(holder.getFont(R.font.jddj_1_regular), 0, 45, null, null)

            var moneyStr :CharSequence?= null

            // Unit 1 with amount 50 gives "¥50", with the span on the "¥" at index 0 to 1. Unit 2
            // gives "50次", with the span on the last character. Any other unit leaves moneyStr
            // null, so the price is shown empty.
            if (rewardInfo.rewardUnit == 1) {
                 moneyStr = "${'¥'}${rewardInfo.rewardMaxAmount}"
                val spannableString1 = SpannableString(moneyStr)
                moneyStr = spannableString1
                spannableString1.setSpan(textAppearanceSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (rewardInfo.rewardUnit == 2) {
                moneyStr = "${rewardInfo.rewardMaxAmount}次"
                val spannableString = SpannableString(moneyStr)
                moneyStr = spannableString
                spannableString.setSpan(textAppearanceSpan1, spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            holder.priceView.text = moneyStr ?:""
            // The price color comes from rewardColor, with "#ff1100" passed as the default color.
            holder.priceView.setTextColor(ColorParser.parseColorOrDefault(rewardInfo.rewardColor, "#ff1100"))
            holder.rewardView.text = rewardInfo.rewardText
        } else {
            holder.priceView.text = ""
            holder.rewardView.text = ""
        }


        // The listener captures this row's activity, and each rebind replaces it, so a recycled
        // card opens the URL of its current entry.
        holder.rootLayout.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            RouteNavigator.openUrl(activity.activityUrl)
        }

    }
}
