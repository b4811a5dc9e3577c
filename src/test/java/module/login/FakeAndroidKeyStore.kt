/*
 * Registers a JCA provider named AndroidKeyStore at the front of the provider list. Code asking
 * for that key store type, or for an AES key generator, then gets the in-memory classes here. Both
 * classes share one synchronized map from alias to key. AesGenerator stores each key it makes
 * under the alias read from its init spec, and Store returns, lists and deletes those keys.
 */
package module.login

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * In-memory "AndroidKeyStore" for Robolectric, which has none: AES keys that
 * EncryptedSharedPreferences' master key asks for are made by the JDK and kept by alias.
 * The key spec is read by reflection, so nothing here depends on the sandbox's Android classes.
 */
object FakeAndroidKeyStore {
    /**
     * One map for the whole JVM, shared by Store and AesGenerator, so a key made in one test stays
     * visible to later tests.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())

    fun install() {
        // Installs only once: a later call finds the provider by name and does nothing. Position 1
        // puts it ahead of the JDK's own providers.
        if (Security.getProvider("AndroidKeyStore") == null) Security.insertProviderAt(KeyStoreProvider(), 1)
    }

    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Robolectric test key store") {
        init {
            // Maps JCA service names to class names; the JDK creates these classes by reflection,
            // so both are public with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the aliases into a list first, so the enumeration never walks the live map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing to store or load: the keys live only in memory.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Alias and key size are read by reflection, so the code relies only on these two
            // method names of the spec. A size of 0 or less falls back to 256 bits.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        }
        override fun engineGenerateKey(): SecretKey {
            // Names SunJCE explicitly: this provider sits first and also offers KeyGenerator.AES,
            // so a plain getInstance("AES") could return this generator again.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            keys[alias] = key
            return key
        }
    }
}
