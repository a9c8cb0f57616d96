/*
 * Gives the base address of the web pages, read from a system property with a built-in default.
 */
package server

/** The host of the community's web pages (withdrawal pages). */
object ServerConfig {

    fun getBaseUrl(): String = System.getProperty("standin.url", "https://h5.example")
}
