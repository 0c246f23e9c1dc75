/*
 * Zip combiner that drops the offline-read signal string and passes the network ResponseBody
 * through unchanged.
 */
package app.home.orderlist

import com.velvafen.basic.module.pojo.network.ResponseBody
import io.reactivex.functions.BiFunction

class BodySelectFunction : BiFunction<String, ResponseBody, ResponseBody> {
    override fun apply(first: String, second: ResponseBody): ResponseBody {
        return second
    }
}
