/*
 * The type argument is read again from the subclass on every response, and a Gson is built that
 * skips fields without @Expose. body!! throws when there is no body.
 */
package http

import com.google.gson.GsonBuilder
import com.lzy.okgo.callback.AbsCallback
import java.lang.reflect.ParameterizedType

/** Reads a JSON body into the subclass's type argument; only fields marked @Expose are read. */
abstract class BeanResponseCallback<T> : AbsCallback<T>() {

    override fun convertResponse(response: okhttp3.Response): T {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(response.body!!.charStream(), type)
    }
}
