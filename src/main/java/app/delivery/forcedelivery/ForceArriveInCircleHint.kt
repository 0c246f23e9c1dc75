/*
 * Supplies the header and title for the in-circle forced-arrival hint from string resources, with
 * an empty subtitle and fixed status, type and count numbers.
 */
package app.delivery.forcedelivery

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R

class ForceArriveInCircleHint : AbstractDeliveryInfo() {
  override fun getHeader(): String = AppContextHolder.context.getString(R.string.force_arrive_shop_in_circle)

  override fun getTitle(): String = AppContextHolder.context.getString(R.string.force_arrive_shop_in_circle_hint)

  override fun getSubtitle(): String = ""

  override fun getStatus() = 8

  override fun getType() = 0

  override fun getCount() = 8

}
