package util.encoding

import okio.Buffer
import util.hexDigitValue

object UrlEncoding {
    /**
     * Returns the range `[pos..limit)` of [input] with the characters that need it
     * percent-encoded for use in a URL component.
     *
     * @param encodeSet characters that are always percent-encoded. When this is the form
     *     encode set, ' ' is written as '+'.
     * @param alreadyEncoded true to leave '%' as-is and to drop tabs, line feeds, form feeds
     *     and carriage returns; false to convert '%' to '%25'.
     * @param strict when true together with [alreadyEncoded], a '%' that is not followed by
     *     two hex digits is still encoded.
     * @param plusIsSpace true to encode '+' as "%2B" (it stays '+' when [alreadyEncoded]).
     * @param unicode true to leave non-ASCII code points unencoded.
     */
    fun canonicalize(
        input: String,
        pos: Int = 0,
        limit: Int = input.length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        unicode: Boolean = false
    ): String {
        var codePoint: Int
        var i = pos
        while (i < limit) {
            codePoint = input.codePointAt(i)
            // Scans for the first character that needs encoding. If none does, the input range is
            // returned unchanged without a buffer.
            if (codePoint < 0x20 ||
                codePoint == 0x7f ||
                codePoint >= 0x80 && !unicode ||
                encodeSet.contains(codePoint.toChar()) ||
                codePoint == '%'.code &&
                (!alreadyEncoded || strict && !isPercentEncodedAt(i, limit, input)) ||
                codePoint == '+'.code && plusIsSpace
            ) {
                // Slow path: the character at i requires encoding!
                val out = Buffer()
                // The prefix [pos, i) is already known to need no encoding and is copied verbatim.
                // Only the rest goes through the slow path.
                out.writeUtf8(input, pos, i)
                canonicalize(
                    out, input, i, limit, encodeSet, alreadyEncoded, strict,
                    plusIsSpace, unicode
                )
                return out.readUtf8()
            }
            // Supplementary code points span two chars, so the index advances by 1 or 2.
            i += Character.charCount(codePoint)
        }

        // Fast path: no characters in [pos..limit) required encoding.
        return input.substring(pos, limit)
    }

    internal fun isPercentEncodedAt(pos: Int, limit: Int, s: String): Boolean {
        // True only for '%' followed by two hex digits inside the range, e.g. "%2F". "%4G", or
        // "%4" at the limit, give false.
        return pos + 2 < limit && s[pos] == '%'.toChar() && s[pos + 1].hexDigitValue() != -1 && s[pos + 2].hexDigitValue() != -1
    }

    internal fun canonicalize(
        out: Buffer,
        input: String,
        pos: Int,
        limit: Int,
        encodeSet: String,
        alreadyEncoded: Boolean,
        strict: Boolean,
        plusIsSpace: Boolean,
        unicode: Boolean
    ) {
        // One buffer is reused for every encoded character. It is fully drained after each one.
        var encodedCharBuffer: Buffer? = null // Lazily allocated.
        var codePoint: Int
        var i = pos
        while (i < limit) {
            codePoint = input.codePointAt(i)
            // Input that is already encoded has these whitespace characters dropped, not encoded.
            if (alreadyEncoded && (codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code || codePoint == '\r'.code)) {
                // Skip this character.
            } else if (codePoint == ' '.code && encodeSet === FORM_ENCODE_SET) {
                // Encode ' ' as '+'.
                out.writeUtf8("+")
            } else if (codePoint == '+'.code && plusIsSpace) {
                // Encode '+' as '%2B' unless the input is already encoded.
                out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
            } else if (codePoint < 0x20 ||
                codePoint == 0x7f ||
                codePoint >= 0x80 && !unicode ||
                encodeSet.contains(codePoint.toChar()) ||
                codePoint == '%'.code &&
                (!alreadyEncoded || strict && !isPercentEncodedAt(i, limit, input))
            ) {
                // Percent encode this character.
                if (encodedCharBuffer == null) {
                    encodedCharBuffer = Buffer()
                }
                // The code point is written as UTF-8, then each byte becomes "%XX". For example,
                // 'é' (U+00E9) becomes bytes C3 A9, giving "%C3%A9".
                encodedCharBuffer.writeUtf8CodePoint(codePoint)
                while (!encodedCharBuffer.exhausted()) {
                    val b = encodedCharBuffer.readByte().toInt()
                    out.writeByte('%'.code)
                    // readByte is signed, so the byte is masked first. 0xC3 reads as -61; masking
                    // gives 195, and 195 shr 4 is 12, which is 'C'.
                    out.writeByte(HEX_DIGITS[(b and 0xff) shr 4 and 0xf].code)
                    out.writeByte(HEX_DIGITS[b and 0xf].code)
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
    }

    /**
     * Returns the range `[pos..limit)` of [input] with every '%' followed by two hex digits
     * decoded to its byte, read back as UTF-8.
     *
     * @param plusIsSpace true to decode '+' as ' '.
     */
    fun percentDecode(
        input: String,
        pos: Int = 0,
        limit: Int = input.length,
        plusIsSpace: Boolean = false
    ): String {
        for (i in pos until limit) {
            val c = input[i]
            if (c == '%' || c == '+' && plusIsSpace) {
                // Slow path: the character at i requires decoding!
                val out = Buffer()
                out.writeUtf8(input, pos, i)
                percentDecode(out, input, i, limit, plusIsSpace = plusIsSpace)
                return out.readUtf8()
            }
        }

        // Fast path: no characters in [pos..limit) required decoding.
        return input.substring(startIndex = pos, endIndex = limit)
    }

    private fun percentDecode(
        out: Buffer,
        input: String,
        pos: Int,
        limit: Int,
        plusIsSpace: Boolean
    ) {
        var i = pos
        while (i < limit) {
            val codePoint = input.codePointAt(i)
            // A '%' not followed by two hex digits inside the range is copied as-is. So "%zz" and
            // a trailing "%4" survive unchanged.
            if (codePoint == '%'.code && i + 2 < limit) {
                val d1 = input[i + 1].hexDigitValue()
                val d2 = input[i + 2].hexDigitValue()
                if (d1 != -1 && d2 != -1) {
                    // Writes the raw byte. For example, "%2F" gives 0x2F. Multi-byte sequences
                    // such as "%C3%A9" are joined back into 'é' when readUtf8 reads the buffer.
                    out.writeByte((d1 shl 4) + d2)
                    i += Character.charCount(codePoint)
                    i += 2
                    continue
                }
            } else if (codePoint == '+'.code && plusIsSpace) {
                out.writeByte(' '.code)
                i++
                continue
            }
            out.writeUtf8CodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
    }

    /**
     * Includes both ' ' and '+', so form encoding turns spaces into '+' and a literal '+' into
     * "%2B".
     */
    private const val FORM_ENCODE_SET = " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~"

    /**
     * Uppercase digits, so encoded output is always "%2F" and never "%2f".
     */
    private val HEX_DIGITS = charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F'
    )
}
