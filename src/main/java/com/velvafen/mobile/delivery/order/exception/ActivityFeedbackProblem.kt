/*
 * Runs a two-step feedback dialog for one order inside a single content container: step 1 lists
 * the first-level categories and step 2 collects the details. Both fragments sit in fl_content and
 * are swapped with show/hide, so the option list keeps its state when the user goes back. The
 * content fragment is created on the first selection and reused afterwards with fresh data.
 * Choosing the category labelled "其他" leaves this dialog for the photo report route instead.
 */
package com.velvafen.mobile.delivery.order.exception

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.order.exception.fragment.FragmentFeedbackContent
import com.velvafen.mobile.delivery.order.exception.fragment.FragmentFeedbackOption
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import com.pelbeza.commons.view.DDToast
import app.navigation.RouteNavigator
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.KeyboardUtil
import kotlinx.android.synthetic.main.activity_feedback_problem.*
import java.io.Serializable

class ActivityFeedbackProblem : BaseDialogActivity(), FragmentFeedbackOption.OnFeedbackOptionListener, FragmentFeedbackContent.Callback2 {

    private var orderId: Long = 0
    /**
     * Records which step is visible, 1 for options and 2 for content; the listener parameter of
     * the same name is a different value.
     */
    private var step = 1
    private var categories: List<FeedbackFirstCategory>? = null
    private var optionFragment: FragmentFeedbackOption? = null
    private var contentFragment: FragmentFeedbackContent? = null

    override fun onCloseClicked2() {
        finish()
    }

    override fun onBackClicked() {
        step = 1
        // optionFragment stays null when onCreate finished early for missing extras, so back then
        // just closes the dialog.
        if (optionFragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .show(optionFragment!!)
                    .hide(contentFragment!!)
                    .commit()
        } else {
            finish()
        }
    }

    override fun onFeedbackSent() {
        DDToast.showToast(R.string.toast_feedback_upload_success)
        finish()
    }

    override fun onOutsideTouch() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        KeyboardUtil.hideSoftInput(fl_content)
        finish()
    }

    override fun onOptionSelected(step: Int, parentId: Int, parent: String?, categoryRequirement: List<FeedbackSecondCategory>) {
        // 选择“其他”时关闭当前页并跳转
        if ("其他" == parent) {
            finish()
            // Passes this order and the chosen parentId; finish is called first so the dialog is
            // already closing when the new page opens.
            RouteNavigator.openTakePhotoReport(null, null, 1, orderId, parentId, 0, "")
            return
        }
        this.step = 2
        if (contentFragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .show(contentFragment!!)
                    .hide(optionFragment!!)
                    .commit()
            // Reused fragments receive the new selection here because newInstance arguments are
            // set only once.
            contentFragment!!.setFeedbackData(step, parentId, parent, categoryRequirement)
        } else {
            contentFragment = FragmentFeedbackContent.newInstance(orderId, step, parentId, parent, categoryRequirement)
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_content, contentFragment!!, "FragmentFeedbackContent")
                    .hide(optionFragment!!)
                    .commit()
        }
    }

    override fun onCloseClicked() {
        finish()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openFeedbackProblem(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_problem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orderId = extras2.getLong("extra_order_id")
        // Unchecked cast from the intent; a missing extra gives null, which the check below treats
        // as empty.
        categories = extras2.getSerializable("feedback_categories") as List<FeedbackFirstCategory>?
        if (orderId == 0L || CollectionUtils.isEmpty(categories)) {
            finish()
        } else {
            // The container takes half the screen height, for example 960 on a 1920-pixel-high
            // screen; a non-positive result keeps the layout height.
            val height = DisplayUtils.getScreenHeight(this) / 2
            if (height > 0) {
                val layoutParams = fl_content.layoutParams
                layoutParams.height = height
                fl_content.layoutParams = layoutParams
            }
            optionFragment = FragmentFeedbackOption.newInstance(categories!!)
            supportFragmentManager.beginTransaction().add(R.id.fl_content, optionFragment!!, "FragmentFeedbackOption")
                    .commit()
        }
    }

    companion object {

        fun start(context: Activity, orderId: Long, reasons: List<FeedbackFirstCategory>) {
            val intent = Intent(context, ActivityFeedbackProblem::class.java)
            intent.putExtra("extra_order_id", orderId)
            // The passed list must be Serializable at runtime, otherwise this cast throws
            // ClassCastException before the activity starts.
            intent.putExtra("feedback_categories", reasons as Serializable)
            BaseDialogActivity.startActivityWithSlideIn(context, intent)
        }
    }

}
