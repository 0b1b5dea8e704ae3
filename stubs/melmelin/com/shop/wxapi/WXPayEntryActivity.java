// Billing stand-in for the Ping++ pay screen (Ping++ is not served): answers unpaid ("fail"). Only a test may set
// nextChargePaid; the next charge then counts as paid, the server gets the provider's notice, and it answers "success".
package melmelin.com.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import url.ShopConfig;

public class WXPayEntryActivity extends Activity {
    public static boolean nextChargePaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!nextChargePaid) {
            answer("fail", "not paid: no payment service here");
            return;
        }
        nextChargePaid = false;
        final JsonObject charge = JsonParser.parseString(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getAsJsonObject();
        new Thread(() -> {
            // With Ping++, Ping++ itself sends the server its notice; here the app posts the
            // notice and waits for the reply.
            int status = notifyServer(charge.get("order_no").getAsString(), charge.get("id").getAsString());
            runOnUiThread(() -> {
                if (status / 100 == 2) answer("success", "");
                else answer("fail", "pay notice answered " + status);
            });
        }).start();
    }

    private static int notifyServer(String orderNo, String chargeId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopConfig.shopBaseUrl + "pay/notify").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("order_no=" + URLEncoder.encode(orderNo, "UTF-8") + "&charge_id=" + URLEncoder.encode(chargeId, "UTF-8")).getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * This stub only ever answers "success" or "fail". Ping++'s pay screen can also put "cancel"
     * or "invalid" in pay_result.
     */
    private void answer(String payResult, String errorMsg) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult).putExtra("error_msg", errorMsg).putExtra("extra_msg", ""));
        finish();
    }
}
