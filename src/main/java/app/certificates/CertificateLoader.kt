// certificateChainCleaner is internal to OkHttp
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.certificates

import kotlin.collections.collectionSizeOrDefault
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Mode 0 cleans a certificate list passed as `input` using the host in `argument`. Any other mode
 * reads the list from a `Handshake` and cleans it against an `Address`'s host.
 */
class CertificateLoader(
    val pinner: okhttp3.CertificatePinner,
    val input: Any,
    val argument: Any,
    val mode: Int,
) : kotlin.jvm.internal.Lambda<List<Certificate>>(0), () -> List<Certificate> {
    override fun invoke(): List<Certificate> {
        when (this.mode) {
            0 -> return buildCertificates()
            else -> return buildCertificates()
        }
    }

    fun buildCertificates(): List<Certificate> {
        when (this.mode) {
            0 -> {
                val cleaner = this.pinner.certificateChainCleaner
                // With no cleaner the original input list is used unchanged.
                val chain: Iterable<Certificate> =
                    if (cleaner != null) {
                        cleaner.clean(this.input as List<Certificate>, this.argument as String)
                            ?: (this.input as List<Certificate>)
                    } else {
                        this.input as List<Certificate>
                    }

                val result = ArrayList<X509Certificate>(chain.collectionSizeOrDefault(10))
                for (certificate in chain) {
                    // Every entry must be an `X509Certificate`; any other type throws
                    // `ClassCastException`.
                    result.add(certificate as X509Certificate)
                }
                return result
            }
            else -> {
                // Outside mode 0 a cleaner is required; a null `certificateChainCleaner` throws here.
                val cleaner = this.pinner.certificateChainCleaner!!
                val list = (this.input as okhttp3.Handshake).peerCertificates
                return cleaner.clean(list, (this.argument as okhttp3.Address).url.host)
            }
        }
    }
}
