// Stand-in for Google Pay (play-services-wallet), which no registry here serves.
package com.google.android.gms.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentMethodTokenizationParameters {
    int tokenizationType;
    final Map<String, String> parameters = new LinkedHashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final PaymentMethodTokenizationParameters tokenization = new PaymentMethodTokenizationParameters();

        public Builder setPaymentMethodTokenizationType(int tokenizationType) {
            tokenization.tokenizationType = tokenizationType;
            return this;
        }

        /**
         * Empty names or values are stored here, unlike Google Pay, which rejects them with an
         * exception.
         */
        public Builder addParameter(String name, String value) {
            tokenization.parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return tokenization;
        }
    }
}
