/*
 * Encrypts and decrypts config text with AES/CBC/PKCS5Padding and exchanges it as Base64 without
 * line wraps. transformValue encrypts and puts the cipher's IV in front of the ciphertext.
 * transformKey reads that IV back from the first 16 bytes and decrypts the rest. Each thread keeps
 * its own pair of Cipher objects, and each call re-initializes its cipher before use.
 */
package app.config.impl

import android.util.Base64
import app.config.api.ConfigValueMapper
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher (keyText : String, ivText : String) : ConfigValueMapper {

    companion object {
        private const val SECRET_KEY = "YOUR_AES_KEY"
    }

    /**
     * The key text's bytes are cut or zero-padded to exactly 16, giving AES-128: a 3-byte text
     * gains 13 zero bytes, and a 20-byte text loses its last 4.
     */
    private val key = SecretKeySpec(keyText.toByteArray().copyOf(16),"AES")

    // Only primes the ciphers: each message gets a fresh random IV, carried in its first 16 bytes.
    private val iv = IvParameterSpec(ivText.toByteArray().copyOf(16))

    private val encryptCipher = object : ThreadLocal<Cipher>() {
        override fun initialValue() : Cipher
            = Cipher
            .getInstance("AES/CBC/PKCS5Padding")
            .also { it.init(Cipher.ENCRYPT_MODE, key, iv) }
    }

    @Suppress("PublicApiImplicitType")
    private val decryptCipher = object : ThreadLocal<Cipher>() {
        override fun initialValue()
            = Cipher
            .getInstance("AES/CBC/PKCS5Padding")
            .also { it.init(Cipher.DECRYPT_MODE, key, iv) }
    }

    constructor() : this(SECRET_KEY, "")

    override fun transformKey(text: String): String {
        if (text.isBlank()) return text
        return try {
            val data = Base64.decode(text, Base64.NO_WRAP)
            val cipher = decryptCipher.get().also { it.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(data, 0, 16)) }
            String(
                cipher.doFinal(data, 16, data.size - 16)
                , Charsets.UTF_8
            )
        } catch (e : Exception) {
            e.printStackTrace()
            text
        }
    }

    override fun transformValue(text: String): String {
        if (text.isBlank()) return text
        return try {
            // Initializing without an IV lets the provider pick a random one, which cipher.iv then
            // exposes for the prefix.
            val cipher = encryptCipher.get().also { it.init(Cipher.ENCRYPT_MODE, key) }
            Base64.encodeToString(
                cipher.iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8))
                , Base64.NO_WRAP
            )
        } catch (e : Exception) {
            e.printStackTrace()
            text
        }
    }

}
