/*
 * Holds the store address, read once from the store.url system property with a built-in fallback,
 * and credential strings that callers assign.
 */
package config

/**
 * Where the store is, and the credentials the app sends it.
 */
object ApiConfig {
    /** The store's address: the setting that points the app at its server. */
    var storeUrl: String = System.getProperty("store.url") ?: "http://localhost:8080/"
    var clientId: String = ""
    var clientSecret: String = ""
    var accessToken: String = ""
}
