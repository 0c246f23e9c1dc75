/*
 * Turns an upload response into its final upload URL for uploadEnvImage's map step. A response
 * that is not ok throws a DadaException with the localized retry tip, so the stream fails instead
 * of emitting.
 */
package land.face.verify

import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.land.R

import io.reactivex.functions.Function

import app.util3.AppContextHolder

object EnvUploadUrlMapper : Function<ResponseBody, String> {

    @Throws(DadaException::class)
    override fun apply(body: ResponseBody): String {
        if (!body.isOk) {
            throw DadaException(AppContextHolder.provider.context().resources.getString(R.string.retry_tip))
        }
        return body.finalUploadUrl
    }

}
