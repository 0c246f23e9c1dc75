/*
 * A bottom sheet that lets the user choose how a delivery is finished: face to face, or at one of
 * the designations in collectionPointCondition. It hands that choice to the caller through the
 * constructor callbacks. All choices live in one DeliveryFinishWayDialogData. onCreateView builds
 * and wires the views, onViewCreated loads an earlier choice for the same order and scene from the
 * local database, and restoreWayAndRefresh replays it. Every change follows the same order: update
 * wayState, restyle the rows in updateWayViews, derive userSelectSituation in refreshWayState,
 * then redraw the button in updateBottomButton, which reads that derived value. onDismiss writes
 * the choice back, and the companion functions save, query and purge those records off the main
 * thread.
 */
package com.velvafen.mobile.delivery.deliveryfinish.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.database.SQLException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.DesignationCondition
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.deliveryfinishrecord.DeliveryFinishWayOperateRecord
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView
import com.pelbeza.commons.tools.DevUtil

import com.lidroid.xutils.db.sqlite.WhereBuilder

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import app.delivery.api.DeliveryFinishPresenter
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.ui.binding.CollectionPointItemBinding
import app.ui.binding.DialogChooseDeliveryFinishWayBinding
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.delivery.finish.mapping.ChooseDeliveryFinishDialog
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.delivery.finish.mapping.DeliveryFinishSceneUtils
import app.delivery.finish.mapping.DeliveryFinishSituation
import app.delivery.finish.mapping.DeliveryFinishWayDialogData
import app.delivery.finish.mapping.DeliveryFinishWays
import app.database.DbHelper
import app.util3.EventParams
import app.util3.HtmlUtil
import app.core.click.ClickGuard
import app.executor.TaskExecutor

/**
 * 选择妥投方式弹窗
 */
