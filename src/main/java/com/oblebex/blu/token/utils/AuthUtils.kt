package com.oblebex.blu.token.utils

import android.util.Base64
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AuthUtils {

    private val secureRandom = SecureRandom()

    /** Converts a ByteArray to a hexadecimal string. */
    fun bytesToHex(bytes: ByteArray): String {
        // Indexed by nibble value 0..15, so the output is lowercase; e.g. byte 0xA7 becomes "a7".
        val hexArray = "0123456789abcdef".toCharArray()
        // Two characters per byte; an empty input gives an empty string.
        val hexChars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking removes sign extension, so a negative byte such as -1 maps to 255 rather
            // than a negative index.
            val v = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = hexArray[v ushr 4]
            hexChars[i * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars).replace(System.lineSeparator(), "")
    }

    /**
     * Calculates an HMAC-SHA256 of a message.
     * @param message The message to hash.
     * @param key The shared secret key.
     * @param encoding The desired output encoding (HEX or BASE64).
     * @return The hashed message as a string, or an empty string on failure.
     */
    fun hmacSha256(message: String, key: String, encoding: HmacEncoding): String {
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            // The key and the message are encoded with the platform default charset.
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            val hash = mac.doFinal(message.toByteArray())
            when (encoding) {
                HmacEncoding.HEX -> bytesToHex(hash)
                // Base64.DEFAULT inserts line breaks, which are stripped so the result is one
                // line.
                HmacEncoding.BASE64 -> Base64.encodeToString(hash, Base64.DEFAULT).replace(System.lineSeparator(), "")
            }
        } catch (e: Exception) {
            logMessage(e.message ?: "")
            ""
        }
    }

    /** Generates a random 6-digit string, rejecting trivial patterns. */
    fun generateRandomDigits(): String {
        // Loops until a candidate passes every check; the candidates rejected are a small fraction
        // of the million possible values, so this ends quickly.
        while (true) {
            // Leading zeros are kept, so the result is always exactly six characters.
            val baseNumber = (1..6).map { secureRandom.nextInt(10) }.joinToString("")

            var isSuspicious = false

            // 1. Check whether all digits are identical
            val isRepeating = baseNumber.all { it == baseNumber[0] }
            if (isRepeating) {
                isSuspicious = true
            }

            // 2. Check for starting/ending with 5 or more zeros
            val zeroPattern = Regex("0{5}\\d|\\d0{5}")
            if (baseNumber.matches(zeroPattern)) {
                isSuspicious = true
            }

            // 3. Check if all differences between consecutive digits are identical
            val differences = (0 until baseNumber.length - 1).map {
                // Rejects constant steps such as "123456" or "975319"; the absolute value makes
                // ascending and descending runs look the same.
                Math.abs(baseNumber[it] - baseNumber[it + 1]) % 10
            }
            if (differences.distinct().size == 1) {
                isSuspicious = true
            }

            if (!isSuspicious) {
                return baseNumber
            }
        }
    }

    /** Returns a human-readable description of a VASCO SDK exception. */
    fun describeError(exception: Exception): String = when (exception) {
        is SecureStorageSDKException -> {
            // Maps numeric SDK error codes to text; unlisted codes fall through to the exception
            // message.
            val desc = when (exception.errorCode) {
                -4300 -> "Internal error: ${exception.message}"
                -4301 -> "Name of the storage null"
                -4302 -> "Name of the storage too long"
                -4303 -> "Name of the storage contains invalid characters. Must be alphanumeric"
                -4304 -> "Storage does not exist"
                -4305 -> "Storage not readable"
                -4306 -> "Android context null"
                -4307 -> "Iteration count must be >0"
                -4308 -> "Key null"
                -4309 -> "Key has incorrect length"
                -4310 -> "Key contains invalid character"
                -4311 -> "Storage does not contains requested key"
                -4312 -> "Value null"
                -4314 -> "Value contains invalid character"
                -4318 -> "This version of the storage is unsupported."
                -4328 -> "Please setup biometric authentication(fingerprint, face ID) to use this option"
                -4329 -> "This device is not capable of supporting the biometric authentication option"
                -4330 -> "Biometric authentication setup failed due to an unspecified error"
                -4332 -> "Biometric authentication failed"
                else -> "Unknown error ${exception.message}"
            }
            "SSE ${exception.errorCode} : $desc"
        }
        is DeviceBindingSDKException -> {
            val desc = when (exception.errorCode) {
                -4400 -> "Internal error ${exception.message}"
                -4401 -> "Provided context is null"
                -4402 -> "Permission denied"
                -4403 -> "S is null"
                -4404 -> "S is too short"
                -4405 -> "Unique data is undefined"
                -4409 -> "Could not generate or retrieve the Hkey"
                -4416 -> "StrongBox Unavailable"
                else -> "Unknown error ${exception.message}"
            }
            "DBE ${exception.errorCode} : $desc"
        }
        else -> "Unknown error: ${exception.message}"
    }

    /** Logging hook; intentionally does nothing. */
    fun logMessage(message: String) {
    }

    fun isNonEmpty(value: String?): Boolean {
        // False for both null and "".
        return value?.isNotEmpty() == true
    }

    /**
     * Computes the SHA-256 hash of a given byte array and returns it as a
     * lowercase hex string, no separators.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha256Hex(input: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(input)
        val sb = StringBuilder(hashBytes.size * 2)
        for (b in hashBytes) {
            // toHexString drops leading zeros, so 0x0A gives "a" and is padded to "0a" below.
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }
}
