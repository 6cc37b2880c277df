/*
 * Computes a value on each invoke, chosen by mode. Mode 0 packs a Version into one BigInteger. Any
 * other mode calls the file supplier and returns that file's absolute okio path. An extension
 * other than preferences_pb throws IllegalStateException.
 */
package app.util

import java.io.File

import okio.Path.Companion.toOkioPath

// Mode 0 packs a version into one number; mode 1 resolves a Preferences file to its absolute okio path.
internal class ValueSupplier(
    private val target: Any,
    private val mode: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val version = target as Version
                // Infix calls bind left to right, so major ends up shifted 64 bits and minor 32
                // bits. For example, 1.2.3 gives 2^64 + 2·2^32 + 3.
                return version.major.toBigInteger() shl 32 or
                        version.minor.toBigInteger() shl 32 or
                        version.patch.toBigInteger()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val file = (target as () -> File).invoke()
                val extension = file.extension
                check(extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                return file.absoluteFile.toOkioPath()
            }
        }
    }
}
