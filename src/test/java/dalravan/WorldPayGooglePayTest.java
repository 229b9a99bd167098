/*
 * Boots a Cordova activity under Robolectric with plugin entries read from plugin.xml, then sends
 * the WorldPayGooglePay plugin the same prompt strings that cordova.js would. startApp has to run
 * first, because every later gap: and gap_poll: prompt must carry the bridge secret it fetches.
 * exec sends one call and drains the main looper so that results produced later are queued. It
 * then polls and returns both answers joined, and each test matches the encoded result at the end
 * of that text.
 */
package dalravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Xml;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.io.FileReader;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** Calls the plugin through Cordova's prompt bridge, as cordova.js does. */
@RunWith(RobolectricTestRunner.class)
public class WorldPayGooglePayTest {

    /** An app's main activity, whose config.xml holds what plugin.xml adds. */
    public static class MainActivity extends CordovaActivity {
        /**
         * Runs the normal config.xml load first, so launchUrl and the preferences stay set, then
         * replaces only the plugin entries with those parsed from plugin.xml in the working
         * directory; a failure to read or parse that file becomes an IllegalStateException.
         */
        @Override
        protected void loadConfig() {
            super.loadConfig();
            ConfigXmlParser parser = new ConfigXmlParser();
            try (FileReader pluginXml = new FileReader("plugin.xml")) {
                XmlPullParser xml = Xml.newPullParser();
                xml.setInput(pluginXml);
                parser.parse(xml);
            } catch (Exception exception) {
                throw new IllegalStateException(exception);
            }
            pluginEntries = parser.getPluginEntries();
        }

        /**
         * Loading the start page is what builds the web view and the chrome client that startApp
         * looks up.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadUrl(launchUrl);
        }
    }

    /**
     * Holds the separators around the callback id that exec sends, so the text after this constant
     * is the payload alone.
     */
    private static final String CALLBACK = " WorldPayGooglePay1 s";
    private SystemWebChromeClient chromeClient;
    private String bridgeSecret;

    @Before
    public void startApp() {
        WebView webView = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(100);
        chromeClient = (SystemWebChromeClient) shadowOf(webView).getWebChromeClient();
        bridgeSecret = prompt("", "gap_init:0");
    }

    private String prompt(String message, String defaultValue) {
        // A no-op receiver is enough: the bridge confirms the result with its answer, which
        // getStringResult then reads back.
        JsPromptResult result = new JsPromptResult(jsResult -> { });
        chromeClient.onJsPrompt(null, "file:///android_asset/www/index.html", message, defaultValue, result);
        return result.getStringResult();
    }

    /** Returns the encoded answers that JavaScript gets for one call. */
    private String exec(String action, String args) {
        String answer = prompt(args, "gap:[" + bridgeSecret + ",\"WorldPayGooglePay\",\"" + action + "\",\"WorldPayGooglePay1\"]");
        // Runs work posted to the main thread, such as a result sent once the payment task
        // completes, so the poll below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return answer + prompt("", "gap_poll:" + bridgeSecret);
    }

    @Test
    public void isReadyToPayAnswersSuccess() {
        assertTrue(exec("isReadyToPay", "[]").endsWith("S01" + CALLBACK + "OK"));
    }

    @Test
    public void requestPaymentAnswersTheCardAndAVantivToken() throws Exception {
        // The arguments are environment, page, transaction, order, report group, price, currency
        // and network; the card shows DISCOVER because the stub client names it after the first
        // network in the request.
        String answer = exec("requestPayment", "[\"TEST\",\"page\",\"tx\",\"order\",\"group\",\"12.50\",\"USD\",\"VISA\"]");
        assertTrue(answer, answer.contains("S01" + CALLBACK));
        JSONObject data = new JSONObject(answer.substring(answer.indexOf(CALLBACK) + CALLBACK.length()))
                .getJSONObject("details").getJSONObject("paymentMethodData");
        assertEquals("{\"description\":\"DISCOVER •••• 1111\",\"info\":{\"cardNetwork\":\"DISCOVER\",\"cardDetails\":\"1111\"}}",
                data.getString("paymentMethodData"));
        JSONObject tokenization = data.getJSONObject("tokenizationData");
        JSONObject token = new JSONObject(tokenization.getString("token"));
        assertEquals(1, tokenization.getInt("type"));
        // toJSONArray reads the token's values in the listed key order, so each Vantiv field is
        // checked without depending on how the token orders its keys.
        assertEquals("[\"vantiv\",\"page\",\"tx\",\"order\",\"group\"]", token.toJSONArray(new JSONArray("[\"gateway\",\"vantiv:merchantPayPageId\","
                + "\"vantiv:merchantTransactionId\",\"vantiv:merchantOrderId\",\"vantiv:merchantReportGroup\"]")).toString());
    }

    @Test
    public void failuresAnswerErrors() {
        // The stub client cancels every production request, and the plugin answers that as a
        // cancellation.
        assertTrue(exec("requestPayment", "[\"PRODUCTION\",\"p\",\"t\",\"o\",\"g\",\"1.00\",\"USD\",\"VISA\"]")
                .endsWith("F09" + CALLBACK + "Payment cancelled"));
        // The comma price fails the stub's decimal check, which yields the DEVELOPER_ERROR status,
        // whose code and message the plugin joins in its answer.
        assertTrue(exec("requestPayment", "[\"TEST\",\"p\",\"t\",\"o\",\"g\",\"1,00\",\"USD\",\"VISA\"]")
                .endsWith("F09" + CALLBACK + "10: Invalid totalPrice"));
        assertTrue(exec("requestPayment", "[\"TEST\",\"p\",\"t\",\"o\",\"g\",\"1.00\",\"USD\"]")
                .endsWith("F08" + CALLBACK + "JSON error"));
        assertTrue(exec("refund", "[]").endsWith("F07" + CALLBACK + "Invalid action"));
    }
}
