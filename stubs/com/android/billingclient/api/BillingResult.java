// Stand-in for the Play Billing library's BillingResult, which is not served here.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * The same object comes back on every call, unlike Play Billing, which builds a new
         * result.
         */
        public BillingResult build() {
            return result;
        }
    }
}
