/*
 * Shows the result screen after a photo upload. It picks the result text, the close icon and the
 * action button label from the CHECK_SOURCE_TYPE argument and from whether the host
 * NavPresenterView activity has a navItem. The argument is read only in onActivityCreated, so
 * handleBack sees the default type before then. The button and back handling both call back into
 * the activity, and back is always consumed.
 */
package com.velvafen.mobile.delivery.startwork.selfie

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.base.fragment.BaseFragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import java.util.LinkedList
import kotlinx.android.synthetic.main.fragment_take_selfie_ok.*
import k.y.a.f.capture.subscribeThrottledClick

class ImmediatePhotoUploadOkFragment : BaseFragment(), FragmentBackHandler {

    /**
     * Defaults to the start-work selfie type until onActivityCreated replaces it from the
     * arguments.
     */
    var checkSourceType = "TYPE_START_WORK_SELFIE"

    override fun createLayoutId(): Int = R.layout.fragment_take_selfie_ok

    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        // With no navItem, only the two start-work types refresh navigation, and spot-check types
        // do nothing on back.
        if ((activity as? NavPresenterView)?.navItem == null) {
            if (checkSourceType == "TYPE_START_WORK_SELFIE" || checkSourceType == "TYPE_START_WORK_MEAL_BOX") {
                (activity as? NavPresenterView)?.refreshNav()
            }
        } else {
            (activity as? NavPresenterView)?.hideLoading()
        }
        // Back is reported as handled in every branch, so it never reaches the default handling.
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        checkSourceType = arguments?.getString("CHECK_SOURCE_TYPE", "TYPE_START_WORK_SELFIE") ?: "TYPE_START_WORK_SELFIE"
        //抽查流程不显示关闭图标，其它情况显示关闭图标
        (activity as? NavPresenterView)?.let {
            // Spot-check flows pass -1 so no close icon is shown, and all other types pass the
            // close drawable.
            it.setCurrentTab(when (checkSourceType) {
                "TYPE_SPOT_CHECK_SELF", "TYPE_SPOT_MEAL_BOX" -> -1
                else -> R.drawable.ic_close_black
            })
        }
        //上传结果文案
        if (checkSourceType == "TYPE_START_WORK_MEAL_BOX" || checkSourceType == "TYPE_SPOT_MEAL_BOX") {
            iv_photo_upload_result.text = getString(R.string.meal_box_photo_upload_ok)
        } else {
            iv_photo_upload_result.text = getString(R.string.self_photo_upload_ok)
        }

        tv_finish.subscribeThrottledClick {
            (activity as? NavPresenterView)?.refreshNav()
        }
        //下一步按钮的文案
        tv_finish.text = if ((activity as? NavPresenterView)?.navItem == null) {
            if (checkSourceType == "TYPE_SPOT_CHECK_SELF" || checkSourceType == "TYPE_SPOT_MEAL_BOX") {
                getString(R.string.face_check_result_success_action)
            } else {
                getString(R.string.right_now_start_work)
            }
        } else {
            // Joins the next-step string, a full-width colon and the title. The title is navItem's
            // title, else RandomCheckTask's taskTitle, else an empty string.
            getString(R.string.str_next) + "：" + ((activity as? NavPresenterView)?.navItem?.title
                    ?: ((activity as? NavPresenterView)?.navItem as? RandomCheckTask)?.taskTitle
                    ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle becomes the arguments, and onActivityCreated reads CHECK_SOURCE_TYPE from it.
         */
        fun newInstance(data: Bundle) = ImmediatePhotoUploadOkFragment().apply {
            arguments = data
        }
    }
}
