/*
 * Prepares display data for aggregated and alert orders. It builds a list of colored sentences for
 * time-limit groups, and it builds location and price wrappers that are stored on each order's
 * orderData. The ensure functions fill orderData only when its slot is empty. The first call
 * therefore fixes the values, and later calls return the stored wrapper even if the order's fields
 * have changed since.
 */
@file:JvmName("AggregateOrderUiBinder")

package app.fetch.batch

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.velvafen.mobile.delivery.order.uibinder.location.LocationWrapper
import com.velvafen.mobile.delivery.order.uibinder.price.IPriceBiz
import com.velvafen.mobile.delivery.order.uibinder.price.PriceWrapper
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo
import com.pelbeza.commons.view.SentenceTextView

import java.math.BigDecimal

/* 聚合单 UI 绑定辅助：orderData 注入、时间限制句子构建 */

fun buildTimeLimitSentences(order: AggregateOrder): List<SentenceTextView.Sentence> {
    val result = mutableListOf<SentenceTextView.Sentence>()
    // A null group list gives an empty result.
    val timeLimitAggreList = order.timeLimitAggreList ?: return result

    for (item in timeLimitAggreList) {
        val sentExtra = SpannableStringBuilder()
        // Each date group adds one sentence built with 1, then one sentence built with 2 for each
        // of its time slots.
        sentExtra.append(item.dateString).append(" ")
        sentExtra.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")), 0, sentExtra.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        result.add(SentenceTextView.Sentence(sentExtra, 1))

        // With a null dateAggreList, the date sentence is still added but no slot sentences
        // follow.
        for (subItem in item.dateAggreList ?: continue) {
            val subSentExtra = SpannableStringBuilder()
            // A null timeLimitString leaves just the leading space.
            subSentExtra.append(" ").append(subItem.timeLimitString ?: "")
            subSentExtra.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF7D00")), 0, subSentExtra.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // For example, time text T with count 3 gives " T(3单)", with " T" in one color and
            // "(3单)" in another.
            val countStart = subSentExtra.length
            subSentExtra.append("(").append(subItem.orderCount.toString()).append("单)")
            subSentExtra.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")), countStart, subSentExtra.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            result.add(SentenceTextView.Sentence(subSentExtra, 2))
        }
    }
    return result
}

/** 确保 orderData 的 LocationWrapper 已注入 */
fun ensureLocationWrapper(order: AggregateOrder): LocationWrapper {
    // The sender fields become the From side and the receiver fields the To side, copied only on
    // this first call.
    if (order.orderData.locationBiz == null) {
        order.orderData.locationBiz = LocationWrapper().apply {
            this.mFrom = order.senderName
            this.mFromDesc = order.senderAddress
            this.mFromLat = order.senderLat
            this.mFromLng = order.senderLng
            this.mTo = order.receiverName
            this.mToDesc = order.receiverAddress
            this.mToLat = order.receiverLat
            this.mToLng = order.receiverLng
            this.mServerDistance = order.receiverDistance
        }
    }
    return order.orderData.locationBiz as LocationWrapper
}

/** 确保 orderData 的 PriceWrapper 已注入 */
fun ensurePriceBiz(order: AggregateOrder): IPriceBiz {
    if (order.orderData.priceBiz == null) {
        order.orderData.priceBiz = PriceWrapper().apply {
            this.mHintDesc = order.incomeDesc
            // For example, totalIncome 12.5 with additionalPrice 2 gives ¥12.5+2. A zero or
            // negative addition is dropped, giving ¥12.5. A null total leaves no ¥ part, and if
            // both are null the price is empty.
            this.mPrice =  "${order.totalIncome?.let { "¥${it}" } ?: ""}${order.additionalPrice?.let { if (it > BigDecimal.ZERO) "+${it}" else "" } ?: ""}"
            this.mHintText = "预估"
        }
    }
    // Not null here, because the block above filled the slot if it was empty.
    return order.orderData.priceBiz!!
}

/** 确保 LandAlertOrderInfo 的 orderData 中 LocationWrapper 已注入 */
fun LandAlertOrderInfo.ensureLocationWrapper(): LocationWrapper {
    if (orderData.locationBiz == null) {
        // Same pattern with the supplier as the origin. A null receiverAddress becomes an empty
        // string.
        orderData.locationBiz = LocationWrapper().apply {
            mFrom = getSupplierName()
            mFromDesc = supplierAddress
            mFromLat = supplierLat
            mFromLng = supplierLng
            mTo = getReceiverName()
            mToDesc = receiverAddress ?: ""
            mToLat = receiverLat
            mToLng = receiverLng
            mServerDistance = receiverDistance
        }
    }
    return orderData.locationBiz as LocationWrapper
}
