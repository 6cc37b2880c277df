/*
 * Holds a version number whose ordering, equality and hash use only major, minor and patch.
 * preRelease only appears in toString, for example as "1.2.3-beta".
 */
package app.util

internal class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String,
) : Comparable<Version> {

    companion object {
        val V0_1_0 = Version(0, 1, 0, "")
    }

    /**
     * Equals (major shl 64) or (minor shl 32) or patch, computed once on first comparison, so
     * 1.2.3 gives 2^64 + 2·2^32 + 3.
     */
    private val bigInteger by lazy {
        major.toBigInteger() shl 32 or
                minor.toBigInteger() shl 32 or
                patch.toBigInteger()
    }

    override fun compareTo(other: Version): Int = bigInteger.compareTo(other.bigInteger)

    override fun equals(other: Any?): Boolean {
        if (other !is Version) {
            return false
        }
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // A blank preRelease adds no suffix.
        val preReleaseString = if (preRelease.isNotBlank()) "-$preRelease" else ""
        return "$major.$minor.$patch$preReleaseString"
    }
}
