// Stand-in for Google Pay (play-services-wallet), which no registry here serves: hands out a
// client for the environment that the options name.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {

    /**
     * The context is ignored here; the real client is bound to it.
     */
    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        private int environment;

        public static final class Builder {
            private final WalletOptions options = new WalletOptions();

            public Builder setEnvironment(int environment) {
                options.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return options;
            }
        }
    }
}
