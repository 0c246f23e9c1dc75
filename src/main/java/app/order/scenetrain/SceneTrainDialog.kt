/*
 * Builds a bottom-style training dialog from a ComponentAlert and reports its acknowledgement to
 * the delivery API. show inflates the layout, hides the corner tip, title and message when they
 * are empty, renders the message as HTML and falls back to the "i_know" string for the button. It
 * then shows a MultiDialogView and only afterwards wires the click listeners, because they need
 * the created dialog. Confirming dismisses the dialog, calls the optional listener and, only when
 * the alert carries extra data, sends the ack; a successful ack posts a refresh event on the
 * default EventBus.
 */
package app.order.scenetrain

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.image.target.ImageRequestBuilder
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.SceneTrainDialogAckOKRefreshDataEvent
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlertExtra
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import org.greenrobot.eventbus.EventBus

object SceneTrainDialog {

    fun show(context: Activity, orderId: Long, alert: ComponentAlert, onConfirm: SceneTrainDialog.OnConfirmListener?) {

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_training, null, false)
        // The view is found as a CardView but held as a FrameLayout, which CardView extends; only
        // a click listener is set on it.
        val cvDialog: FrameLayout = view.findViewById<CardView>(R.id.cvOrderSceneTrainDialog)
        val tvTip:TextView = view.findViewById(R.id.tvOrderSceneTrainDialogTip)
        val ivImage: ImageView = view.findViewById(R.id.ivOrderSceneTrainDialogImage)
        val tvTitle: TextView = view.findViewById(R.id.tvOrderSceneTrainDialogTitle)
        val tvMsg: TextView = view.findViewById(R.id.tvOrderSceneTrainDialogMsg)
        val tvClose: ImageView = view.findViewById(R.id.ivOrderSceneTrainDialogClose)
        val tvOperation: CommonButtonLinearLayout = view.findViewById(R.id.tvOrderSceneTrainDialogOperation)

        if(TextUtils.isEmpty(alert.cornerTip)){
            tvTip.visibility = View.GONE
        }else{
            tvTip.visibility = View.VISIBLE
            tvTip.text = alert.cornerTip
        }

        // The image is requested at the full screen width in pixels, with a placeholder drawable
        // shown until it loads or if it fails.
        ImageRequestBuilder().context(ivImage.context).url(alert.image).placeholder(R.drawable.icon_empty_window)
            .overrideWidth(ivImage.resources.displayMetrics.widthPixels).into(ivImage)

        if (TextUtils.isEmpty(alert.title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = alert.title
        }

        if (TextUtils.isEmpty(alert.desc)) {
            tvMsg.visibility = View.GONE
        } else {
            tvMsg.visibility = View.VISIBLE
            // The flags overload of Html.fromHtml exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                tvMsg.text = Html.fromHtml(alert.desc, Html.FROM_HTML_MODE_COMPACT)
            } else {
                tvMsg.text = Html.fromHtml(alert.desc)
            }
        }

        if (TextUtils.isEmpty(alert.btn_text)) {
            tvOperation.setText(AppContextHolder.Companion.getContext().getString(R.string.i_know))
        } else {
            tvOperation.setText(alert.btn_text)
        }

        // The backdrop colour is ARGB with alpha 0xBF, black at about three quarters opacity, and
        // a touch outside the dialog cancels it.
        val dialog = MultiDialogView.Builder(context)
            .setCustomView(view)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setIconType(0)
            .setBackgroundColor(Color.parseColor("#BF000000"))
            .create().setupCustomBottomLayout()
            .setTouchOutsideCancel(true)
            .show()

        // Listeners are attached after show() because each needs the dialog instance that show()
        // returns.
        tvOperation.setOnClickListener(ConfirmClickListener(dialog, onConfirm,  alert, context, orderId))

        tvClose.setOnClickListener(DismissClickListener(dialog))

        // A clickable card consumes its own taps, so a tap inside the card is not handled by the
        // views behind it.
        cvDialog.setOnClickListener(NoOpClickListener)
    }

    /**
     * Acknowledges the dialog with orderId, ruleId and deliveryNode; a success posts a refresh
     * event through EventBus.
     */
    fun sendAck(context: Activity, orderId: Long, extra: ComponentAlertExtra) {
        val param = EventParams.factory.empty().put("orderId", orderId)
            .put("ruleId", extra.ruleId)
            .put("deliveryNode", extra.deliveryNode)
            .params
        // The Activity is passed only if it is a BaseView, otherwise null; false asks the
        // subscriber for no loading indicator.
        ApiContainer.getInstance().getDeliveryApi().ackSceneTrainDialog(param).subscribeWith(context as? BaseView, AckResultCallback(false))
    }

    private class ConfirmClickListener(
        private val dialog: MultiDialogView,
        private val onConfirm: SceneTrainDialog.OnConfirmListener?,
        private val alert: ComponentAlert,
        private val context: Activity,
        private val orderId: Long
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Rapid repeat taps are dropped, so one confirm does not send several acks.
            if (ClickGuard.isFastClick(v)) return
            // The dialog is closed first, then the caller's listener runs, then the ack is sent;
            // with no extra on the alert, no request is made.
            dialog.dismiss()
            onConfirm?.onConfirm()
            alert.extra?.let {
                sendAck(context, orderId, it)
            }
        }
    }

    private class DismissClickListener(private val dialog: MultiDialogView) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            dialog.dismiss()
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            // no-op
        }
    }

    /**
     * The response body is ignored; any success posts the refresh event.
     */
    private class AckResultCallback(isShowLoading: Boolean) : DadaApiSubscriber<String>(isShowLoading) {
        override fun onDadaSuccess(body: String?) {
            EventBus.getDefault().post(SceneTrainDialogAckOKRefreshDataEvent())
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnConfirmListener {
        fun onConfirm()
    }
}
