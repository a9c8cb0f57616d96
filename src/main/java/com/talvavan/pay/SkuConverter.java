/*
 * Copies a Play Billing ProductDetails into a GmProductDetails bean; BillingManager uses this to
 * hand the purchased product to GmPayListener.
 */
package com.talvavan.pay;

import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.bean.GmProductDetails;

/** A store product as the plain bean the pay result carries. */
public final class SkuConverter {

    private SkuConverter() {
    }

    public static GmProductDetails convert(ProductDetails details) {
        GmProductDetails bean = new GmProductDetails();
        bean.setProductId(details.getProductId());
        bean.setProductType(details.getProductType());
        bean.setTitle(details.getTitle());
        bean.setName(details.getName());
        bean.setDescription(details.getDescription());
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        // Only one-time products carry this offer. For a subscription it is null, and the bean's
        // price fields stay at their defaults.
        if (offer != null) {
            bean.setFormattedPrice(offer.getFormattedPrice());
            // Micros are millionths of the currency unit, so 1990000 means 1.99.
            bean.setPriceAmountMicros(offer.getPriceAmountMicros());
            bean.setPriceCurrencyCode(offer.getPriceCurrencyCode());
        }
        return bean;
    }
}
