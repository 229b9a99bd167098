// Stand-in for Google Pay (play-services-wallet), which no registry here serves: the token for
// the gateway.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class PaymentMethodToken implements Serializable {
    private final int tokenizationType;
    private final String token;

    PaymentMethodToken(int tokenizationType, String token) {
        this.tokenizationType = tokenizationType;
        this.token = token;
    }

    public int getPaymentMethodTokenizationType() {
        return tokenizationType;
    }

    public String getToken() {
        return token;
    }
}
