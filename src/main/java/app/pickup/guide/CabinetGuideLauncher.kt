/*
 * Shows a bottom dialog with an order's pickup fetch code, using a default guide when none is
 * given. Every public entry ends in showFetchCodeDialog, which builds the view with buildView,
 * configures the window and then shows it either at once or after a posted delay. buildView
 * chooses between a code row and an empty-tip state depending on whether the order has a fetch
 * code, and fills its text through CabinetGuideContentFactory. After showing, navigation is
 * hidden, and an ImmersiveListener re-applies the full immersive flag set on every system UI
 * visibility change. Close and confirm both dismiss the dialog after a debounce check.
 */
package app.pickup.guide

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import androidx.core.content.res.ResourcesCompat as FontLoader

/**
 * Bottom dialog showing the pickup fetch code of a 3C cabinet order.
 */
object CabinetGuideLauncher {
    /**
     * Same as showFetchCodeDialog but always waits 400 ms before showing. Outside-touch cancel
     * stays off unless cancelableOnOutside is passed as true.
     */
    @JvmStatic
    @JvmOverloads
    fun showFetchCodeCancelable(
        activity: Activity?,
        order: Order?,
        pickupGuide: CabinetPickupGuideContent?,
        cancelableOnOutside: Boolean = false
    ) {
        showFetchCodeDialog(activity, order, pickupGuide, cancelableOnOutside, 400L)
    }

