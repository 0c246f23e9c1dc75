package com.velvafen.mobile.delivery.startwork.selfie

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
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import java.util.LinkedList
import kotlinx.android.synthetic.main.fragment_immediate_selfie.*
import app.common.toggle.PermissionSyncDialog
import app.camera.launch.ResultListener
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.fragment.selfie.SelfExampleAdapter
import app.fragment.selfie.SelfieStepView
import app.fragment.selfie.SelfiePrecheckPresenter
import app.exceptionreport.RandomCheckFloatWindow
import app.common.permission.PermissionUtil
import app.dialog.callback2.BaseDialogHelper
import app.core.click.ClickDebounceUtils
import app.base.fragment.BaseFragment
import app.util3.CollectionUtils
import com.pelbeza.commons.tools.Container
import app.util3.DisplayUtils
import app.util3.EventParams
import k.y.a.f.capture.startCaptureWithSelfie
import k.y.a.f.capture.subscribeThrottledClick
import app.image.target.ImageRequestBuilder

@Route(path = "/delivery/ImmediateSelfieFragment")
class ImmediateSelfieFragment : BaseFragment(), SelfieStepView, FragmentBackHandler {
    lateinit var presenter: SelfiePrecheckPresenter
    private var taskId: Long = 0
    private var equipmentType: Int = 0
    private var task: RandomCheckTask? = null
    private var preConfigInfo: CheckTaskPreConfigInfo? = null
    private var unqualifiedAdapter: SelfExampleAdapter? = null

    private var sourceType: String = "TYPE_START_WORK_SELFIE"

    override fun createLayoutId(): Int {
        return R.layout.fragment_immediate_selfie
    }

    private fun setupActionBar() {
        (activity as? NavPresenterView)?.setCurrentTab(
            if (sourceType == "TYPE_SPOT_CHECK_SELF")
                -1
            else
                R.drawable.ic_close_black)
        if (sourceType == "TYPE_SPOT_CHECK_SELF") (activity as? ActivityRandomCheck)?.showTitle(
            getString(R.string.uniform_check))
    }

    override fun finish() {
        (activity as? NavPresenterView)?.refreshNav()
    }

    override fun injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectSelfie(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must load first: setupActionBar reads sourceType and loadPreConfig needs the
        // taskId that loadArguments sets.
        loadArguments()
        setupActionBar()
        bindListeners()
        presenter.loadPreConfig(taskId)
    }

    private fun showUploadConfirm(path: String, uploadButtonMessage: String) {
        val bundle = Bundle()
        bundle.putString("CHECK_SOURCE_TYPE", sourceType)
        bundle.putInt("random_check_equipment_type", equipmentType)
        val confirm = FragmentImmediateUpLoadConfirm.newInstance(bundle)
        confirm.setUploadInfo(path, uploadButtonMessage)
        (activity as? NavPresenterView)?.showFragment(confirm)
    }

