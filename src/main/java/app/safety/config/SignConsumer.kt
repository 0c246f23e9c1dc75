package app.safety.config

import io.reactivex.functions.Consumer

object SignConsumer : Consumer<String> {
    /**
     * Runs on the main thread. It records and posts even an empty result.
     */
    override fun accept(t: String?) {
        AppSignChecker.recordAndUploadSignResult(t)
    }
}
