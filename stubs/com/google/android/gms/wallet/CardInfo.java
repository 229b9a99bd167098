// Stand-in for Google Pay (play-services-wallet), which no registry here serves: the card that
// the buyer picked.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class CardInfo implements Serializable {
    private final String cardNetwork;
    private final String cardDetails;

    CardInfo(String cardNetwork, String cardDetails) {
        this.cardNetwork = cardNetwork;
        this.cardDetails = cardDetails;
    }

    public String getCardNetwork() {
        return cardNetwork;
    }

    public String getCardDetails() {
        return cardDetails;
    }

    /**
     * Built from the two fields; the real class returns Google Pay's own description.
     */
    public String getCardDescription() {
        return cardNetwork + " •••• " + cardDetails;
    }
}
