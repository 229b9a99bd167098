// Stand-in for Google Pay (play-services-wallet), which no registry here serves. Only the price is
// kept, for PaymentsClient to check; there is no sheet here to show the rest.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    String totalPrice;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TransactionInfo transactionInfo = new TransactionInfo();

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            transactionInfo.totalPrice = totalPrice;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return transactionInfo;
        }
    }
}
