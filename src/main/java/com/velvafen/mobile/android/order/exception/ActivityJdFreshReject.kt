/*
 * Shows a rejection screen for an order. Example photo cards come from the order's jd_fresh_order
 * data, a two-column grid lists the reasons of the matching failed-reason group, and three slots
 * take photos by camera or album. Each slot keeps its photo path in its image view's tag, and
 * photoCount tracks how many slots are filled. Every change to the reason choice or to a slot
 * calls onCloseClicked to recheck whether submit may be enabled. Submit hands the paths, the
 * reason id and the order id to the presenter.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.velvafen.mobile.android.order.exception.adapter.FreshRejectAdapter
import com.velvafen.mobile.android.order.exception.contract.JdFreshRejectView
import com.velvafen.mobile.android.order.exception.presenter.JdFreshRejectPresenter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ListUtil
import com.pelbeza.commons.tools.PhotoPicker
import kotlinx.android.synthetic.main.activity_jd_fresh.*

@Route(path = "/jd_fresh_order/activity")
class ActivityJdFreshReject : ImdadaActivity(), JdFreshRejectView {
    override fun getLayoutId(): Int {
        return R.layout.activity_jd_fresh
    }

    // Read only in the submit handler; if it is still unassigned then, Kotlin throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: JdFreshRejectPresenter
    // Set by ARouter.inject through the generated syringe; @JvmField exposes a plain field that
    // the syringe can assign.
    @Autowired(name = "order")
    @JvmField
    var order: Order? = null
    // Number of photo slots that currently hold a picture
    private var photoCount = 0
    private var adapter: FreshRejectAdapter? = null

    override fun initView() {
        super.initView()
        activityComponent2.inject(this)
        // Runs the syringe that sets order from the intent; the setup in onCreate needs order to
        // be non-null.
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null order this whole block is skipped, so no listeners are attached.
        order?.run {
            this@ActivityJdFreshReject.title = "选择原因并拍照"
            this.jd_fresh_order?.run {
                tv_refuse_title.text = this.choice_tip ?: ""
                tv_top_tip.text = this.top_title ?: ""
                tv_pic_title.text = this.pic_title ?: ""
                // Cards are filled by index: a two-item list fills cards 1 and 2, leaves card 3 as
                // laid out, and items past the third are ignored.
                if (ListUtil.isNotEmpty(this.pic_item_list)) {
                    this.pic_item_list.run {
                        if (this.size > 0) {
                            tv_pic_title1.text = this[0].title ?: ""
                            tv_pic_content1.text = this[0].content ?: ""
                            Glide.with(getActivity() as FragmentActivity).load(this[0].pic_url).into(iv_pic_example1)
                            iv_pic_example1.setOnClickListener {
                                openGallery(this[0].pic_url)
                            }
                        }

                        if (this.size > 1) {
                            tv_pic_title2.text = this[1].title ?: ""
                            tv_pic_content2.text = this[1].content ?: ""
                            Glide.with(getActivity() as FragmentActivity).load(this[1].pic_url).into(iv_pic_example2)
                            iv_pic_example2.setOnClickListener {
                                openGallery(this[1].pic_url)
                            }
                        }

                        if (this.size > 2) {
                            tv_pic_title3.text = this[2].title ?: ""
                            tv_pic_content3.text = this[2].content ?: ""
                            Glide.with(getActivity() as FragmentActivity).load(this[2].pic_url).into(iv_pic_example3)
                            iv_pic_example3.setOnClickListener {
                                openGallery(this[2].pic_url)
                            }
                        }
                    }
                }
            }
            // Takes the first non-null group whose groupName equals the literal below; with no
            // match, no reason grid is built.
            var targetGroup: DeliveryFailedReasonGroup? = null
            if (!ListUtil.isEmpty(order_delivery_failed_reasons_groups)) {
                targetGroup = order_delivery_failed_reasons_groups.find {
                    it != null && "拒收" == it.groupName
                }
            }
            targetGroup?.run {
                // When no group matches or it has no reasons, adapter stays null and the later
                // adapter!! call in submit would throw.
                if (!ListUtil.isEmpty(this.reasons)) {
                    adapter = FreshRejectAdapter(this.reasons)
                    adapter?.let {
                        // Each reason tap rechecks whether submit may be enabled.
                        it.setOnItemClickListener { onCloseClicked() }
                        val gridLayoutManager: GridLayoutManager = GridLayoutManager(this@ActivityJdFreshReject, 2)
                        recycler_view.setLayoutManager(gridLayoutManager)
                        it.bindToRecyclerView(recycler_view)
                    }
                }
            }
            // Each slot passes its own image, delete button and add area, so the slots never share
            // views.
            layout_add_pic1.setOnClickListener { showPickPhotoDialog(iv_pic1, iv_delete1, layout_add_pic1) }
            layout_add_pic2.setOnClickListener { showPickPhotoDialog(iv_pic2, iv_delete2, layout_add_pic2) }
            layout_add_pic3.setOnClickListener { showPickPhotoDialog(iv_pic3, iv_delete3, layout_add_pic3) }

            // The tapped delete view is passed as ivDelete, so the pressed button is the one
            // hidden.
            iv_delete1.setOnClickListener { resetPhotoSlot(layout_add_pic1, iv_pic1, it) }
            iv_delete2.setOnClickListener { resetPhotoSlot(layout_add_pic2, iv_pic2, it) }
            iv_delete3.setOnClickListener { resetPhotoSlot(layout_add_pic3, iv_pic3, it) }

            tv_submit.setOnClickListener {
                ArrayList<String>().run {
                    // Paths are added in slot order and empty slots are skipped; once submit is
                    // enabled, all three tags are set.
                    if (iv_pic1.tag != null) add(iv_pic1.tag.toString())
                    if (iv_pic2.tag != null) add(iv_pic2.tag.toString())
                    if (iv_pic3.tag != null) add(iv_pic3.tag.toString())

                    // Passes this activity, the paths, the adapter's current reason id and the
                    // order id.
                    presenter.submit(this@ActivityJdFreshReject, this, adapter!!.getSelectedReasonId(), order!!.id)
                }
            }
        }
    }

    // Puts one slot back into its empty state: the add area is shown, the image and delete button
    // are hidden, and the bitmap and tag are cleared. photoCount drops by one, then submit is
    // rechecked.
    private fun resetPhotoSlot(layoutAddPic: View, ivPic: ImageView, ivDelete: View) {
        ivDelete.visibility = View.GONE
        layoutAddPic.visibility = View.VISIBLE

        ivPic.visibility = View.GONE
        photoCount--
        ivPic.setImageBitmap(null)
        // A null tag marks the slot empty, both for the submit list and for the counting in
        // displayPhoto.
        ivPic.tag = null
        onCloseClicked()
    }

    // Opens an action sheet with a cancel label; index 0 takes a photo with the camera, index 1
    // picks one from the album for this slot.
    private fun showPickPhotoDialog(ivPic: ImageView, ivDeletePhoto: View, layoutAddPic: View) {
        MultiDialogView("takePhotoInJdFresh", null, null, "取消",
                null, arrayOf<String>("拍照", "从相册中上传"), this,
                MultiDialogView.Style.ActionSheet, object : DialogItemClickListener(this@ActivityJdFreshReject) {
            override fun onDialogItemClick(itemObject: Any, dialogIndex: Int) {
                when (dialogIndex) {
                    0 -> PhotoPicker.takePhoto(this@ActivityJdFreshReject, object : PhotoCallbackAdapter<com.qw.photo.b.f>() {
                        override fun a(takeResult: com.qw.photo.b.f) {
                            // A null result or path leaves the slot untouched.
                            takeResult.a()?.path?.run {
                                displayPhoto(ivPic, ivDeletePhoto, this)
                                layoutAddPic.visibility = View.GONE
                            }
                        }
                    })
                    1 -> PhotoPicker.pickPhoto(this@ActivityJdFreshReject, object : PhotoCallbackAdapter<com.qw.photo.b.d>() {
                        override fun a(pickResult: com.qw.photo.b.d) {
                            pickResult.a()?.path?.run {
                                displayPhoto(ivPic, ivDeletePhoto, this)
                                layoutAddPic.visibility = View.GONE
                            }
                        }
                    })
                }
            }
        }).setCancelable(true).show()
    }

    // Loads the path into the slot and stores it as the tag. photoCount rises only if the tag was
    // null, so each slot counts once. Filling an empty slot moves the count from 2 to 3, while
    // replacing a filled slot's photo keeps it at 3.
    private fun displayPhoto(ivPic: ImageView, ivDeletePhoto: View, path: String) {
        Glide.with(getActivity() as FragmentActivity).load(path).into(ivPic)
        ivDeletePhoto.visibility = View.VISIBLE
        ivPic.visibility = View.VISIBLE
        if (ivPic.tag == null) photoCount++
        ivPic.tag = path
        ivPic.setOnClickListener {
            openGallery(it.tag.toString())
        }
        onCloseClicked()
    }

    // Submit is enabled only once a reason is selected and all three photos are present
    private fun onCloseClicked() {
        // Example: a chosen reason with two photos leaves submit disabled, and the third photo
        // enables it.
        tv_submit.isEnabled = adapter?.getSelectedReasonId() != null && photoCount == 3
    }

    private fun openGallery(url: String) {
        // The gallery screen receives a one-item list holding just this url.
        val list = ArrayList<String>()
        list.add(url)
        val galleryInfo = ActivityImageGallery.GalleryInfo()
        galleryInfo.imageList = list
        startActivity(ActivityImageGallery.createIntent(this@ActivityJdFreshReject, galleryInfo))
    }
}
