/*
 * Serializable, mutable detail record for one order, covering sender, supplier and receiver
 * locations, earnings and tag lists. Every field has a default, so an instance can be created
 * empty and filled property by property. Its only logic is isOneByOneOrder, which checks the type
 * tags first and the label ids second.
 */
package com.velvafen.mobile.delivery.pojo.transfer

import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.pojo.v2.OrderEarningVo
import java.io.Serializable

class TransferOrderDetail : Serializable {
    var fromTransporterId: Int = 0
    var fromTransporterName: String = ""
    var fromTransporterUrl = ""
    var hidePrice: Boolean = false

    var orderInfo : String = ""
    var orderLabelIds : List<Int>? = null
    var orderRichInfo : String? = null
    var orderStatus : Int = 0
    var orderTimeLimitString = ""

    var receiverAddress = ""
    var receiverDistance : Float = 0.toFloat()
    var receiverLat : Double = 0.toDouble()
    var receiverLng : Double = 0.toDouble()

    var serviceTimeOut : Int = 0
    var supplierAddress = ""
    var supplierLat : Double = 0.toDouble()
    var supplierLng : Double = 0.toDouble()
    var supplierName = ""

    var totalEarnings : String? = null
    var orderTypeTags : List<Tag> = ArrayList()
    var activityTags : List<Tag> = ArrayList()
    var baseTags : List<Tag> = ArrayList()
    /**
     * Unlike the three tag lists above, this one has no default list and stays null until it is
     * set.
     */
    var displayTags: List<Tag>? = null
    var id : Long = 0

    var amountDisplayType : Int = 0
    var orderStatusTag = ""
    var finishTimeStr = ""

    var earnings : Double = 0.toDouble()

    var ticketTips = ""
    var orderEarningNew : OrderEarningVo? = null

    var extendEarningDetail : String? = null
    var expectDadaScoreVo : ExpectDadaScoreVo? = null

    // true when a type tag or a label carries the one-by-one id 2609
    val isOneByOneOrder: Boolean
        get() {
            for (i in orderTypeTags.indices) {
                if (orderTypeTags[i].id == 2609) return true
            }

            // A null label list gives false instead of throwing. For example, type tags without id
            // 2609 and labels [5, 2609] still give true.
            return orderLabelIds?.contains(2609) ?: false
        }


}
