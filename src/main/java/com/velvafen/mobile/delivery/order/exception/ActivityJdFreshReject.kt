/*
 * Lets a courier reject a fresh-goods order by picking a reason and attaching photos. The router
 * injects the order, and onCreate binds the whole screen from it: header tips, up to three example
 * pictures, and the reasons of the group named "拒收" in a two-column grid. Three photo slots each
 * pair an add layout, an image view and a delete button. showPhoto and clearPhoto keep photoCount
 * and each image view's tag (its photo path) in step. updateSubmitState runs after every reason or
 * photo change, and submit passes the tagged paths, the reason id and the order id to the
 * presenter.
 */
package com.velvafen.mobile.delivery.order.exception

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.core.click.ClickDebounceUtils
import app.dialog.callback2.BaseDialogHelper
import app.exception.report.ExceptionReportPresenter
import app.exception.binding.view.ClosableView
import app.common.permission.PermissionUtil as PermissionHelper
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import k.y.a.f.capture.startCapture
import app.image.target.ImageRequestBuilder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.adapter.FreshRejectAdapter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup
import com.velvafen.mobile.delivery.pojo.v2.JDFreshOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import kotlinx.android.synthetic.main.activity_jd_fresh.*

/**
 * 生鲜订单拒收：选择原因并拍照
 */
@Route(path = "/jd_fresh_order/activity")
class ActivityJdFreshReject : ImdadaActivity(), ClosableView {

    override fun getLayoutId(): Int { return R.layout.activity_jd_fresh }

