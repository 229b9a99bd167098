// Stand-in for Google Pay (play-services-wallet), which no registry here serves: what the
// payment sheet hands back, carried in the result Intent.
package com.google.android.gms.wallet;

import android.content.Intent;

import java.io.Serializable;

public final class PaymentData implements Serializable {
    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final CardInfo cardInfo;
    private final PaymentMethodToken paymentMethodToken;

    PaymentData(CardInfo cardInfo, PaymentMethodToken paymentMethodToken) {
        this.cardInfo = cardInfo;
        this.paymentMethodToken = paymentMethodToken;
    }

    public static PaymentData getFromIntent(Intent data) {
        // Read as a Serializable extra; the real PaymentData is Parcelable.
        return data == null ? null : (PaymentData) data.getSerializableExtra(EXTRA_PAYMENT_DATA);
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