    private fun bindListeners() {
        btnSelfie.subscribeThrottledClick {
            try {
                AppLogSender.setRealTimeLog("1202052", EventParams
                    .empty()
                    .put("sourceType", sourceType)
                    .put("taskId", task?.taskId)
                    .params)
                PermissionUtil.requestPermission(activity, Manifest.permission.CAMERA,
                    Container.context.getString(R.string.permission_camera_dialog_title),
                    Container.context.getString(R.string.permission_camera_dialog_desc),
                    "key_refuse_camera_permission",
                    object : PermissionUtil.Companion.PermissionListener {
                        override fun onGranted() {
                            activity?.let {
                                startCaptureWithSelfie(it, null, object : ResultListener {
                                    override fun onResult(path: String) {
                                        // If the pre-config has not arrived yet, the confirm
                                        // screen gets an empty button message rather than null.
                                        showUploadConfirm(path, preConfigInfo?.uploadButtonMessage ?: "")
                                    }
                                }, true)
                            }
                        }

                        // A denied camera permission does nothing here, so the user stays on this
                        // screen.
                        override fun onDenied(dialog: PermissionSyncDialog?) {}
                    },
                    java.lang.Boolean.TRUE)
            } catch (e: Exception) {
                AppLogSender.setRealTimeLog("1202053", EventParams
                    .empty()
                    .put("sourceType", sourceType)
                    .put("errorMessage", e.message ?: "")
                    .params)
            }
        }
        btnSelfieNoWear.subscribeThrottledClick {
            MultiDialogView.Builder(requireActivity(),
                MultiDialogView.Style.ActionSheet,
                0,
                "shelfphotography")
                .setTitle(getString(R.string.ensure_no_wear_uniform))
                .setMessage(preConfigInfo?.refuseMessage ?: "")
                .setMessageColor(resources.getColor(R.color.red_ff594e))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.yes_no_wear))
                .setOnDialogItemClickListener(object :
                    BaseDialogHelper(requireActivity()) {
                    override fun onDialogItemClick(d: Any, which: Int) {
                        when (which) {
                            // Index 0 is the single other button, "yes, no wear". Cancel never
                            // reaches this branch.
                            0 -> presenter.submitEquipmentType(taskId, equipmentType)
                        }
                    }
                }).create().show()
        }
        btnLaterCheck.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            (activity as? NavPresenterView)?.showLoading()
            AppLogSender.setRealTimeLog("1006235", EventParams
                .of("type", 1)
                .put("time", getRandomCheckActivity()?.remainingSeconds ?: 0)
                .put("taskId", task?.taskId)
                .params)

            // Without an ActivityRandomCheck host this is 0, so the float window starts from zero
            // seconds.
            val remainingSeconds: Int = getRandomCheckActivity()?.remainingSeconds ?: 0

            // RandomCheckFloatWindow is driven through its companion object, so it is shared state
            // rather than tied to this fragment.
            val countDownFloatWindow = RandomCheckFloatWindow.CountDownController

            countDownFloatWindow.setup(remainingSeconds,"",task)
            countDownFloatWindow.tick()

            // finish only refreshes the navigation. The loading shown above is hidden later in
            // handleBack.
            finish()
        }
    }

    private fun getRandomCheckActivity(): ActivityRandomCheck? {
        return activity as? ActivityRandomCheck
    }

    /**
     * Once the check step starts, the refusal option is replaced by "check later" and the host
     * countdown starts with leftTime.
     */
    override fun onStepChanged(leftTime: Int) {
        btnSelfieNoWear.visibility = View.GONE
        btnLaterCheck.visibility = View.VISIBLE
        getRandomCheckActivity()?.startCountDown(leftTime, "服装抽查剩余", false)
    }

    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? NavPresenterView)?.hideLoading()
        // Returning true consumes the back press after hiding any loading shown by btnLaterCheck.
        return true
    }

    override fun showPreConfig(b: CheckTaskPreConfigInfo) {
        preConfigInfo = b
        // A null equipmentType becomes 0. That value is sent both to the upload confirm screen and
        // to submitEquipmentType.
        equipmentType = b.equipmentType ?:0
        requireView().findViewById<TextView>(R.id.tvSelfieTitle).text =
            if (b.title.isNullOrEmpty()) getString(R.string.self_photo_upload_tip) else b.title
        // A remote image URL wins. The local imageRes is used only when no URL is given and the
        // resource id is positive.
        if (!TextUtils.isEmpty(b.imageUrl)) {
            ImageRequestBuilder().context(context).url(b.imageUrl)
                .into(requireView().findViewById(R.id.ivSelfieExample))
        } else if ((b.imageRes ?: 0) > 0) {
            requireView().findViewById<ImageView>(R.id.ivSelfieExample).setImageResource(b.imageRes!!)
        }

        if (CollectionUtils.isNotEmpty(b.showTexts)) {
            requireView().findViewById<ScrollView>(R.id.slCheckTaskSelfieNoticeContainer).visibility =
                View.VISIBLE
            // Each tip is appended as a new child of the notice container. Nothing here removes
            // earlier children.
            b.showTexts?.forEach { tip ->
                requireView().findViewById<LinearLayout>(R.id.llCheckTaskSelfieNoticeContainer)
                    .addView(createNoticeView(tip ?: ""))
            }
        } else {
            requireView().findViewById<ScrollView>(R.id.slCheckTaskSelfieNoticeContainer).visibility =
                View.GONE
        }
//        例图
        requireView().findViewById<LinearLayout>(R.id.llSeeSelfieUnqualifiedImage).visibility =
            if (b.unqualifiedSetting != null && CollectionUtils.isNotEmpty(b.unqualifiedSetting?.unqualifiedImages)) View.VISIBLE else View.GONE

        // The refusal button shows only when allowRefuse is exactly true, so null hides it.
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnSelfieNoWear).visibility =
            if (b.allowRefuse == true) View.VISIBLE else View.GONE
        // 设置例图区域
        if (b.unqualifiedSetting != null && CollectionUtils.isNotEmpty(b.unqualifiedSetting?.unqualifiedImages) && activity != null
            && activity?.isDestroyed == false && activity?.isFinishing == false
        ) {
            val screenWidth = resources.displayMetrics.widthPixels
            val padding = DisplayUtils.dip2px(requireActivity(),
                32.0f)
            // With a 1080 px screen at density 3, padding is 96 px and each item gets (1080 - 96)
            // / 4 = 246 px, so four items fill the width.
            val itemWidth = (screenWidth - padding) / 4
            unqualifiedAdapter = b.unqualifiedSetting?.unqualifiedImages?.let { SelfExampleAdapter(it) }
            requireView().findViewById<RecyclerView>(R.id.rv_self_unqualified_images).layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_self_unqualified_images).adapter = unqualifiedAdapter
            // itemWidth is assigned after the adapter is attached to the RecyclerView.
            unqualifiedAdapter?.setItemWidth(itemWidth)
            unqualifiedAdapter?.setOnItemClickListener(object : SelfExampleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    activity?.apply {
                        val info = ActivityImageGallery.GalleryInfo()
                        // The gallery opens at the clicked image's position among the entries that have an address.
                        info.listPosition = b.unqualifiedSetting?.unqualifiedImages
                            ?.take(position)
                            ?.count { !it?.imageUrl.isNullOrBlank() } ?: 0
                        // 将 List<UnqualifiedImage> 转换为 List<String>
                        val imageUrlList = b.unqualifiedSetting?.unqualifiedImages
                            ?.filterNotNull()
                            ?.mapNotNull { it.imageUrl?.takeIf { !it.isBlank() } } // 过滤掉 null 和空白地址
                            ?: listOf() // 如果 unqualifiedImages 为 null，则使用空列表

                        info.setImageList(imageUrlList)
                        startActivity(ActivityImageGallery.newIntent(
                            DadaApplication.getInstance().activityLifecycleTracker.topActivity,
                            info))
                    }
                }
            })
        }
    }

    private fun createNoticeView(notice: String): View {
        // attachToRoot is false. The parent only supplies layout params, and showPreConfig adds
        // the view itself.
        val tipView: View = LayoutInflater.from(activity).inflate(
            R.layout.item_check_task_photo_tip,
            requireView().findViewById(R.id.llCheckTaskSelfieNoticeContainer),
            false)
        val tipInfoTextView: TextView = tipView.findViewById(R.id.tvCheckTaskTakePhotoNotice)
        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24.
        // Older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tipInfoTextView.text = Html.fromHtml(notice,
                Html.FROM_HTML_MODE_COMPACT)
        } else tipInfoTextView.text = Html.fromHtml(notice)
        return tipView
    }

    private fun loadArguments() {
        // taskId comes from the host activity, not the arguments, and stays 0 when the host is not
        // a NavPresenterView.
        taskId = (activity as? NavPresenterView)?.taskId2 ?: 0
        arguments?.apply {
            // A missing CHECK_SOURCE_TYPE keeps the start-work selfie flow, which is the same as
            // the field default.
            sourceType = getString("CHECK_SOURCE_TYPE",
                "TYPE_START_WORK_SELFIE")
            task = getParcelable("TASK")
        }
    }

    companion object
}
