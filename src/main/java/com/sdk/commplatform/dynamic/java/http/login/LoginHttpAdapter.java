package com.sdk.commplatform.dynamic.java.http.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginRequestCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Login-side HTTP adapter: version check, guest login, session refresh and auto login. Each
 * request posts to its action path, and parseInterfaceRespXml picks the parser by that path.
 */
public class LoginHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "LoginHttpAdapter";
    private static final String CHECK_VERSION_ACTION = "/tpf/i/checkVersion.action";
    private static final String GUEST_LOGIN_ACTION = "/tpf/i/guestLogin.action";
    private static final String SESSION_REFRESH_ACTION = "/tpf/i/refreshSession.action";
    private static final String AUTO_LOGIN_ACTION = "/tpf/i/autoLogin.action";

    /** Sends the app's versionCode; the reply tells CheckVersionCallback whether an update exists. */
    @SuppressWarnings("deprecation")
    public void checkVersion(IRequestCallBack callBack) {
        Context context = Commplatform.getInstance().getContext();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "checkVersion no package info", e);
        }
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        params.append("&versionCode=").append(versionCode);
        Logger.d(TAG, "checkVersion versionCode = " + versionCode);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CHECK_VERSION_ACTION, params.toString(), null, null, callBack);
    }

    public void guestLogin(GuestLoginModel model, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        params.append("&deviceID=").append(model.deviceID);
        Logger.d(TAG, "guestLogin deviceID = " + model.deviceID);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GUEST_LOGIN_ACTION, params.toString(), null, null, callBack);
    }

    public void sessionRefresh(String token, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "sessionRefresh request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SESSION_REFRESH_ACTION, params.toString(), null, null, callBack);
    }

    public void autoLogin(String token, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "autoLogin request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTO_LOGIN_ACTION, params.toString(), null, null, callBack);
    }

    /** The callback must be the type that belongs to the action path; unknown paths are ignored. */
    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        if (serviceUrl.equals(CHECK_VERSION_ACTION)) {
            parseCheckVersionResp(obj, data, (CheckVersionCallback) callBack);
        } else if (serviceUrl.equals(GUEST_LOGIN_ACTION)) {
            parseGuestLoginResp(obj, data, (GuestLoginCallback) callBack);
        } else if (serviceUrl.equals(SESSION_REFRESH_ACTION)) {
            parseSessionRefreshResp(obj, data, (SessionRefreshCallback) callBack);
        } else if (serviceUrl.equals(AUTO_LOGIN_ACTION)) {
            parseAutoLoginResp(obj, data, (AutoLoginRequestCallback) callBack);
        }
    }

    private void parseCheckVersionResp(Object obj, byte[] data, CheckVersionCallback callBack) {
        parseRespXml(obj, data, new LoginHttpAdapter$1(callBack));
    }

    private void parseGuestLoginResp(Object obj, byte[] data, GuestLoginCallback callBack) {
        parseRespXml(obj, data, new LoginHttpAdapter$2(callBack));
    }

    private void parseSessionRefreshResp(Object obj, byte[] data, SessionRefreshCallback callBack) {
        parseRespXml(obj, data, new LoginHttpAdapter$3(callBack));
    }

    private void parseAutoLoginResp(Object obj, byte[] data, AutoLoginRequestCallback callBack) {
        parseRespXml(obj, data, new LoginHttpAdapter$4(callBack));
    }
}
