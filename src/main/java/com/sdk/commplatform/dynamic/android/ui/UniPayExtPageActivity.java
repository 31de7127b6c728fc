/*
 * The page reads a serialized BuyInfo from the "buyInfo" extra and fills the phone field from
 * saved preferences. It passes SMS-code and pay requests to Commplatform with itself as the
 * callback. The transaction ID from the SMS reply is kept and sent with the confirm. UI work from
 * the pay callbacks goes through runOnUiThread. The static operation callback must be set before
 * the page starts; onDestroy clears it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.entry.BuyInfo;

/**
 * The direct pay page: the purchase, the phone number, a button that asks the portal for an SMS
 * code, the code and a confirm button. Success reports "name=value&..." to the operation callback
 * and closes; leaving calls operationUnLock, then operationEnd.
 */
public class UniPayExtPageActivity extends Activity implements SendSmsToActivityCallback, DirectPayResultCallback {
    /** When the page opened and when the player confirmed: the report's operation period. */
    public static long confirmPayBeginTime;
    /**
     * Overwritten on every confirm press, so a retry after a failed pay moves the end of the
     * period.
     */
    public static long finishOperTime;
    private static OperationCallback operationCallback;

    private BuyInfo buyInfo;
    private EditText phone;
    private EditText verifyCode;
    /**
     * Written by sendSmsSuccess and read on the UI thread in confirm. It stays null until a code
     * request succeeds, and then confirm sends null.
     */
    private volatile String transactionID;

    /**
     * Only one callback is held at a time; a later call replaces it for whichever page is open.
     */
    public static void setOperationCallback(OperationCallback callback) {
        operationCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unipay_ext_page);
        confirmPayBeginTime = System.currentTimeMillis();
        // Precondition: the page is started with a BuyInfo under "buyInfo". Without it, the next
        // line throws.
        buyInfo = (BuyInfo) getIntent().getSerializableExtra("buyInfo");
        ((TextView) findViewById(R.id.product_info)).setText(buyInfo.getProductName() + "  " + buyInfo.getProductPrice());
        phone = findViewById(R.id.phone);
        // This only pre-fills the field; the number actually sent is read from the field when the
        // player clicks.
        phone.setText(SDKSharePreference.getPhoneNumber(this));
        verifyCode = findViewById(R.id.verify_code);
        // Each press asks for a new code with the current phone number and price. The newest
        // transactionID replaces the older one.
        findViewById(R.id.send_code).setOnClickListener(v -> Commplatform.getInstance()
                .sendSms(phone.getText().toString(), buyInfo.getProductPrice(), this));
        findViewById(R.id.confirm).setOnClickListener(v -> confirm());
    }

    /**
     * This can run several times on one page; each press builds a fresh model from the current
     * field values.
     */
    private void confirm() {
        finishOperTime = System.currentTimeMillis();
        UnipayExtModel model = new UnipayExtModel();
        model.serial = buyInfo.getSerial();
        model.productId = buyInfo.getProductId();
        model.price = buyInfo.getProductPrice();
        model.msisdn = phone.getText().toString();
        model.transactionID = transactionID;
        model.verifyCode = verifyCode.getText().toString();
        Commplatform.getInstance().directPay(model, this);
    }

    @Override
    public void sendSmsSuccess(SendSmsResultModel model) {
        // Only a field is stored, so this needs no UI thread.
        transactionID = model.transactionID;
    }

    @Override
    public void sendSmsFail() {
        runOnUiThread(() -> PlatformTools.showToast(this, R.string.toast_network_error));
    }

    @Override
    public void directPaySuccess(UnipayExtResultModel model) {
        // The values are joined as they are. For example, consumeStreamId S1 and chargeAmount 100
        // give a result starting consumeStreamId=S1&chargeAmount=100&isTest=.
        String result = "consumeStreamId=" + model.consumeStreamId + "&chargeAmount=" + model.chargeAmount + "&isTest=" + model.isTest;
        runOnUiThread(() -> {
            if (operationCallback != null) {
                // Reported with resultCode 0 and the purchase serial as extra. finish() then leads
                // to onDestroy, which sends unlock and end after this success.
                operationCallback.operationSuccess(result, buyInfo.getSerial(), 0);
            }
            finish();
        });
    }

    @Override
    public void directPayFail(int errorCode) {
        // The page stays open, so the player can correct the code and confirm again.
        runOnUiThread(() -> PlatformTools.showToast(this, getString(R.string.toast_pay_failed, errorCode)));
    }

    @Override
    protected void onDestroy() {
        // The callback is read and cleared before calling it, so unlock and end reach it once even
        // if another destroy path runs.
        OperationCallback callback = operationCallback;
        operationCallback = null;
        if (callback != null) {
            callback.operationUnLock();
            callback.operationEnd();
        }
        super.onDestroy();
    }
}
