package publicsuffix

import bytes.ByteString
import app.scroll.PublicSuffixListLoader
import matcher.DomainMatcher
import tls.PlatformLogger
import java.io.IOException
import java.io.InterruptedIOException
import java.net.IDN
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Searches a domain string against the list of public suffixes.
 */
class PublicSuffixLookup(
    @JvmField val database: PublicSuffixListLoader,
) {
    /**
     * Returns the effective top-level domain plus one more label. For example, given `
     * "google.com"`, this returns `"google.com"`. Given `"www.google.com"`,
     * this returns `"google.com"`.
     *
     *
     * If the domain is itself a public suffix, null is returned.
     */
    fun findRegistrableDomain(domain: String): String? {
        val unicodeDomain = IDN.toUnicode(domain)
        val domainLabels = splitDomain(unicodeDomain)

        val rule = build(domainLabels)

        if (domainLabels.size == rule.size && rule[0][0] != '!') {
            // The domain is the public suffix.
            return null
        }

        val firstRegistryDomainLabel = if (rule[0][0] == '!') {
            // Exception rules hold the effective TLD plus one.
            rule.size
        } else {
            // Otherwise take one more label than the public suffix.
            rule.size + 1
        }

        val registryLabelStart = domainLabels.size - firstRegistryDomainLabel

        return splitDomain(domain)
            .asSequence()
            .drop(registryLabelStart)
            .joinToString(".")
    }

    private fun ensureLoaded() {
        val listRead = database.listRead as AtomicBoolean
        if (!listRead.get() && listRead.compareAndSet(false, true)) {
            var interrupted = false
            try {
                while (true) {
                    try {
                        database.readTheList()
                        return
                    } catch (e: InterruptedIOException) {
                        // Clear the interrupt and retry; it is restored once reading is done.
                        Thread.interrupted()
                        interrupted = true
                    } catch (e: IOException) {
                        PlatformLogger.instance.log("Failed to read public suffix list", 5, e)
                        return
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        } else {
            try {
                (database.readCompleteLatch as CountDownLatch).await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun build(domainLabels: List<String>): List<String> {
        ensureLoaded()

        if (database.publicSuffixListBytes == null) {
            throw IllegalStateException("Unable to load ${database.path} resource.")
        }

        val labelBytes = Array(domainLabels.size) { i -> DomainMatcher.toByteString(domainLabels[i]) }

        // Start by looking for exact matches. We start at the leftmost label. For example,
        // foo.org will be checked as:
        //   * foo.org
        //   * org
        var exactMatch: String? = null
        for (i in labelBytes.indices) {
            exactMatch = DomainMatcher.match(database.publicSuffixListBytes as ByteString, labelBytes, i)
            if (exactMatch != null) break // Stop searching labels if we have a match.
        }

        // Look for wildcard rules: each label in turn, left to right, is overwritten with *.
        var wildcardMatch: String? = null
        if (domainLabels.size > 1) {
            // Start by copying the labels. We need to write a * into the copy.
            val labelsWithWildcard = labelBytes.clone()

            for (i in 0 until labelsWithWildcard.size - 1) {
                labelsWithWildcard[i] = WILDCARD_RULE
                wildcardMatch = DomainMatcher.match(database.publicSuffixListBytes as ByteString, labelsWithWildcard, i)
                if (wildcardMatch != null) break // Stop searching if we found a match.
            }
        }

        // If a wildcard rule matched, look for an exception rule. Exception rules are how the
        // PSL indicates that a rule is *not* a public suffix.
        var exceptionRule: String? = null
        if (wildcardMatch != null) {
            for (i in 0 until domainLabels.size - 1) {
                exceptionRule =
                    DomainMatcher.match(database.exceptionBytes as ByteString, labelBytes, i)
                if (exceptionRule != null) break // Stop searching if we found a match.
            }
        }

        return when {
            exceptionRule != null ->
                ("!$exceptionRule").split('.')
            exactMatch == null && wildcardMatch == null ->
                WILDCARD_LABELS
            else -> {
                val exactRuleLabels = exactMatch?.split('.') ?: emptyList()
                val wildcardRuleLabels = wildcardMatch?.split('.') ?: emptyList()

                // The rule with more labels wins.
                if (exactRuleLabels.size > wildcardRuleLabels.size) {
                    exactRuleLabels
                } else {
                    wildcardRuleLabels
                }
            }
        }
    }

    companion object {
        @JvmField
        val WILDCARD_RULE = ByteString(byteArrayOf('*'.code.toByte()))

        @JvmField
        val WILDCARD_LABELS = listOf("*")

        @JvmField
        val INSTANCE = PublicSuffixLookup(PublicSuffixListLoader(5))

        @JvmStatic
        fun splitDomain(domain: String): List<String> {
            val domainLabels = domain.split('.')
            return if (domainLabels.last() == "") domainLabels.dropLast(1) else domainLabels
        }
    }
}
