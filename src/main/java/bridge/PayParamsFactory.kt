/*
 * Builds PayParams for the VIP and 合盘 purchases. Each public method fills a product's JSON
 * parameters, and create wraps them in a single product under the app id and a channel name.
 */
package bridge

import android.app.Activity
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import config.AppConfig

/** The pay page's params for the Flutter side's purchases: VIP and the relationship (合盘) reading. */
object PayParamsFactory {

    fun createVipPayParams(
        activity: Activity, productsId: String?, userId: String?, userCenterId: String?, priceType: String?,
        priceProductId: String?, duration: Int?, customAmount: Float?
    ): PayParams {
        val parameters = JsonObject()
        parameters.addProperty("user_center_id", userCenterId)
        parameters.addProperty("price_type", priceType)
        parameters.addProperty("price_product_id", priceProductId)
        // A null duration is still added, as a JSON null.
        parameters.addProperty("duration", duration)
        // Only the VIP purchase carries a user id.
        return create(activity, "vip", productsId, parameters, customAmount).apply { setUserId(userId) }
    }

    fun createHepanPayParams(activity: Activity, productsId: String, archiveRecordId: String, customAmount: Float?): PayParams {
        val parameters = JsonObject()
        parameters.addProperty("archive_record_id", archiveRecordId)
        return create(activity, "hepan", productsId, parameters, customAmount)
    }

    /**
     * One product with the given id and parameters, a new empty RecordModel, and "user" passed
     * alongside the channel.
     */
    private fun create(activity: Activity, channel: String, productsId: String?, parameters: JsonObject, customAmount: Float?): PayParams {
        val product = PayParams.Products()
        product.id = productsId
        product.parameters = parameters
        // The custom amount is applied after creation; a null amount is passed through unchanged.
        return PayParams.genPayParams(activity, AppConfig.appId(), channel, "user", RecordModel(), listOf(product))
            .apply { setCustomAmount(customAmount) }
    }
}
