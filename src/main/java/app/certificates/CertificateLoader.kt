package app.certificates

import app.collections.IterableSizes
import app.functions.Producer
import app.lambdas.LambdaBase
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Mode 0 cleans a certificate list passed as `input` using the host in `argument`. Any other mode
 * reads the list from a `PeerSession` and cleans it against an `Endpoint`'s host.
 */
class CertificateLoader(
    val owner: CertificatePolicy,
    val input: Any,
    val argument: Any,
    val mode: Int,
) : LambdaBase(), Producer {
    override fun get(): Any {
        when (this.mode) {
            0 -> return buildCertificates()
            else -> return buildCertificates()
        }
    }

    fun buildCertificates(): List<Certificate> {
        when (this.mode) {
            0 -> {
                val cleaner = this.owner.chainCleaner
                // With no cleaner, or when the cleaner returns null, the original input list is
                // used unchanged.
                val chain: Iterable<Certificate> =
                    if (cleaner != null) {
                        (
                            cleaner.clean(this.argument as String, this.input as List<Certificate>)
                                ?: (this.input as List<Certificate>)
                        ) as Iterable<Certificate>
                    } else {
                        (this.input as List<Certificate>) as Iterable<Certificate>
                    }

                val result = ArrayList<X509Certificate>(IterableSizes.sizeOrDefault(chain))
                for (certificate in chain) {
                    // Every entry must be an `X509Certificate`; any other type throws
                    // `ClassCastException`.
                    result.add(certificate as X509Certificate)
                }
                return result
            }
            else -> {
                // Outside mode 0 a cleaner is required; a null `chainCleaner` throws here.
                val cleaner = this.owner.chainCleaner!!
                val list = (this.input as PeerSession).certificates()
                return cleaner.clean((this.argument as Endpoint).url.host, list)
            }
        }
    }
}
