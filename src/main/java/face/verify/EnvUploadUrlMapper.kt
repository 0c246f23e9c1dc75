/*
 * Turns the environment-photo upload response into its final URL; a response that is not OK throws
 * DadaException with the retry tip, which ends the Flowable with an error.
 */
package face.verify

import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.freight.R
import io.reactivex.functions.Function
import app.util3.AppContextHolder

/**
 * 主要针对环境照片的上传使用
 */
object EnvUploadUrlMapper : Function<ResponseBody, String> {
    override fun apply(responseBody: ResponseBody): String {
        if (!responseBody.isOk)
            throw DadaException(AppContextHolder.getContext().resources.getString(R.string.retry_tip))
        return responseBody.finalUploadUrl
    }
}
