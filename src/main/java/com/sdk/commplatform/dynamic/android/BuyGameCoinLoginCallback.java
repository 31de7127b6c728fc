/*
 * Runs after the login that a game-coin purchase needs. On login success it saves the session and
 * builds the buyGameCoin page address with token, order, fee, description, auth token and app ID.
 * It then marks the web view as a payment, broadcasts a loading action and loads the address. When
 * the operation ends without an account login stored, an analytics event records the failed login.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class BuyGameCoinLoginCallback implements OperationCallback {
    final Commplatform outer;
    final int fee;
    final String orderID;
    final String productName;

    BuyGameCoinLoginCallback(Commplatform commplatform, String orderID, int fee, String productName) {
        this.outer = commplatform;
        this.orderID = orderID;
        this.fee = fee;
        this.productName = productName;
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationSuccess(String session, String expires, int resultCode) {
        Logger.d("NdCommplatform", "ndUniPayForCoin login -> operationSuccess");
        // saveSession runs before the address reads the static Commplatform.token.
        this.outer.saveSession(session, expires);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrl.getPortalONEHttpsAddr());
        stringBuffer.append("/tpf/i/buyGameCoin.action");
        stringBuffer.append("?token=").append(Commplatform.token);
        try {
            // Parameter values are URL-encoded as UTF-8; if encoding threw, the key would stay in
            // the address with no value, because the key is appended first.
            stringBuffer.append("&orderID=").append(URLEncoder.encode(this.orderID, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e("NdCommplatform", "e = ", e);
        }
        stringBuffer.append("&fee=").append(this.fee);
        try {
            // String.valueOf turns a null product name into "null". A name like "Gold Pack" with
            // fee 600 yields &fee=600&desc=Gold+Pack.
            stringBuffer.append("&desc=").append(URLEncoder.encode(String.valueOf(this.productName), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e("NdCommplatform", "e = ", e);
        }
        stringBuffer.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
        stringBuffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
        // The query carries the login tokens, so only the address is logged
        Logger.d("NdCommplatform", "ndUniPayForCoin url = " + ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/buyGameCoin.action");
        // The payment flag is set before the loading broadcast and the page load.
        WebviewActivity.isPay = true;
        Intent intent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(intent);
        WebviewActivity.loadURL(stringBuffer.toString());
    }

    @Override
    public void operationEnd() {
        // Compares the stored login status with the text of LoginStatus.AccountLogin; any other
        // status counts as a failed login.
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
    }
}