    // The component call runs before the router injection, so both the component's work and the
    // order field are ready before onCreate reads order.
    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openJdFreshReject(this)
        ARouter.getInstance().inject(this)
    }

    // Nothing in this class assigns it, yet submit calls it, so it must be set before the first
    // submit tap.
    lateinit var presenter : ExceptionReportPresenter

    // Filled by the router from the extra named "order". If it stays null, onCreate binds nothing,
    // not even the click listeners.
    @Autowired(name = "order")
    @JvmField
    var order : Order? = null

    // Stays null unless a "拒收" group with reasons is found; updateSubmitState then keeps submit
    // disabled.
    private var adapter : FreshRejectAdapter? = null //选择未交付原因的Adapter

    // Counts filled slots, 0 to 3. It goes up only when an empty slot gets a photo and down when a
    // slot's delete button is tapped.
    private var photoCount = 0 //照片数量

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Everything below runs with the order as receiver, so bare names such as
        // order_delivery_failed_reasons_groups and id are read from it.
        order?.run {
            //标题
            title = "选择原因并拍照"
            //上部分提示信息
            jd_fresh_order?.run {
                tv_refuse_title.text = choice_tip ?: ""
                //顶部附加的提示topTip
                if(!TextUtils.isEmpty(order?.jd_fresh_order?.top_title)){
                    tv_top_tip.text = order?.jd_fresh_order?.top_title ?: ""
                    tv_top_tip.visibility = View.VISIBLE
                } else {
                    tv_top_tip.visibility = View.GONE
                }
                //拍照示例
                tv_pic_title.text = order?.jd_fresh_order?.pic_title ?: ""
                // Up to three example pictures are shown, one per fixed slot, and list items past
                // index 2 are ignored. With a two-item list, slots 1 and 2 get a title, text,
                // image and tap-to-enlarge, while slot 3 keeps its layout defaults.
                if(CollectionUtils.isNotEmpty(order?.jd_fresh_order?.pic_item_list)) {
                    val list = order?.jd_fresh_order?.pic_item_list
                    if(list?.size ?: 0 > 0) {
                        tv_pic_title1.text = (list?.get(0) as JDFreshOrder.InnerOrder)?.title ?: ""
                        tv_pic_content1.text = (list?.get(0) as JDFreshOrder.InnerOrder)?.content ?: ""
                        ImageRequestBuilder().context(getActivity()).url((list?.get(0) as JDFreshOrder.InnerOrder).pic_url).into(iv_pic_example1)
                        iv_pic_example1.setOnClickListener {
                            if(ClickDebounceUtils.isFastClick(it))
                                return@setOnClickListener
                            startImageGallery((list?.get(0) as JDFreshOrder.InnerOrder).pic_url)
                        }

                    }
                    if(list?.size ?: 0 > 1) {
                        tv_pic_title2.text = (list?.get(1) as JDFreshOrder.InnerOrder)?.title ?: ""
                        tv_pic_content2.text = (list?.get(1) as JDFreshOrder.InnerOrder)?.content ?: ""
                        ImageRequestBuilder().context(getActivity()).url((list?.get(1) as JDFreshOrder.InnerOrder).pic_url).into(iv_pic_example2)
                        iv_pic_example2.setOnClickListener {
                            if(ClickDebounceUtils.isFastClick(it))
                                return@setOnClickListener
                            startImageGallery((list?.get(1) as JDFreshOrder.InnerOrder).pic_url)
                        }
                    }
                    if(list?.size ?: 0 > 2) {
                        tv_pic_title3.text = (list?.get(2) as JDFreshOrder.InnerOrder)?.title ?: ""
                        tv_pic_content3.text = (list?.get(2) as JDFreshOrder.InnerOrder)?.content ?: ""
                        ImageRequestBuilder().context(getActivity()).url((list?.get(2) as JDFreshOrder.InnerOrder).pic_url).into(iv_pic_example3)
                        iv_pic_example3.setOnClickListener {
                            if(ClickDebounceUtils.isFastClick(it))
                                return@setOnClickListener
                            startImageGallery((list?.get(2) as JDFreshOrder.InnerOrder).pic_url)
                        }
                    }
                }
            }

            //从未交付原因分组列表中，提出【拒收】这一项
            var freshGroup : DeliveryFailedReasonGroup? = null
            if(!CollectionUtils.isEmpty(order_delivery_failed_reasons_groups)) {
                // Scans in order and keeps the first non-null group whose groupName equals "拒收"
                // exactly. Any later group with the same name is never reached.
                for (i in 0 until order_delivery_failed_reasons_groups.size) {
                    if(order_delivery_failed_reasons_groups[i] != null ) {
                        if("拒收" == (order_delivery_failed_reasons_groups[i] as DeliveryFailedReasonGroup).groupName){
                            freshGroup = order_delivery_failed_reasons_groups[i] as DeliveryFailedReasonGroup
                            break
                        }
                    }
                }
            }

            //未交付原因RecyclerView
            if (freshGroup != null && !CollectionUtils.isEmpty(freshGroup.reasons)) {
                adapter = FreshRejectAdapter(freshGroup.reasons)
                adapter?.setOnItemClickListener(object : FreshRejectAdapter.ItemClickListener {
                    // Each reason tap rechecks whether submit may be enabled.
                    override fun onItemClick() {
                        updateSubmitState()
                    }
                })
                // Reasons are laid out two per row.
                val layoutManager = GridLayoutManager(this@ActivityJdFreshReject, 2)
                recycler_view.layoutManager = layoutManager
                adapter!!.bindToRecyclerView(recycler_view)
            }

            //上传图片Layout Click
            layout_add_pic1.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                showPhotoChoiceDialog(iv_pic1, iv_delete1, layout_add_pic1)
            }

            layout_add_pic2.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                showPhotoChoiceDialog(iv_pic2, iv_delete2, layout_add_pic2)
            }

            layout_add_pic3.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                showPhotoChoiceDialog(iv_pic3, iv_delete3, layout_add_pic3)
            }

            //图片垃圾桶 Click
            iv_delete1.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                clearPhoto(layout_add_pic1, iv_pic1, it)
            }

            iv_delete2.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                clearPhoto(layout_add_pic2, iv_pic2, it)
            }

            iv_delete3.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                clearPhoto(layout_add_pic3, iv_pic3, it)
            }

            ///提交按钮 Click
            tv_submit.setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it))
                    return@setOnClickListener
                // Paths are read from the image view tags in slot order, skipping empty slots. If
                // slot 2 is empty, the list holds the paths of slot 1 and slot 3.
                val list = ArrayList<String>()
                if(iv_pic1.tag != null)
                    list.add(iv_pic1.tag.toString())
                if(iv_pic2.tag != null)
                    list.add(iv_pic2.tag.toString())
                if(iv_pic3.tag != null)
                    list.add(iv_pic3.tag.toString())

                // A null adapter here would throw. updateSubmitState, however, keeps the button
                // disabled whenever the adapter is null.
                val selectedId = adapter!!.getSelectedReasonId()
                presenter.uploadImages(this@ActivityJdFreshReject, list, selectedId, order!!.id)
            }
        }
        //end order != null
    }

    /**
     * 清空照片
     */
    fun clearPhoto(layoutAddPic: View, picView: ImageView, deleteView: View) {
        // Brings the slot back to its add state and hides both the photo and the delete button.
        deleteView.visibility = View.GONE
        layoutAddPic.visibility = View.VISIBLE
        picView.visibility = View.GONE
        // The decrement is not guarded; it relies on the delete button being visible only while
        // the slot holds a photo.
        photoCount--
        picView.setImageBitmap(null)
        // A null tag marks the slot as empty, both for submit and for the count check in
        // showPhoto.
        picView.tag = null
        updateSubmitState()
    }

    /**
     * 展示照片
     * ivPhoto : 照片的 imageView
     * btnClose : 取消按钮
     * path: 照片地址
     */
    fun showPhoto(ivPhoto : ImageView, btnClose: View, path : String){
        // Loads the picked or captured path into the slot and shows the photo with its delete
        // button.
        ImageRequestBuilder().context(getActivity()).url(path).into(ivPhoto)
        btnClose.visibility = View.VISIBLE
        ivPhoto.visibility = View.VISIBLE
        // The count rises only for an empty slot, so replacing a photo never counts twice. For
        // example, filling an empty slot moves the count from 1 to 2, and filling the same slot
        // again leaves it at 2.
        if(ivPhoto.tag == null) photoCount++
        ivPhoto.tag = path
        // The gallery opens with the tag read at tap time, so it always shows the slot's latest
        // photo.
        ivPhoto.setOnClickListener {
            if(ClickDebounceUtils.isFastClick(it))
                return@setOnClickListener
            startImageGallery(it.tag.toString())
        }
        updateSubmitState()
    }

    /**
     * 弹出选择上传照片弹窗
     * ivPhoto : 照片的 imageView
     * btnClose : 取消按钮
     * addView : 添加按钮
     */
    fun showPhotoChoiceDialog(ivPhoto : ImageView, btnClose: View, addView: View) {
        // Action sheet with a cancel entry and two items, "拍照" (position 0) and "从相册中上传" (position
        // 1); tapping outside also closes it.
        MultiDialogView(
                "takePhotoInJdFresh",
                null,
                null,
                "取消",
                null,
                arrayOf("拍照","从相册中上传"),
                this, MultiDialogView.Style.ActionSheet,
                object : BaseDialogHelper(this) {
                    override fun onDialogItemClick(ctx: Any, position: Int) {
                        when (position) {
                            // Camera route: once CAMERA permission is granted,
                            // CameraLauncher.bindCamera returns a path through onResult.
                            0 -> PermissionHelper.requestPermission(
                                    this@ActivityJdFreshReject, Manifest.permission.CAMERA,
                                    AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                                    AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                                    "key_refuse_camera_permission",
                                    object : PermissionHelper.Companion.PermissionListener {
                                        override fun onGranted() {
                                            CameraLauncher.getInstance().bindCamera(
                                                    this@ActivityJdFreshReject,
                                                    object : ResultListener {
                                                        override fun onResult(str: String) {
                                                            showPhoto(ivPhoto, btnClose, str)
                                                            // The add layout is hidden only after a result
                                                            // arrives, so a cancelled capture leaves the slot as
                                                            // it was.
                                                            addView.visibility = View.GONE
                                                        }
                                                    })
                                        }

                                        // On denial nothing happens, and the slot stays empty.
                                        override fun onDenied(dialog: PermissionSyncDialog?) {}
                                    },
                                    true)
                            // Album route: once WRITE_EXTERNAL_STORAGE is granted,
                            // CameraLauncher.initCamera returns the chosen path through the same
                            // callback as the camera.
                            1 -> PermissionHelper.requestPermission(
                                    this@ActivityJdFreshReject, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    AppContextHolder.getContext().getString(R.string.permission_storage_dialog_title),
                                    AppContextHolder.getContext().getString(R.string.permission_storage_dialog_desc),
                                    "key_refuse_storage_permission",
                                    object : PermissionHelper.Companion.PermissionListener {
                                        override fun onGranted() {
                                            CameraLauncher.getInstance().initCamera(
                                                    this@ActivityJdFreshReject,
                                                    object : ResultListener {
                                                        override fun onResult(str: String) {
                                                            showPhoto(ivPhoto, btnClose, str)
                                                            addView.visibility = View.GONE
                                                        }
                                                    })
                                        }

                                        override fun onDenied(dialog: PermissionSyncDialog?) {}
                                    },
                                    true)
                        }
                    }

                }
        )
                .setTouchOutsideCancel(true)
                .show()
    }

    // Opens the image gallery with a list holding just this one URL or path.
    fun startImageGallery(url : String) {
        val urlList = java.util.ArrayList<String>()
        urlList.add(url)
        val galleryInfo = ActivityImageGallery.GalleryInfo()
        galleryInfo.imageList = urlList
        val intent = ActivityImageGallery.newIntent(this, galleryInfo)
        startActivity(intent)
    }

    /**
     * 更新 提交按钮状态
     */
    fun updateSubmitState() {
        // Submit is enabled only when a reason is selected and all three photo slots are filled;
        // photoCount must reach exactly 3, so two photos plus a reason still leave the button
        // disabled. Without a non-empty "拒收" group adapter is null and submit stays disabled.
        tv_submit.isEnabled =  adapter?.getSelectedReasonId() != null && photoCount == 3
    }
}
