/* Stand-in for Google Play Billing (see BillingClient.java): what a purchase flow buys, for which account. */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final ProductDetails details;
    final String accountId;

    private BillingFlowParams(ProductDetails details, String accountId) {
        this.details = details;
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ProductDetails details;
        private String accountId;

        /** The stand-in store sells one product a flow: the first. */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.details = list.get(0).details;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Nothing is checked here, so params with null details still build. Play Billing's build()
         * throws IllegalArgumentException when no product details were given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(details, accountId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails details) {
                this.details = details;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
