/*
 * Provides the force-send-to-shop hint text from string resources and reports itself as supported;
 * only the title varies, switching on the sendMessage flag.
 */
package app.delivery.forcedelivery

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R

class ForceSendToShopHint(var sendMessage: Boolean) : AbstractDeliveryTag() {
  override fun getHeader(): String = AppContextHolder.context.getString(R.string.force_to_send_title)

  /**
   * sendMessage is a var and is read on each call, so changing it after construction changes the
   * next title returned.
   */
  override fun getTitle(): String {
    return if (sendMessage) {
      AppContextHolder.context.getString(R.string.force_to_send_msg)
    } else {
      AppContextHolder.context.getString(R.string.send_place_error)
    }
  }

  override fun getSubtitle(): String = AppContextHolder.context.getString(R.string.force_send_to_shop_content)

  override fun getStatus() = 0

  override fun getType() = 8

  override fun getCount() = 0

  override fun isSupported() = true
}
