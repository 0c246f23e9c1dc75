/*
 * Serves as verifyFaceImage's flatMap step: it takes the uploaded best-image URL and calls
 * verifyTransporterFace with it, together with the record id and trigger event fixed at
 * construction. It returns that call's Flowable of ResponseBody unchanged.
 */
package land.face.verify

import com.velvafen.basic.module.pojo.network.ResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import app.net.api.ApiContainer
import app.util3.EventParams
import land.api.LandApiService

class VerifyRecordRequest(
    private val faceRecognitionRecordId: Long,
    private val triggerEvent: Int
) : Function<String, Flowable<ResponseBody>> {

    override fun apply(url: String): Flowable<ResponseBody> {
        val params = EventParams.factory.of("bestImageUrl", url)
            .put("faceRecognitionRecordId", faceRecognitionRecordId)
            .put("triggerEvent", triggerEvent)
            .params
        return ApiContainer.getInstance().createService(LandApiService::class.java).verifyTransporterFace(params)
    }

}
