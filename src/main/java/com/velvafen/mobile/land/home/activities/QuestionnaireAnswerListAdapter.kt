/*
 * Binds one questionnaire answer per row: the answer text, plus a check icon whose look depends on
 * the adapter's checkedType.
 */
package com.velvafen.mobile.land.home.activities

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.QuestionAnswer

/**
 * desc : 问卷答案列表Adapter
 */
class QuestionnaireAnswerListAdapter(private val checkedType: Int?)
    : EasyQuickAdapter<QuestionAnswer>(R.layout.item_land_questionnaire_dialog_answer) {

    override fun convert(helper: BaseViewHolder, item: QuestionAnswer) {
        helper.setText(R.id.tv_land_questionnaire_answer_name, item.desc)
        // Type 1 shows the blue selected icon and passes the checked flag, with null read as
        // false, to setGone to toggle it; any other type, null included, swaps between the
        // selected and unselected images.
        if (checkedType == 1) {
            helper.setImageResource(R.id.iv_land_questionnaire_answer_checked, R.drawable.icon_selected_blue)
            helper.setGone(R.id.iv_land_questionnaire_answer_checked, item.checked ?: false)
        } else {
            if (item.checked == true) {
                helper.setImageResource(R.id.iv_land_questionnaire_answer_checked, R.drawable.icon_selected)
            } else {
                helper.setImageResource(R.id.iv_land_questionnaire_answer_checked, R.drawable.icon_suggestion_unselected)
            }
        }
    }
}
