/*
 * Builds the dispatching task card. Its bottom area depends on a grayscale switch:
 * MainProcessActionButtonView when voice finish broadcast is enabled, OrderFinishOperationView
 * otherwise.
 */
package com.velvafen.mobile.timely.home.alignment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.taskcard.views.BasicTaskCardView
import com.velvafen.mobile.timely.view.OrderFinishOperationView

class OrdinaryDispatchingCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BasicTaskCardView<View>(context, attrs) {

    /**
     * The switch is read each time a bottom view is created, and the return type is plain View
     * because either class may come back.
     */
    override fun createBottomView(): View {
        return if (GrayscaleUtil.isVoiceFinishBroadcast()) {
            MainProcessActionButtonView(context)
        } else {
            OrderFinishOperationView(context)
        }
    }
}
