/*
 * Shows an appeal form for the ticket whose ticketId ARouter injects. The form pairs a text box
 * capped at ActivityFeedbackBottom.MAX_LENGTH with up to MAX_COUNT photo slots. Each slot is an
 * inflated item whose ImageView tag holds the chosen photo path. attachPhoto and the clear handler
 * keep photoCount equal to the number of tagged slots and keep one blank slot at the end while
 * there is room. On submit, onCloseClicked gathers the tagged paths and hands them to the
 * presenter.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.velvafen.mobile.android.home.servicecenter.presenter.CommitAppealPresenter
import com.velvafen.mobile.android.home.servicecenter.view.CommitAppealView
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.qw.photo.b.d
import com.qw.photo.b.f
import com.pelbeza.commons.tools.KeyboardUtils
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ext.pickPhoto
import com.pelbeza.commons.tools.ext.takePhoto
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_commit_appeal.*

/**
 * 提交申诉页面
 */

@Route(path = "/commit_appeal/activity")
class ActivityCommitAppeal : ImdadaActivity(), CommitAppealView {
    // Copied from the route extra by ARouter.inject in onCreate; it stays 0 when the caller omits
    // it, and is then sent as "0".
    @Autowired(name = "ticketId")
    @JvmField
    var ticketId: Long = 0

    // Number of slots whose image has a path tag; it drives the photo counter and tells the clear
    // handler whether a blank slot must come back.
    private var photoCount: Int = 0

    @Inject
    lateinit var presenter: CommitAppealPresenter

    override val layoutId: Int
        get() = R.layout.activity_commit_appeal

    override fun initView() {
        super.initView()
        // Fills the lateinit presenter through the activity component; the submit listener
        // dereferences it.
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        title = "我要申诉"

        // Cuts typed or pasted text so the box never passes 240 characters; see
        // AppealLengthFilter.
        et_suggestion_msg.filters = arrayOf<InputFilter>(AppealLengthFilter)
        et_suggestion_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows untrimmed length, while the button check below uses trimmed
                // length.
                tv_suggestion_count.text = String.format(
                    getString(R.string.suggestion_count_format),
                    s.length,
                    ActivityFeedbackBottom.MAX_LENGTH
                )
                // Submitting needs at least 10 characters after trimming. The feedback dialog needs
                // only 8.
                tv_submit.isEnabled = s.trim().length >= 10
            }
        })

        tv_submit.setOnClickListener {

            // Passes the attached photo paths in slot order, the ticket id as text and the trimmed
            // message.
            presenter.submitAppeal(
                this@ActivityCommitAppeal,
                onCloseClicked(),
                ticketId.toString(),
                et_suggestion_msg.text.toString().trim())
        }

        // Restores the draft the feedback dialog stored on close; the watcher is already attached,
        // so this updates the counter and the submit button.
        et_suggestion_msg.setText(
            SharedPrefs.getInstance().getString(ActivityFeedbackBottom.SUGGESTION_HISTORY, "")
        )
        et_suggestion_msg.setSelection(et_suggestion_msg.text.length)

        // Starts with one blank slot; attachPhoto adds more as photos arrive.
        layout_photo.addView(onCloseClicked2())

    }

    // Builds one slot: tapping the image opens the source chooser, and tapping clear drops the
    // slot.
    private fun onCloseClicked2(): View {
        val itemView =
            LayoutInflater.from(this).inflate(R.layout.include_photo_item, layout_photo, false)
        val photo = itemView.findViewById<ImageView>(R.id.iv_photo)
        val clear = itemView.findViewById<View>(R.id.iv_clear)
        photo.setOnClickListener { v -> showPhotoDialog(photo, clear) }
        clear.setOnClickListener { v ->
            photoCount--
            layout_photo.removeView(itemView)
            // Re-adds a blank slot only when every remaining slot holds a photo. Four filled
            // slots, clear one: photoCount 3 and 3 children, so a blank returns. Two photos plus a
            // blank, clear one: photoCount 1 and 2 children, so nothing is added.
            if (layout_photo.childCount == photoCount) {
                layout_photo.addView(onCloseClicked2())
            }
            tv_photo_count.text = String.format(
                getString(R.string.suggestion_count_format),
                photoCount,
                ActivityFeedbackBottom.MAX_COUNT
            )
        }
        return itemView
    }

    private fun showPhotoDialog(photo: ImageView, clear: View) {

        KeyboardUtils.hideKeyboard(et_suggestion_msg)
        MultiDialogView(
            "takePhotoInFeedBack", null, null,
            "取消", null,
            arrayOf("拍照", "从相册中上传"),
            this, MultiDialogView.Style.ActionSheet,
            object : DialogItemClickListener(this) {
                override fun onDialogItemClick(o: Any, index: Int) {
                    // Index 0 is the camera item and 1 the gallery item, in the array's order;
                    // both send a non-null result's path to attachPhoto for the same slot.
                    when (index) {
                        0 -> {
                            this@ActivityCommitAppeal.takePhoto(object : PhotoCallbackAdapter<f>() {
                                override fun onResult(result: f) {
                                    if (result.a() != null) {
                                        attachPhoto(
                                            photo,
                                            clear,
                                            result.a()!!.path
                                        )
                                    }
                                }

                            })
                        }

                        1 -> {
                            this@ActivityCommitAppeal.pickPhoto(object : PhotoCallbackAdapter<d>() {
                                override fun onResult(result: d) {
                                    if (result.a() != null) {
                                        attachPhoto(
                                            photo,
                                            clear,
                                            result.a()!!.path
                                        )
                                    }
                                }
                            })
                        }

                        else -> {
                        }
                    }
                }
            })
            .setCancelable(true)
            .show()
    }


    private fun attachPhoto(photo: ImageView, clear: View, photoPath: String) {
        Glide.with(getActivity() as FragmentActivity)
            .load(photoPath)
            .placeholder(R.drawable.icon_place_holder)
            .into(photo)

        clear.visibility = View.VISIBLE
        // A null tag means the slot was blank, so only then does the count rise and a new slot
        // appear; replacing a photo in a filled slot just swaps the image and tag.
        if (photo.tag == null) {
            photoCount++
            tv_photo_count.text = String.format(
                getString(R.string.suggestion_count_format),
                photoCount,
                ActivityFeedbackBottom.MAX_COUNT
            )
            // Attaching the fourth photo leaves childCount at 4, so no blank slot follows.
            if (layout_photo.childCount < ActivityFeedbackBottom.MAX_COUNT) {
                layout_photo.addView(onCloseClicked2())
            }
        }
        photo.tag = photoPath
    }


    // Reads each slot's image tag in layout order; the blank slot has no tag and is skipped, so no
    // photos gives an empty list.
    private fun onCloseClicked(): List<String> {
        val pathList = ArrayList<String>()

        (0 until layout_photo.childCount).forEach {
            val picture = layout_photo.getChildAt(it)
                .findViewById<View>(R.id.iv_photo)
            picture.tag?.let {
                pathList.add(it.toString())
            }

        }
        return pathList

    }

}
