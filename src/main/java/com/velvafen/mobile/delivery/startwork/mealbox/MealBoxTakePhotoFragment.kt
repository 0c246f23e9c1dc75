/*
 * Runs a meal-box photo check screen inside a host activity, which may be a random-check activity
 * or a start-work flow. onViewCreated reads the arguments and host data, then asks the presenter
 * for the task's pre-configuration; the presenter answers through showPreConfig, which fills the
 * view and stores preConfigInfo. The photo button uses that stored config, so it does nothing
 * until showPreConfig has run. Taking a photo goes through the camera permission, then the camera
 * launcher, then the captured-image callback, which pushes an upload confirmation screen through
 * the host's NavPresenterView. The refuse path calls presenter.submitEquipmentType instead.
 */
package com.velvafen.mobile.delivery.startwork.mealbox

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.toggle.PermissionSyncDialog
import app.exceptionreport.RandomCheckFloatWindow
import app.dialog.callback2.BaseDialogHelper
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.fragment.mealbox.MealBoxPrecheckPresenter
import app.fragment.mealbox.MealBoxView
import app.fragment.selfie.SelfExampleAdapter
import app.image.target.ImageRequestBuilder
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.base.fragment.BaseFragment
import k.y.a.f.capture.subscribeThrottledClick
import app.core.click.ClickGuard

import java.util.LinkedList

import javax.inject.Inject

class MealBoxTakePhotoFragment : BaseFragment(), MealBoxView, FragmentBackHandler {
    @Inject
    lateinit var presenter: MealBoxPrecheckPresenter

