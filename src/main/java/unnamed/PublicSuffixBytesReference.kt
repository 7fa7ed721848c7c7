/*
 * Builds a mutable property reference bound to an OkHttp PublicSuffixDatabase. It gets and sets
 * that database's internal publicSuffixListBytes, whose JVM getter returns a byte array. The
 * file-level suppression lets it reach both that member and the internal reference base class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.MutablePropertyReference0Impl
import okhttp3.internal.publicsuffix.PublicSuffixDatabase

class PublicSuffixBytesReference(
    owner: PublicSuffixDatabase,
) : MutablePropertyReference0Impl(
    owner,
    PublicSuffixDatabase::class.java,
    "publicSuffixListBytes",
    "getPublicSuffixListBytes()[B",
    0,
) {
    override fun get(): Any? = (receiver as PublicSuffixDatabase).publicSuffixListBytes

    override fun set(value: Any?) {
        (receiver as PublicSuffixDatabase).publicSuffixListBytes = value as ByteArray
    }
}
