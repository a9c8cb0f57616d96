package com.weldano.ziwei.bean

/** A Google Play in-app product as the Flutter side reads it. */
class GoogleProductDetailsBean(
    val productId: String,
    val priceAmountMicros: Long?,
    val formattedPrice: String?,
    val priceCurrencyCode: String?
)
