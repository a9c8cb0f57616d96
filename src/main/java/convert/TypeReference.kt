/*
 * The element type is read once, when the subclass is constructed, and each response goes through
 * a new JsonConverter for that type. The cast fails with ClassCastException when a subclass
 * extends TypeReference without a type argument.
 */
package convert

import com.lzy.okgo.convert.Converter
import converter.JsonConverter
import java.lang.reflect.ParameterizedType

/** A converter reading the JSON body into the type its subclass names: `class X : TypeReference<Bean>()`. */
abstract class TypeReference<T> : Converter<T> {
    private val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    override fun convertResponse(response: okhttp3.Response): T = JsonConverter<T>(type).convertResponse(response)
}