    @JvmStatic
    @JvmOverloads
    fun showFetchCodeDialog(
        activity: Activity?,
        order: Order?,
        pickupGuide: CabinetPickupGuideContent?,
        cancelableOnOutside: Boolean = false,
        dismissDelay: Long = 0L
    ) {
        // Returns without a dialog when the activity is null or finishing or when the order is
        // null. A null guide is replaced by the factory's default.
        if (activity == null || activity.isFinishing || order == null) {
            return
        }
        val safeGuide = pickupGuide ?: CabinetGuideContentFactory.getDefaultPickupGuide()
        val dialog = Dialog(activity, R.style.BottomDialog)
        val contentView = buildView(activity, dialog, order, safeGuide)
        dialog.setContentView(contentView)
        // Back press always cancels the dialog, while an outside touch cancels it only when
        // cancelableOnOutside is true.
        dialog.setCanceledOnTouchOutside(cancelableOnOutside)
        dialog.setCancelable(true)

        // If there is no window, the dialog is never shown.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.popupAnimationShare)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.horizontalMargin = 0f
            window.attributes = params
            // The activity state is checked again when the runnable runs, because during a delay
            // the activity may have finished or been destroyed.
            val show = Runnable {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dialog.show()
                    clearPaddingUpTo(window.decorView, contentView)
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    val decorView = window.decorView
                    // Only HIDE_NAVIGATION is set here. The listener replaces it with the full
                    // flag set from applyImmersive at the next visibility change.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    decorView.setOnSystemUiVisibilityChangeListener(ImmersiveListener(decorView))
                }
            }
            // A positive dismissDelay, such as 400 from showFetchCodeCancelable, posts the show on
            // the activity's decor view for that many milliseconds. Zero or a negative value shows
            // synchronously.
            if (dismissDelay > 0L) {
                activity.window.decorView.postDelayed(show, dismissDelay)
            } else {
                show.run()
            }
        }
    }

    // The names the take-photo and return-to-shop screens call this dialog by.
    @JvmStatic fun openGuide(activity: Activity?, order: Order?, guide: CabinetPickupGuideContent?) = showFetchCodeDialog(activity, order, guide)
    @JvmStatic fun openGuidePage(activity: Activity?, order: Order?, guide: CabinetPickupGuideContent?) = showFetchCodeDialog(activity, order, guide)
    /**
     * These two go through showFetchCodeCancelable, so they show after 400 ms, while the two above
     * show immediately. None of the four allows outside-touch cancel.
     */
    @JvmStatic fun showGuide(activity: Activity?, order: Order?, guide: CabinetPickupGuideContent?) = showFetchCodeCancelable(activity, order, guide)
    @JvmStatic fun showGuidePopup(activity: Activity?, order: Order?, guide: CabinetPickupGuideContent?) = showFetchCodeCancelable(activity, order, guide)

    private fun buildView(activity: Activity, dialog: Dialog, order: Order, guide: CabinetPickupGuideContent): View {
        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(R.layout.dialog_3c_cabinet_fetch_code, null)
        val mainTitleView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_main_title)
        val subTitleView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_sub_title)
        val prefixView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_prefix)
        val valueView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_value)
        val valueRow = contentView.findViewById<LinearLayout>(R.id.ll_3c_fetch_code_value_row)
        val contentLayout = contentView.findViewById<FrameLayout>(R.id.fl_3c_fetch_code_content)
        val emptyView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_empty_tip)
        val descContainer = contentView.findViewById<LinearLayout>(R.id.ll_3c_fetch_code_desc)
        val descView = contentView.findViewById<TextView>(R.id.tv_3c_fetch_code_desc)
        val closeView = contentView.findViewById<ImageView>(R.id.iv_3c_fetch_code_close)
        val confirmView = contentView.findViewById<CommonButtonLinearLayout>(R.id.tv_3c_fetch_code_confirm)

        // An empty main title becomes a single space, so the title view is always given text.
        CabinetGuideContentFactory.setRichText(
            mainTitleView,
            if (TextUtils.isEmpty(guide.fetchCodePopupMainTitle)) " " else guide.fetchCodePopupMainTitle
        )
        if (!TextUtils.isEmpty(guide.fetchCodePopupSubTitle)) {
            subTitleView.visibility = View.VISIBLE
            CabinetGuideContentFactory.setRichText(subTitleView, guide.fetchCodePopupSubTitle)
        } else {
            subTitleView.visibility = View.GONE
        }

        // The order's fetch_code decides the layout. A non-empty code shows the prefix and value
        // row plus the optional description, and an empty one shows only the tip.
        val fetchCode = order.fetch_code
        val labelText = resolveTitle(activity, guide)
        // Converts dp to pixels, truncated by toInt(): at density 3.0, 88 dp is 264 px and 72 dp
        // is 216 px. The empty state gets the taller minimum height.
        val emptyHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88f, activity.getResources().getDisplayMetrics()).toInt()
        val valueHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, activity.getResources().getDisplayMetrics()).toInt()
        if (!TextUtils.isEmpty(fetchCode)) {
            valueRow.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            contentLayout.setMinimumHeight(valueHeight)
            // The prefix uses the plain-text form of the main title, not the rich text shown in
            // the title view.
            prefixView.text = labelText
            prefixView.setTextColor(0xFF1A1A1A.toInt())
            prefixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            prefixView.setTypeface(prefixView.getTypeface(), Typeface.BOLD)
            valueView.setTextColor(0xFFFF6600.toInt())
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            // Uses the default bold typeface if the font resource yields null.
            val jdFont = FontLoader.getFont(activity, R.font.jd_font_bold)
            valueView.setTypeface(jdFont ?: Typeface.defaultFromStyle(Typeface.BOLD))
            valueView.text = fetchCode
            if (!TextUtils.isEmpty(guide.fetchCodePopupDesc)) {
                descContainer.visibility = View.VISIBLE
                CabinetGuideContentFactory.setRichText(descView, guide.fetchCodePopupDesc)
            } else {
                descContainer.visibility = View.GONE
            }
        } else {
            valueRow.visibility = View.GONE
            descContainer.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            contentLayout.setMinimumHeight(emptyHeight)
            // The guide's own tip is used when present, and a missing or empty one falls back to
            // the string resource.
            val emptyTip = if (TextUtils.isEmpty(guide.emptyCodeTip)) {
                activity.getString(R.string.three_c_fetch_code_empty_tip)
            } else {
                guide.emptyCodeTip
            }
            CabinetGuideContentFactory.setRichText(emptyView, emptyTip, false, 24f)
        }

        closeView.setOnClickListener(FetchCloseIconListener(dialog))
        confirmView.setOnClickListener(FetchConfirmListener(dialog))

        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return contentView
    }

    /**
     * Same walk as in the door dialog: it zeroes the decor view, then each View from root's parent
     * up to it, stopping early at a non-View parent.
     */
    private fun clearPaddingUpTo(imageParent: View, root: View) {
        imageParent.setPadding(0, 0, 0, 0)
        var parent = root.parent as? View
        while (parent != null) {
            parent.setPadding(0, 0, 0, 0)
            if (parent === imageParent) {
                break
            }
            parent = parent.parent as? View
        }
    }

    /**
     * Returns the main title as plain text, or the label string resource when the title is empty
     * or its plain-text form is empty.
     */
    private fun resolveTitle(activity: Activity, guide: CabinetPickupGuideContent): String {
        if (!TextUtils.isEmpty(guide.fetchCodePopupMainTitle)) {
            val plain = CabinetGuideContentFactory.htmlToPlainText(guide.fetchCodePopupMainTitle)
            if (!TextUtils.isEmpty(plain)) {
                return plain
            }
        }
        return activity.getString(R.string.three_c_fetch_code_label)
    }

    /**
     * Both branches share the layout, hide-navigation and fullscreen flags. API 19+ adds
     * IMMERSIVE_STICKY, and older levels add LOW_PROFILE instead. Only ImmersiveListener calls
     * this.
     */
    private fun applyImmersive(decorView: View) {
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        decorView.systemUiVisibility = flags
    }

    /**
     * The close icon and confirm button behave alike: a click that ClickDebounceUtils flags as
     * fast is ignored, and otherwise the dialog is dismissed.
     */
    private class FetchCloseIconListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }

    private class FetchConfirmListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Holds the decor view it was registered on and re-applies the immersive flags on every system
     * UI visibility change.
     */
    private class ImmersiveListener(private val decorView: View) : View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            applyImmersive(decorView)
        }
    }
}
