/*
 * Checks a list for null or empty, exposed as a static method for Java callers.
 */
package util

object ListUtils {
    @JvmStatic
    fun isEmpty(list: List<*>?) = list.isNullOrEmpty()
}
