/*
 * Declares one hook mapping an X509 certificate to a certificate or null.
 */
package unnamed

import java.security.cert.X509Certificate

interface CertificateChecker {

    fun checkCertificate(x509Certificate: X509Certificate): X509Certificate?
}