    /**
     * Comes from the host activity in initArguments; stays 0 when the host gives none.
     */
    private var taskId: Long = 0
    private var equipmentType = 0
    /**
     * Overwritten from the arguments; "TYPE_SPOT_MEAL_BOX" switches the action bar to the
     * spot-check look.
     */
    private var checkSourceType = "TYPE_START_WORK_MEAL_BOX"
    private var randomCheckTask: RandomCheckTask? = null
    /**
     * Null until the presenter calls showPreConfig; click handlers read it at click time.
     */
    private var preConfigInfo: CheckTaskPreConfigInfo? = null
    private var unqualifiedImagesAdapter: SelfExampleAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(): MealBoxTakePhotoFragment {
            return MealBoxTakePhotoFragment()
        }
    }

    /**
     * Swaps the refuse button for the later-check button; the countdown starts only when the host
     * is an ActivityRandomCheck, but the buttons change either way.
     */
    override fun onStepChanged(msgInSpace: Int) {
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnNoMealBox).visibility = View.GONE
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnLaterCheckMeal).visibility =
            View.VISIBLE
        getRandomCheckActivity()?.startCountDown(msgInSpace, "餐箱抽查剩余", false)
    }

    override fun showPreConfig(info: CheckTaskPreConfigInfo) {
        this.preConfigInfo = info
        // A null equipmentType becomes 0, and that value is later sent by submitEquipmentType and
        // put into the upload arguments.
        this.equipmentType = info.equipmentType ?: 0
        // Falls back to the string resource when the title is null or empty.
        requireView().findViewById<TextView>(R.id.tvMealBoxTitle).text = if (info.title.isNullOrEmpty()) {
            getString(R.string.meal_box_photo_upload_tip)
        } else {
            info.title
        }

        //如果问题通知配图，优先使用通知的配图
        if (!TextUtils.isEmpty(info.imageUrl)) {
            ImageRequestBuilder()
                .context(context)
                .url(info.imageUrl)
                .into(requireView().findViewById<ImageView>(R.id.ivMealBoxExample))
        } else if (info.imageRes ?: 0 > 0) {
            requireView().findViewById<ImageView>(R.id.ivMealBoxExample).setImageResource(info.imageRes!!)
        }

        // Each non-empty notice list adds one inflated view per entry, and a null entry becomes an
        // empty string.
        if (CollectionUtils.isNotEmpty(info.showTexts)) {
            requireView().findViewById<ScrollView>(R.id.slCheckTaskMealBoxNoticeContainer).visibility =
                View.VISIBLE
            info.showTexts?.forEach { notice ->
                requireView().findViewById<LinearLayout>(R.id.llCheckTaskMealBoxNoticeContainer).addView(createNoticeView(notice ?: ""))
            }
        } else {
            requireView().findViewById<ScrollView>(R.id.slCheckTaskMealBoxNoticeContainer).visibility = View.GONE
        }
        // Shown only when allowRefuse is exactly true, so null hides the refuse button.
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnNoMealBox).run {
            visibility = if (info.allowRefuse == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Uses the same condition as the adapter setup below, so the gallery link is visible only
        // when there are images to show.
        requireView().findViewById<LinearLayout>(R.id.llSeeMealBoxUnqualifiedImage).run {
            visibility =
                if(info.unqualifiedSetting != null && CollectionUtils.isNotEmpty(info.unqualifiedSetting?.unqualifiedImages)){
                    View.VISIBLE
                }else{
                    View.GONE
                }
        }


        if (info.unqualifiedSetting != null && CollectionUtils.isNotEmpty(info.unqualifiedSetting?.unqualifiedImages)) {
            // Skips building the list when the activity is gone, destroyed or finishing.
            if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                // Holds a quarter of the screen width, so a 1080 px wide screen gives 270 px per
                // item.
                val screenWidth = resources.displayMetrics.widthPixels / 4 //每行显示4张图
                unqualifiedImagesAdapter = info.unqualifiedSetting?.unqualifiedImages?.let { SelfExampleAdapter(it) }
                (requireView().findViewById<RecyclerView>(R.id.rv_self_unqualified_images_meal)).also {
                    it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    it.adapter = unqualifiedImagesAdapter
                }
                unqualifiedImagesAdapter?.setItemWidth(screenWidth)
                unqualifiedImagesAdapter?.setOnItemClickListener(
                    object : SelfExampleAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            activity?.run {
                                // The tracker's top activity is passed as the Intent source, while
                                // startActivity runs on this fragment's activity.
                                val currentActivity =
                                    DadaApplication.getInstance().activityLifecycleTracker.topActivity
                                val galleryInfo = ActivityImageGallery.GalleryInfo().apply {
                                    listPosition = position
                                    // Null URLs become empty strings so that the gallery positions
                                    // stay in line with the adapter positions.
                                    imageList = info.unqualifiedSetting?.unqualifiedImages?.run {
                                        map {
                                            it.imageUrl ?: ""
                                        } as ArrayList<String>
                                    }
                                }
                                startActivity(ActivityImageGallery.newIntent(currentActivity, galleryInfo))
                            }
                        }
                    })
            }
        }
    }

    /**
     * The source type and equipment type go to the upload screen as arguments; if the host isn't a
     * NavPresenterView, nothing is shown.
     */
    private fun showImmediateUploadConfirm(imagePath: String, confirmString: String) {
        val args = Bundle()
        args.putString("CHECK_SOURCE_TYPE", checkSourceType)
        args.putInt("random_check_equipment_type", equipmentType)
        val uploadFragment = FragmentImmediateUpLoadConfirm.newInstance(args)
        uploadFragment.setUploadInfo(imagePath, confirmString)
        (activity as? NavPresenterView)?.showFragment(uploadFragment)
    }

    /**
     * Always consumes the back press, after hiding any loading indicator the host shows.
     */
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? NavPresenterView)?.hideLoading()
        return true
    }

    private fun getRandomCheckActivity() = activity as? ActivityRandomCheck

    override fun createLayoutId() = R.layout.fragment_immediate_meal_box

    /**
     * Must run before setupActionBar and loadPreConfig, because both read the values set here.
     */
    private fun initArguments() {
        taskId = (activity as? NavPresenterView)?.getTaskId2() ?: 0

        arguments?.run {
            // Falls back to the start-work type when the argument is missing; "TASK" stays null if
            // it isn't supplied.
            checkSourceType = getString("CHECK_SOURCE_TYPE", "TYPE_START_WORK_MEAL_BOX")
            randomCheckTask = getParcelable("TASK")
        }
    }

    /**
     * Doesn't remove the fragment; it asks the host to refresh its navigation.
     */
    override fun finish() {
        (activity as? NavPresenterView)?.refreshNav()
    }

    override fun injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectMealBoxTakePhoto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        setupActionBar()
        bindListeners()
        // The result comes back asynchronously through showPreConfig or onStepChanged.
        presenter.loadPreConfig(taskId)
    }

    private fun setupActionBar() {
        (activity as? NavPresenterView)?.run {
            // A spot check passes -1 instead of the close icon.
            setCurrentTab(if (checkSourceType == "TYPE_SPOT_MEAL_BOX") -1 else R.drawable.ic_close_black)
        }
        if("TYPE_SPOT_MEAL_BOX" == checkSourceType && getActivity() is ActivityRandomCheck){
            (activity as ActivityRandomCheck).showTitle(getString(R.string.meal_box_check))
        }
    }

    private fun bindListeners() {
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnMealBox)
            .subscribeThrottledClick {
                // Ignored while preConfigInfo is still null.
                preConfigInfo?.run {
                    checkCameraPermissionAndTakePhoto(this)
                }
            }
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnNoMealBox)
            .subscribeThrottledClick {
                // The message comes from the config's refuseMessage, or is empty before the config
                // loads.
                MultiDialogView.Builder(requireActivity(), MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                    .setTitle(getString(R.string.ensure_no_meal_box_dialog_title))
                    .setMessage(preConfigInfo?.refuseMessage ?: "")
                    .setMessageColor(resources.getColor(R.color.red_ff594e))
                    .setCancelText(getString(R.string.cancel))
                    .setOtherButtons(getString(R.string.yes_no_meal_box))
                    .setOnDialogItemClickListener(object : BaseDialogHelper(requireActivity()) {
                        override fun onDialogItemClick(clickedView: Any, position: Int) {
                            // Only position 0, the single "yes" button, submits the refusal.
                            if (position == 0) {
                                presenter.submitEquipmentType(taskId, equipmentType)
                            }
                        }
                    }).create().show()
            }
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnLaterCheckMeal)
            .setOnClickListener {
                // Repeated fast taps are dropped before any loading indicator or log is sent.
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                (activity as? NavPresenterView)?.showLoading()
                // Remaining seconds fall back to 0 when the host isn't an ActivityRandomCheck.
                AppLogSender.setRealTimeLog(
                    "1006235",
                    EventParams.of("type", 2)
                        .put("time", getRandomCheckActivity()?.remainingSeconds ?: 0)
                        .put("taskId", randomCheckTask?.taskId).params
                )
                // The float window gets the same remaining seconds and task, and is ticked once
                // before finish asks the host to refresh.
                RandomCheckFloatWindow.setup(getRandomCheckActivity()?.remainingSeconds ?: 0, "", randomCheckTask)
                RandomCheckFloatWindow.tick()
                finish()
            }
    }

    private fun checkCameraPermissionAndTakePhoto(info: CheckTaskPreConfigInfo) {
        // The result arrives in CameraPermissionCallback, which keeps the config captured at tap
        // time.
        PermissionHelper2.requestPermission(
            activity,
            Manifest.permission.CAMERA,
            AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
            AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            CameraPermissionCallback(info),
            true
        )
    }

    private fun createNoticeView(notice: String): View {
        // Passing the container gives the inflated view its layout params, while attachToRoot
        // false leaves the adding to the caller.
        return LayoutInflater.from(activity).inflate(
            R.layout.item_check_task_photo_tip,
            requireView().findViewById<LinearLayout>(R.id.llCheckTaskMealBoxNoticeContainer),
            false
        ).apply {
            findViewById<TextView>(R.id.tvCheckTaskTakePhotoNotice).apply {
                // API 24 and later use compact HTML mode; older versions use the single-argument
                // call.
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(notice, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(notice)
                }
            }
        }
    }

    /**
     * An inner class, so it can read taskId and context and call showImmediateUploadConfirm on
     * this fragment.
     */
    inner class CameraPermissionCallback(private val info: CheckTaskPreConfigInfo) : PermissionHelper2.Companion.PermissionListener {
        override fun onGranted() {
            AppLogSender.sendLogNew(
                    1206000,
                    EventParams.of("taskId", taskId).params
            )
            // Skips the camera launch when the fragment no longer has a context.
            if (context != null){
                CameraLauncher.getInstance().releaseCamera(
                    CameraConfig().apply {
                        context = this@MealBoxTakePhotoFragment.context!!
                        width = com.velvafen.mobile.common.R.drawable.ic_camera_mask_box
                        captureMode = 1
                        requestCode = 1003
                        resultListener = ImageTakenCallback()
                    }
                )
            }
        }

        override fun onDenied(dialog: PermissionSyncDialog?) {
        }

        /**
         * Nested inside the permission callback, so the captured image is paired with the config
         * from the same tap.
         */
        inner class ImageTakenCallback : ResultListener {
            override fun onResult(imagePath: String) {
                // An empty label is used when the config has no uploadButtonMessage.
                showImmediateUploadConfirm(imagePath, info.uploadButtonMessage ?: "")
            }
        }
    }
}
