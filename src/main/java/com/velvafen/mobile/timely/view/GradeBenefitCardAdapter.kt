/*
 * Binds benefit cards to grid items showing an icon, a name and a unit description. Width and text
 * colour come from the creating grid: a fixed pixel width is used in two-row mode and matches the
 * parent otherwise. The unit text is drawn at 70% of the name colour's alpha.
 */
package com.velvafen.mobile.timely.view

import android.graphics.Color
import android.view.ViewGroup
import app.timely.binding.BenefitItemBinding as ItemGradeBenefitCardBinding
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.BenefitCard

class GradeBenefitCardAdapter(
    list: List<BenefitCard>?,
    private val isDark: Boolean,
    private val benefitTextColor: Int,
    private val fixedCardWidthPx: Int?
) : EasyQuickAdapter<BenefitCard>(R.layout.item_grade_benefit_card, list) {

    /**
     * Binds nothing if the holder or the item is null.
     */
    override fun convert(holder: BaseViewHolder?, item: BenefitCard?) {
        val itemView = holder?.itemView ?: return
        val data = item ?: return
        val binding = ItemGradeBenefitCardBinding.bind(itemView)

        // 2列时通过代码设置固定卡片宽度
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.width = fixedCardWidthPx ?: ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = lp
        }

        ImageRequestBuilder().context(itemView.context).url(data.benefitIconUrl).into(binding.ivBenefitIcon)
        binding.tvBenefitName.text = data.benefitName ?: ""
        binding.tvUnitDesc.text = data.unitDesc ?: ""
        binding.tvBenefitName.setTextColor(benefitTextColor)
        binding.tvUnitDesc.setTextColor(benefitTextColor.withAlpha(0.7f))
    }

    private fun Int.withAlpha(alpha: Float): Int {
        // Scales the colour's existing alpha rather than replacing it; for an opaque colour, 255 ×
        // 0.7 = 178.5 truncates to 178. The coerceIn keeps the result a valid alpha if the factor
        // lies outside 0 to 1.
        val a = (Color.alpha(this) * alpha).toInt().coerceIn(0, 255)
        return Color.argb(a, Color.red(this), Color.green(this), Color.blue(this))
    }
}
