package de.mivelix.crypt

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Password-based AES-256-CBC in the format of `openssl enc -aes-256-cbc -a -salt` (OpenSSL 1.1 and
 * later, whose default digest is SHA-256): Base64, in lines of 64, of "Salted__", an 8-byte random
 * salt and the ciphertext. Key and IV come from the password and salt as OpenSSL's EVP_BytesToKey
 * makes them, so `openssl enc -d -aes-256-cbc -a -pass pass:PASSWORD` reads the text back.
 * A wrong password makes decrypt throw (bad padding) or give other text.
 */
object OpenSslAes {
    private val SALTED = "Salted__".toByteArray(Charsets.US_ASCII)

    fun encrypt(password: String, plainText: String): String {
        val salt = ByteArray(8).also { SecureRandom().nextBytes(it) }
        val encrypted = cipher(Cipher.ENCRYPT_MODE, password, salt).doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(SALTED + salt + encrypted, Base64.NO_WRAP).chunked(64).joinToString("\n")
    }

    fun decrypt(password: String, cipherText: String): String {
        val data = Base64.decode(cipherText, Base64.DEFAULT)
        require(data.size > 16 && data.copyOf(8).contentEquals(SALTED)) { "Not OpenSSL salted data" }
        val plain = cipher(Cipher.DECRYPT_MODE, password, data.copyOfRange(8, 16)).doFinal(data, 16, data.size - 16)
        return String(plain, Charsets.UTF_8)
    }

    /** EVP_BytesToKey with one round: D1 = SHA-256(password + salt), D2 = SHA-256(D1 + password + salt). */
    private fun cipher(mode: Int, password: String, salt: ByteArray): Cipher {
        val digest = MessageDigest.getInstance("SHA-256")
        var keyAndIv = ByteArray(0)
        var block = ByteArray(0)
        while (keyAndIv.size < 48) {
            digest.update(block)
            digest.update(password.toByteArray(Charsets.UTF_8))
            block = digest.digest(salt)
            keyAndIv += block
        }
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyAndIv, 0, 32, "AES"), IvParameterSpec(keyAndIv, 32, 16))
        }
    }
}