class DeliveryFinishWayDialogManager(
        private val info: DeliveryFinishInitData,
        private val faceToFaceCondition: PreCondition? = null,
        private val collectionPointCondition: PreCondition,
        private val onConfirm: (() -> Unit)? = null,
        private val onNormalDesignationChosen: ((String?) -> Unit)? = null,
        val onExceptionReport: ((DeliveryFinishWayDialogManager) -> Unit)? = null,
        private val onDesignationChosen: ((String?) -> Unit)? = null,
        private val onPhotoDesignationChosen: (Boolean, String?) -> Unit
) : BottomSheetDialogFragment() {
    /**
     * Held only between onCreateView and onDestroyView. It is nulled afterwards so that late
     * callbacks, such as the database query, can tell the view is gone.
     */
    private var binding: DialogChooseDeliveryFinishWayBinding? = null

    /**
     * Shared state that every listener and refresh method reads and writes: the chosen way,
     * whether it was picked automatically, the selected tag position (-1 for none), the derived
     * button situation, and the record loaded from or saved to the database.
     */
    private val wayState = DeliveryFinishWayDialogData()

    fun getCollectionPointCondition(): PreCondition = collectionPointCondition

    init {
        // Runs at construction, before any view exists. The exception-report scene and calls with
        // isFromNotForceCall therefore start on the collection-point way; onViewCreated repeats
        // this for isFromNotForceCall after reading the record.
        if (info.scene == ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY.mark || info.isFromNotForceCall) {
            // 异常上报流程中，默认展示妥投点妥投方式
            wayState.selectedDeliveryFinishWay = DeliveryFinishWay.COLLECTION_POINT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the bottom-sheet theme; setStyle has to run in onCreate, before the dialog is
        // created, to take effect.
        setStyle(STYLE_NORMAL, R.style.NoDefaultBackgroundBottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the fragment attaches the returned root itself.
        val binding = DialogChooseDeliveryFinishWayBinding.inflate(LayoutInflater.from(activity))
        binding.tvDialogTitle.text = info.mainTitle

        // A null subtitle becomes empty text; it goes through HtmlUtil, so the subtitle may carry
        // markup.
        HtmlUtil.setHtmlText(binding.tvDesc, info.subTitle ?: "")

        this@DeliveryFinishWayDialogManager.binding = binding
        
        // With the optimisation flag on, the option rows move into an outer scroll view (see
        // wrapContentInScrollView), and nested scrolling of the tag area is turned off because it
        // now sits inside that scroller.
        if (ConfigKeys.isDeliveryFinishWayDialogOptimizeEnabled()) {
            wrapContentInScrollView(binding)
            binding.nsvTag.isNestedScrollingEnabled = false
        }

        // The collection-point option is shown in every scene. The confirm button stays invisible
        // until updateBottomButton decides its text and state.
        binding.llCollectionPoint.visibility = View.VISIBLE
        binding.btnDelivery.visibility = View.INVISIBLE

        // Visibility depends on the scene. Normal delivery shows face to face unless
        // isFromNotForceCall, in which case only the collection-point option remains. The
        // exception-report scene hides face to face and shows the apply-return row instead.
        when (DeliveryFinishSceneUtils.fromMark(info.scene)) {
            ShowDeliveryFinishDialogScene.NORMAL_DELIVERY -> {
                if (info.isFromNotForceCall) {
                    binding.llFaceToFace.visibility = View.GONE
                    binding.dividerBottom.visibility = View.GONE
                    binding.llFinishDesignationApplyReturn.visibility = View.INVISIBLE
                } else {
                    binding.llFaceToFace.visibility = View.VISIBLE
                    binding.dividerBottom.visibility = View.INVISIBLE
                    binding.llFinishDesignationApplyReturn.visibility = View.GONE
                }
            }
            ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY -> {
                binding.llFaceToFace.visibility = View.GONE
                binding.llFinishDesignationApplyReturn.visibility = View.VISIBLE
                binding.dividerBottom.visibility = View.GONE
            }
        }

        // Titles and tags are bound before the listeners, so the tag adapter already exists when
        // restoreWayAndRefresh later toggles a saved tag.
        bindConditionTitles(binding)
        setupDesignationTags(binding)

        initViewListeners(binding)

        // Switching ways is only possible in normal delivery. In the exception-report scene the
        // collection point is the only way, and the extra tap target is the apply-return text.
        if (DeliveryFinishSceneUtils.fromMark(info.scene) == ShowDeliveryFinishDialogScene.NORMAL_DELIVERY) {
            binding.llCollectionPoint.findViewById<LinearLayout>(R.id.ll_collection_point_top).setOnClickListener {
                // Taps that ClickGuard reports as fast clicks are ignored, so a double tap cannot
                // run the switch twice.
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Any manual tap clears the auto flag, so onDismiss stores the real choice instead
                // of UN_SELECTED.
                wayState.autoSelectedDeliveryFinishWay = false

                // 切换选择项
                if (wayState.selectedDeliveryFinishWay != DeliveryFinishWay.COLLECTION_POINT) {
                    wayState.selectedDeliveryFinishWay = DeliveryFinishWay.COLLECTION_POINT
                    // Tapping the way that is already selected does nothing. Otherwise these three
                    // calls must keep this order, because updateBottomButton reads the
                    // userSelectSituation that refreshWayState has just derived.
                    updateWayViews(activity, binding)

                    refreshWayState()
                    updateBottomButton(binding)
                }
            }

            binding.llFaceToFace.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Same sequence as the collection-point row, for the face-to-face way.
                wayState.autoSelectedDeliveryFinishWay = false

                // 切换选择项
                if (wayState.selectedDeliveryFinishWay != DeliveryFinishWay.FACE_DELIVERY) {
                    wayState.selectedDeliveryFinishWay = DeliveryFinishWay.FACE_DELIVERY
                    updateWayViews(activity, binding)

                    refreshWayState()
                    updateBottomButton(binding)
                }
            }
        } else if (DeliveryFinishSceneUtils.fromMark(info.scene) == ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY) {
            // 点击申请归还
            binding.tvFinishDesignationApplyReturn.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // The tap is logged with the order id and current work mode before branching.
                AppLogSender.setRealTimeLog("1006613", EventParams.factory.of("orderId", info.orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                // With the cold-chain round-trip switch on, the caller's report flow starts at
                // once; otherwise the user first answers the apply-return dialog.
                if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
                    onExceptionReport?.invoke(this@DeliveryFinishWayDialogManager)
                } else {
                    showApplyReturnDialog()
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * 关闭弹窗时，保存妥投方式记录
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // An existing record (loaded in onViewCreated or created by an earlier dismissal of this
        // instance) is updated in place, so saveRecord keeps its id.
        val record = wayState.operateRecord
        if (record != null) {
            // An automatic default is stored as UN_SELECTED. The next opening then re-applies the
            // configured default instead of treating it as the user's choice.
            record.deliveryWay =
                if (wayState.autoSelectedDeliveryFinishWay) DeliveryFinishWay.UN_SELECTED.mark
                else DeliveryFinishWays.toMark(wayState.selectedDeliveryFinishWay)
            // The collection point is stored by its designation text, not its index, and an
            // out-of-range position stores null. For example, position 2 with three designations
            // stores the third one's text, but position 3 stores null.
            record.selectedCollectionPoint = collectionPointCondition.designations?.let {
                val p = wayState.collectionPointSelectedPosition
                if (p < 0 || it.size <= p) return@let null

                it[p].designation
            }
            record.saveTime = System.currentTimeMillis()

            saveRecord(record)
        } else {
            // With no record yet, one is built with a null id and kept in wayState, so a later
            // dismissal of the same instance updates it instead of building another.
            saveRecord(
                DeliveryFinishWayOperateRecord(
                    null,
                    info.orderId,
                    info.scene,
                    if (wayState.autoSelectedDeliveryFinishWay) DeliveryFinishWay.UN_SELECTED.mark
                    else DeliveryFinishWays.toMark(wayState.selectedDeliveryFinishWay),
                    collectionPointCondition.designations?.let {
                        val p = wayState.collectionPointSelectedPosition
                        if (p < 0 || it.size <= p) return@let null

                        it[p].designation
                    },
                    System.currentTimeMillis()
                ).also {
                    wayState.operateRecord = it
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Posted so that it runs after the view is attached to the sheet container; the behaviour
        // lives on the parent's CoordinatorLayout params.
        view?.post {
            val parent = view?.parent
            if (parent is View) {
                val params = parent.layoutParams
                if (params is CoordinatorLayout.LayoutParams) {
                    val behavior = params.behavior
                    if (behavior is BottomSheetBehavior<*>) {
                        // Not hideable means a swipe cannot hide the sheet. With the optimisation
                        // flag it also cannot be dragged, and in both cases it is set fully
                        // expanded.
                        behavior.isHideable = false
                        if (ConfigKeys.isDeliveryFinishWayDialogOptimizeEnabled()) {
                            behavior.isDraggable = false
                        }
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    /**
     * 读取妥投方式记录
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a ComponentActivity can scope the query with AutoDispose. The subscription follows
        // the activity lifecycle, not this view, so it may complete after the view is destroyed;
        // restoreWayAndRefresh then returns early because binding is null.
        val compatActivity = activity as? ComponentActivity
        if (compatActivity != null) {
            queryRecord(info.orderId, info.scene)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(compatActivity)))
                .subscribe({
                    wayState.operateRecord = it
                    // For isFromNotForceCall the saved way is ignored and the collection point is
                    // forced, as in init. Otherwise the saved way mark is restored, and
                    // applyDefaultWay may still replace an UN_SELECTED one.
                    if (info.isFromNotForceCall) {
                        wayState.selectedDeliveryFinishWay = DeliveryFinishWay.COLLECTION_POINT
                    } else {
                        wayState.selectedDeliveryFinishWay = DeliveryFinishWays.fromMark(it.deliveryWay)
                    }
                    restoreWayAndRefresh(compatActivity, it)
                }, {
                    // Reached when no row exists (NoSuchElementException), a column is missing, or
                    // the query takes more than two seconds. The dialog then falls back to its
                    // defaults.
                    DevUtil.e("DeliveryFinishWayDialogManager", "未获取到记录，默认展示弹窗")

                    // activity may already be null if the fragment was detached, in which case
                    // nothing is refreshed.
                    activity?.apply { restoreWayAndRefresh(this) }
                })
        } else {
            DevUtil.e("DeliveryFinishWayDialogManager", "Activity不为ComponentActivity类型，避免内存泄露，不从数据库获取数据，默认展示弹窗")

            activity?.apply { restoreWayAndRefresh(this) }
        }
    }

    private fun initViewListeners(binding: DialogChooseDeliveryFinishWayBinding) {
        binding.imgCloseDialog.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }

        binding.btnDelivery.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Confirm routes by way. Face to face calls onConfirm, and the collection point calls
            // one of three callbacks for the selected designation. UN_SELECTED returns without
            // dismissing. After the first two branches the sheet is dismissed even when no valid
            // designation was selected.
            when (wayState.selectedDeliveryFinishWay) {
                DeliveryFinishWay.FACE_DELIVERY -> onConfirm?.invoke()
                DeliveryFinishWay.COLLECTION_POINT -> {
                    collectionPointCondition.designations?.let {
                        val p = wayState.collectionPointSelectedPosition
                        if (p < 0 || it.size <= p) return@let

                        //妥投点没有拍照要求时，使用妥投条件中的拍照要求
                        if (it[p].photoScenes.isNullOrEmpty()) {
                            it[p].photoScenes = collectionPointCondition.photoCondition?.photoScenes
                        }
                        // With no photo scenes from either source, onPhotoDesignationChosen
                        // receives true and the designation. Otherwise the designation goes to the
                        // normal or the generic designation callback, depending on the scene.
                        if (it[p].photoScenes.isNullOrEmpty()) {
                            AppLogSender.sendLogNew(1106293, "")
                            onPhotoDesignationChosen.invoke(true, it[p].designation)
                        } else {
                            if (info.scene == ShowDeliveryFinishDialogScene.NORMAL_DELIVERY.mark) {
                                onNormalDesignationChosen?.invoke(it[p].designation)
                            } else {
                                onDesignationChosen?.invoke(it[p].designation)
                            }
                        }
                    }
                }
                DeliveryFinishWay.UN_SELECTED -> return@setOnClickListener
            }

            dismiss()
        }
    }

    /**
     * Applies the loaded record, or none, to the views after onViewCreated. Defaults come first,
     * then the saved collection point is re-selected, then the usual restyle, derive and button
     * refresh.
     */
    private fun restoreWayAndRefresh(activity: Activity?, record: DeliveryFinishWayOperateRecord? = null) {
        val binding = binding ?: return

        // 数据库中没有记录时，使用默认的妥投方式
        if (record == null) {
            applyDefaultWay(null)
        } else {
            applyDefaultWay(record)

            // 针对妥投点的选择，处理前端状态
            val designations =
                collectionPointCondition.designations
            if (designations != null) {
                designations.forEachIndexed { index, condition ->
                    if (!record.selectedCollectionPoint.isNullOrEmpty() && condition.designation == record.selectedCollectionPoint) {
                        toggleDesignationTag(binding.tflCollectionPointSelectPoint, index)
                    }
                }
            }
        }

        updateWayViews(activity, binding)
        refreshWayState()
        updateBottomButton(binding)
    }

    /**
     * 更新切换妥投点妥投与面交妥投时的选项样式
     */
    private fun updateWayViews(activity: Activity?, binding: DialogChooseDeliveryFinishWayBinding) {
        // Without an activity no drawables can be loaded, so nothing is restyled.
        activity ?: return
        // Each branch sets both rows: the selected row gets the highlighted background and a
        // checked box, the other the plain one. The tag list and hint under the collection point
        // are shown only while that way is selected; INVISIBLE rather than GONE keeps their space.
        when (wayState.selectedDeliveryFinishWay) {
            DeliveryFinishWay.FACE_DELIVERY -> {
                binding.llFaceToFace.background =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.bg_ff6600_stroke_14ff6600_solid_radius_8
                    )
                binding.llFaceToFace.findViewById<CheckBox>(R.id.ckb_face_to_face).isChecked = true
                binding.llCollectionPoint.findViewById<LinearLayout>(R.id.ll_collection_point_top).background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_f8f8f8_solid_radius_8)
                binding.llCollectionPoint.background = null
                binding.llCollectionPoint.findViewById<NestedScrollView>(R.id.nsv_tag).visibility =
                    View.INVISIBLE
                binding.llCollectionPoint.findViewById<TextView>(R.id.tv_collection_point_warm).visibility =
                    View.INVISIBLE
                binding.llCollectionPoint.findViewById<CheckBox>(R.id.ckb_collection_point).isChecked =
                    false
            }
            DeliveryFinishWay.COLLECTION_POINT -> {
                binding.llFaceToFace.background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_f8f8f8_solid_radius_8)
                binding.llFaceToFace.findViewById<CheckBox>(R.id.ckb_face_to_face).isChecked = false
                binding.llCollectionPoint.findViewById<LinearLayout>(R.id.ll_collection_point_top).background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_14ff6600_solid_radius_8)
                binding.llCollectionPoint.background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_ff6600_stroke_radius_8)
                binding.llCollectionPoint.findViewById<NestedScrollView>(R.id.nsv_tag).visibility =
                    View.VISIBLE
                binding.llCollectionPoint.findViewById<TextView>(R.id.tv_collection_point_warm).visibility =
                    View.VISIBLE
                // In the exception-report scene, or with isFromNotForceCall, the collection point
                // is the only way, so its checkbox is hidden.
                if (info.scene == ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY.mark || info.isFromNotForceCall) {
                    binding.llCollectionPoint.findViewById<CheckBox>(R.id.ckb_collection_point).visibility =
                        View.INVISIBLE
                }
                binding.llCollectionPoint.findViewById<CheckBox>(R.id.ckb_collection_point).isChecked =
                    true
            }
            DeliveryFinishWay.UN_SELECTED -> {
                binding.llFaceToFace.background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_f8f8f8_solid_radius_8)
                binding.llFaceToFace.findViewById<CheckBox>(R.id.ckb_face_to_face).isChecked = false
                binding.llCollectionPoint.findViewById<LinearLayout>(R.id.ll_collection_point_top).background =
                    ContextCompat.getDrawable(activity, R.drawable.bg_f8f8f8_solid_radius_8)
                binding.llCollectionPoint.background = null
                binding.llCollectionPoint.findViewById<NestedScrollView>(R.id.nsv_tag).visibility =
                    View.INVISIBLE
                binding.llCollectionPoint.findViewById<TextView>(R.id.tv_collection_point_warm).visibility =
                    View.INVISIBLE
                binding.llCollectionPoint.findViewById<CheckBox>(R.id.ckb_collection_point).isChecked =
                    false
            }
        }
    }

    /**
     * 更新底部按钮区域（展示按钮与展示分割线）
     */
    private fun updateBottomButton(binding: DialogChooseDeliveryFinishWayBinding) {
        // Renders the situation that refreshWayState derived. Selected and Custom differ only in
        // text and icon. Unspecified picks photo or plain text from the selected designation.
        // Other shows a disabled photo button, and NotSelected hides both button and divider.
        when (wayState.userSelectSituation) {
            DeliveryFinishSituation.Selected -> {
                binding.btnDelivery.apply {
                    setText(R.string.confirm_finish)
                    setTextLeftImage(0)
                    isEnabled = true
                    visibility = View.VISIBLE
                }
                binding.dividerBottom.visibility = View.VISIBLE
            }
            DeliveryFinishSituation.Custom -> {
                binding.btnDelivery.apply {
                    setText(R.string.finish_pre_condition_take_photo_finish)
                    setTextLeftImage(R.drawable.take_photo_white)
                    isEnabled = true
                    visibility = View.VISIBLE
                }
                binding.dividerBottom.visibility = View.VISIBLE
            }
            DeliveryFinishSituation.Unspecified -> {
                binding.btnDelivery.apply {
                    collectionPointCondition.designations?.let {
                        val p = wayState.collectionPointSelectedPosition
                        if (p < 0 || it.size <= p) return@let

                        // Same precedence as the confirm handler: the designation's photo scenes,
                        // else the condition's. Only when both are empty does the button read as a
                        // plain confirm. Example: a designation without scenes and a condition
                        // with one scene give the photo text and icon.
                        if (it[p].photoScenes.isNullOrEmpty()) {
                            if (collectionPointCondition.photoCondition?.photoScenes.isNullOrEmpty()) {
                                setText(R.string.confirm_finish)
                                setTextLeftImage(0)
                            } else {
                                setText(R.string.finish_pre_condition_take_photo_finish)
                                setTextLeftImage(R.drawable.take_photo_white)
                            }
                        } else {
                            setText(R.string.finish_pre_condition_take_photo_finish)
                            setTextLeftImage(R.drawable.take_photo_white)
                        }
                    }
                    isEnabled = true
                    visibility = View.VISIBLE
                }
                // The divider shows only in normal delivery without isFromNotForceCall, the one
                // case where face to face is offered.
                if (DeliveryFinishSceneUtils.fromMark(info.scene) == ShowDeliveryFinishDialogScene.NORMAL_DELIVERY) {
                    if (info.isFromNotForceCall) {
                        binding.dividerBottom.visibility = View.GONE
                    } else {
                        binding.dividerBottom.visibility = View.VISIBLE
                    }
                } else {
                    binding.dividerBottom.visibility = View.GONE
                }
            }
            DeliveryFinishSituation.Other -> {
                binding.btnDelivery.apply {
                    setText(R.string.finish_pre_condition_take_photo_finish)
                    setTextLeftImage(R.drawable.take_photo_white)
                    isEnabled = false
                    visibility = View.VISIBLE
                }
                if (DeliveryFinishSceneUtils.fromMark(info.scene) == ShowDeliveryFinishDialogScene.NORMAL_DELIVERY) {
                    if (info.isFromNotForceCall) {
                        binding.dividerBottom.visibility = View.GONE
                    } else {
                        binding.dividerBottom.visibility = View.VISIBLE
                    }
                } else {
                    binding.dividerBottom.visibility = View.GONE
                }
            }
            DeliveryFinishSituation.NotSelected -> {
                binding.btnDelivery.visibility = View.INVISIBLE
                binding.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 初始化妥投点标签选项
     */
    private fun setupDesignationTags(binding: DialogChooseDeliveryFinishWayBinding) {
        // One tag per designation, and a null list gives an empty adapter. Each tag shows the
        // designation text and, when designated is true, an extra marker view.
        binding.tflCollectionPointSelectPoint.apply {
            adapter = object : FlowItemAdapter<DesignationCondition>(
                collectionPointCondition.designations ?: emptyList()
            ) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    data: DesignationCondition?
                ): View {
                    // Inflated against the flow layout for its layout params but not attached,
                    // leaving that to the layout.
                    val bind = CollectionPointItemBinding.inflate(
                        LayoutInflater.from(parent?.context),
                        parent,
                        false
                    )

                    bind.designationRadioButton.text = data?.designation

                    bind.customerSpecifiedText.visibility =
                        if (data?.designated == true) View.VISIBLE
                        else View.GONE

                    return bind.root
                }
            }

            setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: TagView?, position: Int, parent: FlowLayout): Boolean {
                    // Tag taps go through toggleDesignationTag and then the same
                    // derive-then-button refresh as the way rows.
                    toggleDesignationTag(parent, position)
                    refreshWayState()
                    updateBottomButton(binding)
                    return true
                }
            })
        }
    }

    /**
     * 处理标签切换逻辑
     */
    private fun toggleDesignationTag(parent: FlowLayout, position: Int) {
        // 取消选中之前的选项
        if (wayState.collectionPointSelectedPosition != -1) {
            // Single-choice toggle, with -1 meaning none. With tag 1 selected, tapping 3 unchecks
            // 1, checks 3 and stores 3; tapping 3 again unchecks it and stores -1. Children are
            // read from the layout by position, so this needs the tag views to exist already.
            val lastSelectedView =
                (parent.getChildAt(wayState.collectionPointSelectedPosition) as? TagView)?.tagView
            lastSelectedView?.findViewById<RadioButton>(R.id.rb_item_designation_name)?.isChecked =
                false
        }

        // 选中/取消当前选项
        val currentView = (parent.getChildAt(position) as? TagView)?.tagView

        currentView?.let {
            if (wayState.collectionPointSelectedPosition != position) {
                wayState.collectionPointSelectedPosition = position
                it.findViewById<RadioButton>(R.id.rb_item_designation_name)?.isChecked = true
            } else {
                it.findViewById<RadioButton>(R.id.rb_item_designation_name)?.isChecked = false
                wayState.collectionPointSelectedPosition = -1
            }
        }
    }

    /**
     * Derives userSelectSituation from the chosen way. For the collection point, no tag gives
     * Other (disabled button) and a tag gives Unspecified. For face to face, Custom (photo button)
     * applies only when the condition forbids skipping the photo and has photo scenes; a null
     * faceToFaceCondition gives Selected.
     */
    private fun refreshWayState() {
        when (wayState.selectedDeliveryFinishWay) {
            DeliveryFinishWay.COLLECTION_POINT -> {
                if (wayState.collectionPointSelectedPosition == -1) {
                    wayState.userSelectSituation = DeliveryFinishSituation.Other
                } else {
                    wayState.userSelectSituation = DeliveryFinishSituation.Unspecified
                }
            }
            DeliveryFinishWay.FACE_DELIVERY -> {
                //需要拍照时展示拍照按钮文案
                if (faceToFaceCondition?.isSupportNotTakePhoto == false &&
                    !DeliveryFinishPresenter.hasNoPhotoScenes(faceToFaceCondition)
                ) {
                    wayState.userSelectSituation = DeliveryFinishSituation.Custom
                } else {
                    wayState.userSelectSituation = DeliveryFinishSituation.Selected
                }
            }
            DeliveryFinishWay.UN_SELECTED -> {
                wayState.userSelectSituation = DeliveryFinishSituation.NotSelected
            }
        }
    }

    private fun bindConditionTitles(binding: DialogChooseDeliveryFinishWayBinding) {
        // With the preference optimisation switched off, the layout's own titles stay.
        if (ConfigKeys.isDeliveryPreferenceOptimizeClosed()) return
        bindTitleViews(binding.tvFaceToFaceTitle, binding.tvFaceToFaceSubTitle, faceToFaceCondition)
        bindTitleViews(
            binding.tvCollectionPointTitle,
            binding.tvCollectionPointSubTitle,
            collectionPointCondition
        )
    }

    //根据规则动态展示标题和副标题
    private fun bindTitleViews(
        mainTitleView: TextView,
        subTitleView: TextView,
        condition: PreCondition?
    ) {
        // A blank or missing main title keeps the current text. A blank or missing subtitle hides
        // the subtitle view, so a null condition hides it too.
        condition?.mainTitle?.takeIf { it.isNotBlank() }?.let { title ->
            mainTitleView.text = title
        }
        condition?.subTitle?.takeIf { it.isNotBlank() }?.let { desc ->
            subTitleView.text = desc
            subTitleView.visibility = View.VISIBLE
        } ?: run {
            subTitleView.visibility = View.GONE
        }
    }

    /**
     * 配置关闭时不自动勾选
     * 如果没有选择过,则默认选择配置了的默认值
     */
    private fun applyDefaultWay(record: DeliveryFinishWayOperateRecord?) {
        // With the switch off nothing is auto-selected. Otherwise only a missing record, or one
        // saved as UN_SELECTED, gets a default, so a real saved choice is kept. Face to face wins
        // when both conditions set checkBox. The auto flag makes onDismiss store UN_SELECTED until
        // the user taps.
        if (ConfigKeys.isDeliveryPreferenceOptimizeClosed()) return
        if (record == null ||
            DeliveryFinishWays.fromMark(record.deliveryWay) == DeliveryFinishWay.UN_SELECTED
        ) {
            if (faceToFaceCondition?.checkBox == true) {
                wayState.autoSelectedDeliveryFinishWay = true
                wayState.selectedDeliveryFinishWay = DeliveryFinishWay.FACE_DELIVERY
            } else if (collectionPointCondition.checkBox == true) {
                wayState.autoSelectedDeliveryFinishWay = true
                wayState.selectedDeliveryFinishWay = DeliveryFinishWay.COLLECTION_POINT
            }
        }
    }

    /**
     * 将面交选项到底部分割线之间的内容包裹进ScrollView
     */
    private fun wrapContentInScrollView(binding: DialogChooseDeliveryFinishWayBinding) {
        // Moves the children from the face-to-face row up to, but not including, the divider or
        // the button into a vertical LinearLayout inside a new ScrollView at the same index. With
        // face to face at index 2 and the divider at 5, indices 4, 3 and 2 are removed, and the
        // scroll view goes in at 2.
        val rootView = binding.root ?: return

        val headingIndex = rootView.indexOfChild(binding.llFaceToFace)

        // Leaves the layout unchanged when face to face is not a direct child of the root.
        if (headingIndex < 0) return
        val contentViews = mutableListOf<View>()
        val indicesToRemove = mutableListOf<Int>()
        for (i in headingIndex until rootView.childCount) {
            val child = rootView.getChildAt(i)
            if (child === binding.dividerBottom || child === binding.btnDelivery) break
            contentViews.add(child)
            indicesToRemove.add(i)
        }
        // Removal runs in descending order so that the indices still to be removed stay valid.
        for (index in indicesToRemove.reversed()) {
            rootView.removeViewAt(index)
        }
        val contentContainer = LinearLayout(rootView.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        contentViews.forEach { contentContainer.addView(it) }
        val scrollView = ScrollView(rootView.context).apply {
            // Zero height with weight 1 lets a vertical LinearLayout parent give the scroll view
            // only the height left after the other rows, which keeps the bottom button on screen.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            isFillViewport = true
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
            addView(contentContainer)
        }
        rootView.addView(scrollView, headingIndex)
    }


    /**
     * 展示申请归还询问弹窗
     */
    private fun showApplyReturnDialog() {
        // The follow-up dialog receives the guide content and reports a boolean. True logs btnType
        // 1 and hands this instance to onExceptionReport; false only logs btnType 0. A second log
        // records whether guide content was present (1) or null or empty (0).
        activity?.let {
            ChooseDeliveryFinishDialog(
                it,
                collectionPointCondition.matchExceptionGuideContent
            ) { isMatchExceptionGuideJudge ->
                if (isMatchExceptionGuideJudge) {
                    AppLogSender.setRealTimeLog(
                        "1006614",
                        EventParams.factory
                            .of("orderId", info.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("btnType", 1)
                            .params
                    )
                    onExceptionReport?.invoke(this@DeliveryFinishWayDialogManager)
                } else {
                    AppLogSender.setRealTimeLog(
                        "1006614",
                        EventParams.factory
                            .of("orderId", info.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("btnType", 0)
                            .params
                    )
                }
            }.show()

            AppLogSender.setRealTimeLog(
                "1006714", EventParams.factory
                    .empty().put(
                        "matchExceptionGuide",
                        if (collectionPointCondition.matchExceptionGuideContent.isNullOrEmpty()) 0
                        else 1
                    ).params
            )
        }
    }

    /**
     * 展示当前弹窗
     */
    fun showDialogSafely(activity: Activity?, orderId: Long?, msg: String?) {
        // With the switch off, this behaves like showDialogIfPossible. Otherwise it shows the
        // sheet only on a live AppCompatActivity, and only if no fragment already holds the tag.
        // It logs each refusal with the order id (empty when null) and the caller's msg.
        if (!ConfigKeys.isCssFixBugEnabled()) {
            showDialogIfPossible(activity)
            return
        }
        val hasAppCompatActivity = activity is AppCompatActivity
        val orderIdString = orderId?.toString() ?: ""
        if (hasAppCompatActivity) {
            val appCompatActivity = activity as AppCompatActivity
            if (!appCompatActivity.isFinishing && !appCompatActivity.isDestroyed) {
                // The tag lookup keeps two sheets from stacking when showing is triggered twice.
                if (appCompatActivity.supportFragmentManager.findFragmentByTag(
                        "delivery_finish_way_dialog"
                    ) == null
                ) {
                    show(appCompatActivity.supportFragmentManager, "delivery_finish_way_dialog")
                } else {
                    AppLogSender.sendLogNew(
                        1102044,
                        EventParams
                            .factory
                            .of("orderId", orderIdString)
                            .put(
                                "errorMsg",
                                msg + " findFragmentByTag not null"
                            ).params
                    )
                }
                return
            }
        }
        DevUtil.d(
            "DeliveryFinishWayDialogManager",
            "Activity非AppCompatActivity或已销毁，无法展示弹窗"
        )
        // Either the activity is finishing or destroyed, or it is not an AppCompatActivity; the
        // log tells the two apart.
        if (hasAppCompatActivity) {
            val iAppCompatActivity = activity as AppCompatActivity
            AppLogSender.sendLogNew(
                1102044,
                EventParams
                    .factory
                    .of("orderId", orderIdString)
                    .put(
                        "errorMsg",
                        msg + " activity.isFinishing=${iAppCompatActivity.isFinishing}" +
                            ",activity.isDestroyed=${iAppCompatActivity.isDestroyed}"
                    ).params
            )
        } else {
            AppLogSender.sendLogNew(
                1102044,
                EventParams
                    .factory
                    .of("orderId", orderIdString)
                    .put(
                        "errorMsg",
                        "$msg activity not AppCompatActivity"
                    ).params
            )
        }
    }

    /**
     * Same checks as showDialogSafely, but a refusal only writes a debug log.
     */
    private fun showDialogIfPossible(activity: Activity?) {
        if (activity is AppCompatActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (activity.supportFragmentManager.findFragmentByTag("delivery_finish_way_dialog") == null) {
                    show(activity.supportFragmentManager, "delivery_finish_way_dialog")
                }
                return
            }
        }
        DevUtil.d("DeliveryFinishWayDialogManager", "Activity非AppCompatActivity或已销毁，无法展示弹窗")
    }

    companion object {
        private val NULL_VOID: Void? = null

        /**
         * A new record starts with no collection point chosen.
         */
        fun defaultSelectedCollectionPoint(): String? = null

        /**
         * Always returns null, typed as Void?.
         */
        fun getNullValue(): Void? {
            return NULL_VOID
        }

        @SuppressLint("ChildThreadDetector")
        fun saveRecord(record: DeliveryFinishWayOperateRecord) {
            // Runs on TaskExecutor, off the caller's thread. Any exception is caught and logged,
            // so a failed save does not affect the dialog, and the next opening simply finds the
            // older row or none.
            TaskExecutor.getInstance().execute {
                try {
                    DbHelper.getDbUtils().saveOrUpdate(record)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogSender.sendLogNew(
                        1102023, EventParams.factory.empty()
                            .put("error", "DeliveryFinishWayDialogManager.saveDeliveryFinishWayOperateRecord:${e.message}")
                            .params
                    )
                }
            }
        }

        @SuppressLint("ChildThreadDetector")
        fun queryRecord(
            orderId: Long,
            scene: Int
        ): Single<DeliveryFinishWayOperateRecord> {
            // Reads only the first row matching both order and scene, looking each column up by
            // name; a missing column throws SQLException and no row throws NoSuchElementException.
            // The text in selectedCollectionPointTagPosition becomes the record's collection
            // point. Both errors, and a timeout after two seconds, reach the subscriber's error
            // path on the main thread.
            return Single.fromCallable {
                DbHelper.getDbUtils()
                    .execQuery("SELECT * FROM delivery_finish_way_operate_record WHERE orderId = $orderId AND scene = $scene")
                    .use { cursor ->
                        if (cursor.moveToFirst()) {
                            val idIndex = cursor.getColumnIndex("id")
                            if (idIndex < 0) throw SQLException()
                            val id = cursor.getLong(idIndex)
                            val orderIdIndex = cursor.getColumnIndex("orderId")
                            if (orderIdIndex < 0) throw SQLException()
                            val orderId = cursor.getLong(orderIdIndex)
                            val sceneIndex = cursor.getColumnIndex("scene")
                            if (sceneIndex < 0) throw SQLException()
                            val scene = cursor.getInt(sceneIndex)
                            val deliveryWayIndex = cursor.getColumnIndex("deliveryWay")
                            if (deliveryWayIndex < 0) throw SQLException()
                            val deliveryWay = cursor.getInt(deliveryWayIndex)
                            val collectionPointIndex =
                                cursor.getColumnIndex("selectedCollectionPointTagPosition")
                            if (collectionPointIndex < 0) throw SQLException()
                            val collectionPoint = cursor.getString(collectionPointIndex)
                            val saveTimeIndex = cursor.getColumnIndex("saveTime")
                            if (saveTimeIndex < 0) throw SQLException()
                            val saveTime = cursor.getLong(saveTimeIndex)
                            DeliveryFinishWayOperateRecord(
                                id,
                                orderId,
                                scene,
                                deliveryWay,
                                collectionPoint,
                                saveTime
                            )
                        } else {
                            throw NoSuchElementException()
                        }
                    }
            }.subscribeOn(Schedulers.io())
                .timeout(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        }

        //清理超过72小时的妥投方式操作记录
        @SuppressLint("ChildThreadDetector")
        fun deleteExpiredRecords() {
            // The cutoff is now minus 72 * 60 * 60 * 1000 = 259,200,000 ms. The product fits in
            // Int and is widened when subtracted from the Long time. Records saved before the
            // cutoff are deleted, and errors are only logged.
            TaskExecutor.getInstance().execute {
                try {
                    DbHelper.getDbUtils().delete(
                        DeliveryFinishWayOperateRecord::class.java,
                        WhereBuilder.b("saveTime", "<", System.currentTimeMillis() - 72 * 60 * 60 * 1000)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogSender.sendLogNew(
                        1102023, EventParams.factory.empty()
                            .put("error", "DeliveryFinishWayDialogManager.deleteExpiredOperateRecords:${e.message}")
                            .params
                    )
                }
            }
        }

        //删除此运单的妥投方式操作记录
        @SuppressLint("ChildThreadDetector")
        fun deleteRecordsByOrderId(orderId: Long?) {
            // A null order id schedules no task and deletes nothing.
            orderId?.let {
                TaskExecutor.getInstance().execute {
                    try {
                        DbHelper.getDbUtils().delete(
                            DeliveryFinishWayOperateRecord::class.java,
                            WhereBuilder.b("orderId", "=", it)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppLogSender.sendLogNew(
                            1102023, EventParams.factory.empty()
                                .put(
                                    "error",
                                    "DeliveryFinishWayDialogManager.deleteDeliveryFinishWayOperateRecordByOrderId:${e.message}"
                                )
                                .params
                        )
                    }
                }
            }
        }
    }
}
