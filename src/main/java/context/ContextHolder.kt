/*
 * One shared holder. init stores the application context, or the given context when that is null,
 * and context stays null until init runs.
 */
package context

import android.content.Context

/** Holds the application context for code that runs outside an activity (Compose previews). */
class ContextHolder private constructor() {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    companion object {
        val shared = ContextHolder()
    }
}
