/*
 * Exposes Google Pay to a Cordova web app through two actions: one asks the wallet whether the
 * device can pay by card, and the other opens the payment sheet. execute dispatches on the action
 * name. A readiness check answers its own callback from a task listener. A payment request instead
 * stores its callback in a field, registers the plugin for activity results and hands the wallet
 * task to AutoResolveHelper. onActivityResult later matches the request code and answers that
 * stored callback, either with a JSON string built from the returned PaymentData by the construct
 * helpers or with an error message.
 */
package dalravan;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldPayGooglePay extends CordovaPlugin {

    /**
     * Request code given to AutoResolveHelper; onActivityResult ignores results carrying any other
     * code, so both places must use this one constant.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Action names sent from JavaScript; when a name matches neither, execute returns false, which
     * Cordova reports back as an invalid action.
     */
    private static final String IS_READY_TO_PAY = "isReadyToPay";
    private static final String REQUEST_PAYMENT = "requestPayment";
    /**
     * Callback of the latest payment request, set before the sheet opens and read in
     * onActivityResult; a second payment call made before the first result arrives replaces it, so
     * only the later caller is answered.
     */
    private CallbackContext callback;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(IS_READY_TO_PAY)) {
            isReadyToPay(callbackContext);
            return true;
        } else if (action.equals(REQUEST_PAYMENT)) {
            // Arguments are read by position from 0 to 7; a missing index makes getString throw
            // JSONException out of execute before the callback is stored or the sheet is launched.
            String env = args.getString(0);
            String merchantPayPageId = args.getString(1);
            String merchantTransactionId = args.getString(2);
            String merchantOrderId = args.getString(3);
            String merchantReportGroup = args.getString(4);
            String totalPrice = args.getString(5);
            String currencyCode = args.getString(6);
            String schemeType = args.getString(7);

            // Only a payment call stores its callback, for onActivityResult to answer.
            this.callback = callbackContext;
            requestPayment(env, merchantPayPageId, merchantTransactionId, merchantOrderId,
                    merchantReportGroup, totalPrice, currencyCode, schemeType);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment sheet's result is handled here; Cordova forwards it to this plugin
        // because requestPayment registered it just before launching.
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            // A result code other than the three cases below matches nothing in the switch, so the
            // stored callback is not answered.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    // You can get some data on the user's card, such as the brand and last 4 digits
                    JSONObject constructedData = constructPaymentResponse(paymentData);
                    // The whole response object, with card info and token nested under details, is
                    // sent to JavaScript as one JSON string.
                    String token = constructedData.toString();
                    // You will receive a token here and can optionally display the user's card details
                    if(token == null && token.isEmpty()) {
                        callback.error("An error occurred");
                    } else {
                        callback.success(token);
                    }

                    break;

                case Activity.RESULT_CANCELED:
                    callback.error("Payment cancelled");
                    break;

                // AutoResolveHelper reports wallet failures with this result code; the Status
                // carried in the intent gives the numeric code and the message, sent joined as
                // code, colon, message.
                case AutoResolveHelper.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    callback.error(status.getStatusCode() + ": " + status.getStatusMessage());
                    break;
            }
        }
    }

    /**
     * Check if Google Pay is available and ready to use on the user device
     */
    private void isReadyToPay(final CallbackContext callbackContext) {
        // Allows both plain and tokenized cards, the same two methods that the payment request
        // allows.
        final IsReadyToPayRequest request =
                IsReadyToPayRequest.newBuilder().
                        addAllowedPaymentMethod(
                                WalletConstants.PAYMENT_METHOD_CARD).
                        addAllowedPaymentMethod(
                                WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD).
                        build();

        PaymentsClient walletClient = this.createPaymentsClient(WalletConstants.ENVIRONMENT_TEST);
        Task<Boolean> task = walletClient.isReadyToPay(request);

        // The listener runs once the wallet task finishes and answers the callback passed in, not
        // the stored field, so a readiness check never replaces a pending payment's callback.
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                try {
                    // getResult rethrows a failed task's ApiException, which the catch turns into
                    // an error message; a false result means the device cannot pay with the
                    // allowed methods.
                    boolean result = task.getResult(ApiException.class);
                    if (!result) {
                        callbackContext.error("Not supported");
                    } else {
                        callbackContext.success();
                    }
                } catch (ApiException exception) {
                    callbackContext.error(exception.getMessage());
                }
            }
        });
    }

    /**
     * Retrieve a payment data using the Google Pay API
     */
    private void requestPayment(String env, String merchantPayPageId, String merchantTransactionId,
                                String merchantOrderId, String merchantReportGroup,
                                String totalPrice, String currencyCode, String schemeType) {

        final PaymentsClient paymentsClient;

        //choose which environment to run these requests against
        if(env.equals("PRODUCTION")) {
            paymentsClient = this.createPaymentsClient(WalletConstants.ENVIRONMENT_PRODUCTION);
        } else {
            paymentsClient = this.createPaymentsClient(WalletConstants.ENVIRONMENT_TEST);
        }

        final PaymentDataRequest request = this.
                createPaymentDataRequest(merchantPayPageId, merchantTransactionId,
                        merchantOrderId, merchantReportGroup, totalPrice, currencyCode, schemeType);

        if(request != null) {
            // Registration has to happen before resolveTask, so that the sheet's result delivered
            // to the activity is forwarded to this plugin's onActivityResult.
            cordova.setActivityResultCallback(this);
            // resolveTask waits for loadPaymentData and starts the sheet when the task needs the
            // user; the outcome comes back in onActivityResult under the request code.
            AutoResolveHelper.resolveTask(
                    paymentsClient.loadPaymentData(request),
                    cordova.getActivity(),
                    LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
    }

    /**
     * Configure the payments client for requests
     */
    private PaymentsClient createPaymentsClient(int env) {
        // Builds the client on the application context, with env being a WalletConstants
        // environment value chosen by the caller.
        return Wallet.getPaymentsClient(
                cordova.getActivity().getApplicationContext(),
                new Wallet.WalletOptions.Builder().setEnvironment(env).build());
    }

    /**
     * Create a payment request including the payment details
     */
    private PaymentDataRequest createPaymentDataRequest(String merchantPayPageId, String merchantTransactionId,
                                                        String merchantOrderId, String merchantReportGroup,
                                                        String totalPrice, String currencyCode, String schemeType) {

        // The total is marked final and passed on as the caller's string unchanged, for example
        // "10.00" with currency "GBP"; nothing here parses or checks it.
        PaymentDataRequest.Builder request =
                PaymentDataRequest.newBuilder()
                .setTransactionInfo(
                        TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(totalPrice)
                        .setCurrencyCode(currencyCode)
                        .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                        .addAllowedCardNetworks(
                                Arrays.asList(
                                        WalletConstants.CARD_NETWORK_DISCOVER,
                                        WalletConstants.CARD_NETWORK_VISA,
                                        WalletConstants.CARD_NETWORK_MASTERCARD))
                        .build())
                .setPaymentMethodTokenizationParameters(
                        createTokenisationParameters(merchantPayPageId,
                                                    merchantTransactionId,
                                                    merchantOrderId,
                                                    merchantReportGroup));

        return request.build();
    }

    /**
     * Payment tokenisation config
     */
    private PaymentMethodTokenizationParameters createTokenisationParameters(String merchantPayPageId, String merchantTransactionId,
                                                                            String merchantOrderId, String merchantReportGroup) {
        // Gateway tokenization asks the wallet for a token addressed to the named gateway; the
        // four merchant identifiers from execute are passed through as gateway-prefixed
        // parameters.
        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "vantiv")
                .addParameter("vantiv:merchantPayPageId", merchantPayPageId)
                .addParameter("vantiv:merchantOrderId", merchantOrderId)
                .addParameter("vantiv:merchantTransactionId", merchantTransactionId)
                .addParameter("vantiv:merchantReportGroup", merchantReportGroup)
                .build();
    }

    /**
     * Construct the payment response details
     */
    private JSONObject constructPaymentResponse(PaymentData paymentData) {
        // Builds details, then paymentMethodData, holding a paymentMethodData object with the card
        // info and a tokenizationData object, so the key paymentMethodData appears at two levels.
        JSONObject constructedData = new JSONObject();
        JSONObject details = new JSONObject();
        JSONObject paymentMethodData = new JSONObject();

        try{
            paymentMethodData.put("paymentMethodData", this.constructPaymentMethodData(paymentData));
            paymentMethodData.put("tokenizationData", this.constructTokenizationData(paymentData));
            details.put("paymentMethodData", paymentMethodData);
            constructedData.put("details", details);
        } catch(JSONException exception) {
            exception.printStackTrace();
        }
        return constructedData;
    }

    /**
     * Construct payment method data
     */
    private JSONObject constructPaymentMethodData(PaymentData paymentData) {
        JSONObject paymentMethodData = new JSONObject();
        JSONObject info = new JSONObject();

        // The three card fields are copied into info and description as strings; in org.json,
        // putting a null value removes the key instead of writing null.
        String cardDetails = paymentData.getCardInfo().getCardDetails();
        String cardNetwork = paymentData.getCardInfo().getCardNetwork();
        String description = paymentData.getCardInfo().getCardDescription();

        try{
            info.put("cardNetwork", cardNetwork);
            info.put("cardDetails", cardDetails);

            paymentMethodData.put("description", description);
            paymentMethodData.put("info", info);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return paymentMethodData;
    }

    /**
     * Construct tokenization data
     */
    private JSONObject constructTokenizationData(PaymentData paymentData) {

        JSONObject tokenizationData = new JSONObject();

        //tokenisation data is available in a payment method token
        //store the token string for further action
        String token = paymentData.getPaymentMethodToken().getToken();
        // The tokenization type is the WalletConstants integer and is stored as a JSON number
        // rather than a name.
        int tokenType = paymentData.getPaymentMethodToken().getPaymentMethodTokenizationType();

        try{
            tokenizationData.put("type", tokenType);
            tokenizationData.put("token", token);
        } catch(JSONException exception) {
            exception.printStackTrace();
        }

        return tokenizationData;
    }
}
