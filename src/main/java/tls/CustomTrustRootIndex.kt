/*
 * Finds the trusted root certificate for a given certificate by calling, through reflection, a
 * lookup method on the wrapped trust manager that returns a TrustAnchor. Two instances are equal
 * when they wrap the same trust manager and the same method, and hashCode and toString are built
 * from both fields.
 */
package tls

import Q6.d_2

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(
    private val trustManager: X509TrustManager,
    private val findByIssuerAndSignatureMethod: Method
) : d_2 {

    /**
     * An exception thrown inside the reflected method arrives wrapped in InvocationTargetException
     * and becomes null, meaning no trusted root; an IllegalAccessException becomes an
     * AssertionError instead.
     */
    override fun a(certificate: X509Certificate): X509Certificate? = try {
        (findByIssuerAndSignatureMethod.invoke(trustManager, certificate) as TrustAnchor).trustedCert
    } catch (e: IllegalAccessException) {
        throw AssertionError("unable to get issues and signature", e)
    } catch (e: InvocationTargetException) {
        null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false
        if (
            trustManager != other.trustManager ||
            findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod
        ) return false

        return true
    }

    override fun hashCode(): Int {
        var ret = trustManager.hashCode()
        ret = 31 * ret + findByIssuerAndSignatureMethod.hashCode()
        return ret
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=$trustManager, " +
                "findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
    }
}
