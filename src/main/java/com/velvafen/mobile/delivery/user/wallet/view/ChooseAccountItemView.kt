/*
 * Builds one account row by inflating the row layout into this frame. With a card, the second
 * constructor sets the bank icon from the account name, shows the name with the card number in
 * parentheses, and sets the arrow and the checked mark from isSelected. The one-argument
 * constructor passes no card, so the row stays blank until setIcon and setText fill it.
 */
package com.velvafen.mobile.delivery.user.wallet.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.account.CardInfoNew
import app.util3.ViewUtils

/**
 * 通用账户显示样式View
 */
class ChooseAccountItemView : FrameLayout {

    constructor(context: Context?) : this(context, null, false)

    constructor(context: Context?, cardDefault: CardInfoNew?, isSelected: Boolean) : super(context!!) {
        View.inflate(context, R.layout.list_item_choose_account, this)
        if (cardDefault != null) {
            CardInfoNew.setBankIcon(findViewById(R.id.iv_icon) as ImageView, cardDefault.accountName)
            (findViewById(R.id.tv_account) as TextView).text = cardDefault.accountName + "(" + cardDefault.accountCardNumber + ")"

            ViewUtils.bindArrow(findViewById(R.id.iv_arrow) as ImageView)
            ViewUtils.setChecked(findViewById(R.id.iv_choose) as ImageView, isSelected)
        }
    }

    fun setIcon(resourceId: Int) {
        (findViewById(R.id.iv_icon) as ImageView).setImageResource(resourceId)
    }

    fun setText(text: String) {
        (findViewById(R.id.tv_account) as TextView).text = text
    }
}
