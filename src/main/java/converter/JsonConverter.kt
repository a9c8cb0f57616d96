/*
 * A new Gson parses each response straight from the body's character stream. The body!! throws
 * when the response carries no body.
 */
package converter

import com.google.gson.Gson
import com.lzy.okgo.convert.Converter
import java.lang.reflect.Type

/** Reads a JSON body into [type] with Gson. */
class JsonConverter<T>(private val type: Type) : Converter<T> {
    override fun convertResponse(response: okhttp3.Response): T = Gson().fromJson(response.body!!.charStream(), type)
}
