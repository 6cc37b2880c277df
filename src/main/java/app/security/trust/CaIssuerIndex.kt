package app.security.trust

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

/**
 * Looks up a certificate's issuer among a fixed set of CA certificates.
 * The CA certificates are indexed by their subject. Several CAs can share
 * a subject, so a candidate is only returned if it verifies the
 * certificate's signature. If none does, [findIssuer] returns null.
 */
class CaIssuerIndex(vararg caCerts: X509Certificate) : IssuerLookup {
    @JvmField
    val issuersByPrincipal = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

    init {
        for (cert in caCerts) {
            // A set per subject keeps CAs that share a subject apart, while an equal certificate
            // passed twice is kept once.
            issuersByPrincipal
                .getOrPut(cert.subjectX500Principal) { linkedSetOf() }
                .add(cert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val candidates = issuersByPrincipal[cert.issuerX500Principal] ?: return null
        // Candidates are tried in the order they were passed in, and the first one whose key
        // verifies the signature is returned.
        return candidates.firstOrNull { candidate ->
            try {
                cert.verify(candidate.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
        other is CaIssuerIndex &&
            other.issuersByPrincipal == issuersByPrincipal

    override fun hashCode(): Int = issuersByPrincipal.hashCode()
}
