/*
 * Singleton function object that returns null whenever it's invoked.
 */
package com.android.screenshot.utils

object WeakNullProvider : () -> Nothing? {
    override fun invoke() = null
}
