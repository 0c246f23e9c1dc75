/*
 * Binds each photo-scene row of an exception report: a title with an asterisk when validation is
 * required, optional photo instructions, and a nested three-column grid of that scene's images.
 * Each bind creates a new ExceptionReportSimplyProcessSinglePhotoSceneRcvAdapter with the scene
 * info. The taken, deleted and option callbacks are passed through unchanged, so photo events from
 * every grid reach the same owner. The activity is held weakly, and once it is collected, binding
 * stops before the grid is built.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.takephoto

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.report.photo.ExceptionReportSimplyProcessAllPhotoScenesRcvBean as ExceptionReportAllPhotoScenesBean
import app.ui.binding.SinglePhotoSceneBinding
import app.util3.DisplayUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import java.lang.ref.WeakReference

@SuppressLint("ShortLifeObjectDetector")
class ExceptionReportSimplyProcessAllPhotoScenesRcvAdapter(
        private val activity: Activity,
        private val photoTakenCallback: ((String) -> Unit)?,
        private val photoDeletedCallback: ((String) -> Unit)?,
        private val optionCallback: (() -> Unit)?,
) : EasyQuickAdapter<ExceptionReportAllPhotoScenesBean>(R.layout.item_exception_report_simply_process_all_photo_scenes_rcv) {

    private val activityRef = WeakReference(activity)

    companion object

    /**
     * Adds 4 dp on every side of each grid cell, so neighbouring photos end up 8 dp apart;
     * getItemOffsets reads none of the constructor fields.
     */
    private class SpacingItemDecoration(
        private val recyclerView: RecyclerView,
        private val adapter: ExceptionReportSimplyProcessAllPhotoScenesRcvAdapter,
        private val holder: BaseViewHolder,
        private val bean: ExceptionReportAllPhotoScenesBean,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            outRect.left = DisplayUtils.dp(recyclerView.context, 4f)
            outRect.right = DisplayUtils.dp(recyclerView.context, 4f)
            outRect.top = DisplayUtils.dp(recyclerView.context, 4f)
            outRect.bottom = DisplayUtils.dp(recyclerView.context, 4f)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ExceptionReportAllPhotoScenesBean?) {
        // Rows with no certificate id or no images return before any view is touched, so a
        // recycled view keeps whatever it showed before.
        if (helper == null || item == null || item.imageCertificateInfo.id == null || item.imageList.isEmpty()) return
        val binding = SinglePhotoSceneBinding.bind(helper.itemView)
        // Only the first data row after any header views shows the top spacer.
        if (helper.adapterPosition == this.headerLayoutCount) {
            ViewUtils.show(binding.viewTop)
        } else {
            ViewUtils.hide(binding.viewTop)
        }

        if (item.imageCertificateInfo.photoScene?.name.isNullOrBlank()) {
            ViewUtils.hide(binding.tvTitle)
        } else {
            binding.tvTitle.text = item.imageCertificateInfo.photoScene?.name
            ViewUtils.show(binding.tvTitle)
        }
        // Set on every bind so that a recycled row that needed validation before loses the
        // asterisk; the drawable goes in the end slot.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                binding.tvTitle,
                null, null,
                if (item.imageCertificateInfo.validationRequired == true) ContextCompat.getDrawable(mContext, R.drawable.ic_asterisk) else null,
                null
        )

        if (item.imageCertificateInfo.photoInstructions.isNullOrBlank()) {
            ViewUtils.hide(binding.tvWarm)
        } else {
            binding.tvWarm.text = item.imageCertificateInfo.photoInstructions
            ViewUtils.show(binding.tvWarm)
        }

        val rcv = binding.rcvSinglePhotoScene
        val act = activityRef.get() ?: return
        ExceptionReportSimplyProcessSinglePhotoSceneRcvAdapter(
                act, item.imageCertificateInfo, photoTakenCallback, photoDeletedCallback, optionCallback, 3
        ).apply {
            setNewData(item.imageList)
            rcv.adapter = this
            // The outer adapter's context is named explicitly because inside apply, this refers to
            // the nested adapter.
            rcv.layoutManager = GridLayoutManager(this@ExceptionReportSimplyProcessAllPhotoScenesRcvAdapter.mContext, 3)
            // A recycled row already carries its spacing decoration
            if (rcv.itemDecorationCount == 0) {
                rcv.addItemDecoration(SpacingItemDecoration(
                        rcv, this@ExceptionReportSimplyProcessAllPhotoScenesRcvAdapter, helper, item
                ))
            }
        }
    }
}
