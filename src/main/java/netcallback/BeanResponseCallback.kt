/*
 * Converts an OkGo response body from JSON into the type argument that a concrete subclass
 * declares.
 */
package netcallback

import com.google.gson.Gson
import com.lzy.okgo.callback.AbsCallback
import java.lang.reflect.ParameterizedType

/** Reads a JSON body into the subclass's type argument. */
abstract class BeanResponseCallback<T> : AbsCallback<T>() {

    override fun convertResponse(response: okhttp3.Response): T {
        // The type comes from the direct superclass, so the callback must be a subclass that names
        // T there, such as an object of BeanResponseCallback<Foo>.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return Gson().fromJson(response.body!!.charStream(), type)
    }
}
