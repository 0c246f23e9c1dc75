/*
 * Builds the out-of-circle forced-arrival hint from string resources; only the subtitle varies,
 * chosen by withPhoto, while status, type and count are fixed numbers.
 */
package app.delivery.forcedelivery

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R

class ForceArriveOutCircleHint(val withPhoto: Boolean) : AbstractDeliveryInfo() {
  override fun getHeader(): String = AppContextHolder.context.getString(R.string.force_to_arrive_shop_title)

  override fun getTitle(): String = AppContextHolder.context.getString(R.string.force_arrive_shop_hint_no_code)

  /**
   * withPhoto is fixed at construction and picks between the photo and no-photo subtitle
   * resources.
   */
  override fun getSubtitle(): String = AppContextHolder.context.getString(if (withPhoto) R.string.force_arrive_shop_out_circle_hint_photo else R.string.force_arrive_shop_out_circle_hint_no_photo)

  override fun getStatus() = 8

  override fun getType() = 8

  override fun getCount() = 0

}
