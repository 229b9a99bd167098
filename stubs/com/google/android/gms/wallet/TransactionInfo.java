// Stand-in for Google Pay (play-services-wallet), which no registry here serves. The price is
// shown on Google Pay's sheet alone, and there is no sheet here.
package com.google.android.gms.wallet;

public final class TransactionInfo {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
