// Stand-in for Google Pay (play-services-wallet), which no registry here serves. The test
// environment answers as Google Pay's does, with a test card and a token made from the request;
// in production there is no wallet here, and the buyer closes the sheet unpaid. A price that is not
// a plain decimal is refused, as Google Pay refuses it.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class PaymentsClient {
    private static final String TEST_CARD_DETAILS = "1111";

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        // Answers from the request alone, true whenever a card method is allowed; the real client
        // asks Google Pay whether the device and account can pay.
        return Tasks.forResult(request.allowedPaymentMethods.contains(WalletConstants.PAYMENT_METHOD_CARD)
                || request.allowedPaymentMethods.contains(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD));
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!request.transactionInfo.totalPrice.matches("[0-9]+(\\.[0-9][0-9])?")) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Invalid totalPrice")));
        }
        if (environment != WalletConstants.ENVIRONMENT_TEST) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        PaymentMethodTokenizationParameters tokenization = request.tokenizationParameters;
        // Named after the first allowed network rather than a card the buyer picks.
        CardInfo card = new CardInfo(networkName(request.cardRequirements.allowedCardNetworks.get(0)), TEST_CARD_DETAILS);
        String token = new JSONObject(tokenization.parameters).toString();
        return Tasks.forResult(new PaymentData(card, new PaymentMethodToken(tokenization.tokenizationType, token)));
    }

    private static String networkName(int cardNetwork) {
        switch (cardNetwork) {
            case WalletConstants.CARD_NETWORK_DISCOVER:
                return "DISCOVER";
            case WalletConstants.CARD_NETWORK_MASTERCARD:
                return "MASTERCARD";
            case WalletConstants.CARD_NETWORK_VISA:
                return "VISA";
            default:
                return "CARD";
        }
    }
}
