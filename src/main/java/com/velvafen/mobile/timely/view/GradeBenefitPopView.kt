/*
 * Shows a grade-change notice with a styled title and icon, a grid of benefit cards, a close
 * button and an action button that opens the notice's jump URL. setData stores the notice and jump
 * callback, then binds content and actions; colours and backgrounds come from a GradeStyle built
 * from the notice's grade. While attached to an Activity window, the view makes the navigation bar
 * transparent, lays out behind it and pads the dialog by the bar's height. It restores the
 * window's earlier settings on detach.
 */
package com.velvafen.mobile.timely.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import app.core.click.ClickGuard
import app.timely.binding.DialogGradeBenefitBinding
import app.text.html.GradeStyle
import app.util3.DisplayUtils
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.GradeChangeNotice

class GradeBenefitPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DialogGradeBenefitBinding.inflate(LayoutInflater.from(context), this, true)

    private var gradeNotice: GradeChangeNotice? = null
    private var jumpListener: ((String) -> Unit)? = null
    var closeListener: (() -> Unit)? = null
    /**
     * These hold the window state from before attach so detach can put it back. They stay null
     * when the context is not an Activity.
     */
    private var savedNavBarColor: Int? = null
    private var savedSystemUiVisibility: Int? = null

    private fun bindNotice() {
        val data = gradeNotice ?: return
        val style = GradeStyle.Factory.createStyle(data.grade, context)

        binding.vGradeBg.setBackgroundResource(style.backgroundRes)
        binding.ivGradeIcon.setImageResource(style.helmetRes)
        binding.tvContent.setTextColor(
            ContextCompat.getColor(
                context,
                if (style.isDark) R.color.grade_benefit_fff1d6 else R.color.grade_benefit_666666
            )
        )

        // Non-empty content is preferred for the title, then title, then an empty string.
        val titleText = data.content?.takeIf { it.isNotEmpty() } ?: data.title.orEmpty()
        binding.tvTitle.text = titleText
        // Posted because the title's width is still 0 before layout. The gradient spans the
        // title's full width, and nothing is applied if the width is still 0 when the post runs.
        binding.tvTitle.post {
            val width = binding.tvTitle.width.toFloat()
            if (width > 0f) {
                binding.tvTitle.paint.shader = LinearGradient(
                    0f, 0f, width, 0f,
                    style.titleGradientColors,
                    null,
                    Shader.TileMode.CLAMP
                )
                binding.tvTitle.invalidate()
            }
        }
        // tvContent stays hidden, even though its colour is set above.
        binding.tvContent.isVisible = false

        bindBenefitCards(style)
        applyButtonStyle(style)
    }

    private fun bindBenefitCards(style: GradeStyle) {
        val cardList = gradeNotice?.benefitCardList
        if (cardList.isNullOrEmpty()) {
            binding.llBenefitContainer.isVisible = false
            return
        }
        binding.llBenefitContainer.isVisible = true
        binding.llBenefitContainer.background = GradientDrawable().apply {
            cornerRadius = DisplayUtils.dpToPxFloat(context, 12f)
            setColor(style.benefitContainerColor)
        }
        val text = gradeNotice?.benefitText
        if (text.isNullOrEmpty()){
            binding.tvBenefitText.isVisible = false
        }else{
            binding.tvBenefitText.isVisible = true
            binding.tvBenefitText.text = text
            binding.tvBenefitText.setTextColor(style.benefitTextColor)
        }
        // With 7 or more cards, a horizontal grid of span 2 fills two rows column by column. For 7
        // cards, interleaving gives [1,5,2,6,3,7,4], so the first row shows 1–4 and the second
        // shows 5–7. Smaller lists use a vertical grid with 1, 2 or 3 columns.
        val use2Col = cardList.size >= 7
        val displayList = if (use2Col) cardList.interleave() else cardList
        val spanCount = if (use2Col) 2 else when (cardList.size) {
            1 -> 1; 2 -> 2; else -> 3
        }
        val orientation = if (use2Col) GridLayoutManager.HORIZONTAL else GridLayoutManager.VERTICAL
        // Cards are a fixed 98dp wide only in two-row mode; otherwise they fill their column.
        val fixedW = if (use2Col) DisplayUtils.dpToPx(context, 98f).toInt() else null
        binding.rvBenefits.layoutManager = GridLayoutManager(context, spanCount, orientation, false)
        binding.rvBenefits.adapter = GradeBenefitCardAdapter(displayList, style.isDark, style.benefitTextColor, fixedW)
    }

    private fun bindActions() {
        binding.ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            closeListener?.invoke()
        }
        // The URL is read once per bind, so a later setData call rebinds these listeners with the
        // new value.
        val jumpUrl = gradeNotice?.jumpUrl
        binding.btnAction.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (!jumpUrl.isNullOrEmpty()) {
                jumpListener?.invoke(jumpUrl)
                // After a jump the view also asks to be closed.
                closeListener?.invoke()
            }
        }
        // With no URL, the button is disabled and drawn at half opacity.
        binding.btnAction.isEnabled = !jumpUrl.isNullOrEmpty()
        binding.btnAction.alpha = if (binding.btnAction.isEnabled) 1.0f else 0.5f
    }

    private fun applyButtonStyle(style: GradeStyle) {
        binding.btnAction.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            style.buttonGradientColors
        ).apply {
            cornerRadius = DisplayUtils.dpToPxFloat(context, 8f)
        }
        binding.btnAction.setTextColor(style.buttonTitleColor)
    }

    /**
     * 将列表交叉排列：前半部分与后半部分依次交替
     * 例：[1,2,3,4,5] -> [1,4,2,5,3]
     * 双排时用 HORIZONTAL 方向逐列填充，前半部分显示在第一排，后半部分显示在第二排
     */
    private fun <T> List<T>.interleave(): List<T> {
        // Half rounds up, so for an odd size the first half holds the extra item, and the last
        // pass adds it alone.
        val half = (size + 1) / 2
        return ArrayList<T>(size).also { result ->
            for (i in 0 until half) {
                result.add(this[i])
                if (i + half < size) result.add(this[i + half])
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Does nothing to the window unless the context is an Activity.
        val window = (context as? Activity)?.window ?: return
        savedNavBarColor = window.navigationBarColor
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        window.navigationBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // Lets content draw behind the navigation bar. The insets listener then pads the container
        // by 20dp plus the bar's bottom inset, keeping the buttons above the bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.llDialogContainer.updatePadding(
                bottom = DisplayUtils.dpToPx(context, 20f).toInt() + navBottom
            )
            insets
        }
        // Requests insets right away so the padding is set without waiting for another insets
        // pass.
        ViewCompat.requestApplyInsets(this)
    }

    override fun onDetachedFromWindow() {
        // Removes the insets listener before the window is restored.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        val window = (context as? Activity)?.window
        savedNavBarColor?.let { window?.navigationBarColor = it }
        savedSystemUiVisibility?.let { window?.decorView?.systemUiVisibility = it }
        // Cleared so that a later attach saves fresh window values instead of reusing stale ones.
        savedNavBarColor = null
        savedSystemUiVisibility = null
        super.onDetachedFromWindow()
    }

    fun setData(
        data: GradeChangeNotice,
        onJump: (String) -> Unit
    ) {
        // The data and callback must be stored before binding, because both bind methods read
        // them. closeListener is read only at click time, so it can be set before or after this
        // call.
        this.gradeNotice = data
        this.jumpListener = onJump
        bindNotice()
        bindActions()
    }
}
