/*
 * Runs a two-step feedback dialog for one order, sized to half the screen. The option fragment
 * lists the categories; choosing one hides it and shows the content fragment, and going back
 * reverses that. Both fragments live in fl_content and are switched with show and hide, so the
 * content fragment is created on the first selection and then reused with new arguments. start()
 * supplies the order id and categories, and onCreate finishes at once if either is missing.
 */
package com.velvafen.mobile.android.order.exception

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.order.exception.fragment.FragmentFeedbackContent
import com.velvafen.mobile.android.order.exception.fragment.FragmentFeedbackOption
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.ToastUtils

import kotlinx.android.synthetic.main.activity_feedback_problem.*

import java.io.Serializable

class ActivityFeedbackProblem : BaseDialogActivity(), FragmentFeedbackContent.FeedbackContentListener, FragmentFeedbackOption.FeedbackOptionListener {

    /**
     * 0 means no order id was supplied, which makes onCreate finish immediately.
     */
    private var orderId: Long = 0

    private var optionFragment: FragmentFeedbackOption? = null

    private var contentFragment: FragmentFeedbackContent? = null

    /**
     * Is 1 while the option list is showing and 2 while the content form is showing. It is only
     * written, never read, in this class.
     */
    private var step = 1

    private var categories: List<FeedbackFirstCategory>? = null

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        activityComponent2.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_problem
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        orderId = getIntentExtras().getLong("extra_order_id")
        // An unchecked cast of the serializable extra; it is null when the extra is missing.
        categories = getIntentExtras().getSerializable("feedback_categories") as List<FeedbackFirstCategory>?
        if (orderId != 0L && !CollectionUtils.isEmpty(categories)) {
            // For example, a 1920 px tall screen gives a content height of 960 px.
            val height = DensityUtils.getScreenHeight(this) / 2   // 问题反馈界面高度为屏幕的一半

            // A height of 0 leaves the layout's own height in place.
            if (height > 0) {
                val params = fl_content.layoutParams
                params.height = height
                fl_content.layoutParams = params
            }

            optionFragment = FragmentFeedbackOption.newInstance(categories!!)
            // commit() is asynchronous, so the option fragment attaches after onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.fl_content, optionFragment!!, "FragmentFeedbackOption").commit()

        } else {
            finish()
        }
    }

    override fun onOutsideTouch() {
        KeyboardUtils.hideKeyboard(fl_content)
        finish()
    }

    override fun onCloseClicked2() {
        finish()
    }

    /**
     * The first selection creates the content fragment with commitNowAllowingStateLoss, which also
     * allows the commit after state was saved. Later selections use commitNow so the fragments are
     * swapped synchronously before updateArguments refills the fragment.
     */
    override fun onCategorySelected(firstId: Int, secondId: Int, text: String?, clickOptionContents: List<FeedbackSecondCategory>) {
        step = 2
        if (contentFragment != null) {
            supportFragmentManager.beginTransaction()
                .show(contentFragment!!).hide(optionFragment!!).commitNow()
            contentFragment!!.updateArguments(firstId, secondId, text, clickOptionContents)
        } else {
            contentFragment = FragmentFeedbackContent.newInstance(orderId, firstId, secondId, text, clickOptionContents)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, contentFragment!!, "FragmentFeedbackContent")
                .hide(optionFragment!!).commitNowAllowingStateLoss()
        }
    }

    override fun onCloseClicked() {
        finish()
    }

    /**
     * Shows the option list again and hides the content fragment, keeping it for the next
     * selection.
     */
    override fun onBackClicked() {
        step = 1
        if (optionFragment != null) {
            supportFragmentManager.beginTransaction()
                .show(optionFragment!!).hide(contentFragment!!).commitNow()
        } else {
            finish()
        }
    }

    /**
     * Confirms the upload with a toast and closes the whole dialog.
     */
    override fun onFeedbackSent() {
        ToastUtils.show(R.string.toast_feedback_upload_success)
        finish()
    }

    companion object {

        /**
         * putExtra casts the list to Serializable, so the list passed in must actually implement
         * Serializable, as ArrayList does. Otherwise the cast throws ClassCastException.
         */
        fun start(activity: Activity, orderId: Long,
                  categories: List<FeedbackFirstCategory>) {
            BaseDialogActivity.startActivityWithSlide(activity, Intent(activity, ActivityFeedbackProblem::class.java)
                .putExtra("extra_order_id", orderId)
                .putExtra("feedback_categories", categories as Serializable))
        }
    }
}
