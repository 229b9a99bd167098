// Stand-in for Google Pay (play-services-wallet), which no registry here serves.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CardRequirements {
    final List<Integer> allowedCardNetworks = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final CardRequirements requirements = new CardRequirements();

        /**
         * Accepts an empty collection, unlike Google Pay, which rejects a null or empty one.
         */
        public Builder addAllowedCardNetworks(Collection<Integer> cardNetworks) {
            requirements.allowedCardNetworks.addAll(cardNetworks);
            return this;
        }

        public CardRequirements build() {
            return requirements;
        }
    }
}
