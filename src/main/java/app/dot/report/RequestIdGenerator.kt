/*
 * Builds a request ID by joining the value of Transporter.getUserId() and the current epoch
 * milliseconds, with no separator.
 */
package app.dot.report

import com.velvafen.mobile.delivery.pojo.netty.Transporter

class RequestIdGenerator {

    companion object{

        @JvmStatic
        fun generateId():String{
            return Transporter.getUserId().toString() + System.currentTimeMillis().toString()
        }


    }

}
