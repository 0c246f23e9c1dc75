package base.core.delivery.feature.common.config

import com.velvafen.config.encrypt.EncryptConvert

/**
 * How ConfigManager stores config names and values in its local database. The stored form is the
 * plain key and value: this build has no cipher for the config cache, so decryptValue returns what
 * encryptValue stored.
 */
class ConfigSdkAdapter : EncryptConvert {

    override fun encryptKey(realKey: String?): String? = realKey

    override fun encryptValue(realKey: String?, realValue: String?): String? = realValue

    override fun decryptValue(key: String?, cipherValue: String?): String? = cipherValue
}
