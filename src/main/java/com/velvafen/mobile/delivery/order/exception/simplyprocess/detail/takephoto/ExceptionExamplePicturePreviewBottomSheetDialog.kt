/*
 * Shows an example picture, loaded from a URL, in a bottom sheet that can only be closed with its
 * two buttons when opened through show. The static show entry checks the activity and the tag,
 * then creates the fragment through newInstance, which stores the URL in the arguments. After the
 * view exists, onStart posts a task that locks the sheet expanded. onViewCreated posts a
 * PreviewSizeRunnable, which measures the free space, loads the image and resizes the image view
 * to keep the picture's aspect ratio. Any failure while loading or sizing dismisses the dialog
 * instead of leaving it empty.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.takephoto

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.core.click.ClickGuard
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.ui.binding.ExceptionExamplePictureBinding
import app.util3.DisplayUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelbeza.commons.tools.DevUtil
import com.velvafen.mobile.delivery.R

class ExceptionExamplePicturePreviewBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {

        private const val DIALOG_PREVIEW_URL_KEY = "DIALOG_PREVIEW_URL_KEY"

        private const val TAG = "ExceptionExamplePicturePreviewBottomSheetDialog"

        @JvmStatic
        fun newInstance(previewUrl: String?): ExceptionExamplePicturePreviewBottomSheetDialog {
            val fragment = ExceptionExamplePicturePreviewBottomSheetDialog()
            val data = Bundle()
            data.putString(DIALOG_PREVIEW_URL_KEY, previewUrl)
            fragment.arguments = data
            return fragment
        }

        @JvmStatic
        fun show(activity: Activity?, previewUrl: String?) {
            // Refuses to show when the activity is not an AppCompatActivity or is finishing or
            // destroyed, since then there is no usable support fragment manager; a log line is
            // written instead.
            if (activity !is AppCompatActivity || activity.isFinishing || activity.isDestroyed) {
                DevUtil.d("DeliveryFinishWayDialogManager", "Activity is Finish or Destroyed, can't show ExceptionExamplePicturePreviewBottomSheetDialog")
                return
            }
            // The tag lookup keeps repeated calls from stacking a second preview while one is
            // already shown or pending.
            if (activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = newInstance(previewUrl)
                dialog.isCancelable = false
                dialog.show(activity.supportFragmentManager, TAG)
            }
        }
    }

    /**
     * Read lazily from the arguments on first access, which happens inside the posted runnable
     * after the fragment is attached.
     */
    private val previewPictureUrl: String? by lazy {
        arguments?.getString(DIALOG_PREVIEW_URL_KEY)
    }

    /**
     * Set only between onCreateView and onDestroyView; the posted runnable and the listener read
     * it through null-safe calls because it may already be cleared.
     */
    private var binding: ExceptionExamplePictureBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.NoDefaultBackgroundBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val vb = ExceptionExamplePictureBinding.inflate(inflater)

        vb.imgDialogClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }

        vb.tvIKnow.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }

        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetView = view
        // Posted because the parent container holding the CoordinatorLayout behavior is reached
        // through the attached view; if no BottomSheetBehavior is found, the sheet keeps its
        // defaults.
        bottomSheetView?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams
            val behavior = (params as? CoordinatorLayout.LayoutParams)?.behavior

            val bottomSheetBehavior = behavior as? BottomSheetBehavior<*> ?: return@post

            // 设置是否可隐藏对话框
            bottomSheetBehavior.isHideable = false

            // 设置是否允许拖动对话框
            bottomSheetBehavior.isDraggable = false
            // Opens the sheet fully right away, because with hiding and dragging turned off the
            // user could not expand it by hand.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Runs once after the view is created and hands its measurements to PreviewImageLoadListener;
     * with no context it dismisses the dialog instead.
     */
    private class PreviewSizeRunnable(val dialog: ExceptionExamplePicturePreviewBottomSheetDialog) : Runnable {
        override fun run() {
            val ctx = dialog.context
            if (ctx == null) {
                dialog.dismiss()
                return
            }
            // Example: screen width 1000 px gives 900; minus button 120 px, title 60 px and 65 dp
            // as 195 px at 3x density leaves 525 px. A missing view counts as 0.
            val maxImgHeight = (DisplayUtils.screenWidth(ctx) * 0.9) - (dialog.binding?.tvIKnow?.height
                    ?: 0) - (dialog.binding?.tvDialogTitle?.height
                    ?: 0) - DisplayUtils.dp(ctx, 65f)

            val maxImgWidth = dialog.binding?.imgPic?.width ?: 0
            val layoutParams = dialog.binding?.imgPic?.layoutParams as? ConstraintLayout.LayoutParams
            // 拿到原始图片的宽高计算适配比例，再根据适配比例设置宽高
            ImageRequestBuilder()
                    .context(dialog.context)
                    .url(dialog.previewPictureUrl)
                    .asDrawable2()
                    .load(PreviewImageLoadListener(maxImgWidth, maxImgHeight, layoutParams, this))
        }

        private class PreviewImageLoadListener(
            private val width: Int,
            private val availableHeight: Double,
            private val params: ConstraintLayout.LayoutParams?,
            private val sizeRunnable: PreviewSizeRunnable,
        ) : ImageListener {

            override fun onDrawableReady(drawable: Drawable?) {
                super.onDrawableReady(drawable)
                val dx = sizeRunnable.dialog
                try {
                    if (drawable != null) {
                        // Height-to-width ratio: a 1000×2000 image gives 2. With width 600 and 525
                        // available, 1200 is too tall, so the height becomes 525 and the width
                        // 262. A 2000×1000 image gives 0.5, so the height becomes 300 and the
                        // width stays as it is.
                        val div = (drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth)
                        //宽度按照比例放大之后如果超出区域高度，以区域高度为准
                        if (div * width > availableHeight) {
                            //等比计算宽度和高度
                            params?.height = availableHeight.toInt()
                            params?.width = (availableHeight / div).toInt()
                        } else {
                            params?.height = (div * width).toInt()
                        }
                        dx.binding?.imgPic?.layoutParams = params
                        // If the binding is already gone, the Elvis branch dismisses; any
                        // exception thrown while sizing also ends in dismiss.
                        dx.binding?.imgPic?.setImageDrawable(drawable) ?: dx.dismiss()
                    } else {
                        dx.dismiss()
                    }
                } catch (ex: Exception) {
                    dx.dismiss()
                }
            }

            override fun onFallback(drawable: Drawable?) {
                super.onFallback(drawable)
                // Fallback means the picture was not delivered, so the dialog closes; runCatching
                // swallows any exception thrown by dismiss.
                runCatching { sizeRunnable.dialog.dismiss() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting moves the measuring to a later main-thread message, so the sizes come from
        // laid-out views rather than the zeros of unmeasured ones.
        view.post(PreviewSizeRunnable(this))
    }
}
