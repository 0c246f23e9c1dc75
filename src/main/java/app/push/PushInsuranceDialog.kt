/*
 * Inflates the push insurance dialog view and binds up to two buttons. Each button's frame is
 * hidden when it is null, and the divider appears only when both are present. bindButton sets the
 * texts, draws rounded backgrounds through setRoundedBackground and attaches a
 * PushInsuranceButtonListener that logs, navigates and calls PushInsuranceCallback.finish.
 */
package app.push

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.pelbeza.commons.pojo.PushMessage
import app.util3.AppContextHolder
import app.util3.DisplayUtils

internal object PushInsuranceDialog {
     fun inflateInsuranceView(activity: Activity, submitButton: PushMessage.Button?, cancelButton: PushMessage.Button?, dialogTitle: String?, dialogMessage: String?, pushMessageId: String?, insuranceCallBack: PushInsuranceCallback): View {
        val inflateView = LayoutInflater.from(activity).inflate(R.layout.dialog_push_insurance_view, null)

        val submitRl = inflateView.findViewById<FrameLayout>(R.id.fl_push_insurance_submit)
        val cancelRl = inflateView.findViewById<FrameLayout>(R.id.fl_push_insurance_cancel)
        // A missing button hides its whole frame, which also decides whether it gets bound below.
        submitRl.visibility = if (submitButton == null) View.GONE else View.VISIBLE
        cancelRl.visibility = if (cancelButton == null) View.GONE else View.VISIBLE

        val vDivider = inflateView.findViewById<View>(R.id.v_push_insurance_divider)
        vDivider.visibility = if (submitButton != null && cancelButton != null) View.VISIBLE else View.GONE

        val tvMessageTitle = inflateView.findViewById<TextView>(R.id.tv_push_insurance_title)
        val tvMessage = inflateView.findViewById<TextView>(R.id.tv_push_insurance_msg)
        val tvCancel = inflateView.findViewById<TextView>(R.id.tv_push_insurance_cancel)
        val tvSubmit = inflateView.findViewById<TextView>(R.id.tv_push_insurance_submit)

        val tvSubmitDesc = inflateView.findViewById<TextView>(R.id.tv_push_insurance_tip)
        val tvCancelDesc = inflateView.findViewById<TextView>(R.id.tv_push_insurance_tip_right)

        tvMessageTitle.text = dialogTitle
        tvMessage.text = dialogMessage

        if (null != submitButton && submitRl.visibility != View.GONE) {
            // The listener receives the tracker's top activity rather than the activity parameter,
            // which is only used for inflation.
            bindButton(tvSubmitDesc, submitButton, tvSubmit, DadaApplication.getInstance().activityLifecycleTracker.topActivity, insuranceCallBack, pushMessageId)
        }

        if (null != cancelButton && cancelRl.visibility != View.GONE) {
            bindButton(tvCancelDesc, cancelButton, tvCancel, DadaApplication.getInstance().activityLifecycleTracker.topActivity, insuranceCallBack, pushMessageId)
        }

        return inflateView
    }

     /**
      * If both colors are empty, the view keeps its current background. A parse failure also
      * leaves it unchanged, because the background is only assigned after both colors are applied.
      */
     fun setRoundedBackground(radii: FloatArray, tv: View, fillColor: String?, strokeColor: String?) {
        try {
            if (fillColor.isNullOrEmpty() && strokeColor.isNullOrEmpty()) {
                return
            }
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.cornerRadii = radii

            if (!fillColor.isNullOrEmpty()) background.setColor(Color.parseColor(fillColor))
            // The stroke is 0.5dp, converted to pixels.
            if (!strokeColor.isNullOrEmpty()) background.setStroke(DisplayUtils.dip2px(AppContextHolder.getContext(), 0.5f), Color.parseColor(strokeColor))

            tv.background = background
        } catch (ignore: Exception) {
        }
    }

     fun bindButton(tvSubBtn: TextView, button: PushMessage.Button?, mainBtn: TextView, activity: Activity, insuranceCallBack: PushInsuranceCallback, pushMessageId: String?) {

        // With no description, the badge is hidden and its text is cleared.
        tvSubBtn.visibility = if (button?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvSubBtn.text = if (button?.desc.isNullOrEmpty()) "" else button?.desc

        mainBtn.text = if (button?.name.isNullOrEmpty()) "" else button?.name

        val cornerRadii20 = AppContextHolder.getContext().resources.getDimension(R.dimen.dp20)
        // The corner radii come in x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so the badge has every corner rounded at dp20 except bottom-right.
        val subBtnRadii = floatArrayOf(cornerRadii20, cornerRadii20, cornerRadii20, cornerRadii20, 0f, 0f, cornerRadii20, cornerRadii20)
        // An empty descBgColor falls back to a fixed fill. The empty stroke color means no border
        // is drawn.
        setRoundedBackground(subBtnRadii, tvSubBtn, if (button?.descBgColor.isNullOrEmpty()) "#FF3729" else button?.descBgColor, "")

        val cornerRadii4 = AppContextHolder.getContext().resources.getDimension(R.dimen.dp4)
        val mainBtnRadii = floatArrayOf(cornerRadii4, cornerRadii4, cornerRadii4, cornerRadii4, cornerRadii4, cornerRadii4, cornerRadii4, cornerRadii4)
        // The main button is rounded at dp4 on all corners. It has no background change when both
        // bgColor and boardColor are empty.
        setRoundedBackground(mainBtnRadii, mainBtn, button?.bgColor, button?.boardColor)

        try {
            // If parsing throws, for example on a missing textColor, the button keeps its layout
            // text color.
            mainBtn.setTextColor(Color.parseColor(button?.textColor))
        } catch (ignore: Exception) {
        }

        mainBtn.setOnClickListener(PushInsuranceButtonListener(button, pushMessageId, activity, insuranceCallBack))
    }


    /**
     * finish is called once for each button tap that passes the fast-click guard.
     */
    interface PushInsuranceCallback {
        fun finish()
    }

}
