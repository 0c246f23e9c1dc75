/*
 * Contract for turning a config key into its encrypted form, and for encrypting and decrypting
 * that key's values.
 */
package com.velvafen.config.encrypt

interface EncryptConvert {

    fun encryptKey(realKey: String?): String?

    fun encryptValue(realKey: String?, realValue: String?): String?

    fun decryptValue(key: String?, cipherValue: String?): String?
}
