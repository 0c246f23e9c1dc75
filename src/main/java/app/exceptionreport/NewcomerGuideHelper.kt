/*
 * Shows a newcomer guide either as a bottom dialog or as a small floating banner pinned to the
 * bottom-left of a RelativeLayout. A shared companion object keeps at most one of each through
 * weak references. showGuide picks the form from leadingInfo. Closing the dialog with any of its
 * three buttons replaces it with the banner, and both the learn button and a banner tap report to
 * the listener. Showing either form again first removes the earlier one, and clearAll removes
 * both.
 */
package app.exceptionreport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo
import com.velvafen.mobile.delivery.view.VerticalBannerView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import java.lang.ref.WeakReference
import app.core.click.ClickGuard
class NewcomerGuideHelper {

    companion object Presenter {

        //控制引导弹窗对外只有一份
        private var dialogRef: WeakReference<MultiDialogView>? = null
        //控制悬浮窗对外只有一份
        private var floatingRef: WeakReference<View>? = null

        /**
         * The dialog is used whenever isPopup is true, and a null isPopup counts as false.
         * Otherwise the banner appears only when trainingNames has entries, and with neither
         * nothing is shown.
         */
        fun showGuide(
            activity: FragmentActivity,
            rootView: RelativeLayout,
            listener: NewcomerGuideListener,
            leadingInfo: NewcomerLeadingInfo
        ) {
            //是否弹窗：true弹窗，false悬浮窗
            if (leadingInfo.isPopup == true) {
                showDialog(activity, rootView, listener, leadingInfo)
            }
            else if (!CollectionUtils.isNullOrEmpty(leadingInfo.trainingNames)) {
                showFloatingBanner(activity, rootView, listener, leadingInfo)
            }
        }

        fun clearAll() {
            dismissDialog()
            removeFloatingView()
        }

        private fun showDialog(
            activity: FragmentActivity,
            rootView: RelativeLayout,
            listener: NewcomerGuideListener,
            leadingInfo: NewcomerLeadingInfo
        ) {
            //隐藏上一个弹窗
            if (dialogRef != null) {
                // Dismisses the dialog tracked from an earlier call so two guide dialogs never
                // stack.
                dismissDialog()
            }

            val dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.view_new_guy_leading_dialog, null)

            val builder = MultiDialogView
                .Builder(activity, MultiDialogView.Style.CustomBottom, 0, "newComerDialog")
            builder.setCustomView(dialogView)
            // Outside taps are disabled, so the dialog is closed through its buttons rather than
            // by tapping past it.
            val dialog = builder
                .create()
                .setTouchOutsideCancel(false)
                .show()
            AppLogSender.setRealTimeLog(
                "1006269",
                ""
            )

            val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
            val btnLater = dialogView.findViewById<Button>(R.id.b_learn_after)
            val btnLearnDelivery = dialogView.findViewById<Button>(R.id.b_learn_delivery)

            //关闭dialog
            ivClose.setOnClickListener {
                // Each of the three buttons logs the same event with a type value that tells them
                // apart (3 close, 2 later, 1 learn), dismisses the dialog and falls back to the
                // floating banner.
                if (ClickGuard.isRapidClick(it)) return@setOnClickListener

                dialog.dismiss()
                AppLogSender.setRealTimeLog(
                    "1006270",
                    EventParams.factory
                        .of("type", 3)
                        .params
                )
                showFloatingBanner(activity, rootView, listener, leadingInfo)
            }

            //稍后学习
            btnLater.setOnClickListener {
                if (ClickGuard.isRapidClick(it)) return@setOnClickListener

                dialog.dismiss()
                AppLogSender.setRealTimeLog(
                    "1006270",
                    EventParams.factory
                        .of("type", 2)
                        .params
                )
                showFloatingBanner(activity, rootView, listener, leadingInfo)
            }

            //去学习派件
            btnLearnDelivery.setOnClickListener {
                if (ClickGuard.isRapidClick(it)) return@setOnClickListener

                AppLogSender.setRealTimeLog(
                    "1006270",
                    EventParams.factory
                        .of("type", 1)
                        .params
                )
                dialog.dismiss()
                showFloatingBanner(activity, rootView, listener, leadingInfo)
                // The listener is told last, after the banner is already in place.
                listener.onLeadingClick(leadingInfo)
            }

            // The dialog is held only weakly, so this holder does not keep it alive after it is
            // gone.
            dialogRef = WeakReference(dialog)
        }

        private fun showFloatingBanner(
            activity: FragmentActivity,
            rootView: RelativeLayout,
            listener: NewcomerGuideListener,
            leadingInfo: NewcomerLeadingInfo
        ) {
            // Removes the banner from an earlier call before building a new one.
            if (floatingRef != null) {
                removeFloatingView()
            }

            // Checked again here because the dialog buttons reach this method whatever
            // trainingNames holds; with no names, no banner is added.
            if (CollectionUtils.isNullOrEmpty(leadingInfo.trainingNames)) {
                return
            }

            val bannerView = LayoutInflater.from(activity)
                .inflate(R.layout.view_new_guy_leading_floating, null)

            bannerView.findViewById<VerticalBannerView>(R.id.tv_tip_marquee)
                .apply {
                    leadingInfo.trainingNames?.run {
                        // The non-null list becomes the items of the scrolling banner view.
                        bannerList = this
                    }
                }

            //悬浮窗
            bannerView.setOnClickListener {
                if (ClickGuard.isRapidClick(it)) return@setOnClickListener
                AppLogSender.setRealTimeLog(
                    "1006271",
                    ""
                )
                // A banner tap reports to the listener but leaves the banner in place.
                listener.onLeadingClick(leadingInfo)
            }

            // Must be set before attachFloatingView, which reads the view back from this reference
            // instead of taking it as a parameter.
            floatingRef = WeakReference(bannerView)

            attachFloatingView(activity, rootView)
        }

        private fun attachFloatingView(activity: FragmentActivity, rootView: RelativeLayout) {
            val bannerView = floatingRef?.get()
            // Fixed 188 by 47 dp box, aligned to the parent's bottom-left corner and lifted 90 dp
            // from the bottom.
            val param = RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(activity, 188f),
                DisplayUtils.dpToPx(activity, 47f)
            )
            param.bottomMargin = DisplayUtils.dpToPx(activity, 90f)
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            bannerView?.layoutParams = param

            rootView.addView(bannerView)
        }

        private fun dismissDialog() {
            // The reference is dropped even when the dialog has already been collected.
            dialogRef?.get()?.dismiss()
            dialogRef = null
        }

        private fun removeFloatingView() {
            val bannerView = floatingRef?.get()
            // The view is detached and the reference cleared only while the view still has a
            // parent; otherwise floatingRef keeps its value.
            if (bannerView?.parent != null) {
                val parent = bannerView.parent as ViewGroup
                parent.removeView(bannerView)
                floatingRef?.clear()
            }
        }
    }
}
